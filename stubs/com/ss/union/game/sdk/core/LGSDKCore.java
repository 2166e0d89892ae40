// Stand-in for the game SDK's core: init succeeds with generated ids, then the AB config and the
// OAID are handed to their listeners. Callbacks are posted to the main looper, as the SDK answers later.
package com.ss.union.game.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.UUID;

public class LGSDKCore {
    private static final String OAID = UUID.randomUUID().toString();
    private static AppLogAbConfigGetListener abConfigListener;

    /** The game SDK stand-ins answer through this, later on the main looper. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void init(Context context, final LGSdkInitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onInitSuccess(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                        UUID.randomUUID().toString(), UUID.randomUUID().toString());
                if (abConfigListener != null) {
                    String config = AppLog.getAbConfigString();
                    abConfigListener.onRemoteAbConfigGet(!"{}".equals(config), config);
                }
            }
        });
    }

    public static void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        abConfigListener = listener;
    }

    public static void registerOaIdListener(final AppLogOaidListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onOaidLoaded(OAID);
            }
        });
    }
}
