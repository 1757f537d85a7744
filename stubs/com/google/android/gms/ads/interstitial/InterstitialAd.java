// Stand-in for the Google Mobile Ads SDK (AdMob) InterstitialAd: loads fill with a placeholder (posted to the main looper); show() opens nothing and is dismissed at once.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the ad shown, then dismissed on the main looper. */
    public void show() {
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        // Nothing is drawn, and dismissal is posted at once, unlike the real SDK, where the user
        // closes a full-screen ad.
        new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
    }
}
