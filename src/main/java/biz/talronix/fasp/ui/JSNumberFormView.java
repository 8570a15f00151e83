/*
 * Number field whose value can be computed from other number fields. bind turns the calculation,
 * either an AFSimple_Calculate call or a two-operand event.value script, into an Aggregator and an
 * operand list, and reads the decimal count from the format script. initialize must then be called
 * with every number view keyed by name: it loads the operands' current values, computes this field
 * once, and adds text watchers to the source fields so each later edit stores the new number and
 * recomputes. Both the result and any text left when focus is lost are formatted to the set
 * decimals.
 */
package biz.talronix.fasp.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.LayoutIds;
import app.ViewIds;

import app.form.model.Setting;

import biz.talronix.fasp.util.Aggregator;
import biz.talronix.fasp.util.AverageAggregator;
import biz.talronix.fasp.util.DifferenceAggregator;
import biz.talronix.fasp.util.FormatChecks;
import biz.talronix.fasp.util.FunctionCall;
import biz.talronix.fasp.util.MaxAggregator;
import biz.talronix.fasp.util.MinAggregator;
import biz.talronix.fasp.util.NumberUtils;
import biz.talronix.fasp.util.ProductAggregator;
import biz.talronix.fasp.util.QuotientAggregator;
import biz.talronix.fasp.util.SimpleTextWatcher;
import biz.talronix.fasp.util.SumAggregator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import biz.talronix.android.util.StringUtils;

/**
 * Number field that can be computed from other number fields. The calculation script comes from
 * the setting's label (the calculate action), and the decimal count comes from its hint.
 */
public class JSNumberFormView extends TextFormView {

	/**
	 * Digits after the point used by formatNumber; a value above 0 also adds the decimal flag to
	 * the input type.
	 */
	private int decimals = 0;

	private Aggregator operation = null;

	/**
	 * Field names as Strings and constants as Doubles, in script order.
	 */
	private Object[] operands = {};

	/**
	 * Insertion-ordered, so aggregators such as difference and quotient see operands in script
	 * order; a put on an existing key keeps that key's place.
	 */
	private HashMap<String, Double> values = new LinkedHashMap<String, Double>();

	public JSNumberFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private String getValue() {
		EditText t = (EditText) findViewById(ViewIds.NUMBER_EDIT);
		if (t != null) {
			return t.getText().toString();
		}
		return "";
	}

	private void setCalculation(String script) {
		if (StringUtils.isNotEmpty(script) == false) {
			return;
		}

		if (script.startsWith("AFSimple_Calculate")) {
			// The first argument names the operation, and the second is split by FunctionCall
			// again into the operand names.
			String[] result = (new FunctionCall(script)).getArguments();
			setOperation(result[0]);
			operands = (new FunctionCall(result[1])).getArguments();
		} else {
			parseCalculation(script);
		}
	}

	private void setCalculationListeners(HashMap<String, JSNumberFormView> views) {
		for (int index = 0; index < operands.length; index++) {
			final Object operand = operands[index];
			if (operand instanceof String) {
				final String name = (String) operand;
				JSNumberFormView view = views.get(name);
				if (view != null) {
					view
							.setOnValueChangedListener(new SimpleTextWatcher() {

								@Override
								public void afterTextChanged(Editable s) {
									Double value = NumberUtils
											.parseNumber(s.toString());
									// Replaces the source field's entry under its name, then
									// recomputes this field from all stored values.
									values.put(name, value);
									recalculate();
								}
							});
				}
			}
		}
	}

