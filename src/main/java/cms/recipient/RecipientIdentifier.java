/*
 * Holds one of several recipient identifier forms in a single m0_2 field: an e_2 stored as is, a
 * t7.m_2 wrapped in tag 0, or any y0_2. getIdentifier turns the stored value back into a t7.m_2
 * when it is a u_2, and into an e_2 otherwise.
 */
package cms.recipient;

import t7.j1_2;
import t7.m0_2;
import t7.u_2;
import t7.y0_2;

import cms.recipient.e_2;

public class RecipientIdentifier
    extends t7.c_2
    implements t7.b_2
{
    private m0_2 identifier;

    /**
     * Constructor from the untagged alternative.
     */
    public RecipientIdentifier(
        e_2 id)
    {
        this.identifier = id;
    }

    /**
     * Constructor from an OCTET STRING, wrapped in tag [0].
     */
    public RecipientIdentifier(
        t7.m_2 id)
    {
        this.identifier = new j1_2(false, 0, id);
    }

    public RecipientIdentifier(
        y0_2 id)
    {
        this.identifier = id;
    }

    /**
     * The checks run from most to least specific, so a t7.m_2 is wrapped in tag 0 instead of being
     * taken by the y0_2 branch if it is also a y0_2.
     */
    public static RecipientIdentifier getInstance(Object o)
    {
        if (o == null || o instanceof RecipientIdentifier)
        {
            return (RecipientIdentifier)o;
        }

        if (o instanceof e_2)
        {
            return new RecipientIdentifier((e_2)o);
        }
        
        if (o instanceof t7.m_2)
        {
            return new RecipientIdentifier((t7.m_2)o);
        }

        if (o instanceof y0_2)
        {
            return new RecipientIdentifier((y0_2)o);
        }

        throw new IllegalArgumentException("Illegal object in RecipientIdentifier: " + o.getClass().getName());
    }

    @Override
    public y0_2 h()
    {
        return identifier.c();
    }

    public boolean isTagged()
    {
        return (identifier instanceof u_2);
    }

    public m0_2 getIdentifier()
    {
        if (identifier instanceof u_2)
        {
            return t7.m_2.m((u_2)identifier, false);
        }

        return e_2.i(identifier);
    }
}
