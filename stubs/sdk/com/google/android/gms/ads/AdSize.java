// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here serves.
// No ads are fetched: requests succeed at once and full-screen ads play their callbacks in order,
// posted on the main thread and written to the log (tag "MobileAds").
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    // Height in dp of a standard phone banner.
    private static final int BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }

    public int getWidthInPixels(Context context) {
        return toPixels(context, width);
    }

    public int getHeightInPixels(Context context) {
        return toPixels(context, height);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
