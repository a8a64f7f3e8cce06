package com.dorrivik.fabuhui.okhttp.budiler;

import okhttp3.Call;

/**
 * Receives a request's outcome on the main thread: the answer's body as text, or the error.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
