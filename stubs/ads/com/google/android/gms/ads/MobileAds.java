// Stand-in for Google Mobile Ads' MobileAds: initializing does nothing, no ad service is contacted.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
