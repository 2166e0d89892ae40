/*
 * Drives rewarded video and splash ads through the LG mediation ad service and reports their
 * progress to script as cc.director events through ThirdPlatform.safeRunScript. Ad position ids
 * are read from the app's manifest meta-data in init. A rewarded video request hops to the Handler
 * thread and shows a cached ad at once. Otherwise it starts a load with
 * mShouldShowRewardedVideoAdAfterLoad set, so the cached callback shows the ad. Every load tags
 * itself with a fresh DTO, callbacks from an older load are dropped, and closing an ad starts a
 * background preload. A splash ad is loaded and shown in one call.
 */
package com.eldavo.thirdplatform;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import java.util.Date;

public class ThirdPlatformAd {

    private static final String TAG = "ThirdPlatformAd";

    private ThirdPlatform mThirdPlatform;
    /**
     * Filled from the lg_rewarded_video_ad_posid meta-data in init; it becomes null if that lookup
     * throws.
     */
    private String mRewardedVideoAdPosId = "";

    /**
     * True only between onRewardVideoCached of the current load and the next show or load, which
     * both clear it.
     */
    private boolean                     mIsRewardedVideoAdLoaded = false;
    /**
     * Set when the SDK verifies a reward and reported to script as the success flag of the leave
     * event on close.
     */
    private boolean mIsRewardedVideoAdEnded = false;
    /**
     * Remembers whether the load in flight was started to show an ad at once; it decides whether a
     * cached ad is shown and whether a load error reaches script.
     */
    private boolean                     mShouldShowRewardedVideoAdAfterLoad = false;
    private LGMediationAdRewardVideoAd mRewardVideoAd;
    /**
     * The DTO of the newest load; load callbacks compare their own DTO with it by identity to
     * ignore older loads.
     */
    private LGMediationAdRewardVideoAdDTO mRewardVideoAdDTO;
    /**
     * Time in milliseconds of the last load that passed the throttle; loadRewardedVideoAd uses it
     * for the 30-second check.
     */
    private long mLastLoadRewardedVideoAdTime = 0;

    private boolean mHasSplashAd = false;
    private String mSplashAdPosId = "";

    /**
     * Splash loads and shows in one go. onError and onTimeout report error 4, as a failed show
     * does.
     */
    private void _loadSplashAd() {
        LGMediationAdSplashAdDTO splashAdDTO = new LGMediationAdSplashAdDTO();

        splashAdDTO.context = mThirdPlatform.mActivity;
        // 广告位id
        splashAdDTO.codeID = mSplashAdPosId;
        // 预期的图片宽高，单位为 px
        splashAdDTO.expectedImageSize =
                new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(1080, 1920);
        // 下载完成后是否弹出安装提示框
        splashAdDTO.isPopDownLoadWindow = true;
        // 是否需要预加载
        splashAdDTO.preLoad = true;
        // 开屏广告跳转按钮的类型
        splashAdDTO.splashButtonType = 1;
        // 调用 loadSplashAd 加载开屏广告，在 onSplashAdLoad 中调用 showSplashAd 展示广告
        LGAdManager.getMediationAdService().loadSplashAd(mThirdPlatform.mActivity, splashAdDTO, new LGMediationAdService.MediationSplashAdListener() {
            // 请求广告出错时触发
            @Override
            public void onError(int code, String message) {
                onSplashAdError(4);
            }

            // 请求广告成功时触发，SplashAd 将用于展示开屏广告
            @Override
            public void onSplashAdLoad(LGMediationAdSplashAd splashAd) {
                // A null ad gets no listener and is not shown, so script receives neither an enter
                // nor an error event.
                if (splashAd != null) {
                    // 设置广告事件监听
                    setAdInteractionListener(splashAd);
                    // 展示开屏广告
                    splashAd.showSplashAd(mThirdPlatform.mActivity);
                }
            }

            // 请求广告超时时触发
            @Override
            public void onTimeout() {
                onSplashAdError(4);
            }
        });
    }

    /**
     * Sends two analytics events on every request. It then shows the cached ad, or starts a load
     * meant to show it when none is cached.
     */
    private void _showRewardedVideoAd(String adId) {
        // 统计用事件
        mThirdPlatform.mAnalytics.event("adv_buttonclick");
        mThirdPlatform.mAnalytics.event("adv_show_call");
        // 广告是否已经预加载成功
        if (mIsRewardedVideoAdLoaded) {
            innerShowRewardedVideoAd();
        } else {
            this.loadRewardedVideoAd(true);
        }
    }

