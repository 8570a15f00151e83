/*
 * Writes the filled form as a new timestamped PDF in the background. generatePdf takes the reader
 * from DocumentHolder, and writePdf stamps it in order: font setup, field values from
 * SettingsStore, signature images, FormStamper, then attachments from ItemStore. Flattening is
 * chosen last from the fill mode and from partialFlattened, which fillFields and addSignatures
 * set. Failures in one field, signature or attachment only set errorCode and the save continues. A
 * thrown error deletes the file and yields a null path. onPostExecute reports the path, code and
 * error to PdfSaver on the UI thread.
 */
package app.pdfpreview;

import com.lowagie.text.Rectangle;
import com.lowagie.text.DocumentException;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.BaseFont;
import biz.talronix.android.util.StringUtils;
import app.App;
import biz.talronix.fasp.R;
import app.form.model.Setting;
import app.form.model.SettingsStore;
import app.pdfpreview.PdfSaver.FillMode;
import util.ItemStore;
import app.document.DocumentHolder;
import biz.talronix.fasp.util.ErrorLogger;
import biz.talronix.fasp.util.FileUtils;
import app.document.FormStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

class PdfExportTask extends ExportTask {

    private static final String TAG = PdfExportTask.class.getSimpleName();

    private PdfSaver manager;
    /**
     * 0 means no problem; 1 a field could not be set, 2 a signature image failed, 3 an attachment
     * failed. A later failure overwrites an earlier code.
     */
    private int errorCode = 0;
    private FillMode fillMode = FillMode.NONE;
    /**
     * The error that aborted the save, unwrapped from ExceptionConverter; it stays null when the
     * PDF was written.
     */
    private Throwable error = null;
    /** PARTIAL flattens the whole form when no field was named, so this says whether any was. */
    private boolean partialFlattened = false;
    private App app = App.getInstance();

    public PdfExportTask(PdfSaver manager, FillMode fillMode) {
        this.manager = manager;
        this.fillMode = fillMode;
    }

    private String timestampedName() {
        // The name is built before the reader is fetched, so the timestamp marks the start of the
        // export.
        String extension = this.app.getString(R.string.extension_pdf);
        return buildFileName(extension);
    }

    private void discardValue(String filePath) {
        FileUtils.deleteFile(filePath);
    }

