package biz.talronix.fasp.fill;

import biz.talronix.a.ai;
import biz.talronix.a.k;
import biz.talronix.a.n;
import biz.talronix.a.s;
import biz.talronix.a.c.a_2;
import biz.talronix.a.c.cm;
import biz.talronix.a.c.ea;
import biz.talronix.a.c.er;
import biz.talronix.a.c.fb;
import biz.talronix.a.c.h;
import biz.talronix.android.util.StringUtils;
import biz.talronix.fasp.App;
import biz.talronix.fasp.R;
import biz.talronix.fasp.form.FormField;
import biz.talronix.fasp.form.FormFieldStore;
import biz.talronix.fasp.util.AttachmentManager;
import biz.talronix.fasp.util.DocumentLoader;
import biz.talronix.fasp.util.ErrorLogger;
import biz.talronix.fasp.util.FileUtils;
import biz.talronix.fasp.util.MarkerOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Writes the filled PDF to a new timestamped file. A problem with one field, signature or
 * attachment is logged and kept in errorCode without stopping; any other throwable fails the
 * export.
 */
class PdfExportTask extends ExportTask {

    private static final String TAG = PdfExportTask.class.getSimpleName();

    private ExportManager manager;
    /**
     * Each problem overwrites this, so only the last code survives and the manager shows at most
     * one warning.
     */
    private int errorCode = 0;
    private FillMode fillMode = FillMode.NONE;
    private Throwable error = null;
    private App app = App.getInstance();

    public PdfExportTask(ExportManager manager, FillMode fillMode) {
        this.manager = manager;
        this.fillMode = fillMode;
    }

    private String timestampedName() {
        String extension = this.app.getString(R.string.extension_pdf);
        return buildFileName(extension);
    }

    private void discardValue(String filePath) {
        FileUtils.deleteFile(filePath);
    }

