/*
 * Turns the game's analytics calls into AppLog.onEventV3 events, building each event's params from
 * alternating keys and values. It also forwards pause and resume to AppLog with the platform's
 * activity. init must run first, because onPause and onResume reach the activity through it.
 */
package com.eldavo.thirdplatform;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands each event to AppLog, with its params as a JSON object.
 */
public class ThirdPlatformAnalytics {
    private static final String TAG = "ThirdPlatformAnalytics";

    private ThirdPlatform mThirdPlatform = null;

    /**
     * keyValues alternate key, value. Example: onEvent("level", "param", "3") sends {"param":"3"}.
     */
    private void onEvent(String id, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            // Stepping by two while i + 1 < length drops a trailing key that has no value: ("a",
            // 1, "b") sends {"a":1}.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            System.out.println("event params error");
        }
        AppLog.onEventV3(id, params);
    }

    public void init(ThirdPlatform thirdPlatform) {
        mThirdPlatform = thirdPlatform;
    }

    public void event(String data) {
        onEvent(data);
    }

    public void eventWithParam(String data, String param) {
        onEvent(data, "param", param);
    }

    public void eventValue(String id, String label, int value) {
        onEvent(id, "label", label, "value", value);
    }

    public void eventValueWithParam(String id, String label, int value) {
        // The label becomes the key itself: eventValueWithParam("stage", "boss", 2) sends
        // {"boss":2}.
        onEvent(id, label, value);
    }

    public void onPause() {
        AppLog.onPause(mThirdPlatform.mActivity);
    }

    public void onResume() {
        AppLog.onResume(mThirdPlatform.mActivity);
    }
}
