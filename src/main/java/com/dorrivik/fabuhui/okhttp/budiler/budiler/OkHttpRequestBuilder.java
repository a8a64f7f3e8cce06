/*
 * Base of the request builders: it holds the url, tag, headers, params and id that each subclass's
 * build() turns into a RequestCall.
 */
package com.dorrivik.fabuhui.okhttp.budiler.budiler;

import java.util.Map;

/**
 * What every request builder collects before build().
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public abstract RequestCall build();
}
