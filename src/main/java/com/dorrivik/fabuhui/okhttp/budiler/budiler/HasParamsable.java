package com.dorrivik.fabuhui.okhttp.budiler.budiler;

import java.util.Map;

/**
 * Both methods return an OkHttpRequestBuilder, so further builder calls can follow in one chain.
 */
public interface HasParamsable {
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
