package app.task;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import app.document.DocumentHolder;
import app.document.FormStamper;
import app.exception.StampException;
import app.form.model.Setting;
import app.form.model.SettingsStore;

import c2.g_2;

import f2.g2_2;
import f2.k2_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

public class PreviewRenderTask extends TimerTask {

    private PageRenderListener listener;
    private File directory;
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
            listener.onPageRendered(pageNumber, bitmap);

        } catch (IOException | g_2 | StampException e) {

        }
    }

    private void createPreviewPdf(File destinationFile) throws g_2, IOException, StampException {
        FileOutputStream out = new FileOutputStream(destinationFile);

        g2_2    reader   = DocumentHolder.getReader();
        k2_2 writer   = new k2_2(reader, out);
        f2.a_2 fillInForm = writer.b();
        Map     fields   = fillInForm.l();
        Set     names    = fields.keySet();
        for (Object name1 : names) {
            String  name = (String) name1;
            Setting item = SettingsStore.getSetting(name);

            if (item == null) {
                continue;
            }

            try {
                fillInForm.x(name, item.getValue());
            } catch (Exception ignored) {
            }
        }
        FormStamper.apply(writer, reader);
        writer.g(true);
        writer.a();
    }

    private Bitmap renderPage(File pdfFile) throws IOException {
        ParcelFileDescriptor fileDescriptor =
            ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);

        PdfRenderer renderer = new PdfRenderer(fileDescriptor);

        PdfRenderer.Page page = renderer.openPage(pageNumber - 1);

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

        page.close();
        renderer.close();
        fileDescriptor.close();

        return bitmap;
    }


}
