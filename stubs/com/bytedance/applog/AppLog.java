// Stand-in for the analytics SDK's AppLog: keeps the events it gets and the AB config a test sets.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    /** Each event as "name params". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static boolean paused = false;
    private static JSONObject abConfig = new JSONObject();

    /** Test hook: the AB config the server would send; empty otherwise. */
    public static void setAbConfig(JSONObject config) {
        abConfig = config;
    }

    public static String getAbConfigString() {
        return abConfig.toString();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getAbConfig(String key, T defaultValue) {
        Object value = abConfig.opt(key);
        return value == null ? defaultValue : (T) value;
    }

    public static void onEventV3(String event, JSONObject params) {
        events.add(event + " " + params);
    }

    public static void onPause(Context context) {
        paused = true;
    }

    public static void onResume(Context context) {
        paused = false;
    }
}
