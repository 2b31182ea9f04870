/*
 * On construction, sends three Firebase Analytics user properties: a first-run time in seconds, a
 * random bucket from 1 to 6, and a constant A/B marker. The first two are saved in a private
 * preferences file and are only generated while their stored value is still 0, so each is chosen
 * once per install and is not re-sent afterwards. The constant marker is sent on every
 * construction.
 */
package com.evlarel.spinjumper.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;

public class FIRUserProperties
{
    private final String PREF_KEY = "FIR_USER_PROPERTIES";
    private final String FIRST_RUN_TIMESTAMP_KEY = "firstRunTimestamp";
    private final String SUPPORTS_AB_TEST_KEY = "supportsABTest";
    private final String RANDOM_USER_BUCKET_KEY = "randomUserBucket";

    /**
     * Sent on every construction, unlike the two stored properties.
     */
    private final int SUPPORTS_AB_TEST = 3;

    public FIRUserProperties(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // A stored 0 means no timestamp has been recorded yet, which is the getLong default.
        if (prefs.getLong(FIRST_RUN_TIMESTAMP_KEY, 0) == 0)
        {
            long current = System.currentTimeMillis();
            long currentSeconds = current/1000;

            SharedPreferences gamePrefs = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
            boolean firstRun = gamePrefs.getBoolean("firstrun", true);

            // If the game's own SETTINGS preferences show it has already run, the fixed value 1000
            // is stored instead of the current time. Because it is nonzero, this block does not
            // run again.
            if (!firstRun)
            {
                currentSeconds = 1000;
            }

            firebaseAnalytics.setUserProperty(FIRST_RUN_TIMESTAMP_KEY, String.valueOf(currentSeconds));

            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(FIRST_RUN_TIMESTAMP_KEY, currentSeconds);
            editor.apply();
        }

        if (prefs.getInt(RANDOM_USER_BUCKET_KEY, 0) == 0)
        {
            final int max = 6;
            final int min = 1;
            Random rand = new Random();
            // nextInt(6) returns 0 to 5, and adding 1 gives 1 to 6. The result is never 0, so the
            // stored bucket never triggers regeneration.
            int randomValue = rand.nextInt(max) + min;

            firebaseAnalytics.setUserProperty(RANDOM_USER_BUCKET_KEY, String.valueOf(randomValue));

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(RANDOM_USER_BUCKET_KEY, randomValue);
            editor.apply();
        }

        firebaseAnalytics.setUserProperty(SUPPORTS_AB_TEST_KEY, String.valueOf(SUPPORTS_AB_TEST));
    }
}
