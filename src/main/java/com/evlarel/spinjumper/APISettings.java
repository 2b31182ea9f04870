/*
 * Holds static string settings, grouped by platform, for ad unit ids, an install attribution key,
 * an analytics game key and secret, and an ad network's app id and signature.
 */
package com.evlarel.spinjumper;

public class APISettings {

    /**
     * None of the fields is final, so code can reassign them at runtime.
     */
    public static String ANDROID_ADMOB_VIDEO_MEDIATION_UNIT_ID = "YOUR_ANDROID_ADMOB_VIDEO_MEDIATION_UNIT_ID";
    public static String ANDROID_ADMOB_BANNER_UNIT_ID = "YOUR_ANDROID_ADMOB_BANNER_UNIT_ID";
    public static String ANDROID_ADMOB_INTERSTITIAL_UNIT_ID = "YOUR_ANDROID_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String SAMSUNG_ADMOB_VIDEO_MEDIATION_UNIT_ID = "";

    public static String ANDROID_APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    public static String IOS_ADMOB = "ca-app-pub....";
    public static String IOS_GAMEANALYTICS_GAME_KEY = "YOUR_GAMEANALYTICS_GAME_KEY";
    public static String IOS_GAMEANALYTICS_GAME_SECRET = "YOUR_GAMEANALYTICS_GAME_SECRET";

    public static String ANDROID_CHARTBOOST_APP_ID = "";
    public static String ANDROID_CHARTBOOST_APP_SIGNATURE = "";

    public static String IOS_CHARTBOOST_APP_ID = "";
    public static String IOS_CHARTBOOST_APP_SIGNATURE = "";
}