    /**
     * Only fields present both in the PDF and in SettingsStore are set; PDF fields with no store
     * entry are left as they are.
     */
    private void fillFields(PdfStamper stamper, AcroFields formFields) {
        // Walks the fields of the PDF rather than the store.
        Set<String> fieldNames = formFields.getFields()
                .keySet();

        Iterator<String> iter = fieldNames.iterator();
        while (iter.hasNext()) {
            String fieldName = iter.next();

            Setting field = SettingsStore.getSetting(fieldName);
            boolean fieldResolved = field != null;

            if (fieldResolved) {
                try {
                    String value = field.getValue();
                    formFields.setField(fieldName, value);

                    // in partial mode only the fields holding a value are flattened
                    boolean hasValue = StringUtils.isNotEmpty(value.trim());
                    boolean flattenField = hasValue
                            && this.fillMode == FillMode.PARTIAL;
                    if (flattenField) {
                        // partialFormFlattening reports whether the field was found, and the OR
                        // keeps one success from being lost by later misses.
                        this.partialFlattened |= stamper.partialFormFlattening(fieldName);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(TAG, "acroFields.setField failed", e);
                    this.errorCode = 1;
                }
            }
        }
    }

    private void addSignature(PdfStamper stamper, AcroFields formFields,
                              String fieldName, String signaturePath) {
        // Each widget takes five floats: page, then left, bottom, right, top. Only the first
        // widget is used.
        float bounds[] = formFields.getFieldPositions(fieldName);
        boolean hasBounds = bounds.length >= 5;
        if (hasBounds) {
            int page = (int) bounds[0];
            Rectangle fieldBounds = new Rectangle(bounds[1], bounds[2], bounds[3],
                    bounds[4]);

            try {
                Image image = Image.getInstance(signaturePath);
                boolean isValid = image != null;
                if (isValid) {
                    float fieldWidth = fieldBounds.getWidth();
                    float fieldHeight = fieldBounds.getHeight();

                    // we scale the signature to the field size
                    image.scaleToFit(fieldWidth, fieldHeight);

                    // we then position the signature in the center of the
                    // signature field
                    float moveX = fieldBounds.getLeft()
                            + (fieldWidth - image.getScaledWidth()) / 2f;
                    float moveY = fieldBounds.getBottom()
                            + (fieldHeight - image.getScaledHeight()) / 2f;
                    image.setAbsolutePosition(moveX, moveY);

                    // Over-content draws above the existing page content, so the signature covers
                    // the blank field.
                    stamper.getOverContent(page).addImage(image);
                }
            } catch (Exception e) {
                this.errorCode = 2;
                ErrorLogger.logError(TAG, "can not read signature image", e);
            }
        }
    }

    private void addSignatures(PdfStamper stamper, AcroFields formFields) {
        // Blank signature names are the signature fields that are not yet signed.
        Iterator<?> iter = formFields.getBlankSignatureNames().iterator();
        while (iter.hasNext()) {
            Object potentialName = iter.next();
            boolean isValidName = potentialName instanceof String;
            if (isValidName) {
                String fieldName = (String) potentialName;

                String signaturePath = this.app.getSignaturePath(fieldName);
                boolean hasSignature = FileUtils.fileExists(signaturePath);
                if (hasSignature) {
                    // In NONE mode the image is not drawn, but the file below is still deleted.
                    boolean addSignature = this.fillMode != FillMode.NONE;
                    if (addSignature) {
                        addSignature(stamper, formFields, fieldName,
                                signaturePath);
                    }

                    if (this.fillMode == FillMode.PARTIAL) {
                        this.partialFlattened |= stamper.partialFormFlattening(fieldName);
                    }
                    // The signature file is removed whether or not it was drawn or drawing failed,
                    // so it is used in this export only.
                    discardValue(signaturePath);
                }
            }
        }
        // Reached only when the PDF has a form, since addSignatures is called just in that case.
        this.app.setSignaturesPresent(false);
    }

    private void attachFile(PdfWriter pdfWriter, File file)
            throws IOException {
        String filePath = file.getAbsolutePath();
        String fileName = file.getName();

        PdfFileSpecification fileSpec = PdfFileSpecification.fileEmbedded(pdfWriter, filePath,
                fileName,
                null);
        // The description is the text before the first dot. For example, "scan.2.jpg" becomes
        // "scan", and a name without a dot is kept whole.
        int extensionStart = fileName.indexOf('.');
        String fileNameWithoutExtension = extensionStart < 0 ? fileName
                : fileName.substring(0, extensionStart);

        pdfWriter.addFileAttachment(fileNameWithoutExtension, fileSpec);
    }

    /**
     * A failing file sets code 3 and the rest are still attached. The list is cleared once the PDF
     * is written (deliverResult), so attachments go into this export only.
     */
    private void attachFiles(PdfWriter pdfWriter) {
        ItemStore itemStore = ItemStore.getInstance();
        ArrayList<String> files = itemStore.getFiles();

        Iterator<String> iter = files.iterator();
        while (iter.hasNext()) {
            String fileName = iter.next();
            try {
                File file = new File(fileName);
                attachFile(pdfWriter, file);
            } catch (Throwable e) {
                this.errorCode = 3;
                ErrorLogger.logError(TAG, "can not attach file: " + fileName, e);
            }
        }
    }

    private void setupFont(AcroFields formFields)
            throws DocumentException, IOException {
        // An Identity-H font embedded in the output is added as a substitution font, and
        // appearances are regenerated with it. This lets field values use glyphs that the form's
        // own fonts may lack.
        BaseFont font = BaseFont.createFont("assets/fonts/FreeSans.ttf", "Identity-H", true);
        formFields.setGenerateAppearances(true);
        formFields.addSubstitutionFont(font);
    }

    private String writePdf(String filePath, PdfReader reader)
            throws DocumentException, IOException {

        // The stream is opened outside the try, so a failure in the PdfStamper constructor is
        // still cleaned up below.
        FileOutputStream fileStream = new FileOutputStream(filePath);
        try {
        PdfStamper stamper = new PdfStamper(reader, fileStream);

        AcroFields formFields = stamper.getAcroFields();
        boolean isPdfForm = formFields != null;
        if (isPdfForm) {
            setupFont(formFields);
            fillFields(stamper, formFields);
            addSignatures(stamper, formFields);
        }

        // Runs for every PDF, form or not, after fields and signatures and before attachments.
        FormStamper.apply(stamper, reader);

        PdfWriter pdfWriter = stamper.getWriter();
        attachFiles(pdfWriter);

        // Only NONE passes false here; PARTIAL with no field named would flatten them all.
        boolean flattenForm = this.fillMode == FillMode.FULL || this.partialFlattened;
        stamper.setFormFlattening(flattenForm);

        // Closing the stamper writes the finished PDF to the stream.
        stamper.close();
        } catch (Throwable e) {
            // the partly written file would look like an output file
            fileStream.close();
            new File(filePath).delete();
            // Rethrown so generatePdf records the error and returns null.
            throw e;
        }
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
        String filePath = timestampedName();
        try {
            PdfReader reader = DocumentHolder.getReader();
            filePath = writePdf(filePath, reader);
        } catch (Throwable e) {
            // iText wraps checked exceptions in ExceptionConverter, and the wrapped one is what
            // gets stored and logged.
            if (e instanceof ExceptionConverter) {
                e = ((ExceptionConverter) e).getException();
            }
            this.error = e;
            ErrorLogger.logError(TAG, "could not save PDF document", e);
            filePath = null;
        }
        return filePath;
    }

    protected void deliverResult(String result) {
        // Attachments are kept after a failure, so they are still listed for the next export.
        if (result != null) {
            ItemStore.getInstance().clear();
        }
        this.manager.onPdfFinished(result, this.errorCode, this.error);
    }
}
