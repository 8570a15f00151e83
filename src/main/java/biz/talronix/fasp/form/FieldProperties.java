package biz.talronix.fasp.form;

import biz.talronix.a.c.a_2;
import biz.talronix.a.c.b_2;
import biz.talronix.a.c.bz;
import biz.talronix.a.c.dc;
import biz.talronix.a.c.df;
import biz.talronix.a.c.dj;

/**
 * Holds the per-field flags and strings read once at construction. Each stays false or null when a
 * lookup returns null.
 */
class FieldProperties {
    
    private boolean required = false;
    private boolean multiLine = false;

    private String caption  = null;
    private String hint     = null;
    private String label    = null;
    private String altLabel = null;
    
    private int page;

    public FieldProperties(final a_2 acroFields,
                           final String     name,
                           final int        page) {

        // The page is taken as given and is not read from acroFields here.
        this.page = page;

        b_2 ap = acroFields.f(name);

        if (ap != null) {

            bz flags = ap.d(0);

            if (flags != null) {
                this.required  = this.hasRequiredFlag(flags);
                this.multiLine = this.hasMultiLineFlag(flags);
            }

            bz mQ = ap.a(0);

            if (mQ != null) {
                this.label    = this.readLabel(mQ);
                this.caption  = this.readCaption(mQ);
                this.hint     = this.readHint(mQ);
                this.altLabel = this.readAltLabel(mQ);
            }
        }
    }

    /**
     * True when any bit of flag is set in the integer entry, and false when the entry is missing.
     */
    private boolean hasFlag(final bz mQ, final int flag) {

        df ff = mQ.h(dc.cM);

        if (ff != null) {
            return (ff.a() & flag) > 0;
        }

        return false;
    }

    private boolean hasRequiredFlag(final bz mQ) {

        return this.hasFlag(mQ, 2);
    }

    private boolean hasMultiLineFlag(final bz mQ) {

        return this.hasFlag(mQ, 0x40000);
    }

    /**
     * A two-level lookup through dc.c and then n that returns null as soon as any level is
     * missing.
     */
    private String readString(final bz mQ, final dc n) {

        bz m = mQ.e(dc.c);

        if (m != null) {

            m = m.e(n);

            if (m != null) {
                dj s = m.b(dc.eK);
                if (s != null) {
                    return s.toString();
                }
            }
        }

        return null;
    }

    private String readLabel(final bz mQ) {

        return this.readString(mQ, dc.an);
    }

    private String readCaption(final bz mQ) {

        return this.readString(mQ, dc.eL);
    }

    private String readHint(final bz mQ) {

        return this.readString(mQ, dc.cH);
    }

    /**
     * Has the same shape as readString, but goes through dc.b and uses dc.cH at both inner levels.
     */
    private String readAltLabel(final bz mQ) {

        bz m = mQ.e(dc.b);

        if (m != null) {

            m = m.e(dc.cH);

            if (m != null) {
                dj s = m.b(dc.cH);
                if (s != null) {
                    return s.toString();
                }
            }
        }

        return null;
    }

    public boolean isRequired() {

        return this.required;
    }

    public boolean isMultiLine() {

        return this.multiLine;
    }

    public String getCaption() {

        return this.caption;
    }

    public String getHint() {

        return this.hint;
    }

    public String getLabel() {

        return this.label;
    }

    public String getAltLabel() {

        return this.altLabel;
    }
    
    public int getPage() {
        
        return this.page;
    }
}
