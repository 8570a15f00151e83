/*
 * Deletes a named file, tests whether one exists, and copies a file or an input stream into a
 * target file. The copy methods open the target with FileOutputStream, so an existing target is
 * replaced. In their finally blocks they close every stream they hold, even when the copy fails.
 */
package biz.talronix.fasp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import biz.talronix.android.util.StringUtils;

public class FileUtils {

   public static void deleteFile( String fileName ) {
      // Empty or null names are skipped, as StringUtils.isNotEmpty judges them, and a delete
      // refused with a SecurityException is logged.
      if ( StringUtils.isNotEmpty( fileName ) ) {
         File file = new File( fileName );

         try {
            file.delete();
         } catch ( SecurityException e ) {
            ErrorLogger.logError( "", "", e );
         }
      }
   }

   public static boolean fileExists( String fileName ) {
      boolean exists = false;

      // Any exception, such as a null name making new File throw, leaves the result false.
      try {
         File file = new File( fileName );
         exists = file.exists();
      } catch ( Exception e ) {
         // e.g. a null file name
      }

      return exists;
   }

   public static void copyFile( java.io.File sourceFile,
         java.io.File targetFile ) throws IOException {

      FileInputStream is = null;
      FileOutputStream os = null;
      FileChannel src = null;
      FileChannel dest = null;

      try {
         is = new FileInputStream( sourceFile );
         os = new FileOutputStream( targetFile );

         src = is.getChannel();
         dest = os.getChannel();

         long count = 0;
         long size = src.size();

         while ( count < size ) {
            // transferFrom may copy fewer bytes than asked, so the loop repeats from the new
            // offset until the size read at the start is reached.
            count += dest.transferFrom( src, count, size - count );
            dest.position( count );
         }
      } finally {
         if ( src != null ) {
            src.close();
         }

         if ( dest != null ) {
            dest.close();
         }

         if ( is != null ) {
            is.close();
         }

         if ( os != null ) {
            os.close();
         }
      }
   }

   public static void copyStream( InputStream inputStream,
         File targetFile ) throws IOException {

      FileOutputStream outputStream = null;

      try {

         outputStream = new FileOutputStream( targetFile );

         byte[] buffer = new byte[ 8192 ];
         int count = -1;

         while ( ( count = inputStream.read( buffer ) ) != -1 ) {
            outputStream.write( buffer, 0, count );
         }

      } finally {
         // The caller's input stream is closed here too, so callers must not reuse it afterwards.
         if ( inputStream != null ) {
            inputStream.close();
         }

         if ( outputStream != null ) {
            outputStream.close();
         }
      }

   }

}
