// Stand-in for Google Mobile Ads' AdError: the error an ad reports (the app reads none of it).
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message, String domain) {
    }
}
