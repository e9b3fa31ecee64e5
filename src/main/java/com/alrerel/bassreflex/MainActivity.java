/*
 * Runs the main calculator screen. onCreate remembers the selected language position and builds
 * the Model and the banner. onResume reloads the settings, then either recreates the screen when
 * the language has changed or hands the settings to the Model and resumes the banner. onPause
 * saves the settings, and the menu opens SettingsActivity, whose changes arrive through the next
 * onResume.
 */
package com.alrerel.bassreflex;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends BaseActivity {
    private Model model;
    private JavaProductFlavors productFlavors = new JavaProductFlavors();
    private int language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept for onResume, where a different position means the language was changed while this
        // screen was away.
        language = settings.lang.getSelectedPos();
        model = new Model(this, newContext);
        productFlavors.AdViewCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        settings.Load();
        if (settings.lang.getSelectedPos() != language) {
            // The language was changed in the settings: show this screen in it
            recreate();
            // The return skips Model.Load and the banner resume on the instance that is being
            // replaced.
            return;
        }
        model.Load(settings);
        productFlavors.AdViewResume();
    }

    @Override
    protected void onPause() {
        productFlavors.AdViewPause();
        settings.Save();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        productFlavors.AdViewDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
