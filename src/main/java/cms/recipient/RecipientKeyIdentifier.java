/*
 * Parses a recipient key identifier from a t7.q_2: element 0 is always the key ID, and seq.r()
 * decides which optional parts follow. h() writes the key ID and then only the optional parts that
 * are set, in the order the constructor reads them.
 */
package cms.recipient;

import t7.e1_2;
import t7.t0_2;
import t7.u_2;
import t7.y0_2;

import cms.recipient.n_2;

/**
 * Recipient key identifier: a SEQUENCE of a key identifier OCTET STRING,
 * an optional date and an optional other attribute.
 */
public class RecipientKeyIdentifier
    extends t7.c_2
{
    private t7.m_2 subjectKeyId;
    private t0_2 date;
    private n_2 other;

    public RecipientKeyIdentifier(
        t7.q_2 seq)
    {
        subjectKeyId = t7.m_2.l(seq.p(0));
        
        // With 2, element 1 is the date if it is a t0_2 and other otherwise; with 3, element 1 is
        // cast to t0_2, throwing ClassCastException if it is not, and element 2 is other; any
        // other value throws IllegalArgumentException.
        switch(seq.r())
        {
        case 1:
            break;
        case 2:
            if (seq.p(1) instanceof t0_2)
            {
                date = (t0_2)seq.p(1);
            }
            else
            {
                other = n_2.i(seq.p(1));
            }
            break;
        case 3:
            date = (t0_2)seq.p(1);
            other = n_2.i(seq.p(2));
            break;
        default:
            throw new IllegalArgumentException("Invalid RecipientKeyIdentifier");
        }
    }

    public static RecipientKeyIdentifier getInstance(Object obj)
    {
        if ((obj == null) || (obj instanceof RecipientKeyIdentifier))
        {
            return (RecipientKeyIdentifier)obj;
        }

        if (obj instanceof t7.q_2)
        {
            return new RecipientKeyIdentifier((t7.q_2)obj);
        }

        throw new IllegalArgumentException("Invalid RecipientKeyIdentifier: " + obj.getClass().getName());
    }

    public static RecipientKeyIdentifier getInstance(u_2 obj, boolean explicit)
    {
        return getInstance(t7.q_2.n(obj, explicit));
    }

    @Override
    public y0_2 h()
    {
        t7.d_2 v = new t7.d_2();
        v.a(subjectKeyId);
        if (date != null)
        {
            v.a(date);
        }
        if (other != null)
        {
            v.a(other);
        }

        return new e1_2(v);
    }

    public t7.m_2 getSubjectKeyId()
    {
        return subjectKeyId;
    }

}
