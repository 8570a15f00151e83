package biz.talronix.fasp.task;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import biz.talronix.fasp.exception.FormException;
import app.form.model.Setting;
import app.form.model.SettingsStore;
import app.pdfpreview.PreviewController;
import app.document.DocumentHolder;
import app.document.FormStamper;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

/**
 * A timer task for rendering a single page.
 */
public class RenderPageTask extends TimerTask {

   private PreviewController listener;

   private File directory; 
   
   private int pageIndex;

   /**
    * Creates the scratch PDF inside directory; returns null when it cannot, and
    * run then does nothing.
    */
   private File createTempFile()  {
      File result = null;

      try {
         
         result = File.createTempFile( "page_", null, this.directory );        
      } catch ( IOException e ) {
         // we return null
      }

      return result;
   }
   
   /**
    * Fills each form field that SettingsStore knows by name, draws the marker overlay, then
    * flattens so the page shows values as static content. A field whose value cannot be set is
    * skipped and the rest still get filled.
    */
   private void writeDocument( FileOutputStream stream )
         throws DocumentException, FormException, IOException {

      PdfReader reader = DocumentHolder.getReader();

      PdfStamper stamper = new PdfStamper( reader, stream );

      AcroFields acroFields = stamper.getAcroFields();
      Map fields = acroFields.getFields();

      Set< String > keys = fields.keySet();
      Iterator< String > i = keys.iterator();

      while ( i.hasNext() ) {
         String name = i.next(); 
         Setting field = SettingsStore.getSetting( name );

         if ( field != null ) {
            try {
               acroFields.setField( name, field.getValue() );
            }
            catch ( Exception e ) {
               // ignore
            }
         }
      }

      FormStamper.apply( stamper, reader );

      stamper.setFormFlattening( true );

      stamper.close();
   }

   /**
    * pageIndex is 1-based: page 3 opens renderer page 2. The bitmap takes the page's own size in
    * ARGB_8888, so a 612 x 792 page needs 612 * 792 * 4 = 1,939,392 bytes.
    */
   private Bitmap renderPage( File file ) throws IOException {
      ParcelFileDescriptor descriptor = ParcelFileDescriptor
            .open( file, ParcelFileDescriptor.MODE_READ_ONLY );
      
      PdfRenderer renderer = new PdfRenderer( descriptor );
      PdfRenderer.Page page = renderer.openPage( pageIndex - 1);

      Bitmap bitmap = Bitmap.createBitmap( 
            page.getWidth(),
            page.getHeight(), 
            Bitmap.Config.ARGB_8888 );
      
      page.render(
            bitmap, 
            null, 
            null, 
            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY );
      
      // Page, renderer and descriptor close in reverse order of opening; only the bitmap outlives
      // this method.
      page.close();
      renderer.close();
      descriptor.close();

      return bitmap;
   }
   
   public RenderPageTask( PreviewController listener, File directory, int pageIndex ) {
      this.listener = listener;
      this.directory = directory;  
      this.pageIndex = pageIndex;
   }

   @Override
   public void run() {
      File file = createTempFile();
 
      if ( file == null ) {
         return;
      }
      
      try {

         FileOutputStream stream = new FileOutputStream( file );
         writeDocument( stream );
         
         // open the page
         Bitmap bitmap = renderPage( file );

         // Only a fully rendered page reaches the listener; on any caught failure it gets no
         // bitmap for this index.
         this.listener.cachePage( this.pageIndex, bitmap );
     
      } catch ( IOException e ) {
         // returns without publishing
      } catch ( DocumentException e ) {
         // returns without publishing
      } catch ( FormException e ) {
         // returns without publishing
      } catch ( RuntimeException e ) {
         // e.g. a page beyond the document: an uncaught one would end the preview's Timer
      }
      
      // Reached on success and after each caught exception, so the scratch file is removed either
      // way.
      file.delete();
   }

}