    /**
     * Only fields present both in the PDF and in FormFieldStore are set; PDF fields with no store
     * entry are left as they are.
     */
    private void fillFields(er drawing, a_2 formFields) {
        Set<String> fieldNames = formFields.b()
                .keySet();

        Iterator<String> iter = fieldNames.iterator();
        while (iter.hasNext()) {
            String fieldName = iter.next();

            FormField field = FormFieldStore.getField(fieldName);
            boolean fieldResolved = field != null;

            if (fieldResolved) {
                try {
                    String value = field.getValue();
                    formFields.a(fieldName, value);

                    // in partial mode only the fields holding a value are flattened
                    boolean hasValue = StringUtils.isNotEmpty(value.trim());
                    boolean flattenField = hasValue
                            && this.fillMode == FillMode.PARTIAL;
                    if (flattenField) {
                        drawing.a(fieldName);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(TAG, "acroFields.setField failed", e);
                    this.errorCode = 1;
                }
            }
        }
    }

    private void addSignature(er drawing, a_2 formFields,
                              String fieldName, String signaturePath) {
        // bounds[0] is taken as the page number and bounds[1..4] as the rectangle. Fewer than five
        // values skip the signature.
        float bounds[] = formFields.g(fieldName);
        boolean hasBounds = bounds.length >= 5;
        if (hasBounds) {
            int page = (int) bounds[0];
            ai fieldBounds = new ai(bounds[1], bounds[2], bounds[3],
                    bounds[4]);

            try {
                s image = s.a(signaturePath);
                boolean isValid = image != null;
                if (isValid) {
                    float fieldWidth = fieldBounds.e();
                    float fieldHeight = fieldBounds.Y();

                    // we scale the signature to the field size
                    image.d(fieldWidth, fieldHeight);

                    // we then position the signature in the center of the
                    // signature field
                    float moveX = fieldBounds.x()
                            + (fieldWidth - image.r()) / 2f;
                    float moveY = fieldBounds.w()
                            + (fieldHeight - image.s()) / 2f;
                    // For example, a 200-wide field holding a 150-wide image gives moveX = x + 25.
                    image.a(moveX, moveY);

                    drawing.a(page).a(image);
                }
            } catch (Exception e) {
                this.errorCode = 2;
                ErrorLogger.logError(TAG, "can not read signature image", e);
            }
        }
    }

    /**
     * Each image file is deleted once processed, in every mode, so a signature goes into one
     * export only. NONE skips drawing it.
     */
    private void addSignatures(er drawing, a_2 formFields) {
        Iterator<?> iter = formFields.d().iterator();
        while (iter.hasNext()) {
            Object potentialName = iter.next();
            boolean isValidName = potentialName instanceof String;
            if (isValidName) {
                String fieldName = (String) potentialName;

                String signaturePath = this.app.getImagePath(fieldName);
                boolean hasSignature = FileUtils.fileExists(signaturePath);
                if (hasSignature) {
                    boolean addSignature = this.fillMode != FillMode.NONE;
                    if (addSignature) {
                        addSignature(drawing, formFields, fieldName,
                                signaturePath);
                    }

                    if (this.fillMode == FillMode.PARTIAL) {
                        drawing.a(fieldName);
                    }
                    discardValue(signaturePath);
                }
            }
        }
        this.app.setLicensed2(false);
    }

    private void attachFile(fb pdfStamper, File file)
            throws IOException {
        String filePath = file.getAbsolutePath();
        String fileName = file.getName();

        cm fileSpec = cm.a(pdfStamper, filePath,
                fileName,
                null);
        // Cut at the first dot: scan.final.jpg is attached as scan.
        int extensionStart = fileName.indexOf('.');
        String fileNameWithoutExtension = extensionStart < 0 ? fileName
                : fileName.substring(0, extensionStart);

        pdfStamper.a(fileNameWithoutExtension, fileSpec);
    }

    /**
     * A failing file sets code 3 and the rest are still attached. The list is cleared afterwards
     * either way, so attachments go into this export only.
     */
    private void attachFiles(fb pdfStamper) {
        AttachmentManager manager = AttachmentManager.getInstance();
        ArrayList<String> files = manager.getFiles();

        Iterator<String> iter = files.iterator();
        while (iter.hasNext()) {
            String fileName = iter.next();
            try {
                File file = new File(fileName);
                attachFile(pdfStamper, file);
            } catch (Throwable e) {
                this.errorCode = 3;
                ErrorLogger.logError(TAG, "can not attach file: " + fileName, e);
            }
        }
        manager.clear();
    }

    private void setupFont(a_2 formFields)
            throws k, IOException {
        h font = h.a("assets/fonts/FreeSans.ttf", "Identity-H", true);
        formFields.a(true);
        formFields.a(font);
    }

    /**
     * Fields and signatures are handled only when the PDF has a form. The overlay and attachments
     * are added in every case.
     */
    private String writePdf(String filePath, ea scene)
            throws k, IOException {

        FileOutputStream fileStream = new FileOutputStream(filePath);

        er drawing = new er(scene, fileStream);

        a_2 formFields = drawing.d();
        boolean isPdfForm = formFields != null;
        if (isPdfForm) {
            setupFont(formFields);
            fillFields(drawing, formFields);
            addSignatures(drawing, formFields);
        }

        MarkerOverlay.drawOverlay(drawing, scene);

        fb pdfWriter = drawing.c();
        attachFiles(pdfWriter);

        // Only NONE passes false here.
        boolean flattenForm = this.fillMode != FillMode.NONE;
        drawing.a(flattenForm);

        drawing.b();

        return filePath;
    }

    /*
     * AsyncTask implementation
     */

    @Override
    protected String doInBackground(Void... input) {
        String result = generatePdf(input);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected String generatePdf(Void... values) {
        this.error = null;
        // Any throwable from loading or writing returns null and keeps the error for
        // deliverResult, and the manager then reports it through handleError.
        String filePath = timestampedName();
        try {
            ea scene = DocumentLoader.openDocument();
            filePath = writePdf(filePath, scene);
        } catch (Throwable e) {
            if (e instanceof n) {
                e = ((n) e).a();
            }
            this.error = e;
            ErrorLogger.logError(TAG, "could not save PDF document", e);
            filePath = null;
        }
        return filePath;
    }

    protected void deliverResult(String result) {
        this.manager.onPdfFinished(result, this.errorCode, this.error);
    }
}
