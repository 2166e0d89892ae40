/*
 * Saves string pairs into a private SharedPreferences file named after TAG, and hands all of them
 * back to script at once as a JSON object passed to a named function.
 */
package com.eldavo.thirdplatform;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Keeps the game's key-value pairs on the device.
 */
public class ThirdPlatformCloudStorage {
    private static final String TAG = "ThirdPlatformCloudStorage";

    private ThirdPlatform mThirdPlatform = null;

    private SharedPreferences getPreferences() {
        return mThirdPlatform.mActivity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public void init(ThirdPlatform thirdPlatform) {
        mThirdPlatform = thirdPlatform;
    }

    public void save(String key, String value) {
        // apply writes to disk in the background, but the in-memory copy changes at once, so a
        // load right after sees the value.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Example output: restoreGame({"level":"3"});
     */
    public void load(String callbackFn) {
        // getAll has no fixed order, so keys can appear in any order in the JSON. With nothing
        // saved, the script is callbackFn({});.
        JSONObject pairs = new JSONObject(getPreferences().getAll());
        mThirdPlatform.safeRunScript(String.format("%s(%s);", callbackFn, pairs.toString()));
    }
}
