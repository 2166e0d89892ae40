/*
 * Stores whether the SDK reported the user's real name as valid, and opens the privacy page whose
 * address is in manifest meta-data privacy_url. The flag starts false and changes only through
 * setIsRealNameValid; isRealNameChecked just returns it.
 */
package com.eldavo.thirdplatform;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Keeps the SDK's real-name answer, set from ThirdPlatformApplication's callbacks.
 */
public class ThirdPlatformRealName {
    private static final String TAG = "ThirdPlatformRealName";

    private ThirdPlatform mThirdPlatform = null;
    private boolean mIsRealNameValid = false;

    public void init(ThirdPlatform thirdPlatform) {
        mThirdPlatform = thirdPlatform;
    }

    public boolean isRealNameChecked() {
        return mIsRealNameValid;
    }

    public void setIsRealNameValid(boolean isRealNameValid) {
        mIsRealNameValid = isRealNameValid;
    }

    public void showPrivacy() {
        try {
            ApplicationInfo appInfo = mThirdPlatform.mActivity.getPackageManager()
                    .getApplicationInfo(mThirdPlatform.mActivity.getPackageName(), PackageManager.GET_META_DATA);
            // The page opens through the platform's device helper. A missing meta-data bundle or a
            // failed lookup only logs, so nothing opens.
            mThirdPlatform.mDevice.openURL(appInfo.metaData.getString("privacy_url"));
        } catch (Exception ex) {
            System.out.println("getApplicationInfo error");
        }
    }
}
