/*
 * Robolectric tests drive the main screen through its widgets. start runs the full setup, slide
 * calls the seek bar's listener as a user drag would, and answer types into the latest number
 * dialog, presses a button and idles the looper. The assertions read the "value unit" texts with
 * three decimals, the radio button that marks the unknown, and the rows shown for each vent shape.
 * By the first test, the defaults are 120 L, 25 Hz and a 10 cm circular vent, with the length as
 * the unknown.
 */
package com.alrerel.bassreflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void slide(int seekBarId, int progress) {
        SeekBar bar = activity.findViewById(seekBarId);
        // Calling the registered listener with fromUser true behaves like a drag but leaves the
        // bar's own progress unchanged.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private AlertDialog dialog() {
        // Returns the most recently created dialog, so after a rejected value it is the dialog
        // that was shown again.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private void answer(int button, String value) {
        ((EditText) dialog().findViewById(R.id.dialogNumberEdit_editText)).setText(value);
        dialog().getButton(button).performClick();
        // Lets work posted to the main thread by the button, such as reopening the dialog, run
        // before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsDefaultsWithComputedLength() {
        start();
        assertEquals("120.000 L", text(R.id.textViewVolume));
        assertEquals("25.000 Hz", text(R.id.textViewFreq));
        assertEquals("10.000 cm", text(R.id.textViewDiam));
        assertEquals("24.097 cm", text(R.id.textViewLength));
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonLength)).isChecked());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void movingASeekBarRecomputesTheUnknownAndMarksOutOfRange() {
        start();
        // The bars step by 0.1 from the range minimum. Here 1 L + 1490 × 0.1 gives 150 L; the same
        // steps give 1 to 50 cm for the length and 10 to 80 Hz for the frequency.
        slide(R.id.seekBarVolume, 1490);
        assertEquals("150.000 L", text(R.id.textViewVolume));
        assertEquals("17.813 cm", text(R.id.textViewLength));
        slide(R.id.seekBarVolume, 0);
        // Progress 0 gives 1 L, and the length this needs exceeds the 50 cm maximum, so the text
        // shows "> max" in red.
        assertEquals("> 50.000 cm", text(R.id.textViewLength));
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.textViewLength)).getCurrentTextColor());
        slide(R.id.seekBarVolume, 1490);
        slide(R.id.seekBarFreq, 700);
        // At 150 L and 80 Hz (10 + 700 × 0.1), the needed length falls below the 1 cm minimum.
        assertEquals("< 1.000 cm", text(R.id.textViewLength));
    }

    @Test
    public void checkingARadioButtonMakesThatParameterTheUnknown() {
        start();
        click(R.id.radioButtonFreq);
        TextView freq = activity.findViewById(R.id.textViewFreq);
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonFreq)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radioButtonLength)).isChecked());
        assertFalse(freq.isEnabled());
        assertFalse(activity.findViewById(R.id.seekBarFreq).isEnabled());
        // The unknown is shown bold, with both its text and its bar disabled, while the length,
        // which was the unknown before, is enabled again.
        assertEquals(Typeface.BOLD, freq.getTypeface().getStyle());
        assertTrue(activity.findViewById(R.id.textViewLength).isEnabled());
        assertTrue(activity.findViewById(R.id.seekBarLength).isEnabled());
    }

    /**
     * The shape is switched before the radio button is clicked, so the width and height buttons
     * exist. Progress 190 sets the length to 1 + 19 = 20 cm; in the first four cases the second
     * slide repeats the length.
     */
    private String solveFor(boolean rectangular, int radioButton, int seekBar, int textView) {
        start();
        if (rectangular) click(R.id.textViewVentShape);
        click(radioButton);
        slide(R.id.seekBarLength, 190);
        slide(seekBar, 190);
        return text(textView);
    }

    @Test
    public void calculateSolvesForEachUnknown() {
        // given: 120 L, 25 Hz, a 10 cm or 10 x 10 cm vent, 1 vent, and the length or width set to 20 cm
        assertEquals("137.994 L", solveFor(false, R.id.radioButtonVolume, R.id.seekBarLength, R.id.textViewVolume));
        assertEquals("26.809 Hz", solveFor(false, R.id.radioButtonFreq, R.id.seekBarLength, R.id.textViewFreq));
        assertEquals("9.228 cm", solveFor(false, R.id.radioButtonDiam, R.id.seekBarLength, R.id.textViewDiam));
        assertEquals("6.689 cm", solveFor(true, R.id.radioButtonVentW, R.id.seekBarLength, R.id.textViewVentW));
        // With the height as the unknown, the width bar is also set to 20 cm, next to the 20 cm
        // length.
        assertEquals("3.344 cm", solveFor(true, R.id.radioButtonVentH, R.id.seekBarVentW, R.id.textViewVentH));
    }

    @Test
    public void typingAValueInTheDialogSetsItAndRecomputes() {
        start();
        click(R.id.textViewVolume);
        // The dialog title carries the unit in brackets, the limits come from the current range,
        // and the field starts with the current value.
        assertEquals("Box volume [L]", dialogText(R.id.dialogNumberEdit_textView1));
        assertEquals("Min: 1.000", dialogText(R.id.dialogNumberEdit_textView2));
        assertEquals("Max: 200.000", dialogText(R.id.dialogNumberEdit_textView3));
        assertEquals("120.000", dialogText(R.id.dialogNumberEdit_editText));
        answer(AlertDialog.BUTTON_POSITIVE, "150");
        assertEquals("150.000 L", text(R.id.textViewVolume));
        assertEquals("17.813 cm", text(R.id.textViewLength));
    }

    @Test
    public void dialogRejectsWrongValuesAndCancelKeepsTheValue() {
        start();
        click(R.id.textViewVolume);
        // The cases are a non-number, an empty entry, a value below the minimum and one above the
        // maximum. Each shows a toast and a new dialog that is still showing.
        String[][] cases = {{"abc", "Wrong value"}, {"", "Wrong value"}, {"0.5", "Min: 1.000"}, {"201", "Max: 200.000"}};
        for (String[] wrong : cases) {
            AlertDialog before = dialog();
            answer(AlertDialog.BUTTON_POSITIVE, wrong[0]);
            assertEquals(wrong[1], ShadowToast.getTextOfLatestToast());
            assertNotSame(before, dialog());
            assertTrue(dialog().isShowing());
        }
        // Cancel closes the dialog and ignores the typed 150.
        answer(AlertDialog.BUTTON_NEGATIVE, "150");
        assertFalse(dialog().isShowing());
        assertEquals("120.000 L", text(R.id.textViewVolume));
    }

    @Test
    public void tappingTheVentShapeSwitchesCircularAndRectangular() {
        start();
        click(R.id.textViewVentShape);
        assertEquals(View.GONE, activity.findViewById(R.id.tableRowDiam).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seekBarDiam).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tableRowVentW).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tableRowCalculateVentH).getVisibility());
        ImageView image = activity.findViewById(R.id.imageView);
        assertEquals(R.drawable.picture1wh, shadowOf(image.getDrawable()).getCreatedFromResId());
        // a 10 x 10 cm vent computes as its equivalent diameter, 11.284 cm
        assertEquals("31.741 cm", text(R.id.textViewLength));

        // Width is made the unknown before switching back to circular. The assertions show that it
        // maps to the diameter, and switching again maps it back to the width.
        click(R.id.radioButtonVentW);
        click(R.id.textViewVentShape);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tableRowDiam).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tableRowVentW).getVisibility());
        assertEquals(R.drawable.picture1, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonDiam)).isChecked());
        click(R.id.textViewVentShape);
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonVentW)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radioButtonDiam)).isChecked());
    }

    @Test
    public void valuesUnknownAndVentShapeComeBackOnTheNextStart() {
        start();
        slide(R.id.seekBarVolume, 1490);
        click(R.id.radioButtonFreq);
        click(R.id.textViewVentShape);
        // The full teardown runs onPause, which saves the state, and start then builds a new
        // activity that reads it.
        controller.pause().stop().destroy();
        start();
        assertEquals("150.000 L", text(R.id.textViewVolume));
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonFreq)).isChecked());
        assertFalse(activity.findViewById(R.id.textViewFreq).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tableRowVentW).getVisibility());
    }

    @Test
    public void bannerIsCreatedAndFollowsTheScreensLifecycle() {
        // Only create runs here, so "loadAd" shows that the banner is loaded in onCreate. The
        // lastCall field holds just the latest call, and each later lifecycle step replaces it.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        AdView ad = controller.get().findViewById(R.id.adView);
        assertEquals("loadAd", ad.lastCall);
        controller.start().resume();
        assertEquals("resume", ad.lastCall);
        controller.pause();
        assertEquals("pause", ad.lastCall);
        controller.stop().destroy();
        assertEquals("destroy", ad.lastCall);
    }
}
