// Stand-in for the Google Mobile Ads SDK (AdMob) banner AdView: loadAd shows a plain "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Fills the view with a placeholder of the banner's height. */
    public void loadAd(AdRequest request) {
        // Shows fixed text at once with no fetch, unlike the real AdView, which requests and
        // renders an ad.
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
        removeAllViews();
        addView(placeholder);
    }
}
