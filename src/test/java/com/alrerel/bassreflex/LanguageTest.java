/*
 * Checks that the language saved under "lang" sets the text on the main screen, its number dialog
 * and the settings screen, and that an unknown code falls back to English. It also checks that
 * picking a language in settings redraws that screen at once and reaches the main screen on its
 * next resume.
 */
package com.alrerel.bassreflex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private static void saveLanguage(String lang) {
        // Uses commit rather than apply, so the value is written before the next line builds an
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("lang", lang).commit();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void everyScreenShowsTheSavedLanguage() {
        saveLanguage("de");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Bassreflex", main.getTitle().toString());
        assertEquals("Gehäusevolumen", text(main.findViewById(R.id.radioButtonVolume)));
        main.findViewById(R.id.textViewVolume).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gehäusevolumen [l]", text(dialog.findViewById(R.id.dialogNumberEdit_textView1)));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Einstellungen", settings.getTitle().toString());
        // The German unit label is a lowercase "l", unlike the English "L" checked below.
        assertEquals("l", text(settings.findViewById(R.id.textView_volumeUnit)));
    }

    @Test
    public void anUnknownLanguageFallsBackToEnglish() {
        // "fr" is not one of the offered languages, so English texts are expected.
        saveLanguage("fr");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Settings", settings.getTitle().toString());
        assertEquals("L", text(settings.findViewById(R.id.textView_volumeUnit)));
    }

    @Test
    public void choosingALanguageShowsItAtOnceAndKeepsATypedValue() {
        // The main screen is paused, as Android would leave it under the settings screen, so that
        // resuming it later runs its language check.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        EditText typed = controller.get().findViewById(R.id.editText_freqMin);
        // Focus stays on the field, so the value is still uncommitted when the language changes.
        typed.requestFocus();
        typed.setText("12");
        ((Spinner) controller.get().findViewById(R.id.spinnerLanguage)).setSelection(0);
        // Idles the main looper so that work posted by the selection, such as recreating the
        // screen, runs before the assertions; position 0 gives German, as the titles below show.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivity settings = controller.get();
        assertEquals("Einstellungen", settings.getTitle().toString());
        // "12.0" rather than "12" shows that the typed value was parsed and kept across the
        // redraw.
        assertEquals("12.0", text(settings.findViewById(R.id.editText_freqMin)));
        controller.pause();
        // onResume sees a language position different from the one recorded at creation and
        // recreates the screen; idling lets that finish.
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gehäusevolumen", text(main.get().findViewById(R.id.radioButtonVolume)));
    }
}
