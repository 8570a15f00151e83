package app.pdfpreview;

import biz.talronix.android.util.FileUtils;
import app.App;
import biz.talronix.fasp.R;
import app.form.model.Setting;
import app.form.model.SettingsStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Exports form field values to CSV format.
 */
class CsvExportTask extends ExportTask {

    private PdfSaver manager;

    /**
     * Unlike the PDF and JSON paths, this name has no timestamp. The file is opened for appending,
     * so each export adds one row to the same file.
     */
    private String csvFilePath() {
        App app = App.getInstance();
        String base = app.getAppFolder();
        String name = FileUtils.removeExtension(FileUtils.getFileName(app.getCurrentFile()));
        final String ext = app.getString(R.string.extension_csv);
        String result = FileUtils.getFilePath(base, name + ext);
        return result;
    }

    /**
     * One row, no header, each value quoted and comma separated. Values a and b"c give "a","b""c"
     * plus a newline; no fields give a bare newline. Columns only line up across exports if
     * SettingsStore.getSettings keeps its order.
     */
    private String buildCsv(Collection<Setting> fields) {
        StringBuffer result = new StringBuffer();

        int total = fields.size();
        int count = 0;

        Iterator<Setting> iterator = fields.iterator();
        while (iterator.hasNext()) {
            Setting field = iterator.next();

            // quotes inside a value are escaped by doubling them
            result.append("\"");
            result.append((field.getValue() == null ? "" : field.getValue()).replace("\"", "\"\""));
            result.append("\"");
            count++;

            if (count != total) {
                result.append(",");
            }
        }
        result.append("\n");
        return result.toString();
    }

    public CsvExportTask(PdfSaver manager) {
        this.manager = manager;
    }

    protected String writeCsv(Void... input) {
        String path = null;

        String filename;
        File file;
        FileWriter fileWriter;

        try {
            // a missing file name or value is reported as an export error, not a crash
            filename = csvFilePath();
            file = new File(filename);
            fileWriter = new FileWriter(file, true);
            BufferedWriter buffers = new BufferedWriter(fileWriter);
            String content = buildCsv(SettingsStore.getSettings());
            buffers.write(content);
            buffers.close();
            path = filename;
        } catch (IOException | RuntimeException e) {
            path = null;
        }
        return path;
    }

    /*
     * AsyncTask implementation
     */

    @Override
    protected String doInBackground(Void... input) {
        String result = writeCsv(input);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected void deliverResult(String result) {
        this.manager.onCsvFinished(result);
    }
}
