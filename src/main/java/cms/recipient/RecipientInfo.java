/*
 * Holds a recipient info choice as one value and decodes it lazily. getInfo reads the tag number
 * of a u_2 to pick the parser for that form, and passes anything untagged to j_2. An unknown tag
 * is found only when getInfo runs, not when the object is built.
 */
package cms.recipient;

import t7.m0_2;
import t7.u_2;
import t7.y0_2;

import cms.recipient.g_2;
import cms.recipient.i_2;
import cms.recipient.j_2;
import cms.recipient.o_2;

public class RecipientInfo
    extends t7.c_2
    implements t7.b_2
{
    m0_2 info;

    public RecipientInfo(
        y0_2 info)
    {
        this.info = info;
    }

    public static RecipientInfo getInstance(Object o)
    {
        if (o == null || o instanceof RecipientInfo)
        {
            return (RecipientInfo)o;
        }
        else if (o instanceof t7.q_2)
        {
            return new RecipientInfo((t7.q_2)o);
        }
        else if (o instanceof u_2)
        {
            return new RecipientInfo((u_2)o);
        }

        throw new IllegalArgumentException("unknown object in factory: " + o.getClass().getName());
    }

    private g_2 parseKeyAgree(u_2 o)
    {
        // Unlike the other branches, this one takes the explicit flag from the u_2 itself.
        if (o.n())
        {
            return g_2.k(o, true);    // explicit tagging
        }
        else
        {
            return g_2.k(o, false);    // implicit tagging
        }
    }

    @Override
    public y0_2 h()
    {
        return info.c();
    }

    public m0_2 getInfo()
    {
        if (info instanceof u_2)
        {
            u_2 tagged = (u_2)info;
            // For example, a u_2 with tag 3 goes to PasswordRecipientInfo.getInstance with
            // implicit tagging, which unwraps it through t7.q_2.n and parses the positions.
            switch (tagged.m())
            {
            case 1:
                return i_2.j(tagged, false);
            case 2:
                return parseKeyAgree(tagged);
            case 3:
                return PasswordRecipientInfo.getInstance(tagged, false);
            case 4:
                return o_2.j(tagged, false);
            default:
                throw new IllegalStateException("unknown tag");
            }
        }

        return j_2.j(info);
    }
}
