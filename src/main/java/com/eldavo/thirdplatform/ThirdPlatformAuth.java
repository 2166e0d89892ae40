/*
 * Answers the game's sign-in request with the user ID that ThirdPlatform already holds. It emits
 * onAuthFinish with true and the ID, or with false and an empty ID when none is set yet.
 */
package com.eldavo.thirdplatform;

import android.content.Intent;

/**
 * The user is the one the SDK init gave; there is no sign-in of its own.
 */
public class ThirdPlatformAuth {
    private static final String TAG = "ThirdPlatformAuth";

    private ThirdPlatform mThirdPlatform = null;

    public void init(ThirdPlatform thirdPlatform) {
        mThirdPlatform = thirdPlatform;
    }

    public void auth(String debugString) {
        String userID = mThirdPlatform.mUserID;
        // debugString is not read. Example: user ID abc emits cc.director.emit('onAuthFinish',
        // true, 'abc').
        String script = String.format("cc.director.emit('onAuthFinish', %b, '%s')", !userID.isEmpty(), userID);
        mThirdPlatform.safeRunScript(script);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
