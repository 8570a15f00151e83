/*
 * Time field set only through a TimePickerDialog. bind picks 12-hour or 24-hour display from the
 * format script and parses the current value into hour and minute with the matching pattern, and
 * the picker opens on those. A chosen time is written back in that pattern, for example hour 14
 * and minute 5 become 14:05 in 24-hour mode or 02:05 PM in 12-hour mode in an English locale.
 */
package biz.talronix.fasp.ui;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TimePicker;

import app.LayoutIds;

import app.form.model.Setting;

import biz.talronix.fasp.util.FunctionCall;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JSTimeFormView extends PickerTextFormView {

	/**
	 * Held as 0 to 23, as HOUR_OF_DAY and the picker report it, in both display modes.
	 */
	private int hour;

	private int minute;

	private boolean use24Hour;

	@Override
	protected void onPickerClick() {
		Activity activity = (Activity) getContext();
		if (activity.isFinishing()) {
			return;
		}
		TimePickerDialog dialog = new TimePickerDialog(
			activity,
			timeSetListener,
			hour, minute, use24Hour
		);
		dialog.show();
	}

	private String getFormat() {
		// K is the 0 to 11 hour, so noon formats as 00:00 PM in 12-hour mode.
		return use24Hour ? "HH:mm" : "KK:mm a";
	}

	private void setFormat(String hint) {
		String[] result = new FunctionCall(hint).getArguments();
		// A first argument of 1 or 3 selects the 12-hour pattern; any other value selects 24-hour.
		if (result[0].equals("1") || result[0].equals("3")) {
			use24Hour = false;
		} else {
			use24Hour = true;
		}
	}

	private void setTime(String time) {
		Date d = new Date();
		DateFormat sdf = new SimpleDateFormat(getFormat());
		try {
			// On a parse failure, d keeps the current time, so the picker opens at the present
			// time.
			d = sdf.parse(time);
		} catch (ParseException e) {
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		if (use24Hour) {
			hour = calendar.get(Calendar.HOUR_OF_DAY);
		} else {
			hour = calendar.get(Calendar.HOUR_OF_DAY);
		}
		minute = calendar.get(Calendar.MINUTE);
	}

	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(
				TimePicker view,
				int hourOfDay,
				int minuteOfHour) {

			JSTimeFormView.this.hour = hourOfDay;
			minute = minuteOfHour;

			updateValue();
		}
	};

	public JSTimeFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static JSTimeFormView create(LayoutInflater inflator, Setting setting) {
		JSTimeFormView view = (JSTimeFormView) inflator
				.inflate(LayoutIds.TIME_FORM, null);

		view.bind(setting);

		return view;
	}

	private void updateValue() {
		Calendar c = Calendar.getInstance();

		// clear also resets the date fields, so only hour and minute shape the formatted text.
		c.clear();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);

		SimpleDateFormat sdf = new SimpleDateFormat(getFormat());
		String value = sdf.format(c.getTime());

		setValue(value);
	}

	@Override
	protected void bind(Setting setting) {
		super.bind(setting);
		// setFormat must run before setTime, which parses with getFormat.
		setFormat(setting.getFormatScript());
		setTime(setting.getValue());
		disableTyping();
		setupPickerTouch();
	}
}
