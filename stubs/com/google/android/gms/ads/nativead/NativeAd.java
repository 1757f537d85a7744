// Stand-in for the Google Mobile Ads SDK (AdMob) NativeAd: a placeholder ad whose texts name its unit id.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        // The headline here is fixed text, whereas the real SDK returns the served ad's headline.
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Placeholder ad of unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
