// Stand-in for the game SDK's real-name service: the device is not verified unless a test says so.
package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

public class LGRealNameManager {
    private boolean realNameVerified = false;
    private LGAntiAddictionGlobalCallback antiAddictionCallback;
    private LGRealNameCallback globalRealNameCallback;

    /** Test hook: what the real-name check answers from now on. */
    public void setRealNameVerified(boolean verified) {
        realNameVerified = verified;
    }

    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        antiAddictionCallback = callback;
    }

    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        globalRealNameCallback = callback;
    }

    public void fetchDeviceRealName(final LGRealNameCallback callback) {
        final boolean verified = realNameVerified;
        LGSDKCore.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(verified, verified, new LGRealNameRewardInfo());
            }
        });
    }
}
