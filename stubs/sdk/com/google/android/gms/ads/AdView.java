// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here serves.
// No ads are fetched: requests succeed at once and full-screen ads play their callbacks in order,
// posted on the main thread and written to the log (tag "MobileAds").
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

// An empty view of the banner's size.
public class AdView extends View {

    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void loadAd(AdRequest adRequest) {
        Log.d(MobileAds.TAG, "banner " + adUnitId + ": loadAd");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(MobileAds.TAG, "banner " + adUnitId + ": onAdLoaded");
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        Log.d(MobileAds.TAG, "banner " + adUnitId + ": destroy");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
        }
    }
}
