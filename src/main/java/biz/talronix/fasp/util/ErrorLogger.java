/*
 * Writes an error to the Android log and, only when the app is not debuggable, also sends it to
 * ACRA as a silent report carrying the message as custom data.
 */
package biz.talronix.fasp.util;

import android.content.Context;
import android.util.Log;

import biz.talronix.android.util.VersionUtils;
import app.App;

import org.acra.ACRA;

public class ErrorLogger {

   public static void logError( String tag, String message,
         Throwable throwable ) {
      Log.e( tag, message, throwable );

      Context context = App.getInstance().getApplicationContext();

      if ( VersionUtils.isDebuggable( context ) == false ) {
         ACRA.getErrorReporter().putCustomData( "message", message );
         ACRA.getErrorReporter().handleSilentException( throwable );
      }
   }
}
