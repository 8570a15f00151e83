/*
 * Loads the open PDF's form fields in the background and delivers them to Fill as an ordered map.
 * The map runs from field name to the object SettingFactory builds for that field. The fields are
 * ordered by page and then by tab order. The progress indicator with id 0 is shown before the load
 * and hidden after it. A failure is kept in error and reported through handleError instead of
 * onFormsLoaded.
 */
package app.task;

import android.os.AsyncTask;
import android.util.Log;

import biz.talronix.fasp.Fill;

import app.document.DocumentHolder;
import biz.talronix.fasp.exception.MissingOptionsException;
import app.form.model.SettingFactory;
import biz.talronix.android.util.ProgressUtils;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.AcroFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class FormFieldLoadTask extends AsyncTask<Void, Void, LinkedHashMap> {

    public static final String LOG_TAG = "e";

    private Fill fill;

    /**
     * Written on the worker thread and read in onPostExecute. AsyncTask makes the background
     * result visible to onPostExecute, and this field rides along.
     */
    private Throwable error = null;

    public FormFieldLoadTask(Fill fill) {
        this.fill = fill;
    }

    protected LinkedHashMap loadFields(Void... voids) {
        LinkedHashMap result = null;

        // The field is reset first, so an error from an earlier run is not reported again.
        error = null;

        try {
            AcroFields acroFields = DocumentHolder.getReader().getAcroFields();

            result = collectFieldValues(acroFields);
        } catch (Throwable exception) {
            // iText wraps checked exceptions in ExceptionConverter. Unwrapping it reports the real
            // cause to Fill.
            if (exception instanceof ExceptionConverter) {
                exception = ((ExceptionConverter) exception).getException();
            }

            error = exception;

            Log.e(LOG_TAG, "can not get acrofields", exception);
        }

        return result;
    }

    protected void onFieldsLoaded(LinkedHashMap fields) {
        ProgressUtils.hideProgress(fill, 0);

        if (error != null) {
            fill.handleError(error);
        }
        else {
            fill.onFormsLoaded(fields);
        }
    }

    private LinkedHashMap collectFieldValues(AcroFields acroFields) {
        // A LinkedHashMap keeps the sorted insertion order, so Fill sees fields by page and tab
        // order.
        LinkedHashMap fieldValues = new LinkedHashMap();

        ArrayList sortedFieldNames = sortFieldNames(acroFields.getFields());
        Iterator names = sortedFieldNames.iterator();

        while (names.hasNext()) {
            String  name  = (String) names.next();
            Object field;

            try {
                field = SettingFactory.create(acroFields, name);
                fieldValues.put(name, field);
            } catch (MissingOptionsException exception) {
            }
        }

        return fieldValues;
    }

    @Override
    protected LinkedHashMap doInBackground(Void... voids) {
        return loadFields(voids);
    }

    @Override
    protected void onPreExecute() {
        ProgressUtils.showProgress(fill, 0);
    }

    @Override
    protected void onPostExecute(LinkedHashMap fields) {
        onFieldsLoaded(fields);
    }

    /**
     * Orders field entries by the page of their first widget, then by that widget's tab order.
     */
    static class FieldOrderComparator implements Comparator {

        public int compareEntries(Map.Entry entry1, Map.Entry entry2) {
            AcroFields.Item fieldPosition1 = (AcroFields.Item) entry1.getValue();
            AcroFields.Item fieldPosition2 = (AcroFields.Item) entry2.getValue();

            int page1 = fieldPosition1.getPage(0);
            int page2 = fieldPosition2.getPage(0);

            if (page1 != page2) {
                // For example, a field on page 1 against one on page 2 gives -1, so the page-1
                // field comes first.
                return page1 - page2;
            }

            int position1 = fieldPosition1.getTabOrder(0);
            int position2 = fieldPosition2.getTabOrder(0);

            // On the same page, tab orders 3 and 5 give -2, so the field with tab order 3 comes
            // first.
            return position1 - position2;
        }

        @Override
        public int compare(Object entry1, Object entry2) {
            return compareEntries((Map.Entry) entry1, (Map.Entry) entry2);
        }
    }

    private static ArrayList sortFieldNames(Map fieldMap) {
        LinkedList<Map.Entry> fields = new LinkedList(fieldMap.entrySet());

        // Collections.sort is stable, so fields with the same page and tab order keep the map's
        // iteration order.
        Collections.sort(fields, new FieldOrderComparator());

        ArrayList result = new ArrayList();

        for (Map.Entry entry : fields) {
            String key = (String) entry.getKey();
            result.add(key);
        }

        return result;
    }
}
