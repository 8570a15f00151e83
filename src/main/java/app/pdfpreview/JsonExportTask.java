/*
 * Serializes the values held by SettingsStore as a JSON array and writes them off the UI thread:
 * doInBackground calls writeJson, which takes its file name from the base class, and onPostExecute
 * passes the written path, or null on failure, to the PdfSaver.
 */
package app.pdfpreview;

import app.App;
import biz.talronix.fasp.R;
import app.form.model.SettingsStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;

/**
 * Writes all form values as one JSON document to a new timestamped file.
 */
public class JsonExportTask extends ExportTask {

    private PdfSaver manager;

    private String timestampedName() {
        App app = App.getInstance();
        final String ext = app.getString(R.string.extension_json);
        return buildFileName(ext);
    }

    public JsonExportTask(PdfSaver manager) {
        this.manager = manager;
    }

    protected String writeJson(Void... input) {
        String path = null;

        String filename = timestampedName();

        File file = new File(filename);
        FileWriter fileWriter;

        try {
            // Opened for appending, but the millisecond timestamp in the name gives each export
            // its own file.
            fileWriter = new FileWriter(file, true);
            BufferedWriter buffers = new BufferedWriter(fileWriter);
            String content = SettingsStore.toJsonArray().toString();
            buffers.write(content);
            buffers.close();
            path = filename;
        } catch (IOException | JSONException e) {
            path = null;
        }
        return path;
    }

    /*
     * AsyncTask implementation
     */

    @Override
    protected String doInBackground(Void... input) {
        String result = writeJson(input);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected void deliverResult(String result) {
        this.manager.onJsonFinished(result);
    }
}
