/*
 * Copies the file at the first path given to execute into the app's files directory under the same
 * file name, while progress dialog 20 is shown. The copy's absolute path then goes to the Fill
 * activity's onFileSelected, or null when the path is null or the copy fails.
 */
package biz.talronix.fasp.task;

import android.os.AsyncTask;

import biz.talronix.android.util.PathUtils;
import biz.talronix.android.util.ProgressUtils;
import biz.talronix.fasp.Fill;
import biz.talronix.fasp.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class ImportFileTask extends AsyncTask< String, Void, String > {

   private Fill fill;

   @Override
   protected String doInBackground( String... params ) {
      return copyFile( params );
   }

   @Override
   protected void onPostExecute( String result ) {
      onImported( result );
   }

   public ImportFileTask( Fill fill ) {
      this.fill = fill;
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();

      // 20: id of the progress dialog
      ProgressUtils.showProgress( this.fill, 20 );
   }

   protected String copyFile( String... path ) {
      String oldPath = path[ 0 ];

      if ( oldPath != null ) {

         String name = PathUtils.getFileName( oldPath );

         // A file of the same name already in the files directory is overwritten by the copy.
         File file = new File( fill.getFilesDir(), name );

         try {
            File source = new File( oldPath );
            FileUtils.copyFile( source, file );
            return file.getAbsolutePath();
         } catch ( IOException e ) {
            return null;
         }
      }

      return null;
   }

   protected void onImported( String path ) {
      super.onPostExecute( path );

      // Hides the same dialog id 20 that onPreExecute showed.
      ProgressUtils.hideProgress( this.fill, 20 );

      this.fill.onFileSelected( path );
   }

}
