// Stand-in for the Google Mobile Ads SDK (no registry here serves it): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike the SDK, which starts its ad services.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
