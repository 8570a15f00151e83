/*
 * Copies the content behind the first Uri given to execute into a new file from
 * PhotoFiles.createFile, named with the extension MimeTypeMap gives for the content's MIME type.
 * The copy runs in the background. The new file's absolute path goes to the Fill activity's
 * onImageCopied, or null when the Uri is null or copying fails.
 */
package biz.talronix.fasp.task;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import biz.talronix.fasp.Fill;
import biz.talronix.fasp.util.ErrorLogger;
import util.PhotoFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImportContentTask extends AsyncTask< Uri, Void, String > {

   private static final String TAG = ImportContentTask.class
         .getSimpleName();

   private Fill fill;

   public ImportContentTask( Fill fill ) {
      this.fill = fill;
   }

   @Override
   protected String doInBackground( Uri... params ) {
      return copyUriToFile( params );
   }

   @Override
   protected void onPostExecute( String result ) {
      onImported( result );
   }

   protected String copyUriToFile( Uri... uris ) {
      // Only the first Uri is used, and execute must get at least one, or this index throws.
      Uri contentUri = uris[ 0 ];

      if ( contentUri != null ) {
         ContentResolver resolver = fill.getContentResolver();

         File file = createTargetFile( resolver, contentUri );

         try {

            InputStream inputStream = resolver
                  .openInputStream( contentUri );
            FileOutputStream outputStream = new FileOutputStream( file );

            copyStream( inputStream, outputStream );

            inputStream.close();
            outputStream.close();

            return file.getAbsolutePath();
         } catch ( IOException e ) {
            // A failed copy is logged and reported, then null is returned below.
            ErrorLogger.logError( TAG, "could not copy the stream", e );
         }
      }

      return null;
   }

   /**
    * Unlike the other import tasks, no progress dialog is shown; the path, possibly null, goes to
    * onImageCopied.
    */
   protected void onImported( String path ) {
      this.fill.onImageCopied( path );
   }

   private File createTargetFile( ContentResolver resolver, Uri uri ) {
      String mimeType = resolver.getType( uri );
      MimeTypeMap mimes = MimeTypeMap.getSingleton();
      String extension = mimes.getExtensionFromMimeType( mimeType );

      return PhotoFiles.createFile( extension );
   }

   private void copyStream( InputStream inputStream,
         FileOutputStream outputStream ) throws IOException {

      byte[] buffer = new byte[ 4096 ];

      while ( true ) {
         int count = inputStream.read( buffer );

         // read returns -1 at the end of the stream, and the loop also stops on 0, so each pass
         // writes only the bytes just read.
         if ( count <= 0 ) {
            return;
         }

         outputStream.write( buffer, 0, count );
      }
   }

}
