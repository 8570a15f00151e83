/*
 * Reads the AcroForm fields of the PDF held by DocumentHolder in the background, while progress
 * dialog 0 is shown, and turns each into a FormField through FormFieldFactory. The result maps
 * field names to fields in page order, then tab order. On the UI thread the dialog is hidden and
 * the Fill activity gets either the map through onFormsLoaded or the stored failure through
 * handleError.
 */
package biz.talronix.fasp.task;

import android.os.AsyncTask;

import biz.talronix.android.util.ProgressUtils;
import biz.talronix.fasp.Fill;
import biz.talronix.fasp.exception.MissingOptionsException;
import biz.talronix.fasp.form.FormField;
import biz.talronix.fasp.form.FormFieldFactory;
import app.document.DocumentHolder;
import biz.talronix.fasp.util.ErrorLogger;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.acra.ACRA;

public class LoadFieldsTask
      extends
         AsyncTask< Void, Void, LinkedHashMap > {

   public static final String TAG = LoadFieldsTask.class
         .getSimpleName();

   private Fill fill;

   /**
    * Set by a failed load and read by onFieldsLoaded to choose between the result and the error
    * path.
    */
   private Throwable error = null;

   /**
    * Field names ordered by page, then by tab order, as EntryComparator defines; the map's values
    * must be AcroFields.Item objects.
    */
   private static ArrayList sortedNames( Map map ) {
      // convert to list of entries
      LinkedList list = new LinkedList( map.entrySet() );

      // sort list based on comparator
      Collections.sort( list, new EntryComparator() );

      // collect the keys in sorted order
      ArrayList result = new ArrayList();

      for ( Iterator iterator = list.iterator() ; iterator.hasNext(); ) {
         Map.Entry entry = ( Map.Entry ) iterator.next();
         result.add( ( String ) entry.getKey() );
      }

      return result;
   }

   private LinkedHashMap readFields( AcroFields acroFields ) {
      Map map = acroFields.getFields();

      LinkedHashMap buffer = new LinkedHashMap();

      // buffer is a LinkedHashMap, which keeps insertion order, so inserting in the sorted key
      // order is what keeps the fields ordered for the caller.
      ArrayList keys = sortedNames( map );
      Iterator i = keys.iterator();

      while ( i.hasNext() ) {
         String name = ( String ) i.next();

         try {
            FormField field = FormFieldFactory.createField( acroFields, name );

            buffer.put( name, field );
         } catch ( MissingOptionsException e ) {
            // A field whose factory call throws MissingOptionsException is reported to ACRA
            // without crashing and left out of the map, and the other fields still load.
            ACRA.getErrorReporter().handleSilentException( e );
         }

      }

      return buffer;
   }

   public LoadFieldsTask( Fill fill ) {
      this.fill = fill;
   }

   @Override
   protected void onPreExecute() {
      // 0: id of the progress dialog
      ProgressUtils.showProgress( this.fill, 0 );
   }

   @Override
   protected LinkedHashMap doInBackground( Void... voids ) {
      return loadFieldsInBackground( voids );
   }

   @Override
   protected void onPostExecute( LinkedHashMap result ) {
      onFieldsLoaded( result );
   }

   protected LinkedHashMap loadFieldsInBackground( Void... params ) {
      // Cleared first so a failure from an earlier call is not reported for this one.
      this.error = null;

      try {
         PdfReader document = DocumentHolder.getReader();

         AcroFields acroFields = document.getAcroFields();
         return readFields( acroFields );

      } catch ( Throwable t ) {
         if ( t instanceof ExceptionConverter ) {
            // An ExceptionConverter wraps the real exception, which is unwrapped so the log and
            // handleError see the underlying cause.
            t = ( ( ExceptionConverter ) t ).getException();
         }

         this.error = t;
         ErrorLogger.logError( TAG, "can not get acrofields", t );
      }

      return null;
   }

   protected void onFieldsLoaded( LinkedHashMap result ) {
      ProgressUtils.hideProgress( this.fill, 0 );

      if ( this.error == null ) {
         this.fill.onFormsLoaded( result );
      } else {
         this.fill.handleError( this.error );
      }
   }

}
