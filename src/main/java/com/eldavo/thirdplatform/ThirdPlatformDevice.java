/*
 * Gives the game device and app information plus a few actions, all through the Activity of the
 * ThirdPlatform passed to init, which must run before any other method. A full wake lock is
 * acquired on resume and released on pause while the game is visible. Results that arrive later,
 * such as network time and config, go back to the script engine as cc.director.emit events through
 * safeRunScript.
 */
package com.eldavo.thirdplatform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;

public class ThirdPlatformDevice {
    private static final String TAG       = "ThirdPlatformDevice";

    private ThirdPlatform mThirdPlatform = null;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Stays "" until the SDK's OAID listener fires, so early callers of getDeviceID get an empty
     * string.
     */
    private String mDeviceID = "";
        
    public void init(ThirdPlatform thirdPlatform) {
        mThirdPlatform = thirdPlatform;

        PowerManager pm = (PowerManager) mThirdPlatform.mActivity.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps both the screen and the CPU on while held.
        mWakeLock=pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "gfun:myLock");

        LGSDKCore.registerOaIdListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String oaidValue) {
                // Each callback overwrites the value, and getDeviceID returns the latest one.
                mDeviceID = oaidValue;
            }
        });
    }

    public void onPause() {
        // Pairs with onResume; init must have run first or mWakeLock is still null.
        mWakeLock.release();
    }
    public void onResume() {
        mWakeLock.acquire();
    }

    public String getDeviceID() {
        return mDeviceID;
    }
    public String getGAID() {
        return "";
    }
    
    public String getAppName() {
        String appname = "";
        try {            
            // Looks up the label resource id from the package info and resolves it; any failure,
            // such as a labelRes of 0 when the label is a literal string, gives "undefined".
            appname = mThirdPlatform.mActivity.getResources().getString(mThirdPlatform.mActivity.getPackageManager().getPackageInfo(mThirdPlatform.mActivity.getPackageName(), 0).applicationInfo.labelRes);
        }
        catch(Exception e) {
            e.printStackTrace();
            appname = "undefined";
        }
        return appname;
    }
    public int getVersionCode() {
        return -1;
    }

    public String getVersionName() {
        return "";
    }

    public String getDeviceBrand() {        
        return Build.BRAND;
    }
    public String getDeviceModel() {
        return Build.MODEL;
    }
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) 
            mThirdPlatform.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, and that counts as
        // disconnected.
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnected();
        }
        else {
            return false;
        }
    }

    public void openURL(final String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);

        // Opens the URI in whatever installed app handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when no app does.
        mThirdPlatform.mActivity.startActivity(it);
    }

    public void openDatePickerDialog(int year, int month, int day) {
        DatePickerDialog.open(mThirdPlatform.mActivity, year, month, day);
    }

    public void setClipBoard(String text) {
        try {            
            ClipboardManager clipboard = (ClipboardManager) mThirdPlatform.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);

            // "Label" is only the clip's description, and any clipboard failure is ignored without
            // a message.
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
        }
        catch(Exception e1) {
        }
    }

    public void fetchNetworkTime() {
        FetchNetworkTimeRequest request = new FetchNetworkTimeRequest();
        request.init(mThirdPlatform.mActivity, new FetchNetworkTimeRequest.Listener() {
            public void onComplete(long time) {
                // %d formats the long value, so 12345 becomes
                // cc.director.emit('onNetworkTimeChanged', 12345).
                String script = String.format("cc.director.emit('onNetworkTimeChanged', %d)", time);
                mThirdPlatform.safeRunScript(script);
            }
        });

        // The listener is given in init before start, so the completion callback already has a
        // target.
        request.start();
    }

    public void fetchConfig() {
        boolean devMode = false;

        try{
            ApplicationInfo appInfo = mThirdPlatform.mActivity.getPackageManager().
                getApplicationInfo(mThirdPlatform.mActivity.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the dev_mode boolean from manifest meta-data; a missing key gives false, and a
            // lookup error goes to the catch, which also leaves false.
            devMode = appInfo.metaData.getBoolean("dev_mode");
        }
        catch(Exception e1) {
            System.out.println("getApplicationInfo error");
        }

        // The one devMode flag fills all three fields, so true gives {devMode:true,
        // skipGuide:true, skipAd:true}.
        String script = String.format("cc.director.emit('onConfigChanged', {devMode:%b, skipGuide:%b, skipAd:%b})", devMode, devMode, devMode);
        mThirdPlatform.safeRunScript(script);
    }
}
