// Stand-in for Unity Ads (com.unity3d.ads:unity-ads), which no registry here serves.
// Values set are committed to the app's SharedPreferences file "unityads_metadata" (as strings), so they
// can be read back, and written to the log (tag "UnityAds").
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    private static final String TAG = "UnityAds";
    private static final String PREFS_NAME = "unityads_metadata";

    private final Context context;
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Log.d(TAG, "metadata " + entry.getKey() + " = " + entry.getValue());
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }
}
