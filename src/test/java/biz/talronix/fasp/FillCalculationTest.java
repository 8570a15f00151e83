package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import app.ViewIds;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Number fields computed from other number fields follow them as they are typed. */
@RunWith(RobolectricTestRunner.class)
public class FillCalculationTest {

	private static final String ONE_DECIMAL = "AFNumber_Format(1, 0, 0, 0, \"\", true)";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Startup.passed(context);
	}

	@Test
	public void simpleCalculationsFollowTheOperandsWithTheirDecimals() throws Exception {
		FieldForms form = new FieldForms(tmp.newFile("sums.pdf"))
				.text("a", "1.5", FieldForms.NUMBER, null)
				.text("b", "2", FieldForms.NUMBER, null);
		for (String op : new String[] {"SUM", "AVG", "PRD", "MIN", "MAX"}) {
			form.text(op, "", op.equals("AVG") ? ONE_DECIMAL : FieldForms.NUMBER,
					"AFSimple_Calculate(\"" + op + "\", new Array (\"a\", \"b\"))");
		}
		Fill fill = open(form.close());
		assertEquals("3.50", shown(fill, "SUM"));

		edit(fill, "a").setText("3");
		edit(fill, "b").setText("4.5");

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
	public void eventValueScriptsSubtractDivideAndChain() throws Exception {
		String getA = "AFMakeNumber(getField(\"a\").value)";
		String getB = "AFMakeNumber(getField(\"b\").value)";
		File pdf = new FieldForms(tmp.newFile("script.pdf"))
				.text("a", "", FieldForms.NUMBER, null)
				.text("b", "", FieldForms.NUMBER, null)
				.text("diff", "", FieldForms.NUMBER, "/** BVCALC a-b EVCALC **/event.value=" + getA + "-" + getB)
				.text("quot", "", FieldForms.NUMBER, "/** BVCALC a/b EVCALC **/event.value=" + getA + "/" + getB)
				.text("twice", "", ONE_DECIMAL, "event.value=2*AFMakeNumber(getField(\"diff\").value)")
				.close();
		Fill fill = open(pdf);

		edit(fill, "a").setText("3");
		edit(fill, "b").setText("4");

		assertEquals("-1.00", shown(fill, "diff"));
		assertEquals("0.75", shown(fill, "quot"));
		assertEquals("-2.0", shown(fill, "twice"));
	}

	private Fill open(File pdf) {
		return FieldForms.start(new Intent(context, Fill.class).setData(Uri.fromFile(pdf)));
	}

	private static EditText edit(Fill fill, String key) {
		return FieldForms.row(fill, key).findViewById(ViewIds.NUMBER_EDIT);
	}

	private static String shown(Fill fill, String key) {
		return edit(fill, key).getText().toString();
	}
}
