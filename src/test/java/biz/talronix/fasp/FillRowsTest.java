/*
 * Checks that each kind of row Fill builds for a field of order.pdf shows the field's current
 * value and writes input back. The written value is read through FieldForms.value. Text rows take
 * typed text directly, and date and time rows open picker dialogs on a touch and write the chosen
 * value in the field's format. Check boxes, radio groups, spinners and the editable combo each
 * write their selection. ShadowDialog supplies the picker or chooser shown last. Some writes land
 * on the main looper, so FieldForms.idle runs before the field is read.
 */
package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.ViewIds;
import biz.talronix.fasp.ui.TextFormView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

/** Each kind of row shows its field's value and writes what is entered back to the field. */
@RunWith(RobolectricTestRunner.class)
public class FillRowsTest {

	private static Fill start() throws Exception {
		return FieldForms.start(FieldForms.full("order.pdf"));
	}

	@Test
	public void textRowsShowTheirValueAndWriteEditsBack() throws Exception {
		Fill fill = start();

		assertEquals("Ann", FieldForms.edit(fill, "name").getText().toString());
		// The formatted fields store 12345 exactly as typed, the same as the plain name field.
		for (String key : List.of("name", "zip", "zip4", "phone", "ssn")) {
			FieldForms.edit(fill, key).setText("12345");
			assertEquals(key, "12345", FieldForms.value(key));
		}
	}

	@Test
	public void typedRowsOnlyWhenTheJsPreferenceIsOn() throws Exception {
		// With js off, every listed field falls back to a plain TextFormView, including the date,
		// time and total rows.
		FieldForms.prefs().edit().putBoolean("js", false).commit();

		Fill fill = start();

		for (String key : List.of("a", "total", "date", "time", "zip", "zip4", "phone", "ssn")) {
			// The check compares exact classes, so a subclass of TextFormView would fail here.
			assertEquals(key, TextFormView.class, FieldForms.row(fill, key).getClass());
		}
	}

	@Test
	public void dateAndTimeAreSetThroughTheirPickers() throws Exception {
		Fill fill = start();

		// A lone ACTION_UP touch, sent by tap, is what opens the picker.
		tap(FieldForms.edit(fill, "date"));
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker shown = datePicker.getDatePicker();
		// The picker opens on the field's current date. Its months count from 0, so 2 here means
		// March.
		assertEquals(List.of(2020, 2, 4), List.of(shown.getYear(), shown.getMonth(), shown.getDayOfMonth()));
		// Month 0 is January, which the row writes as 01/31/2021 in the field's format.
		datePicker.updateDate(2021, 0, 31);
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FieldForms.idle();
		assertEquals("01/31/2021", FieldForms.edit(fill, "date").getText().toString());
		assertEquals("01/31/2021", FieldForms.value("date"));

		tap(FieldForms.edit(fill, "time"));
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		ShadowTimePickerDialog shownTime = shadowOf(timePicker);
		// The picker opens on the field's time in 24-hour form, 21:15.
		assertEquals(List.of(21, 15), List.of(shownTime.getHourOfDay(), shownTime.getMinute()));
		timePicker.updateTime(7, 5);
		timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FieldForms.idle();
		// 7:05 is written back in the field's 12-hour form, with leading zeros and AM.
		assertEquals("07:05 AM", FieldForms.value("time"));
	}

	@Test
	public void checkBoxAndRadioGroupWriteTheChoice() throws Exception {
		Fill fill = start();

		CheckBox agree = FieldForms.row(fill, "agree").findViewById(ViewIds.CHECK_BOX);
		assertTrue(agree.isChecked());
		agree.performClick();
		// Unchecking writes an empty value, and checking again writes the box's on state, Yes.
		assertEquals("", FieldForms.value("agree"));
		agree.performClick();
		assertEquals("Yes", FieldForms.value("agree"));

		View choice = FieldForms.row(fill, "choice");
		RadioGroup group = choice.findViewById(ViewIds.radioGroup);
		List<String> buttons = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			buttons.add(button.getText() + (button.isChecked() ? "*" : ""));
		}
		// The buttons list the states in order, with the current one starred. Off is the added
		// button for the unselected state.
		assertEquals(List.of("A", "B*", "Off"), buttons);
		group.getChildAt(0).performClick();
		assertEquals("A", FieldForms.value("choice"));

		View off = group.getChildAt(2);
		// The Off button's visibility is updated only when the row draws, so each check follows a
		// draw after the preference changes.
		choice.draw(new Canvas());
		assertEquals(View.VISIBLE, off.getVisibility());
		FieldForms.prefs().edit().putBoolean("radioButtonOffState", true).commit();
		choice.draw(new Canvas());
		assertEquals(View.GONE, off.getVisibility());
	}

	@Test
	public void namedCheckBoxStateAndUnknownDateLetter() throws Exception {
		// The box's on state is Choice1 rather than Yes. The when field's date format also holds
		// letters after the date part.
		Fill fill = FieldForms.start(new FieldForms("odd.pdf").check("box", "Choice1", false)
				.text("when", "", "AFDate_FormatEx(\"m/d/yy h:MM t\")", null).close());

		CheckBox box = FieldForms.row(fill, "box").findViewById(ViewIds.CHECK_BOX);
		assertFalse(box.isChecked());
		box.performClick();
		assertEquals("Choice1", FieldForms.value("box"));

		tap(FieldForms.edit(fill, "when"));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2021, 0, 31);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FieldForms.idle();
		// Only the m/d/yy part of the format reaches the value: January 31, 2021 becomes 1/31/21,
		// with nothing after it.
		assertEquals("1/31/21", FieldForms.value("when"));
	}

	@Test
	public void spinnerAndEditableComboWriteTheChoice() throws Exception {
		Fill fill = start();

		Spinner size = FieldForms.row(fill, "size").findViewById(ViewIds.spinner);
		assertEquals("L", size.getSelectedItem());
		// The selection is delivered through the looper, hence the idle before S is read.
		size.setSelection(0);
		FieldForms.idle();
		assertEquals("S", FieldForms.value("size"));

		View color = FieldForms.row(fill, "color");
		TextView shown = color.findViewById(ViewIds.SELECTION_TEXT);
		assertEquals("Green", shown.getText().toString());
		color.findViewById(ViewIds.CLICK_TARGET).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(ViewIds.LIST);
		// Position 2 in the chooser list is Blue, and picking it closes the dialog at once.
		list.performItemClick(null, 2, 2);
		assertEquals("Blue", FieldForms.value("color"));
		assertFalse(dialog.isShowing());

		color.findViewById(ViewIds.CLICK_TARGET).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(ViewIds.EDIT_TEXT)).setText("Purple");
		// Typed text is taken as the value even though it is not one of the list's choices, and
		// the row's label follows.
		dialog.findViewById(ViewIds.CONFIRM_BUTTON).performClick();
		assertEquals("Purple", FieldForms.value("color"));
		assertEquals("Purple", shown.getText().toString());
	}

	private static void tap(View view) {
		// The event has down time, event time, x and y all 0, and the date and time rows act on
		// it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
