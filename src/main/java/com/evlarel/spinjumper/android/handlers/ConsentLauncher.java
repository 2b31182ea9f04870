/*
 * Opens the consent screen with its status set to be reset, and closes the current activity so the
 * app restarts from that screen.
 */
package com.evlarel.spinjumper.android.handlers;

import android.app.Activity;
import android.content.Intent;

import com.evlarel.spinjumper.android.gdpr.GdprActivity;
import com.evlarel.spinjumper.handlers.ConsentLauncherInterface;

public class ConsentLauncher implements ConsentLauncherInterface {

    private Activity activity;

    public ConsentLauncher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void launchConsentDialog() {
        Intent intent = new Intent(activity, GdprActivity.class);
        intent.putExtra("resetStatus", true);
        activity.startActivity(intent);
        // Finishing the caller keeps the game activity from remaining in the back stack underneath
        // the consent screen.
        activity.finish();
    }
}
