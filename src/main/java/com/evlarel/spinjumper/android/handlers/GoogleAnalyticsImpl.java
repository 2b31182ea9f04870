/*
 * Sends screen views and named events to Firebase Analytics. A string map is turned into an event
 * parameter bundle.
 */
package com.evlarel.spinjumper.android.handlers;

import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.handlers.GoogleAnalyticsInterface;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalyticsImpl implements GoogleAnalyticsInterface
{

    private FirebaseAnalytics firebaseAnalytics;
    private final String PREF_KEY = "ANALYTICS";
    private Preferences prefs;
    private Game game;

    private Bundle parametersBundle = new Bundle();

    public GoogleAnalyticsImpl(Context ctx, Game game)
    {
        this.game = game;
        firebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
        // The Firebase session timeout is given in milliseconds: 5 times 60 times 1000 equals
        // 300000, which is five minutes.
        firebaseAnalytics.setSessionTimeoutDuration(5 * 60 * 1000);  //5mins in milliseconds
    }

    public void reportNewScreen(String screen)
    {
        Bundle params = new Bundle();
        // A screen is logged as a view_item event, with the screen name as both item id and item
        // name and the category fixed to "screen".
        params.putString(FirebaseAnalytics.Param.ITEM_ID, screen);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, screen);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

    }

    public void sendEvent(String eventName, HashMap<String, String> params)
    {
        // With a null map the bundle stays null, and the event is logged without parameters. Each
        // map entry becomes one string parameter.
        Bundle parametersBundle = null;
        if (params != null)
        {
            parametersBundle = new Bundle();
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                parametersBundle.putString(entry.getKey(), entry.getValue());
            }
        }
        Gdx.app.log("Debug", "firebase log event: " + eventName);
        firebaseAnalytics.logEvent(eventName, parametersBundle);
    }

    public void sendEvent(String eventName)
    {
        // Passing null gives an event that carries only its name.
        sendEvent(eventName, null);
    }
}
