package biz.talronix.fasp.util;

import app.App;
import biz.talronix.fasp.R;

public class TempFileNames {

   /**
    * The prefix plus the key's hash in hex, e.g. hash 255 gives prefix + "ff"; ClearTempFilesTask
    * removes preference files starting with this prefix.
    */
   public static String buildTempFileName() {
      App app = App.getInstance();

      String key = app.getCurrentFile();

      // if the key is null, just return null
      if ( key == null ) {
         return null;
      }

      String prefix = app.getApplicationContext()
            .getString( R.string.temp_file_prefix );

      // the name is the prefix followed by the hex hash code of the key
      String code = Integer.toHexString( key.hashCode() );

      return prefix + code;
   }

}
