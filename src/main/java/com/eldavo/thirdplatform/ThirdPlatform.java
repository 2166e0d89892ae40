/*
 * Bridges a Cocos2d-x JavaScript game to Android services. A lazily created singleton owns one
 * component for each service, and static methods let script reach those components through
 * getInstance(). init(activity) must run before the components are used, because it stores the
 * activity and hands each component the shared instance whose mActivity they read. onPause and
 * onResume toggle mIsPaused. While paused, safeRun queues tasks, and onResume replays them on the
 * GL thread, so script events raised by SDK callbacks wait until the game is shown again.
 * requestPermission polls once a second until mIsApplicationInited becomes true, then emits a
 * script event and preloads a rewarded video ad.
 */
package com.eldavo.thirdplatform;

import android.content.Intent;
import android.os.Handler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ThirdPlatform {

    /**
     * Every component is constructed along with the singleton, but each one only gets its
     * ThirdPlatform reference in init().
     */
    public ThirdPlatformDevice      mDevice = new ThirdPlatformDevice();
    public ThirdPlatformAnalytics   mAnalytics = new ThirdPlatformAnalytics();
    public ThirdPlatformAd          mAd = new ThirdPlatformAd();
    public ThirdPlatformAuth        mAuth = new ThirdPlatformAuth();
    public ThirdPlatformCloudStorage mCloudStorage = new ThirdPlatformCloudStorage();
    public ThirdPlatformPurchase    mPurchase = new ThirdPlatformPurchase();
    public ThirdPlatformNotify      mNotify = new ThirdPlatformNotify();
    public ThirdPlatformLog         mLog = new ThirdPlatformLog();
    public ThirdPlatformShare       mShare = new ThirdPlatformShare();
    public ThirdPlatformRealName    mRealName = new ThirdPlatformRealName();
    
    public Cocos2dxActivity         mActivity;
    /**
     * Sent as the userID of each rewarded video ad request.
     */
    public String                   mUserID = "";
    /**
     * Only read by the permission poll; nothing in this class sets it to true, so code outside it
     * must set it or the poll keeps running.
     */
    public boolean                  mIsApplicationInited = false;

    /**
     * Handler() binds to the Looper of the thread that first creates the singleton, and
     * runOnUIThread posts to that thread.
     */
    private Handler                 mHandler = new Handler();
    /**
     * Holds tasks deferred while paused; onResume posts them in arrival order and then empties the
     * queue.
     */
    private Queue<Runnable>         mCallbackQueue = new LinkedList<Runnable>();

    private boolean                 mIsPaused = false;

    static String TAG = "ThirdPlatform";

    /**
     * java.util.Timer runs on its own background thread, starting at once and repeating every 1000
     * ms. For example, if the flag turns true 2.5 s after the start, the check at 3 s fires.
     * onRequestPermissionFinished then runs on the timer thread and the timer cancels itself, so
     * it fires only once.
     */
    private void _requestPermission() {
        Timer timer = new Timer();
        // Poll every second until the application has finished initializing
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!mIsApplicationInited) {
                    return;
                }

                onRequestPermissionFinished();
                timer.cancel();
            }
        }, 0, 1000);
    }

    static public void auth(String debugString) {
        getInstance().mAuth.auth(debugString);
    }

    static public void buyProduct(final String productID) {
        getInstance().mPurchase.buyProduct(productID);
    }

    static public void buySubscribeProduct(final String productID) {
        getInstance().mPurchase.buySubscribeProduct(productID);
    }

    static public boolean canShare() {
        return getInstance().mShare.canShare();
    }

    static public boolean canShowSplashAd() { return getInstance().mAd.canShowSplashAd(); }

    static public void event(String data) { getInstance().mAnalytics.event(data); }

    static public void eventValue(String id, String label, int value) {
        getInstance().mAnalytics.eventValue(id, label, value);
    }

    static public void eventValueWithParam(String id, String label, int value) {
        getInstance().mAnalytics.eventValueWithParam(id, label, value);
    }

    static public void eventWithParam(String data, String param) {
        getInstance().mAnalytics.eventWithParam(data, param);
    }

    static public void fetchConfig() { getInstance().mDevice.fetchConfig(); }

    static public void fetchNetworkTime() { getInstance().mDevice.fetchNetworkTime(); }

    static public String getAppName() { return getInstance().mDevice.getAppName(); }

    public static String getDeviceID() {
        return getInstance().mDevice.getDeviceID();
    }

    /**
     * Lazy creation with an unsynchronized null check; the first caller's thread also becomes the
     * thread the Handler posts to.
     */
    public static ThirdPlatform getInstance() {
        if (mThirdPlatform == null) {
            mThirdPlatform = new ThirdPlatform();
        }

        return mThirdPlatform;
    }

    static public String getProductPriceText(String productID) {
        return getInstance().mPurchase.getProductPriceText(productID);
    }

    static public int getVersionCode() { return getInstance().mDevice.getVersionCode(); }

    static public String getVersionName() { return getInstance().mDevice.getVersionName(); }

    static public void hideBannerAd(String posID) {
        getInstance().mAd.hideBannerAd(posID);
    }

    static public boolean isAdPersonalized() { return getInstance().mAd.isAdPersonalized(); }

    static public boolean isNetworkConnected() {
        return getInstance().mDevice.isNetworkConnected();
    }

    static public boolean isProductReady() {
        return getInstance().mPurchase.isProductReady();
    }

    static public boolean isRealNameChecked() {
        return getInstance().mRealName.isRealNameChecked();
    }

    static public boolean isRewardedVideoAdReady() {
        return getInstance().mAd.isRewardedVideoAdReady();
    }

    public static void listenTransactionCompleted() {
        getInstance().mPurchase.listenTransactionCompleted();
    }

    static public void load(String callbackFn) {
        getInstance().mCloudStorage.load(callbackFn);
    }

    /**
     * The finish event goes through safeRunScript, so it is queued if the game is paused. The
     * rewarded ad preload starts at once on the calling thread.
     */
    private void onRequestPermissionFinished() {
        safeRunScript("cc.director.emit('onRequestPermissionFinish');");
        
        mAd.preloadRewardedVideoAd();
    }

    static public void openURL(String url) {
        getInstance().mDevice.openURL(url);
    }
    
    static public void preShowRewardedVideoAd(String debugString) {
        getInstance().mAd.preShowRewardedVideoAd(debugString);
    }
    
    static public void pushNotification(String content, String title, String dateStr, String timeStr, boolean repeatDay) {
        getInstance().mNotify.pushNotification(content, title, dateStr, timeStr, repeatDay);
    }

    /**
     * Hops to the Handler's thread so the Timer is created and started there.
     */
    static public void requestPermission() {
        getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                getInstance()._requestPermission();
            }
        });
    }

    public static void restoreCompletedTransactions() {
        getInstance().mPurchase.restoreCompletedTransactions();
    }

    static public void save(String key, String value) {
        getInstance().mCloudStorage.save(key, value);
    }

    static public void setClipBoard(String content) { getInstance().mDevice.setClipBoard(content); }

    static public void setIsAdPersonalized(Boolean isAdPersonalized) {
        getInstance().mAd.setIsAdPersonalized(isAdPersonalized);
    }

    static public void share(String content, String url, String callbackFn) {
        getInstance().mShare.share(content, url, callbackFn);
    }
    
    static public void showBannerAd(String posID) {
        getInstance().mAd.showBannerAd(posID);
    }

    static public void showPrivacy() {
        getInstance().mRealName.showPrivacy();
    }

    static public void showRewardedVideoAd(String posID) {
        getInstance().mAd.showRewardedVideoAd(posID);
    }

    static public void showSplashAd() {
        getInstance().mAd.showSplashAd();
    }

    /**
     * Stores the activity first, because the components read mActivity during their own init;
     * ThirdPlatformAd, for example, reads manifest meta-data through it.
     */
    public void init(Cocos2dxActivity activity) {
        this.mActivity = activity;
        
        this.mDevice.init(this);
        this.mAnalytics.init(this);
        this.mAd.init(this);
        this.mAuth.init(this);
        this.mCloudStorage.init(this);
        this.mPurchase.init(this);
        this.mNotify.init(this);
        this.mLog.init(this);
        this.mShare.init(this);
        this.mRealName.init(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.mAuth.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The flag is set first so that later safeRun calls are queued. The hide event and
     * notifications are posted straight to the GL thread and bypass that queue.
     */
    public void onPause() {
        this.mIsPaused = true;
        this.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit('onAndroidHide');");
                NotificationUtil.showNotifications(mActivity);
            }
        });

        this.mDevice.onPause();
        this.mAnalytics.onPause();
    }

    /**
     * Clears the flag before emitting onAndroidShow, so that event is dispatched at once and ahead
     * of anything queued. The queued tasks then go to the GL thread in FIFO order, and the queue
     * is cleared only after all of them are posted.
     */
    public void onResume() {
        this.mIsPaused = false;
        safeRunScript("cc.director.emit('onAndroidShow');");

        NotificationUtil.clearAllNotifyMsg(mActivity);

        this.mDevice.onResume();
        this.mAnalytics.onResume();
        Iterator<Runnable> iter = mCallbackQueue.iterator();
        while (iter.hasNext()) { 
            Runnable task = iter.next();

            mActivity.runOnGLThread(task);
        }
        mCallbackQueue.clear();
    }
    
    public void runOnUIThread(Runnable task) {
        this.mHandler.post(task);
    }

    /**
     * Paused: the task waits in mCallbackQueue until onResume. Otherwise it is posted to the Cocos
     * GL thread, where JavaScript evaluation happens.
     */
    public void safeRun(Runnable task) {
        if (this.mIsPaused) {
            this.mCallbackQueue.add(task);
        } else {
            this.mActivity.runOnGLThread(task);
        }
    }

    /**
     * Wraps a script in a Runnable so it follows the same pause and queue rules as safeRun.
     */
    public void safeRunScript(final String script) {
        this.safeRun(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

	static public void checkAppUpdate() {
	
	}

/**
 * Singleton storage for getInstance(); it stays null until the first call.
 */
private static ThirdPlatform mThirdPlatform = null;
}
