// Stand-in for the Google Mobile Ads banner view: loading shows a plain "Ad" banner at the ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Every ad unit gets the same stand-in ad. */
    public void setAdUnitId(String adUnitId) {}

    /**
     * Fills the banner at once on this thread, where the SDK requests the ad asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        float density = getResources().getDisplayMetrics().density;
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(banner, new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density)));
    }
}
