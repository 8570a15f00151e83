package biz.talronix.fasp.util;

import biz.talronix.android.util.StringUtils;

public class FormatChecks {

   private static boolean isSpecialFormat( String functionName ) {
      if ( functionName != null ) {
         return functionName.equals( "AFSpecial_Format" );
      }

      return false;
   }

   private static boolean matchesFormatType( String javascript,
         String type ) {
      boolean result = false;

      FunctionCall call = new FunctionCall( javascript );

      if ( isSpecialFormat( call.getFunctionName() ) ) {

         String[] arguments = call.getArguments();

         // A special-format call with no arguments matches no type.
         if ( arguments.length > 0 ) {
            result = arguments[ 0 ].equals( type );
         }
      }

      return result;
   }

   public static boolean isNumberFormat( String value ) {
      if ( StringUtils.isNotEmpty( value ) ) {
         return value.startsWith( "AFNumber_" );
      }

      return false;
   }

   public static boolean isZipFormat( String javascript ) {
      return matchesFormatType( javascript, "0" );
   }

   public static boolean isPhoneFormat( String javascript ) {
      return matchesFormatType( javascript, "2" );
   }

   public static boolean isSsnFormat( String javascript ) {
      return matchesFormatType( javascript, "3" );
   }

   public static boolean isZipPlus4Format( String javascript ) {
      return matchesFormatType( javascript, "1" );
   }

   public static boolean isDateFormat( String javascript ) {
      FunctionCall call = new FunctionCall( javascript );
      String functionName = call.getFunctionName();

      if ( functionName != null ) {
         return functionName.equals( "AFDate_FormatEx" );
      }

      return false;
   }

   public static boolean isTimeFormat( String javascript ) {
      FunctionCall call = new FunctionCall( javascript );
      String functionName = call.getFunctionName();

      if ( functionName != null ) {
         // startsWith is used rather than equals, so any function whose name begins with
         // AFTime_Format matches.
         return functionName.startsWith( "AFTime_Format" );
      }

      return false;
   }

   public static String stripComments( String javascript ) {
      int start = javascript.indexOf( "/**" );

      while ( start >= 0 ) {
         int end = javascript.indexOf( "**/", start );

         if ( end < 0 ) {
            end = javascript.length();
         } else {
            end += "**/".length();
         }

         javascript = javascript.substring( 0, start )
               + javascript.substring( end );

         start = javascript.indexOf( "/**" );
      }

      return javascript;
   }
}
