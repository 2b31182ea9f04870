/*
 * Analytics hooks: report the screen being shown, and send named events with optional string
 * parameters.
 */
package com.evlarel.spinjumper.handlers;

import java.util.HashMap;

public interface GoogleAnalyticsInterface {

    void reportNewScreen(String screenName);

    void sendEvent(String name);
    void sendEvent(String name, HashMap<String, String> parameters);
}
