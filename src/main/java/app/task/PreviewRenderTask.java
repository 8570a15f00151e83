/*
 * Runs on a Timer thread and builds a flattened preview PDF of the open form. The preview carries
 * each field's stored setting and the FormStamper output. The task then renders one page of it to
 * a bitmap for PageRenderListener. preview.pdf is built only when absent in the directory, so
 * later runs reuse it until it is removed. Any failure in building or rendering ends the run
 * silently without calling the listener.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import app.document.DocumentHolder;
import app.document.FormStamper;
import app.exception.StampException;
import biz.talronix.fasp.exception.FormException;
import app.form.model.Setting;
import app.form.model.SettingsStore;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

public class PreviewRenderTask extends TimerTask {

    private PageRenderListener listener;
    private File directory;
    /**
     * A 1-based page number, sent back to the listener unchanged.
     */
    private int pageNumber;

    public interface PageRenderListener {

        /**
         * @param pageNumber previewed page number (1 .. n)
         * @param bitmap     image data
         */
        void onPageRendered(int pageNumber, Bitmap bitmap);
    }

    public PreviewRenderTask(PageRenderListener listener, File directory, int pageNumber) {
        this.listener = listener;
        this.directory = directory;
        this.pageNumber = pageNumber;
    }

    @Override
    public void run() {
        try {
            File destinationFile = new File(directory, "preview.pdf");
            if (!destinationFile.exists()) {
                createPreviewPdf(destinationFile);
            }

            Bitmap bitmap = renderPage(destinationFile);
            // The listener is called on the timer's thread, not the main thread.
            listener.onPageRendered(pageNumber, bitmap);

        } catch (IOException | DocumentException | StampException | FormException e) {

        }
    }

    private void createPreviewPdf(File destinationFile) throws DocumentException, IOException, StampException, FormException {
        FileOutputStream out = new FileOutputStream(destinationFile);
        try {
            PdfReader    reader   = DocumentHolder.getReader();
            PdfStamper writer   = new PdfStamper(reader, out);
            AcroFields fillInForm = writer.getAcroFields();
            // The fields are read from the stamper, so setField changes the output document.
            Map     fields   = fillInForm.getFields();
            Set     names    = fields.keySet();
            for (Object key : names) {
                String  name = (String) key;
                Setting item = SettingsStore.getSetting(name);

                // Fields with no stored setting keep the value they have in the source PDF.
                if (item == null) {
                    continue;
                }

                try {
                    // A value that can't be set is skipped, so one bad field doesn't stop the
                    // preview.
                    fillInForm.setField(name, item.getValue());
                } catch (Exception ignored) {
                }
            }
            FormStamper.apply(writer, reader);
            // Flattening takes effect when the stamper closes, so the preview has page content
            // instead of editable fields.
            writer.setFormFlattening(true);
            writer.close();
        } catch (DocumentException | IOException | StampException | FormException e) {
            // A failed preview is not kept, so the next run builds it again.
            out.close();
            destinationFile.delete();
            throw e;
        }
    }

    private Bitmap renderPage(File pdfFile) throws IOException {
        ParcelFileDescriptor fileDescriptor =
            ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);

        PdfRenderer renderer = new PdfRenderer(fileDescriptor);

        // PdfRenderer counts pages from 0, so page 1 opens index 0.
        PdfRenderer.Page page = renderer.openPage(pageNumber - 1);

        // The bitmap matches the page's size in points. Null clip and transform arguments render
        // the whole page scaled to fill it.
        Bitmap bitmap = Bitmap.createBitmap(
            page.getWidth(),
            page.getHeight(),
            Bitmap.Config.ARGB_8888
        );

        page.render(
            bitmap,
            null,
            null,
            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
        );

        // The page is closed before the renderer, as PdfRenderer requires, and the descriptor is
        // closed last.
        page.close();
        renderer.close();
        fileDescriptor.close();

        return bitmap;
    }


}
