/*
 * Formats distinguished-name parts as text and normalizes attribute values.
 * appendAttributeTypeAndValue writes "name=value" with the value escaped by escapeValue.
 * canonicalize trims, decodes a value that starts with '#', and collapses repeated spaces through
 * collapseSpaces.
 */
package rfc2253;

import java.io.IOException;
import java.util.Hashtable;

import t7.c_2;
import t7.k_2;
import t7.m1_2;
import t7.t_2;

public abstract class DistinguishedNameEncoder {
    public static void appendAttributeTypeAndValue(
        StringBuffer sb,
        a8.a_2          attribute,
        Hashtable    oidSymbols) {
        // The short name is looked up with attribute.j() as the key; when there is no entry,
        // attribute.j().l() is written instead.
        String shortName = (String) oidSymbols.get(attribute.j());
        if (shortName != null) {
            sb.append(shortName);
        } else {
            sb.append(attribute.j().l());
        }
        sb.append('=');
        sb.append(escapeValue(attribute.k()));
    }
    
    private static String bytesToString(byte[] data) {
        char[] chars = new char[data.length];
        for (int i = 0; i != chars.length; i++) {
            // Masking keeps each byte in 0..255, so byte -1 becomes char 255 rather than a
            // sign-extended value.
            chars[i] = (char) (data[i] & 0xff);
        }
        return new String(chars);
    }
    
    /**
     * Normalizes an attribute value. A value starting with '#' is first decoded
     * from its hex form; repeated spaces are collapsed into one.
     */
    public static String canonicalize(String aString) {
        aString = n8.b_2.b(aString.trim());
        if (aString.length() > 0 && aString.charAt(0) == '#') {
            k_2 enc = decodeHexValue(aString);
            // When the decoded value is not a t_2, the '#' string is kept and only collapsed
            // below.
            if (enc instanceof t_2) {
                aString = n8.b_2.b(((t_2)enc).b().trim());
            }
        }
        return collapseSpaces(aString);
    }
    
    private static k_2 decodeHexValue(String aString) {
        try {
            // substring(1) drops the '#'; an IOException is rethrown unchecked as
            // IllegalStateException.
            return k_2.k(o8.b_2.a(aString.substring(1)));
        } catch (IOException e) {
            throw new IllegalStateException("unknown encoding in name: " + e);
        }
    }
    
    /**
     * Only the space character counts, so tabs are kept: "a   b" becomes "a b", because each space
     * whose predecessor was a space is skipped. Empty input gives an empty string.
     */
    public static String collapseSpaces(String aString) {
        StringBuffer sb = new StringBuffer();
        if (aString.length() != 0) {
            char lc = aString.charAt(0);
            sb.append(lc);
            for (int i = 1; i < aString.length(); i++) {
                char c = aString.charAt(i);
                if (!(lc == ' ' && c == ' ')) {
                    sb.append(c);
                }
                lc = c;
            }
        }
        return sb.toString();
    }
    
    public static String escapeValue(c_2 value) {
        StringBuffer sb = new StringBuffer();
        
        // A t_2 that is not an m1_2 is written as text; any other value is written as '#' followed
        // by the bytes from o8.b_2.b.
        if (value instanceof t_2 && !(value instanceof m1_2)) {
            String stringValue = ((t_2)value).b();
            // a leading '#' is escaped so it is not read as a hex encoding
            if (stringValue.length() > 0 && stringValue.charAt(0) == '#') {
                sb.append("\\" + stringValue);
            } else {
                sb.append(stringValue);
            }
        } else {
            sb.append("#" + bytesToString(o8.b_2.b(value.c().e())));
        }
        
        int     index = 0;
        int     end = sb.length();
        
        // Skipping the two characters keeps the backslash added for '#' from being escaped a
        // second time.
        if (sb.length() >= 2 && sb.charAt(0) == '\\' && sb.charAt(1) == '#') {
            index += 2;
        }
        
        while (index != end) {
            // For example "a,b" becomes "a\,b".
            if ((sb.charAt(index) == ',') || (sb.charAt(index) == '"') || (sb.charAt(index) == '\\') || (sb.charAt(index) == '+') || (sb.charAt(index) == '=') || (sb.charAt(index) == '<') || (sb.charAt(index) == '>') || (sb.charAt(index) == ';')) {
                sb.insert(index, "\\");
                // index steps past the inserted backslash and end grows with the buffer, so each
                // character is escaped at most once and the scan still reaches the end.
                index++;
                end++;
            }
            
            index++;
        }
        
        return sb.toString();
    }
}