    private void _showSplashAd() {

        _loadSplashAd();
    }

    /**
     * Clears both flags first so a cached ad is used at most once. If the ad is missing or not
     * ready, a load that was meant to show reports error 4 and preloads in the background rather
     * than retrying. Otherwise it tries one load meant to show. Example: a preload began 10 s ago
     * and its ad is not ready, so loadRewardedVideoAd(true) sees 10000 < 30000 and reports error
     * 4.
     */
    private void innerShowRewardedVideoAd() {
        System.out.println("RewardVideoAd realShowRewardedVideoAd1");

        this.mIsRewardedVideoAdEnded = false;
        this.mIsRewardedVideoAdLoaded = false;

        if (this.mRewardVideoAd == null || !this.mRewardVideoAd.isReady()) {
            System.out.println("RewardVideoAd realShowRewardedVideoAd2");
            if (this.mShouldShowRewardedVideoAdAfterLoad) {
                this.onRewardedVideoAdError(4);
                this.preloadRewardedVideoAd();
            } else {
                this.loadRewardedVideoAd(true);
            }
            return;
        }
        System.out.println("RewardVideoAd realShowRewardedVideoAd3");

        //设置广告互动回调
        this.mRewardVideoAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                System.out.println("RewardVideoAd complete");
                mRewardVideoAd = null;
            }

            //视频播放失败回调
            @Override
            public void onVideoError() {
                System.out.println("RewardVideoAd error");
                mRewardVideoAd = null;
                onRewardedVideoAdError(4);
            }

            //奖励验证回调
            @Override
            public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                System.out.println("RewardVideoAd verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);

                // Only a verified reward marks the view as finished; a skip leaves the flag false,
                // so the leave event then reports false.
                if(rewardVerify) {
                    //发送奖励
                    onRewardedVideoAdReward();
                }
            }

            @Override
            public void onSkippedVideo() {
                System.out.println("RewardVideoAd onSkippedVideo");
            }

            //广告关闭回调
            @Override
            public void onRewardedAdClosed() {
                System.out.println("RewardVideoAd close");
                mRewardVideoAd = null;
                // The leave event must be built before preloadRewardedVideoAd, because
                // loadRewardedVideoAd resets mIsRewardedVideoAdEnded to false.
                onRewardedVideoAdLeave(mIsRewardedVideoAdEnded);
                preloadRewardedVideoAd();
            }

            //广告展示成功回调
            @Override
            public void onRewardedAdShow() {
                System.out.println("RewardVideoAd show");
                onRewardedVideoAdEnter();
            }

            //广告展示失败回调
            @Override
            public void onRewardedAdShowFail(int code, String message) {
                String msg = "RewardVideoAd onRewardedAdShowFail code = " + code + "---message = " + message;
                System.out.println(msg);
                onRewardedVideoAdError(4);
            }

