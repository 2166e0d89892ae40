// Stand-in for the game SDK's mediation ad service: every load succeeds with an ad that shows and
// rewards, except a splash load after a test sets splashError. Callbacks are posted to the main
// looper, as the SDK answers later.
package com.ss.union.game.sdk.ad.ad_mediation;

import android.content.Context;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.LGSDKCore;

public class LGMediationAdService {
    public interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    public interface MediationSplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(LGMediationAdSplashAd ad);

        void onTimeout();
    }

    /** The ad position of the last rewarded load. */
    public String lastRewardCodeID;
    /** Set by a test: splash loads then fail with this message. */
    public String splashError;

    public void loadRewardAd(Context context, LGMediationAdRewardVideoAdDTO dto, final MediationRewardVideoAdListener listener) {
        lastRewardCodeID = dto.codeID;
        final LGMediationAdRewardVideoAd ad = new LGMediationAdRewardVideoAd();
        LGSDKCore.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadSplashAd(Context context, LGMediationAdSplashAdDTO dto, final MediationSplashAdListener listener) {
        LGSDKCore.post(new Runnable() {
            @Override
            public void run() {
                if (splashError != null) {
                    listener.onError(-1, splashError);
                    return;
                }
                listener.onSplashAdLoad(new LGMediationAdSplashAd());
            }
        });
    }
}
