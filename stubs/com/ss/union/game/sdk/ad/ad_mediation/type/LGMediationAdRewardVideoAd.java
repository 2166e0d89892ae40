// Stand-in for the game SDK's rewarded video ad: a show plays through, rewards and closes.
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.ss.union.game.sdk.core.LGSDKCore;

public class LGMediationAdRewardVideoAd {
    public interface InteractionCallback {
        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();

        void onRewardedAdClosed();

        void onRewardedAdShow();

        void onRewardedAdShowFail(int code, String message);

        void onRewardClick();
    }

    private InteractionCallback callback;
    private boolean shown = false;

    public boolean isReady() {
        return !shown;
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows nothing: show, completion, reward and close arrive in one posted task, unlike the SDK,
     * which plays a video first.
     */
    public void showRewardAd(Activity activity) {
        shown = true;
        final InteractionCallback cb = callback;
        LGSDKCore.post(new Runnable() {
            @Override
            public void run() {
                cb.onRewardedAdShow();
                cb.onVideoComplete();
                cb.onRewardVerify(true, 1, "reward");
                cb.onRewardedAdClosed();
            }
        });
    }
}
