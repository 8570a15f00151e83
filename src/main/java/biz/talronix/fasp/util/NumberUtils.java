/*
 * Parses text to a Double, with 0.0 for text that is not a number, and formats Doubles in US
 * style.
 */
package biz.talronix.fasp.util;

import java.util.Locale;

public class NumberUtils {

   public static Double parseNumber( String value ) {
      try {
         return Double.valueOf( value );
      } catch ( NumberFormatException e ) {
         // ignore - the value is not a number
      }

      return 0.0;
   }

   public static String formatNumber( Double value, int decimalPlaces ) {
      if ( decimalPlaces > 0 ) {
         return String.format(
               Locale.US,
               "%." + decimalPlaces + "f",
               value );
      }

      // Zero or fewer decimal places truncates toward zero, e.g. 2.7 gives 2.
      return String.format( Locale.US, "%d", value.intValue() );
   }

}
