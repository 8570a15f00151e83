/*
 * Date field whose text is set only through a DatePickerDialog. bind reads a pattern from the
 * setting's format script and parses the current value with it into year, month and day. The
 * picker opens on those values, and a chosen date is written back as text in the same pattern.
 */
package biz.talronix.fasp.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.DatePicker;

import app.LayoutIds;

import app.form.model.Setting;

import biz.talronix.fasp.util.FunctionCall;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JSDateFormView extends PickerTextFormView {

	private int year;

	/**
	 * Zero-based month, as Calendar and DatePickerDialog use it, so January is 0.
	 */
	private int month;

	private int day;

	private String format;

	@Override
	protected void onPickerClick() {
		Activity activity = (Activity) getContext();
		if (activity.isFinishing()) {
			return;
		}
		DatePickerDialog dialog = new DatePickerDialog(
			activity,
			dateSetListener,
			year, month, day
		);
		dialog.show();
	}

	private void setDate(String date) {
		Date d = new Date();
		DateFormat dateFormat = new SimpleDateFormat(format);
		try {
			// If the text doesn't match the pattern, d keeps the current time and the picker opens
			// on today.
			d = dateFormat.parse(date);
		} catch (ParseException e) {
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(
				DatePicker view,
				int year,
				int monthOfYear,
				int dayOfMonth) {

			// The qualifier is needed because the year parameter hides the field of the same name.
			JSDateFormView.this.year = year;
			month = monthOfYear;
			day = dayOfMonth;

			updateValue();
		}
	};

	public JSDateFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setFormat(String hint) {
		String[] result = new FunctionCall(hint).getArguments();
		format = result[0];

		// Every lower-case m becomes M, which SimpleDateFormat reads as a month letter.
		format = format.replace("m", "M");

		try {
			new SimpleDateFormat(format);
		} catch (Exception e) {
			// If the pattern is rejected, tt is turned into a, the SimpleDateFormat marker for AM
			// or PM, and the pattern is tried once more.
			format = format.replace("tt", "a");
			try {
				new SimpleDateFormat(format);
			} catch (Exception e2) {
				// The device's short date format stands in; the log records the failure.
				Log.e("", "Unsupported format: " + format, e2);
				format = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
			}
		}
	}

	public static JSDateFormView create(LayoutInflater inflator, Setting setting) {
		JSDateFormView view = (JSDateFormView) inflator.inflate(LayoutIds.DATE_FORM, null);
		view.bind(setting);

		return view;
	}

	private void updateValue() {
		Calendar c = Calendar.getInstance();

		// Clearing first zeroes the time fields, so only the picked date reaches the formatted
		// text.
		c.clear();
		c.set(year, month, day);

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String value = sdf.format(c.getTime());

		setValue(value);
	}

	@Override
	protected void bind(Setting setting) {
		super.bind(setting);
		// The format must be set before setDate, which parses the value with it.
		setFormat(setting.getFormatScript());
		setDate(setting.getValue());
		disableTyping();
		setupPickerTouch();
	}
}
