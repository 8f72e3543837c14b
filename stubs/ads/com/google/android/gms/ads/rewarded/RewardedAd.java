// Stand-in for Google Mobile Ads' RewardedAd: it is never loaded; every load reports failure.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Requests nothing, unlike the SDK; always reports a no-fill failure.
     */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        if (callback != null)
            callback.onRewardedAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad config.", "com.google.android.gms.ads"));
    }

    public void show(Activity activity, RewardedAdCallback callback) {
    }
}
