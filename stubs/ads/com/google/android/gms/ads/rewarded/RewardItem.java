// Stand-in for Google Mobile Ads' RewardItem: the reward a watched ad grants (never granted here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
