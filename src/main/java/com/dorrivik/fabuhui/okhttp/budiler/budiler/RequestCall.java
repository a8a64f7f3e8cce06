/*
 * Wraps one built Request together with the caller's id. execute enqueues the request on the
 * shared OkHttpClient and posts each outcome to a main-thread Handler. The StringCallback
 * therefore runs onError or onResponse on the main thread, and always receives the same id.
 */
package com.dorrivik.fabuhui.okhttp.budiler.budiler;

import android.os.Handler;

import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute sends it on OkHttp's threads and hands the answer to the callback on
 * the main thread: onResponse with the body text for a 2xx answer, onError otherwise.
 */
public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void execute(final StringCallback callback) {
        // A new Handler bound to the main looper is made for each call, so Runnables posted from
        // OkHttp's threads run on the main thread.
        final Handler delivery = OkHttpUtils.getDelivery();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // isSuccessful means a code from 200 to 299. Any other code, such as 404,
                    // becomes an IOException whose message carries the code, and the body is left
                    // unread.
                    if (!response.isSuccessful()) {
                        final IOException e = new IOException("请求失败，状态码：" + response.code());
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, e, id);
                            }
                        });
                        // Returning here still runs the finally block, so the response is closed
                        // on this path too.
                        return;
                    }
                    // The body is read into a String on OkHttp's thread before posting, because
                    // the Runnable runs later; a read failure goes to the catch below.
                    final String body = response.body().string();
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, id);
                        }
                    });
                } catch (final IOException e) {
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                } finally {
                    // Releases the response whether its body was read, skipped or failed.
                    response.close();
                }
            }
        });
    }
}
