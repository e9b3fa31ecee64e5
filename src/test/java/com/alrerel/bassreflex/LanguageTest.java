package com.alrerel.bassreflex;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private static void saveLanguage(String lang) {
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
        assertEquals("l", text(settings.findViewById(R.id.textView_volumeUnit)));
    }

    @Test
    public void anUnknownLanguageFallsBackToEnglish() {
        saveLanguage("fr");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Settings", settings.getTitle().toString());
        assertEquals("L", text(settings.findViewById(R.id.textView_volumeUnit)));
    }
}
