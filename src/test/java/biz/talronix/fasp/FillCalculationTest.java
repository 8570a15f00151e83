/*
 * Builds PDFs whose number fields carry calculation scripts, opens them in Fill and types into the
 * operand edits. Each computed field's edit text and its stored form value must follow the new
 * operands. Values are read through the NUMBER_EDIT view in each field's row.
 */
package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Number fields computed from other number fields follow them as they are typed. */
@RunWith(RobolectricTestRunner.class)
public class FillCalculationTest {

	/**
	 * AFNumber_Format's first argument is the number of decimals, so this format shows one
	 * decimal, where the FieldForms.NUMBER fields show two.
	 */
	private static final String ONE_DECIMAL = "AFNumber_Format(1, 0, 0, 0, \"\", true)";

	@Test
	public void simpleCalculationsFollowTheOperandsWithTheirDecimals() throws Exception {
		FieldForms form = new FieldForms("sums.pdf")
				.text("a", "1.5", FieldForms.NUMBER, null)
				.text("b", "2", FieldForms.NUMBER, null);
		// Each operation gets a field named after it that is computed from a and b. AVG uses one
		// decimal so that rounding shows.
		for (String op : new String[] {"SUM", "AVG", "PRD", "MIN", "MAX"}) {
			form.text(op, "", op.equals("AVG") ? ONE_DECIMAL : FieldForms.NUMBER,
					"AFSimple_Calculate(\"" + op + "\", new Array (\"a\", \"b\"))");
		}
		Fill fill = FieldForms.start(form.close());
		// The calculations already run when the form opens: 1.5 + 2 gives 3.50.
		assertEquals("3.50", shown(fill, "SUM"));

		edit(fill, "a").setText("3");
		edit(fill, "b").setText("4.5");

		// With a = 3 and b = 4.5: the sum is 7.5 and the product 13.5. The average of 3.75 rounds
		// to 3.8 at one decimal. Min is 3 and max is 4.5. LinkedHashMap keeps the fields in this
		// order for the loop below.
		Map<String, String> expected = new LinkedHashMap<>();
		expected.put("SUM", "7.50");
		expected.put("AVG", "3.8");
		expected.put("PRD", "13.50");
		expected.put("MIN", "3.00");
		expected.put("MAX", "4.50");
		for (Map.Entry<String, String> field : expected.entrySet()) {
			assertEquals(field.getKey(), field.getValue(), shown(fill, field.getKey()));
			assertEquals(field.getKey(), field.getValue(), FieldForms.value(field.getKey()));
		}
	}

	@Test
	public void eventValueScriptsSubtractDivideChainAndTakeConstants() throws Exception {
		String getA = "AFMakeNumber(getField(\"a\").value)";
		String getB = "AFMakeNumber(getField(\"b\").value)";
		// With a = 3 and b = 4: diff is -1 and quot 0.75. "twice" reads diff, so it only shows
		// -2.0 once diff has been recomputed first. plus gives 13 and minus gives 2.5.
		Fill fill = FieldForms.start(new FieldForms("script.pdf")
				.text("a", "", FieldForms.NUMBER, null)
				.text("b", "", FieldForms.NUMBER, null)
				.text("diff", "", FieldForms.NUMBER, "/** BVCALC a-b EVCALC **/event.value=" + getA + "-" + getB)
				.text("quot", "", FieldForms.NUMBER, "/** BVCALC a/b EVCALC **/event.value=" + getA + "/" + getB)
				.text("twice", "", ONE_DECIMAL, "event.value=2*AFMakeNumber(getField(\"diff\").value)")
				.text("plus", "", FieldForms.NUMBER, "event.value=" + getA + "+10")
				.text("minus", "", FieldForms.NUMBER, "event.value=" + getA + "-0.5")
				.close());

		edit(fill, "a").setText("3");
		edit(fill, "b").setText("4");

		assertEquals("-1.00", shown(fill, "diff"));
		assertEquals("0.75", shown(fill, "quot"));
		assertEquals("-2.0", shown(fill, "twice"));
		assertEquals("13.00", shown(fill, "plus"));
		assertEquals("2.50", shown(fill, "minus"));
	}

	/**
	 * The field is found by its row key, then by the number edit inside that row.
	 */
	private static EditText edit(Fill fill, String key) {
		return FieldForms.row(fill, key).findViewById(ViewIds.NUMBER_EDIT);
	}

	private static String shown(Fill fill, String key) {
		return edit(fill, key).getText().toString();
	}
}
