/*
 * Edits the stored range limits for volume, frequency, diameter, length and count, plus the unit
 * system and the interface language, using the `settings` object and `newContext` from
 * BaseActivity. onResume reloads `settings` and fills the views through SettingsToComponents. When
 * a field loses focus, CheckNumberFormatAndFixMinMaxValue repairs it. onPause repairs every field,
 * copies the texts back into `settings` and saves. The unit radio buttons convert the stored
 * values between metric and imperial and refill the views, while a new spinner choice saves the
 * language and recreates the activity.
 */
package com.alrerel.bassreflex;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Implements the item-selected listener so the activity itself can be handed to the language
 * spinner in onCreate.
 */
public class SettingsActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Log tag shared by all the lifecycle log calls.
	 */
	private String tag = "Bassr. SettingsActivity";
	// Interface elements
	private RadioButton radioButtonMetric, radioButtonImperial;
	/**
	 * Paired min/max fields; a change to either member of a pair is checked against the other in
	 * CheckNumberFormatAndFixMinMaxValue.
	 */
	private EditText editTextVolumeMin, editTextVolumeMax, editTextFreqMin,
			editTextFreqMax, editTextDiamMin, editTextDiamMax,
			editTextLengthMin, editTextLengthMax, editTextCountMin,
			editTextCountMax;
	/**
	 * Unit labels; SettingsToComponents sets their text from each range's unit through
	 * Convert.From(unit, newContext).
	 */
	private TextView textViewVolumeUnit, textViewDiamUnit, textViewLengthUnit;
	private Spinner spinnerLanguage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(tag, "The onCreate() event");

		setContentView(R.layout.activity_settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		radioButtonMetric = findViewById(R.id.radioButtonMetric);
		radioButtonImperial = findViewById(R.id.radioButtonImperial);

		editTextVolumeMin = findViewById(R.id.editText_volumeMin);
		editTextVolumeMax = findViewById(R.id.editText_volumeMax);
		textViewVolumeUnit = findViewById(R.id.textView_volumeUnit);

		editTextFreqMin = findViewById(R.id.editText_freqMin);
		editTextFreqMax = findViewById(R.id.editText_freqMax);

		editTextDiamMin = findViewById(R.id.editText_diamMin);
		editTextDiamMax = findViewById(R.id.editText_diamMax);
		textViewDiamUnit = findViewById(R.id.textView_diamUnit);

		editTextLengthMin = findViewById(R.id.editText_lengthMin);
		editTextLengthMax = findViewById(R.id.editText_lengthMax);
		textViewLengthUnit = findViewById(R.id.textView_lengthUnit);

		editTextCountMin = findViewById(R.id.editText_countMin);
		editTextCountMax = findViewById(R.id.editText_countMax);

		// One listener serves all ten fields and checks a field only when it loses focus, so
		// half-typed text is not rejected while the user is still typing.
		View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The cast holds because this listener is attached only to the ten EditText fields
				// below.
				EditText eText = (EditText) v;

				if (!hasFocus) {
					CheckNumberFormatAndFixMinMaxValue(eText);
				}
			}
		};

		editTextVolumeMin.setOnFocusChangeListener(onFocus);
		editTextVolumeMax.setOnFocusChangeListener(onFocus);
		editTextFreqMin.setOnFocusChangeListener(onFocus);
		editTextFreqMax.setOnFocusChangeListener(onFocus);
		editTextDiamMin.setOnFocusChangeListener(onFocus);
		editTextDiamMax.setOnFocusChangeListener(onFocus);
		editTextLengthMin.setOnFocusChangeListener(onFocus);
		editTextLengthMax.setOnFocusChangeListener(onFocus);
		editTextCountMin.setOnFocusChangeListener(onFocus);
		editTextCountMax.setOnFocusChangeListener(onFocus);

		spinnerLanguage = findViewById(R.id.spinnerLanguage);
		// onItemSelected returns early when the position equals the stored one, so a selection
		// that only mirrors the saved language neither saves nor recreates.
		spinnerLanguage.setOnItemSelectedListener(SettingsActivity.this);

		// The labels come from SpinnerLang.arrayItem, and a spinner position is the same index
		// that settings.lang stores.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(SettingsActivity.this,
				android.R.layout.simple_spinner_item, SpinnerLang.arrayItem);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerLanguage.setAdapter(adapter);
	}

	/**
	 * Works in two phases. First it replaces unparseable text with the value stored in settings
	 * for that field. Then it checks the field's pair and swaps the two texts when min is not
	 * below max. For example, min 50 and max 20 become min 20 and max 50; equal values are swapped
	 * as well and stay equal.
	 */
	private void CheckNumberFormatAndFixMinMaxValue(EditText eTextChanged) {
		try {
			// The parsed value is discarded; the call only tests whether the text parses.
			Double.valueOf(eTextChanged.getText().toString());

		} catch (NumberFormatException e) {

			// Identity comparisons pick which stored value belongs to the field being repaired.
			if (eTextChanged == editTextVolumeMin) {
				eTextChanged.setText(String.valueOf(settings.volume.min));

			} else if (eTextChanged == editTextVolumeMax) {
				eTextChanged.setText(String.valueOf(settings.volume.max));

			} else if (eTextChanged == editTextFreqMin) {
				eTextChanged.setText(String.valueOf(settings.freq.min));

			} else if (eTextChanged == editTextFreqMax) {
				eTextChanged.setText(String.valueOf(settings.freq.max));

			} else if (eTextChanged == editTextDiamMin) {
				eTextChanged.setText(String.valueOf(settings.diam.min));

			} else if (eTextChanged == editTextDiamMax) {
				eTextChanged.setText(String.valueOf(settings.diam.max));

			} else if (eTextChanged == editTextLengthMin) {
				eTextChanged.setText(String.valueOf(settings.length.min));

			} else if (eTextChanged == editTextLengthMax) {
				eTextChanged.setText(String.valueOf(settings.length.max));

			} else if (eTextChanged == editTextCountMin) {
				// Counts are stored as doubles but shown cast to int, so any fractional part is
				// dropped from the display.
				eTextChanged.setText(String.valueOf((int) settings.count.min));

			} else if (eTextChanged == editTextCountMax) {
				eTextChanged.setText(String.valueOf((int) settings.count.max));
			}

			// One toast per rejected field; the restored text has already been written.
			Toast.makeText(newContext, R.string.wrong_value, Toast.LENGTH_SHORT)
					.show();
		}

		// The ordering phase also runs after a restore, so a restored value is still checked
		// against its partner.
		if ((eTextChanged == editTextVolumeMin)
				|| (eTextChanged == editTextVolumeMax)) {
			if (Double.valueOf(editTextVolumeMin.getText().toString()) >= Double
					.valueOf(editTextVolumeMax.getText().toString())) {
				ExchangeValues(editTextVolumeMin, editTextVolumeMax);
			}

		} else if ((eTextChanged == editTextFreqMin)
				|| (eTextChanged == editTextFreqMax)) {
			if (Double.valueOf(editTextFreqMin.getText().toString()) >= Double
					.valueOf(editTextFreqMax.getText().toString())) {
				ExchangeValues(editTextFreqMin, editTextFreqMax);
			}

		} else if ((eTextChanged == editTextDiamMin)
				|| (eTextChanged == editTextDiamMax)) {
			if (Double.valueOf(editTextDiamMin.getText().toString()) >= Double
					.valueOf(editTextDiamMax.getText().toString())) {
				ExchangeValues(editTextDiamMin, editTextDiamMax);
			}

		} else if ((eTextChanged == editTextLengthMin)
				|| (eTextChanged == editTextLengthMax)) {
			if (Double.valueOf(editTextLengthMin.getText().toString()) >= Double
					.valueOf(editTextLengthMax.getText().toString())) {
				ExchangeValues(editTextLengthMin, editTextLengthMax);
			}

		} else if ((eTextChanged == editTextCountMin)
				|| (eTextChanged == editTextCountMax)) {
			// Count min is forced up to at least 1 before the order check; for example, min 0 and
			// max 5 become min 1 and max 5.
			if (Double.valueOf(editTextCountMin.getText().toString()) < 1) {
				editTextCountMin.setText(String.valueOf(1));
			}
			if (Double.valueOf(editTextCountMin.getText().toString()) >= Double
					.valueOf(editTextCountMax.getText().toString())) {
				ExchangeValues(editTextCountMin, editTextCountMax);
			}
		}
	}

	/**
	 * The first text is copied into a String before it is overwritten, so the second field
	 * receives the old value of the first.
	 */
	void ExchangeValues(EditText eText_A, EditText eText_B) {
		String eTextStr = eText_A.getText().toString();

		eText_A.setText(eText_B.getText().toString());
		eText_B.setText(eTextStr);
	}

	/**
	 * The lifecycle overrides below only log, except onResume and onPause, which load and save.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		Log.d(tag, "The onStart() event");
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		Log.d(tag, "The onRestart() event");
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(tag, "The onResume() event");

		// Reloads on every resume, so the views always start from the persisted values, which
		// onPause wrote last.
		settings.Load();
		LinearLayout mainLayout = findViewById(R.id.linearLayoutSettings);
		mainLayout.requestFocus();

		SettingsToComponents();
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.d(tag, "The onPause() event");

		// Each pair is repaired min then max. Either call alone orders the pair, so every
		// Double.valueOf below reads parseable text.
		CheckNumberFormatAndFixMinMaxValue(editTextVolumeMin);
		CheckNumberFormatAndFixMinMaxValue(editTextVolumeMax);

		CheckNumberFormatAndFixMinMaxValue(editTextFreqMin);
		CheckNumberFormatAndFixMinMaxValue(editTextFreqMax);

		CheckNumberFormatAndFixMinMaxValue(editTextDiamMin);
		CheckNumberFormatAndFixMinMaxValue(editTextDiamMax);

		CheckNumberFormatAndFixMinMaxValue(editTextLengthMin);
		CheckNumberFormatAndFixMinMaxValue(editTextLengthMax);

		CheckNumberFormatAndFixMinMaxValue(editTextCountMin);
		CheckNumberFormatAndFixMinMaxValue(editTextCountMax);

		// Copies the repaired texts back into settings; the val fields are not edited here and
		// keep their loaded values.
		settings.volume.min = Double.valueOf(editTextVolumeMin.getText()
				.toString());
		settings.volume.max = Double.valueOf(editTextVolumeMax.getText()
				.toString());

		settings.freq.min = Double.valueOf(editTextFreqMin.getText().toString());
		settings.freq.max = Double.valueOf(editTextFreqMax.getText().toString());

		settings.diam.min = Double.valueOf(editTextDiamMin.getText().toString());
		settings.diam.max = Double.valueOf(editTextDiamMax.getText().toString());

		settings.length.min = Double.valueOf(editTextLengthMin.getText()
				.toString());
		settings.length.max = Double.valueOf(editTextLengthMax.getText()
				.toString());

		settings.count.min = Double.valueOf(editTextCountMin.getText()
				.toString());
		settings.count.max = Double.valueOf(editTextCountMax.getText()
				.toString());

		// Persists everything in settings, including the language and units.
		settings.Save();
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d(tag, "The onStop() event");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d(tag, "The onDestroy() event");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow enabled in onCreate reports this id.
		case android.R.id.home:
			// The Up button closes this activity
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles both unit radio buttons; the clicked view's id tells which system was chosen. The
	 * field values are copied into settings first, so typed values are the ones converted.
	 */
	public void radioButtonUnitClicked(View view) {
		// Get the selected radio button
		int selection = view.getId();

		// The conversion starts from the values in the fields, typed ones too
		CheckNumberFormatAndFixMinMaxValue(editTextVolumeMin);
		CheckNumberFormatAndFixMinMaxValue(editTextVolumeMax);

		CheckNumberFormatAndFixMinMaxValue(editTextFreqMin);
		CheckNumberFormatAndFixMinMaxValue(editTextFreqMax);

		CheckNumberFormatAndFixMinMaxValue(editTextDiamMin);
		CheckNumberFormatAndFixMinMaxValue(editTextDiamMax);

		CheckNumberFormatAndFixMinMaxValue(editTextLengthMin);
		CheckNumberFormatAndFixMinMaxValue(editTextLengthMax);

		CheckNumberFormatAndFixMinMaxValue(editTextCountMin);
		CheckNumberFormatAndFixMinMaxValue(editTextCountMax);

		settings.volume.min = Double.valueOf(editTextVolumeMin.getText()
				.toString());
		settings.volume.max = Double.valueOf(editTextVolumeMax.getText()
				.toString());

		settings.freq.min = Double.valueOf(editTextFreqMin.getText().toString());
		settings.freq.max = Double.valueOf(editTextFreqMax.getText().toString());

		settings.diam.min = Double.valueOf(editTextDiamMin.getText().toString());
		settings.diam.max = Double.valueOf(editTextDiamMax.getText().toString());

		settings.length.min = Double.valueOf(editTextLengthMin.getText()
				.toString());
		settings.length.max = Double.valueOf(editTextLengthMax.getText()
				.toString());

		settings.count.min = Double.valueOf(editTextCountMin.getText()
				.toString());
		settings.count.max = Double.valueOf(editTextCountMax.getText()
				.toString());

		// Whether the system is metric is decided only by the volume unit, so clicking the system
		// already in use returns without converting or refreshing the views.
		switch (selection) {
		case R.id.radioButtonMetric:
			if (isMetric()) {
				return;
			}

			radioButtonImperial.setChecked(false);

			// Each value is converted from cubic feet or inches and then rounded to two decimals.
			// Rounding happens after every conversion, so switching back and forth can drift from
			// the starting numbers.
			settings.volume.min = Convert.From(settings.volume.min,
					UnitType.cubicFeet);
			settings.volume.min = SetPrecise(settings.volume.min, 2);

			settings.volume.val = Convert.From(settings.volume.val,
					UnitType.cubicFeet);
			settings.volume.val = SetPrecise(settings.volume.val, 2);

			settings.volume.max = Convert.From(settings.volume.max,
					UnitType.cubicFeet);
			settings.volume.max = SetPrecise(settings.volume.max, 2);

			settings.volume.unit = UnitType.litres;

			settings.diam.min = Convert.From(settings.diam.min, UnitType.inches);
			settings.diam.min = SetPrecise(settings.diam.min, 2);

			settings.diam.val = Convert.From(settings.diam.val, UnitType.inches);
			settings.diam.val = SetPrecise(settings.diam.val, 2);

			settings.diam.max = Convert.From(settings.diam.max, UnitType.inches);
			settings.diam.max = SetPrecise(settings.diam.max, 2);

			settings.diam.unit = UnitType.cm;

			// The vent width and height limits are copied from the converted diameter limits
			// rather than converted, so they always match the diameter range; only their val is
			// converted.
			settings.ventW.min = settings.diam.min;

			settings.ventW.val = Convert
					.From(settings.ventW.val, UnitType.inches);
			settings.ventW.val = SetPrecise(settings.ventW.val, 2);

			settings.ventW.max = settings.diam.max;
			settings.ventW.unit = UnitType.cm;

			settings.ventH.min = settings.diam.min;

			settings.ventH.val = Convert
					.From(settings.ventH.val, UnitType.inches);
			settings.ventH.val = SetPrecise(settings.ventH.val, 2);

			settings.ventH.max = settings.diam.max;
			settings.ventH.unit = UnitType.cm;

			// Frequency and count are never converted; only volume, diameter, vent and length
			// values change with the unit system.
			settings.length.min = Convert.From(settings.length.min,
					UnitType.inches);
			settings.length.min = SetPrecise(settings.length.min, 2);

			settings.length.val = Convert.From(settings.length.val,
					UnitType.inches);
			settings.length.val = SetPrecise(settings.length.val, 2);

			settings.length.max = Convert.From(settings.length.max,
					UnitType.inches);
			settings.length.max = SetPrecise(settings.length.max, 2);

			settings.length.unit = UnitType.cm;

			break;

		case R.id.radioButtonImperial:
			// The imperial branch converts only from metric; otherwise it returns, so nothing is
			// converted twice.
			if (isMetric()) {
				radioButtonMetric.setChecked(false);

				settings.volume.min = Convert.To(settings.volume.min,
						UnitType.cubicFeet);
				settings.volume.min = SetPrecise(settings.volume.min, 2);

				settings.volume.val = Convert.To(settings.volume.val,
						UnitType.cubicFeet);
				settings.volume.val = SetPrecise(settings.volume.val, 2);

				settings.volume.max = Convert.To(settings.volume.max,
						UnitType.cubicFeet);
				settings.volume.max = SetPrecise(settings.volume.max, 2);

				settings.volume.unit = UnitType.cubicFeet;

				settings.diam.min = Convert.To(settings.diam.min,
						UnitType.inches);
				settings.diam.min = SetPrecise(settings.diam.min, 2);

				settings.diam.val = Convert.To(settings.diam.val,
						UnitType.inches);
				settings.diam.val = SetPrecise(settings.diam.val, 2);

				settings.diam.max = Convert.To(settings.diam.max,
						UnitType.inches);
				settings.diam.max = SetPrecise(settings.diam.max, 2);

				settings.diam.unit = UnitType.inches;

				settings.ventW.min = settings.diam.min;

				settings.ventW.val = Convert.To(settings.ventW.val,
						UnitType.inches);
				settings.ventW.val = SetPrecise(settings.ventW.val, 2);

				settings.ventW.max = settings.diam.max;
				settings.ventW.unit = UnitType.inches;

				settings.ventH.min = settings.diam.min;

				settings.ventH.val = Convert.To(settings.ventH.val,
						UnitType.inches);
				settings.ventH.val = SetPrecise(settings.ventH.val, 2);

				settings.ventH.max = settings.diam.max;
				settings.ventH.unit = UnitType.inches;

				settings.length.min = Convert.To(settings.length.min,
						UnitType.inches);
				settings.length.min = SetPrecise(settings.length.min, 2);

				settings.length.val = Convert.To(settings.length.val,
						UnitType.inches);
				settings.length.val = SetPrecise(settings.length.val, 2);

				settings.length.max = Convert.To(settings.length.max,
						UnitType.inches);
				settings.length.max = SetPrecise(settings.length.max, 2);

				settings.length.unit = UnitType.inches;

				break;

			} else {
				return;
			}
		}

		// Refreshes the views so the fields and unit labels show the converted values.
		SettingsToComponents();
	}

	/**
	 * The language position is read before Clear and Load and put back afterwards, so a reset
	 * keeps the current language. Nothing is saved here; onPause writes the reset values later.
	 */
	public void buttonResetSettingsClicked(View view) {
		int language = settings.lang.getSelectedPos();

		settings.Clear();
		settings.Load();
		settings.lang.setSelectedByPos(language);

		SettingsToComponents();
	}

	/**
	 * Pushes all settings into the views. Radio buttons are changed only when their state differs
	 * from the stored unit system. Counts are shown as integers, and the spinner is moved to the
	 * stored language position.
	 */
	private void SettingsToComponents() {
		// Unit of measurement radio buttons
		if (isMetric()) {
			if (!radioButtonMetric.isChecked()) {
				radioButtonMetric.setChecked(true);
			}
			if (radioButtonImperial.isChecked()) {
				radioButtonImperial.setChecked(false);
			}

		} else {
			if (radioButtonMetric.isChecked()) {
				radioButtonMetric.setChecked(false);
			}
			if (!radioButtonImperial.isChecked()) {
				radioButtonImperial.setChecked(true);
			}
		}

		// Volume
		editTextVolumeMin.setText(String.valueOf(settings.volume.min));
		editTextVolumeMax.setText(String.valueOf(settings.volume.max));
		textViewVolumeUnit.setText(Convert.From(settings.volume.unit,
				newContext));

		// Frequency
		editTextFreqMin.setText(String.valueOf(settings.freq.min));
		editTextFreqMax.setText(String.valueOf(settings.freq.max));

		// Diameter
		editTextDiamMin.setText(String.valueOf(settings.diam.min));
		editTextDiamMax.setText(String.valueOf(settings.diam.max));
		textViewDiamUnit.setText(Convert.From(settings.diam.unit, newContext));

		// Length
		editTextLengthMin.setText(String.valueOf(settings.length.min));
		editTextLengthMax.setText(String.valueOf(settings.length.max));
		textViewLengthUnit
				.setText(Convert.From(settings.length.unit, newContext));

		// Counts
		editTextCountMin.setText(String.valueOf((int) settings.count.min));
		editTextCountMax.setText(String.valueOf((int) settings.count.max));

		spinnerLanguage.setSelection(settings.lang.getSelectedPos());
	}

	/**
	 * Metric is inferred from the volume unit alone; the unit-switch branches always set the
	 * diameter, vent and length units together with it.
	 */
	private boolean isMetric() {
		if (settings.volume.unit == UnitType.litres) {
			return true;

		} else {
			return false;
		}
	}

	/**
	 * BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds HALF_UP to 2.68.
	 * Building the BigDecimal from the raw binary value would instead give 2.67.
	 */
	private double SetPrecise(double val, int scale) {
		BigDecimal res = BigDecimal.valueOf(val);

		res = res.setScale(scale, RoundingMode.HALF_UP);

		return res.doubleValue();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Only the language spinner is handled. A new position is saved immediately and the
		// activity is recreated so the chosen language is applied.
		if (parent.getId() == R.id.spinnerLanguage) {
			if (settings.lang.getSelectedPos() == pos) {
				return;
			}

			settings.lang.setSelectedByPos(pos);
			settings.Save();

			// Recreating runs onPause, which repairs the fields and saves settings again before
			// the new instance loads them.
			Recreate();
		}
	}

	/**
	 * Required by the listener interface; an empty selection needs no action.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Public wrapper around the framework's recreate().
	 */
	public void Recreate() {
		recreate();
	}
}
