package com.dorrivik.fabuhui.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.dorrivik.fabuhui.okhttp.budiler.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point of the request builders. All requests share one OkHttpClient; their callbacks are
 * delivered on the main thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    /** A Handler on the main thread, for handing the answers to the callbacks. */
    public static Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }
}
