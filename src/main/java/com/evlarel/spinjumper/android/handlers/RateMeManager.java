package com.evlarel.spinjumper.android.handlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.evlarel.spinjumper.R;
import com.evlarel.spinjumper.handlers.RateMeManagerInterface;

/**
 * Asks for a rating on every fifth finished round, until the player has chosen to rate. The
 * count and the choice are kept in the "SETTINGS" preferences.
 */
public class RateMeManager implements RateMeManagerInterface {

    private static final int ROUNDS_PER_PROMPT = 5;
    private static final String COUNTER_KEY = "rateMe_counter";
    private static final String RATED_KEY = "rateMe_rated";

    private Activity activity;

    public RateMeManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean maybeShow() {
        SharedPreferences prefs = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        if (prefs.getBoolean(RATED_KEY, false)) {
            return false;
        }

        int counter = prefs.getInt(COUNTER_KEY, 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(COUNTER_KEY, counter);
        editor.apply();

        if (counter % ROUNDS_PER_PROMPT != 0) {
            return false;
        }

        // Called on the game's render thread, so the dialog is built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.rate_title)
                        .setMessage(R.string.rate_message)
                        .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rate();
                            }
                        })
                        .setNegativeButton(R.string.rate_no, null)
                        .show();
            }
        });
        return true;
    }

    private void rate() {
        // Once the player chose to rate, maybeShow never prompts again.
        SharedPreferences.Editor editor = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putBoolean(RATED_KEY, true);
        editor.apply();

        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evlarel.spinjumper")));
    }
}
