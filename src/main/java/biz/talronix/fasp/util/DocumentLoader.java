package biz.talronix.fasp.util;

import biz.talronix.fasp.App;
import biz.talronix.fasp.exception.FormException;
import biz.talronix.pdf.document.Scene;

import java.io.IOException;

public class DocumentLoader {

   public static Scene openDocument()
         throws FormException, IOException {
      App app = App.getInstance();
      OneCloudFile file = app.getCloudStorage();

      Scene document;

      // Cloud storage contents take priority; only without them is the document opened from the
      // path getLicenseKey returns, and a null path throws FormException.
      if ( file != null ) {
         byte[] bytes = file.getContents();
         document = new Scene( bytes );
      } else {
         String path = app.getLicenseKey();

         if ( path == null ) {
            throw new FormException( "fileName == null" );
         }

         document = new Scene( path );
      }

      return document;
   }

}
