/*
 * Pairs a recipient key identifier with an encrypted key, read from positions 0 and 1 of a t7.q_2
 * and written back by h() in that order.
 */
package cms.recipient;

import t7.e1_2;
import t7.y0_2;

import cms.recipient.h_2;

public class RecipientEncryptedKey
    extends t7.c_2
{
    private h_2 keyIdentifier;
    private t7.m_2 encryptedKey;

    /**
     * Private, so instances come only from getInstance; an element at position 1 that is not a
     * t7.m_2 throws ClassCastException.
     */
    private RecipientEncryptedKey(
        t7.q_2 seq)
    {
        keyIdentifier = h_2.i(seq.p(0));
        encryptedKey = (t7.m_2)seq.p(1);
    }

    public static RecipientEncryptedKey getInstance(Object obj)
    {
        if ((obj == null) || (obj instanceof RecipientEncryptedKey))
        {
            return (RecipientEncryptedKey)obj;
        }

        if (obj instanceof t7.q_2)
        {
            return new RecipientEncryptedKey((t7.q_2)obj);
        }

        throw new IllegalArgumentException("Invalid RecipientEncryptedKey: " + obj.getClass().getName());
    }

    @Override
    public y0_2 h()
    {
        t7.d_2 v = new t7.d_2();

        v.a(keyIdentifier);
        v.a(encryptedKey);

        return new e1_2(v);
    }

    public t7.m_2 getEncryptedKey()
    {
        return encryptedKey;
    }

    public h_2 getRecipientKeyIdentifier()
    {
        return keyIdentifier;
    }
}
