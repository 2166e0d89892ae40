/*
 * Shares text through Android's send chooser. canShare asks the package manager whether any
 * activity accepts a plain-text ACTION_SEND. share joins content and url with a newline, opens the
 * chooser when such an activity exists, and tells script the outcome through callbackFn.
 */
package com.eldavo.thirdplatform;

import android.content.Intent;

public class ThirdPlatformShare {
    private static final String TAG = "ThirdPlatformShare";

    private ThirdPlatform mThirdPlatform = null;

    /**
     * Builds a new intent on every call, so the extra that share adds never reaches the canShare
     * check.
     */
    private Intent getSendIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }

    public void init(ThirdPlatform thirdPlatform) {
        mThirdPlatform = thirdPlatform;
    }

    public boolean canShare() {
        return getSendIntent().resolveActivity(mThirdPlatform.mActivity.getPackageManager()) != null;
    }

    /**
     * The chooser starts on the UI thread; callbackFn gets false when no activity takes the text.
     */
    public void share(final String content, final String url, final String callbackFn) {
        mThirdPlatform.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                boolean isShared = canShare();
                if (isShared) {
                    // Example: content A and url B give the text "A\nB".
                    Intent intent = getSendIntent().putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
                    mThirdPlatform.mActivity.startActivity(Intent.createChooser(intent, null));
                }
                // Sent whether or not the chooser opened. true means a chooser was shown, not that
                // the user finished sharing.
                mThirdPlatform.safeRunScript(String.format("%s(%b);", callbackFn, isShared));
            }
        });
    }
}
