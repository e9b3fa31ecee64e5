/*
 * Robolectric tests for the settings screen: the min and max fields of each range, the metric or
 * imperial units, the language and reset. A field's value is checked and committed when it loses
 * focus, saved on pause, and read by a MainActivity that is built or resumed afterwards.
 */
package com.alrerel.bassreflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into a field and leaves it, as a user does. */
    private void type(int id, String value) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(value);
        // Moving focus to the layout takes it from the field, which is when the screen checks and
        // commits the value.
        activity.findViewById(R.id.linearLayoutSettings).requestFocus();
    }

    @Test
    public void menuOpensSettingsAndUpShowsItsChangesOnTheMainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        // The captured intent starts the settings screen, and main is paused first, as Android
        // would pause it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        main.pause();
        start(intent);
        assertEquals("Settings", activity.getTitle().toString());
        type(R.id.editText_lengthMax, "20");
        // The up button finishes the settings screen; pausing it saves the new range before main
        // resumes.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        controller.pause();
        main.resume();
        // The default length of 24.097 cm is above the new 20 cm maximum, so it shows as out of
        // range.
        assertEquals("> 20.000 cm", ((TextView) main.get().findViewById(R.id.textViewLength)).getText().toString());
    }

    @Test
    public void imperialConvertsRangesValuesAndUnitLabels() {
        start(null);
        EditText typed = activity.findViewById(R.id.editText_lengthMin);
        typed.requestFocus();
        typed.setText("2.54");
        // Switching units commits the typed 2.54 cm, which becomes 1.0 in.
        activity.findViewById(R.id.radioButtonImperial).performClick();
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonImperial)).isChecked());
        assertEquals("1.0", text(R.id.editText_lengthMin));
        // Ranges are converted to two decimals: 1 L is 0.035 ft³, shown as 0.04; 200 L gives 7.06,
        // 1 cm gives 0.39, 40 cm gives 15.75 and 50 cm gives 19.69. The frequency is not
        // converted.
        assertEquals("0.04", text(R.id.editText_volumeMin));
        assertEquals("7.06", text(R.id.editText_volumeMax));
        assertEquals("0.39", text(R.id.editText_diamMin));
        assertEquals("15.75", text(R.id.editText_diamMax));
        assertEquals("19.69", text(R.id.editText_lengthMax));
        assertEquals("10.0", text(R.id.editText_freqMin));
        assertEquals("ft³", text(R.id.textView_volumeUnit));
        assertEquals("in", text(R.id.textView_diamUnit));
        assertEquals("in", text(R.id.textView_lengthUnit));
        controller.pause();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 120 L is 4.2378 ft³ and 10 cm is 3.937 in, so these expected texts match values kept at
        // two decimals.
        assertEquals("4.240 ft³", ((TextView) main.findViewById(R.id.textViewVolume)).getText().toString());
        assertEquals("3.940 in", ((TextView) main.findViewById(R.id.textViewVentW)).getText().toString());
    }

    @Test
    public void metricImperialRoundTripKeepsTwoDecimals() {
        start(null);
        activity.findViewById(R.id.radioButtonImperial).performClick();
        activity.findViewById(R.id.radioButtonMetric).performClick();
        // A second click on the already checked Metric button converts nothing more.
        activity.findViewById(R.id.radioButtonMetric).performClick();
        // The rounding loses precision on the way back: 0.04 × 28.31685 = 1.13, 7.06 ft³ gives
        // 199.92, and 15.75 × 2.54 = 40.005, shown as 40.01.
        assertEquals("1.13", text(R.id.editText_volumeMin));
        assertEquals("199.92", text(R.id.editText_volumeMax));
        assertEquals("40.01", text(R.id.editText_diamMax));
        assertEquals("L", text(R.id.textView_volumeUnit));
        assertEquals("cm", text(R.id.textView_lengthUnit));
    }

    @Test
    public void editedRangesAreKeptAndUsedByTheMainScreen() {
        start(null);
        type(R.id.editText_volumeMin, "130");
        // A valid value stays as typed, while corrected values are rewritten, such as "10.0".
        assertEquals("130", text(R.id.editText_volumeMin));
        controller.pause();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView volume = main.findViewById(R.id.textViewVolume);
        // The default 120 L is now below the 130 minimum. The bar's maximum, 700, is (200 − 130) /
        // 0.1 steps.
        assertEquals("< 130.000 L", volume.getText().toString());
        assertEquals(700, ((SeekBar) main.findViewById(R.id.seekBarVolume)).getMax());
    }

    @Test
    public void leavingAFieldFixesWrongNumbersSwapsMinAndMaxAndKeepsOneVent() {
        start(null);
        type(R.id.editText_freqMin, "abc");
        // A non-number brings back the default and shows a toast; an empty field likewise gets its
        // default of 80.0.
        assertEquals("10.0", text(R.id.editText_freqMin));
        assertEquals("Wrong value", ShadowToast.getTextOfLatestToast());
        type(R.id.editText_freqMax, "");
        assertEquals("80.0", text(R.id.editText_freqMax));
        type(R.id.editText_diamMin, "50");
        // A minimum of 50 above the maximum of 40 swaps them; the maximum keeps the typed text
        // "50".
        assertEquals("40.0", text(R.id.editText_diamMin));
        assertEquals("50", text(R.id.editText_diamMax));
        type(R.id.editText_countMin, "0");
        // The minimum vent count is raised from 0 to 1.
        assertEquals("1", text(R.id.editText_countMin));
    }

    @Test
    public void resetBringsBackTheDefaultsAndKeepsTheLanguage() {
        // The language, a volume maximum stored as a string, and the volume unit stored as the
        // ordinal of cubicFeet are written before the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("lang", "de").putString("volume_max", "300").putInt("volume_unit", UnitType.cubicFeet.ordinal())
                .commit();
        start(null);
        assertEquals("300.0", text(R.id.editText_volumeMax));
        ViewGroup layout = activity.findViewById(R.id.linearLayoutSettings);
        // The layout's last child is the reset control. Clicking it restores the 200.0 maximum and
        // metric units, and the saved "de" survives the pause.
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        assertEquals("200.0", text(R.id.editText_volumeMax));
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonMetric)).isChecked());
        controller.pause();
        assertEquals("de", RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("lang", null));
    }
}
