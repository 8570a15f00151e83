package app.task;

import android.os.AsyncTask;
import android.util.Log;

import biz.talronix.fasp.Fill;

import app.document.DocumentHolder;
import app.exception.SettingException;
import app.form.model.SettingFactory;
import app.util.DialogUtil;

import c2.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class FormFieldLoadTask extends AsyncTask {

    public static final String LOG_TAG = "e";

    private Fill fill;

    private Throwable error = null;

    public FormFieldLoadTask(Fill fill) {
        this.fill = fill;
    }

    protected LinkedHashMap loadFields(Void... voids) {
        LinkedHashMap result = null;

        error = null;

        try {
            f2.a_2 acroFields = DocumentHolder.getReader().q();

            result = collectFieldValues(acroFields);
        } catch (Throwable exception) {
            if (exception instanceof j_2) {
                exception = ((j_2) exception).a();
            }

            error = exception;

            Log.e(LOG_TAG, "can not get acrofields", exception);
        }

        return result;
    }

    protected void onFieldsLoaded(LinkedHashMap fields) {
        DialogUtil.dismiss(fill, 0);

        if (error != null) {
            fill.handleError(error);
        }
        else {
            fill.onFormsLoaded(fields);
        }
    }

    private LinkedHashMap collectFieldValues(f2.a_2 acroFields) {
        LinkedHashMap fieldValues = new LinkedHashMap();

        ArrayList sortedFieldNames = sortFieldNames(acroFields.l());
        Iterator names = sortedFieldNames.iterator();

        while (names.hasNext()) {
            String  name  = (String) names.next();
            Object field;

            try {
                field = SettingFactory.create(acroFields, name);
                fieldValues.put(name, field);
            } catch (SettingException exception) {
            }
        }

        return fieldValues;
    }

    @Override
    protected Object doInBackground(Object[] voids) {
        return loadFields((Void[]) voids);
    }

    @Override
    protected void onPreExecute() {
        DialogUtil.show(fill, 0);
    }

    @Override
    protected void onPostExecute(Object fields) {
        onFieldsLoaded((LinkedHashMap) fields);
    }

    static class FieldOrderComparator implements Comparator {

        public int compareEntries(Map.Entry entry1, Map.Entry entry2) {
            f2.a_2.b_2 fieldPosition1 = (f2.a_2.b_2) entry1.getValue();
            f2.a_2.b_2 fieldPosition2 = (f2.a_2.b_2) entry2.getValue();

            int page1 = fieldPosition1.i(0);
            int page2 = fieldPosition2.i(0);

            if (page1 != page2) {
                return page1 - page2;
            }

            int position1 = fieldPosition1.j(0);
            int position2 = fieldPosition2.j(0);

            return position1 - position2;
        }

        @Override
        public int compare(Object entry1, Object entry2) {
            return compareEntries((Map.Entry) entry1, (Map.Entry) entry2);
        }
    }

    private static ArrayList sortFieldNames(Map fieldMap) {
        LinkedList<Map.Entry> fields = new LinkedList(fieldMap.entrySet());

        Collections.sort(fields, new FieldOrderComparator());

        ArrayList result = new ArrayList();

        for (Map.Entry entry : fields) {
            String key = (String) entry.getKey();
            result.add(key);
        }

        return result;
    }
}
