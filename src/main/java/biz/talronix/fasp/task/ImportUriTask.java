/*
 * Copies the content behind the first Uri given to execute into the app's files directory, naming
 * the file after the content's display name, while progress dialog 20 is shown. The display name
 * comes from a content-resolver query, or from the Uri's path when the query gives nothing. The
 * copy is refused unless the resulting file lies inside the files directory. The absolute path, or
 * null on any failure, goes to the Fill activity's onFileSelected.
 */
package biz.talronix.fasp.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;

import biz.talronix.android.util.PathUtils;
import biz.talronix.android.util.ProgressUtils;
import biz.talronix.android.util.StringUtils;
import biz.talronix.fasp.Fill;
import biz.talronix.fasp.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImportUriTask extends AsyncTask< Uri, Void, String > {

   private Fill fill;
   
   @Override
   protected String doInBackground( Uri... params ) {
      return copyUriToFile( params );
   }

   @Override
   protected void onPostExecute( String result ) {
      onImported( result );
   }

   private ContentResolver getResolver() {
      return this.fill.getContentResolver();
   }
   
   private String getDisplayName( Uri uri ) {
      Cursor cursor = getResolver().query( uri, null, null, null, null );

      int nameIndex = cursor
            .getColumnIndex( OpenableColumns.DISPLAY_NAME );
      
      // The name is null when the cursor has no row or no display-name column, and the check below
      // then falls back to the Uri path.
      String name = ( cursor.moveToFirst() && nameIndex >= 0 ) ? cursor.getString( nameIndex ) : null;
      cursor.close();
      
      if ( StringUtils.isNotEmpty( name ) == false ) {
         name = PathUtils.getFileName( uri.getPath() );
      }
      
      return name;
   }

   private static boolean isInside( File dir, File file )
         throws IOException {
      // The trailing separator keeps a sibling folder such as files2 from passing as inside files,
      // and a name like ../x resolves outside and gives false.
      String base = dir.getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith( base );
   }

   public ImportUriTask( Fill fill ) {
      this.fill = fill;
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();

      // 20: id of the progress dialog
      ProgressUtils.showProgress( this.fill, 20 );
   }

   protected String copyUriToFile( Uri... uris ) {
      // we retrieve the first uri (as we just need one)
      Uri uri = uris[ 0 ];

      if ( uri != null ) {

         String name = getDisplayName( uri );
         
         File dir = this.fill.getFilesDir();
         File file = new File( dir, name );

         try {
            if ( isInside( dir, file ) == false ) {
               return null;
            }

            InputStream stream = getResolver().openInputStream( uri );

            // copyStream closes the resolver's stream as well as the file.
            FileUtils.copyStream( stream, file );

            return file.getAbsolutePath();
         } catch ( IOException e ) {
            // a null path is passed on
         }
      }

      return null;
   }
   
   protected void onImported( String path ) {
      super.onPostExecute( path );

      ProgressUtils.hideProgress( this.fill, 20 );
      
      this.fill.onFileSelected( path );
   }

}
