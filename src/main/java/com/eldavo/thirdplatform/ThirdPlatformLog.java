/*
 * Keeps a reference to ThirdPlatform from init and does nothing else.
 */
package com.eldavo.thirdplatform;

public class ThirdPlatformLog {
    private static final String TAG = "ThirdPlatformLog";

    private ThirdPlatform mThirdPlatform = null;

    public void init(ThirdPlatform thirdPlatform) {
        mThirdPlatform = thirdPlatform;
    }
}
