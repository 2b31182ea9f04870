// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here serves.
// No ads are fetched: requests succeed at once and full-screen ads play their callbacks in order,
// posted on the main thread and written to the log (tag "MobileAds").
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
