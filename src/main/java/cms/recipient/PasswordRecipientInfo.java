/*
 * Holds a password-based recipient entry. The constructor reads its parts by position from a
 * t7.q_2, where an optional key derivation algorithm shifts the later positions, and h() writes
 * them back in the same order. getInstance accepts an existing instance or a t7.q_2, or a u_2 that
 * is first unwrapped.
 */
package cms.recipient;

import t7.e1_2;
import t7.j1_2;
import t7.u_2;
import t7.v0_2;
import t7.y0_2;

public class PasswordRecipientInfo
    extends t7.c_2
{
    private v0_2 version;
    /**
     * Null when the input had no u_2 at position 1; h() then leaves it out.
     */
    private c8.a_2 keyDerivationAlgorithm;
    private c8.a_2 keyEncryptionAlgorithm;
    private t7.m_2 encryptedKey;

    public PasswordRecipientInfo(
        t7.q_2 seq)
    {
        version = (v0_2)seq.p(0);

        // A u_2 at position 1 marks the derivation algorithm, giving version, derivation,
        // encryption, key; otherwise the layout is version, encryption, key.
        if (seq.p(1) instanceof u_2)
        {
            keyDerivationAlgorithm = c8.a_2.k((u_2)seq.p(1), false);
            keyEncryptionAlgorithm = c8.a_2.j(seq.p(2));
            encryptedKey = (t7.m_2)seq.p(3);
        }
        else
        {
            keyEncryptionAlgorithm = c8.a_2.j(seq.p(1));
            encryptedKey = (t7.m_2)seq.p(2);
        }
    }

    public static PasswordRecipientInfo getInstance(Object obj)
    {
        if (obj == null || obj instanceof PasswordRecipientInfo)
        {
            return (PasswordRecipientInfo)obj;
        }

        if (obj instanceof t7.q_2)
        {
            return new PasswordRecipientInfo((t7.q_2)obj);
        }

        throw new IllegalArgumentException("Invalid PasswordRecipientInfo: " + obj.getClass().getName());
    }

    public static PasswordRecipientInfo getInstance(
        u_2 taggedObj,
        boolean explicit)
    {
        return getInstance(t7.q_2.n(taggedObj, explicit));
    }

    @Override
    public y0_2 h()
    {
        t7.d_2 v = new t7.d_2();
        v.a(version);
        if (keyDerivationAlgorithm != null)
        {
            // Wrapped with tag 0 through j1_2, matching the u_2 the constructor looks for.
            v.a(new j1_2(false, 0, keyDerivationAlgorithm));
        }
        v.a(keyEncryptionAlgorithm);
        v.a(encryptedKey);

        return new e1_2(v);
    }

    public c8.a_2 getKeyEncryptionAlgorithm()
    {
        return keyEncryptionAlgorithm;
    }

}
