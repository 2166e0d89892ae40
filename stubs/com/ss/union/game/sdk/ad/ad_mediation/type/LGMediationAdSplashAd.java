// Stand-in for the game SDK's splash ad: a show is seen, then dismissed.
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.ss.union.game.sdk.core.LGSDKCore;

public class LGMediationAdSplashAd {
    public interface InteractionCallback {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();

        void onAdSkip();

        void onAdShowFail(int code, String message);
    }

    private InteractionCallback callback;

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows nothing; show and dismiss arrive together, unlike the SDK, which displays it.
     */
    public void showSplashAd(Activity activity) {
        final InteractionCallback cb = callback;
        LGSDKCore.post(new Runnable() {
            @Override
            public void run() {
                cb.onAdShow();
                cb.onAdDismiss();
            }
        });
    }
}
