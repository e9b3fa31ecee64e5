/*
 * Keeps one banner ad view: AdViewCreate sets it up and loads an ad, and the resume, pause and
 * destroy calls pass on lifecycle events, doing nothing before creation.
 */
package com.alrerel.bassreflex;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class JavaProductFlavors {

    private AdView mAdView;

    public void AdViewCreate(AppCompatActivity activity)
    {
        // Initialize ad
        MobileAds.initialize(activity, activity.getString(R.string.banner_ad_app_id));

        // The activity's layout must already be set, or this finds no view and loadAd fails.
        mAdView = activity.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void AdViewResume()
    {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void AdViewPause()
    {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void AdViewDestroy()
    {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }


}
