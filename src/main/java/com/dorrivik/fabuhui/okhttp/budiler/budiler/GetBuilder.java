/*
 * Builds a GET request whose params are put into the URL's query, with the tag, headers and id
 * from the base builder. OtherRequest reuses appendParams.
 */
package com.dorrivik.fabuhui.okhttp.budiler.budiler;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET request; the params are appended to the URL as a query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    public GetBuilder() {
    }

    @Override
    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(appendParams(url, params)).tag(tag).get();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return new RequestCall(builder.build(), id);
    }

    static HttpUrl appendParams(String url, Map<String, String> params) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return urlBuilder.build();
    }
}
