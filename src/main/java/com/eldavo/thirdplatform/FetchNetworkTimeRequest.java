/*
 * Takes the current time from a web server's Date header. init stores the context and listener,
 * and start opens a connection on a new thread to the URL named by manifest meta-data
 * network_time_url, then passes the header's milliseconds to the listener. init must run before
 * start, since the thread reads both fields, and the listener runs on that background thread, not
 * the UI thread.
 */
package com.eldavo.thirdplatform;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the time from the HTTP Date header of manifest meta-data network_time_url, on a
 * background thread. The listener is not called when the request fails.
 */
public class FetchNetworkTimeRequest {
    private static final String TAG = "FetchNetworkTimeRequest";

    public interface Listener {
        void onComplete(long time);
    }

    private Context mContext;
    private Listener mListener;

    public void init(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = mContext.getPackageManager()
                            .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA)
                            .metaData.getString("network_time_url");
                    // Both timeouts are 10 s, so an unreachable server ends the thread after about
                    // that long per phase instead of leaving it waiting.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // getDate gives the Date header in epoch milliseconds, or 0 when the header is
                    // missing, which the check below treats as no answer.
                    long time = connection.getDate();
                    connection.disconnect();
                    if (time > 0) {
                        mListener.onComplete(time);
                    }
                } catch (Exception ex) {
                    // A missing meta-data key, a bad URL or a network error all end here: a log
                    // line is printed and the listener is never called.
                    System.out.println("fetchNetworkTime error: " + ex);
                }
            }
        }).start();
    }
}
