// Stand-in for the Google Mobile Ads SDK (no registry here serves it): a blank banner view
// that shows no ad and only remembers the last call the app made to it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public String lastCall = "";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        lastCall = "loadAd";
    }

    public void resume() {
        lastCall = "resume";
    }

    public void pause() {
        lastCall = "pause";
    }

    public void destroy() {
        lastCall = "destroy";
    }
}
