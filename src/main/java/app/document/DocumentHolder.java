/*
 * Opens the PDF of the form being filled from the state App holds. Each call returns a new
 * PdfReader that the caller owns; nothing here keeps or closes it.
 */
package app.document;

import app.App;
import biz.talronix.fasp.exception.FormException;
import biz.talronix.fasp.util.OneCloudFile;
import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;

public class DocumentHolder {

   public static PdfReader getReader()
         throws FormException, IOException {
      App app = App.getInstance();
      OneCloudFile file = app.getCloudStorage();

      PdfReader document;

      // Cloud storage contents take priority; only without them is the document opened from the
      // path getCurrentFile returns, and a null path throws FormException.
      if ( file != null ) {
         // The whole cloud document is held in memory as bytes before parsing.
         byte[] bytes = file.getContents();
         document = new PdfReader( bytes );
      } else {
         String path = app.getCurrentFile();

         if ( path == null ) {
            throw new FormException( "fileName == null" );
         }

         document = new PdfReader( path );
      }

      return document;
   }

}
