// Stand-in for the game SDK's init callback.
package com.ss.union.game.sdk.core.init.callback;

public interface LGSdkInitCallback {
    void onInitFailed(int code, String message);

    void onInitSuccess(String deviceId, String installId, String ssId, String uuId);
}
