/*
 * Empties and then deletes the shared-preferences files whose names start with the
 * temp_file_prefix string, on a background thread while progress dialog 23 is shown. When done it
 * hides the dialog and has the hosting Settings activity refresh its clear preference.
 */
package biz.talronix.fasp.task;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;

import biz.talronix.android.util.ProgressUtils;
import biz.talronix.fasp.R;
import biz.talronix.fasp.Settings;

import java.io.File;

public class ClearTempFilesTask extends AsyncTask< Void, Void, Void > {

   private Activity activity;

   public ClearTempFilesTask( Activity activity ) {
      this.activity = activity;
   }

   private void clearTempFiles() {
      // shared_prefs lies beside the files directory, so its path is built from the parent of
      // getFilesDir.
      String path = this.activity.getFilesDir().getParent();

      path += "/shared_prefs/";

      File dir = new File( path );

      String[] children = dir.list();
      // list gives null when the folder is missing or cannot be read, and then there is nothing to
      // clear.
      if ( children == null ) {
         return;
      }

      for ( int i = 0; i < children.length; i++ ) {

         String prefix = this.activity
               .getString( R.string.temp_file_prefix );

         if ( children[ i ].startsWith( prefix ) ) {
            String name = children[ i ].replace( ".xml", "" );
            SharedPreferences prefs = this.activity
                  .getSharedPreferences( name, 0 );
            Editor editor = prefs.edit();

            // Clearing through the editor empties the copy Android keeps in memory for this name,
            // which deleting the file alone would leave.
            editor.clear();
            editor.commit();
         }
      }

      for ( int i = 0; i < children.length; i++ ) {

         String prefix = this.activity
               .getString( R.string.temp_file_prefix );

         if ( children[ i ].startsWith( prefix ) ) {
            new File( path, children[ i ] ).delete();
         }

      }
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();

      // 23: id of the progress dialog
      ProgressUtils.showProgress( this.activity, 23 );
   }

   @Override
   protected Void doInBackground( Void... params ) {
      return clearInBackground( params );
   }

   protected Void clearInBackground( Void... params ) {
      clearTempFiles();

      return null;
   }

   @Override
   protected void onPostExecute( Void result ) {
      onCleared( result );
   }

   protected void onCleared( Void result ) {
      super.onPostExecute( result );

      // The activity given to the constructor must be a Settings, as it is cast to one below.
      ProgressUtils.hideProgress( this.activity, 23 );

      ( ( Settings ) this.activity ).refreshClearPreference();
   }

}
