/*
 * Starts the game SDK when the process is created: global callbacks for anti-addiction, real-name
 * checks and remote A/B config are registered first, and then the core SDK is initialized,
 * retrying every second until it succeeds. Results go into the ThirdPlatform singleton, whose
 * mRealName, mAd, mUserID and mIsApplicationInited fields are the shared state other code reads.
 * MultiDex is installed in attachBaseContext, before onCreate runs any SDK code.
 */
package com.eldavo.thirdplatform;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import java.util.Timer;
import java.util.TimerTask;

public class ThirdPlatformApplication extends Application {
  static String TAG = "ThirdPlatformApplication";

  /**
   * Registers the global listeners and only then starts core initialization, so the handlers exist
   * by the time init succeeds.
   */
  private void initLGSDK() {
    LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
      @Override
      public void onTriggerAntiAddiction() {
        // Ends the whole process as soon as the SDK reports an anti-addiction trigger, with no
        // state saved first.
        System.exit(0);
      }
    });

    LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(new LGRealNameCallback() {
      @Override
      public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo lgRealNameRewardInfo) {
        // Only the validity flag is kept, and the adult flag and reward info are dropped; onFail
        // leaves the previous value unchanged.
        ThirdPlatform.getInstance().mRealName.setIsRealNameValid(isRealNameValid);
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
      }


    });

    LGSDKCore.registerAbConfigGetListener(new AppLogAbConfigGetListener() {
      @Override
      public void onRemoteAbConfigGet(boolean hasAbConfig, String abConfigStr) {
        // Values are read by key from AppLog rather than parsed from abConfigStr, with "" and
        // false as the fallbacks for absent keys; this runs even when hasAbConfig is false.
        ThirdPlatform.getInstance().mAd.resetRewardedVideoAdPosId(AppLog.getAbConfig("rewardedVideoID", ""));
        ThirdPlatform.getInstance().mAd.resetHasSplashAd(AppLog.getAbConfig("hasSplashAd", false));
      }
    });

    initLGSDKCore();
  }

  private void initLGSDKCore() {
    LGSDKCore.init(getApplicationContext(), new LGSdkInitCallback() {
      @Override
      public void onInitFailed(int code, String message) {
        // Retry initialization after one second
        Timer timer = new Timer();
        // Each failure schedules one retry after 1000 ms on a new Timer, which cancels itself
        // after calling initLGSDKCore again; there is no retry limit.
        timer.schedule(new TimerTask() {
          @Override
          public void run() {
            initLGSDKCore();
            timer.cancel();
          }
        },1000);
      }

      @Override
      public void onInitSuccess(String deviceId, String installId, String ssIdValue, String uuIdValue) {
        System.out.println("onInitSuccess ssID:"+ssIdValue);

        // uuIdValue becomes the user ID, while deviceId and installId are not kept.
        ThirdPlatform.getInstance().mUserID = uuIdValue;

        // Set only on success, so it stays false while retries are pending.
        ThirdPlatform.getInstance().mIsApplicationInited = true;

        // The device's real-name status is queried once per successful init and written to the
        // same flag as the global callback.
        LGSDKDevKit.getRealNameManager().fetchDeviceRealName(new LGRealNameCallback() {
          @Override
          public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
            ThirdPlatform.getInstance().mRealName.setIsRealNameValid(isRealNameValid);
          }
          @Override
          public void onFail(final int errNo, final String errMsg) {
          }
        });
      }
    });
  }

  private void initMultiDex() {
    MultiDex.install(this);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Installed right after the base context is attached and before onCreate, so classes in
    // secondary dex files can load when the SDK starts.
    initMultiDex();
  }


  @Override
  public void onCreate() {
    super.onCreate();

    initLGSDK();
  }
}
