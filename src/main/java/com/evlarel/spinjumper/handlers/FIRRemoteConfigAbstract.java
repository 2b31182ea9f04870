/*
 * Base for remote config lookups. It declares three parameter keys and fills a map of local
 * fallback values during construction. Fetch status and the typed getters are left to subclasses.
 */
package com.evlarel.spinjumper.handlers;

import java.util.HashMap;
import java.util.Map;

public abstract class FIRRemoteConfigAbstract {

    public static String PARAM_HYPER_CASUAL_MODE_ENABLED = "hyper_casual_mode_enabled";
    public static String PARAM_SPEED_FACTOR = "speed_factor";
    public static String PARAM_GOOGLE_PLAY_GAME_SERVICES_ENABLED = "googlePlayGameServices_enabled";

    /**
     * Fallback value per parameter key, filled by the constructor; it is protected so subclasses
     * can read it.
     */
    protected Map<String, Object> defaults = new HashMap<String, Object>();

    public FIRRemoteConfigAbstract() {
      initDefaults();
    }
    /**
     * Check if fetching has finished.
     * @return true when finished fetching
     */
    public abstract boolean hasFinishedFetch();
    /**
     * Init all the defaults.
     */
    private void initDefaults() {
        defaults.put(PARAM_HYPER_CASUAL_MODE_ENABLED, false);
        // The literal 1.0 autoboxes to Double, so readers of this entry get a Double, not a Float.
        defaults.put(PARAM_SPEED_FACTOR, 1.0);
        defaults.put(PARAM_GOOGLE_PLAY_GAME_SERVICES_ENABLED, true);
    }
    public abstract boolean getBoolean(String name);
    public abstract double getDouble(String name);
    public abstract long getLong(String name);
    public abstract String getString(String name);
}