	private void setDecimals(String hint) {
		String[] result = new FunctionCall(hint).getArguments();

		try {
			decimals = Integer.valueOf(result[0]);
			// Example: a first argument of 2 sets two decimals and adds the decimal flag; a
			// non-number leaves decimals at 0 and the input type unchanged.
			if (decimals > 0) {
				addInputFlag(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
		} catch (NumberFormatException e) {
		}
	}

	private void setOnValueChangedListener(TextWatcher textWatcher) {
		EditText t = (EditText) findViewById(ViewIds.NUMBER_EDIT);
		if (t != null) {
			t.addTextChangedListener(textWatcher);
		}
	}

	/**
	 * A token matching none of these leaves operation as it was, which is null after bind, so
	 * initialize then returns at once.
	 */
	private void setOperation(String token) {
		if (token.equalsIgnoreCase("AVG")) {
			operation = new AverageAggregator();
		} else if (token.equalsIgnoreCase("SUM") || token.equals("+")) {
			operation = new SumAggregator();
		} else if (token.equalsIgnoreCase("PRD") || token.equals("*")) {
			operation = new ProductAggregator();
		} else if (token.equalsIgnoreCase("MIN")) {
			operation = new MinAggregator();
		} else if (token.equalsIgnoreCase("MAX")) {
			operation = new MaxAggregator();
		} else if (token.equals("-")) {
			operation = new DifferenceAggregator();
		} else if (token.equals("/")) {
			operation = new QuotientAggregator();
		}
	}

	private void setValue(Double value) {
		setValue(NumberUtils.formatNumber(value, decimals));
	}

	private void setValues(HashMap<String, JSNumberFormView> views) {
		values = new LinkedHashMap<String, Double>();

		for (int index = 0; index < operands.length; index++) {
			Object operand = operands[index];
			if (operand instanceof String) {
				String name = (String) operand;
				JSNumberFormView view = views.get(name);
				// An operand field with no view in the map is left out of the calculation.
				if (view != null) {
					String value = view.getValue();
					Double d = NumberUtils.parseNumber(value);
					values.put(name, d);
				}
			} else if (operand instanceof Double) {
				double d = (Double)operand;
				// A constant is stored under the empty key; each script form yields at most one
				// constant.
				values.put("", d);
			}
		}
	}

	public static JSNumberFormView create(LayoutInflater inflator, Setting setting) {
		JSNumberFormView view = (JSNumberFormView) inflator
				.inflate(LayoutIds.NUMBER_FORM, null);

		view.bind(setting);

		return view;
	}

	// Supports "field op field", "number op field" and "field op number" scripts.
	private void parseCalculation(String script) {
		String normalized = FormatChecks.stripComments(script);
		Matcher matcher;
		Pattern pattern;

		// The patterns are tried in this order and the first match wins; if none matches, operands
		// and operation stay as they were.
		pattern = Pattern
				.compile("event.value=AFMakeNumber\\(getField\\(\"(.*)\"\\).value\\)(.*)AFMakeNumber\\(getField\\(\"(.*)\"\\).value\\)");
		matcher = pattern.matcher(normalized);
		// Example: event.value=AFMakeNumber(getField("A").value)-AFMakeNumber(getField("B").value)
		// gives operands A and B and the operator "-".
		if (matcher.find()) {
			operands = new String[]{matcher.group(1), matcher.group(3)};
			setOperation(matcher.group(2).trim());
			return;
		}

		pattern = Pattern
				.compile("event.value=([-+]?(\\d*[.])?\\d+)(.*)AFMakeNumber\\(getField\\(\"(.*)\"\\).value\\)");
		matcher = pattern.matcher(normalized);
		// Example: event.value=2*AFMakeNumber(getField("B").value) gives group 1 "2" and group 3
		// "*", so the operands are 2.0 and B; group 2 only captures the digits and point before
		// the last digit run.
		if (matcher.find()) {
			operands = new Object[] {
				Double.valueOf(matcher.group(1)),
				matcher.group(4)};
			setOperation(matcher.group(3).trim());
			return;
		}

		pattern = Pattern
				.compile("event.value=AFMakeNumber\\(getField\\(\"(.*)\"\\).value\\)(.*?)((\\d*[.])?\\d+)");
		matcher = pattern.matcher(normalized);
		// Example: event.value=AFMakeNumber(getField("A").value)/100 gives operands A and 100.0
		// with operator "/"; the lazy group stops where the first digit run begins.
		if (matcher.find()) {
			operands = new Object[] {
				matcher.group(1),
				Double.valueOf(matcher.group(3))
			};
			setOperation(matcher.group(2).trim());
		}
	}

	private void setupFocusListener() {
		View view = findViewById(ViewIds.NUMBER_EDIT);
		if (view == null) {
			return;
		}
		view.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// On losing focus, non-empty text is reformatted through NumberUtils.formatNumber using
				// the configured decimals.
				if (hasFocus == false ) {
					String value = getValue();
					if (StringUtils.isNotEmpty(value)) {
						setValue(NumberUtils.parseNumber(value));
					}
				}
			}
		});
	}

	@Override
	protected void bind(Setting setting) {
		super.bind(setting);
		setCalculation(setting.getCalculateScript());
		setDecimals(setting.getFormatScript());
		setupFocusListener();
	}

	private void addInputFlag(int flag) {
		EditText t = (EditText) findViewById(ViewIds.NUMBER_EDIT);
		if (t != null) {
			// The flag is ORed in, so the bits already set on the input type are kept.
			t.setInputType(t.getInputType() | flag);
		}
	}

	private void recalculate() {
		Double value = Double.valueOf(0);
		// With no operation or no loaded values, the field shows 0 formatted to the set decimals.
		if (operation != null && values.size() > 0) {
			value = operation.aggregate(values.values());
		}
		setValue(value);
	}

	public void initialize(HashMap<String, JSNumberFormView> views) {
		// Fields without a calculation keep their typed value and get no listeners.
		if (operation == null) {
			return;
		}

		// Values must be loaded before recalculate, and listeners are added last so later edits
		// keep the result current.
		setValues(views);
		recalculate();
		setCalculationListeners(views);
	}
}
