/*
 * Loads the saved settings and wraps the base context in the chosen language before the activity
 * is built, so every resource lookup is localized. On creation it then re-applies the manifest
 * label as the title, now resolved in that language.
 */
package com.alrerel.bassreflex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    protected MySettings settings;
    protected Context newContext;

    @Override
    protected void attachBaseContext(Context base) {

        settings = new MySettings(base);
        settings.Load();

        newContext = settings.lang.setLocale(base);

        // Must follow Load and setLocale, because the context passed here is the one all later
        // resources come from.
        super.attachBaseContext(newContext);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        resetTitle();
    }

    private void resetTitle(){
        try{
            int label = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).labelRes;
            // labelRes is 0 when the activity declares no label of its own; the existing title is
            // kept then.
            if (label != 0){
                setTitle(label);
            }
        }catch (PackageManager.NameNotFoundException e){
            // Ignore
        }
    }
}