            @Override
            public void onRewardClick() {
                System.out.println("RewardVideoAd bar click");
            }
        });
        System.out.println("RewardVideoAd realShowRewardedVideoAd4");
        this.mRewardVideoAd.showRewardAd(mThirdPlatform.mActivity);
    }

    /**
     * Throttles only loads meant to show. For example, a show load at t = 0 followed by another at
     * t = 20000 ms gives 20000 < 30000, so error 4 is reported and no request is made; at t =
     * 35000 ms the load goes ahead. Preloads are never throttled.
     */
    private void loadRewardedVideoAd(boolean shouldShowRewardedVideoAdAfterLoad) {
        long currentTime = (new Date()).getTime();
        long timeDiff = currentTime - this.mLastLoadRewardedVideoAdTime;
        // 需要立即展示时，30 秒内不重复请求
        if (timeDiff < 30000 && shouldShowRewardedVideoAdAfterLoad) {
            this.onRewardedVideoAdError(4);
            return;
        }
        this.mLastLoadRewardedVideoAdTime = currentTime;
        this.mIsRewardedVideoAdEnded = false;
        this.mIsRewardedVideoAdLoaded = false;
        this.mShouldShowRewardedVideoAdAfterLoad = shouldShowRewardedVideoAdAfterLoad;

        // Drops the previous request's DTO and detaches the old ad's callback, so the old ad can
        // no longer report into this state.
        if(this.mRewardVideoAdDTO != null) {
            this.mRewardVideoAdDTO = null;
        }
        if(this.mRewardVideoAd != null) {
            this.mRewardVideoAd.setInteractionCallback(null);
            this.mRewardVideoAd = null;
        }

        // 激励视频广告配置类
        final LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        // Stored before the request is sent, so callbacks arriving at any time can test whether
        // they belong to the newest load.
        this.mRewardVideoAdDTO = dto;
        dto.context = this.mThirdPlatform.mActivity;
        // 视频播放方向
        dto.videoPlayOrientation = 1;
        // 广告位id
        dto.codeID = mRewardedVideoAdPosId;
        // 用户Id
        dto.userID = this.mThirdPlatform.mUserID;
        // 激励视频服务端验证的自定义数据
        dto.mediaExtraKey = "media_key";
        dto.mediaExtra = "media_extra";
        // 是否弹出下载框
        dto.isPopDownLoadWindow = true;

        // 调用 loadRewardAd 加载激励视频广告
        LGAdManager.getMediationAdService().loadRewardAd(this.mThirdPlatform.mActivity, dto, new LGMediationAdService.MediationRewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                System.out.println("RewardVideoAd code:" + code +",message:" + message);
                // 忽略已被替换的请求的回调
                if(dto != mRewardVideoAdDTO) {
                    return;
                }

                // 统计用事件（预加载的错误量）
                mThirdPlatform.mAnalytics.event("adv_showcall_fail");

                // Only a load that was to show reaches script; a background preload fails quietly.
                if (mShouldShowRewardedVideoAdAfterLoad) {
                    onRewardedVideoAdError(4);
                }
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd) {
                System.out.println("onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd rewardVideoAd) {
                System.out.println("RewardVideoAd onRewardVideoCached");
                if(dto != mRewardVideoAdDTO) {
                    return;
                }

                // The ad is stored before onRewardedVideoAdLoad runs, because that method may show
                // it right away.
                mRewardVideoAd = rewardVideoAd;
                onRewardedVideoAdLoad();
            }
        });
        System.out.println("RewardVideoAd loadRewardedVideoAd4");
        // 统计用事件（预加载量）
        mThirdPlatform.mAnalytics.event("adv_request");
    }

    private void onRewardedVideoAdEnter() {
        ThirdPlatform.getInstance().safeRunScript("cc.director.emit('onShowRewardedVideoAdEnter');");
    }

    /**
     * %d formats the code into the script; for example 4 gives
     * cc.director.emit('onShowRewardedVideoAdError', 4);
     */
    private void onRewardedVideoAdError(final int errorCode) {
        final String script = String.format("cc.director.emit('onShowRewardedVideoAdError', %d);", errorCode);
        ThirdPlatform.getInstance().safeRunScript(script);
    }

    /**
     * Emits a JavaScript true or false literal as the event argument.
     */
    private void onRewardedVideoAdLeave(final boolean isSuccessed) {
        final String script = String.format(
                "cc.director.emit('onShowRewardedVideoAdLeave', %s);",
                (isSuccessed ? "true" : "false")
        );
        ThirdPlatform.getInstance().safeRunScript(script);
    }

    /**
     * Marks the cached ad as available, and shows it at once only when the finished load was
     * started to show.
     */
    private void onRewardedVideoAdLoad() {
        this.mIsRewardedVideoAdLoaded = true;
        if (this.mShouldShowRewardedVideoAdAfterLoad) {
            this.innerShowRewardedVideoAd();
        }
    }

    /**
     * Read by the close callback, which passes it to the leave event.
     */
    private void onRewardedVideoAdReward() {
        this.mIsRewardedVideoAdEnded = true;
    }

    private void onSplashAdEnter() {
        ThirdPlatform.getInstance().safeRunScript("cc.director.emit('onShowSplashAdEnter');");
    }

    private void onSplashAdError(final int errorCode) {
        final String script = String.format("cc.director.emit('onShowSplashAdError', %d);", errorCode);
        ThirdPlatform.getInstance().safeRunScript(script);
    }

    private void onSplashAdLeave() {
        ThirdPlatform.getInstance().safeRunScript("cc.director.emit('onShowSplashAdLeave');");
    }

    /**
     * 设置广告互动监听回调
     */
    private void setAdInteractionListener(LGMediationAdSplashAd splashAd) {
        // Show maps to the enter event, dismiss to the leave event and a failed show to error 4;
        // clicks and skips send nothing to script.
        splashAd.setInteractionCallback(new LGMediationAdSplashAd.InteractionCallback() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShow() {
                onSplashAdEnter();
            }

            @Override
            public void onAdDismiss() {
                onSplashAdLeave();
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdShowFail(int code, String message) {
                onSplashAdError(4);
            }
        });
    }

    /**
     * Returns false unless resetHasSplashAd has set it.
     */
    public boolean canShowSplashAd() {
        return mHasSplashAd;
    }

    /**
     * Reads an integer meta-data value and turns it into a decimal string. Bundle.getInt returns 0
     * for a missing key, which gives "0". A null metaData bundle throws, which is caught, so the
     * method returns null.
     */
    public String getRewardedVideoAdPosIdFromMeta() {
        String adId = null;

        try {
            ApplicationInfo appInfo = mThirdPlatform.mActivity.getPackageManager()
                    .getApplicationInfo(
                            mThirdPlatform.mActivity.getPackageName(),
                            PackageManager.GET_META_DATA
                    );
            adId = Integer.toString(appInfo.metaData.getInt("lg_rewarded_video_ad_posid"));
        } catch (Exception ex) {
            System.out.println("getApplicationInfo error");
        }

        return adId;
    }

    /**
     * Same lookup as the rewarded id, using the lg_splash_ad_posid key.
     */
    public String getSplashAdPosIdFromMeta() {
        String adId = null;

        try {
            ApplicationInfo appInfo = mThirdPlatform.mActivity.getPackageManager()
                    .getApplicationInfo(
                            mThirdPlatform.mActivity.getPackageName(),
                            PackageManager.GET_META_DATA
                    );
            adId = Integer.toString(appInfo.metaData.getInt("lg_splash_ad_posid"));
        } catch (Exception ex) {
            System.out.println("getApplicationInfo error");
        }

        return adId;
    }

    public void hideBannerAd(final String adId) {
        this.mThirdPlatform.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                _hideBannerAd(adId);
            }
        });
    }

    /**
     * Must run after ThirdPlatform has set mActivity, because both meta-data lookups go through
     * the activity's PackageManager.
     */
    public void init(ThirdPlatform thirdPlatform) {
        this.mThirdPlatform = thirdPlatform;

        this.mRewardedVideoAdPosId = this.getRewardedVideoAdPosIdFromMeta();

        this.mSplashAdPosId = this.getSplashAdPosIdFromMeta();

    }

    public boolean isAdPersonalized() {
        return false;
    }

    /**
     * Returns true whatever the load state is; script learns whether an ad really plays from the
     * enter or error events.
     */
    public boolean isRewardedVideoAdReady() {
        return true;
    }

    /**
     * The zeroed timestamp is overwritten by the load it starts. A show load within 30 s of this
     * preload is therefore still throttled.
     */
    public void preloadRewardedVideoAd() {
        this.mLastLoadRewardedVideoAdTime = 0;
        this.loadRewardedVideoAd(false);
    }

    public void resetHasSplashAd(final boolean hasSplashAd) {
        this.mHasSplashAd = hasSplashAd;
    }

    /**
     * An empty string leaves the current id unchanged; a null argument throws from compareTo.
     */
    public void resetRewardedVideoAdPosId(String rewardedVideoAdPosId) {
        if (rewardedVideoAdPosId.compareTo("") != 0) {
            mRewardedVideoAdPosId = rewardedVideoAdPosId;
            System.out.println("resetRewardedVideoAdPosId." + rewardedVideoAdPosId);
        }
    }

    public void showBannerAd(final String adId) {
        this.mThirdPlatform.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                _showBannerAd(adId);
            }
        });
    }

    /**
     * The actual show runs on the Handler thread through _showRewardedVideoAd.
     */
    public void showRewardedVideoAd(final String adId) {
        System.out.println("showRewardedVideoAd." + adId);
        this.mThirdPlatform.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                _showRewardedVideoAd(adId);
            }
        });
    }

    public void preShowRewardedVideoAd(final String adId) {
    }

    public void setIsAdPersonalized(Boolean isAdPersonalized) {
    }

    /**
     * Posts to the Handler thread, which loads the splash ad and shows it when it arrives.
     */
    public void showSplashAd() {
        this.mThirdPlatform.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                _showSplashAd();
            }
        });
    }

    private void _hideBannerAd(final String adId) {
    }

    private void _showBannerAd(final String adId) {
    }
}
