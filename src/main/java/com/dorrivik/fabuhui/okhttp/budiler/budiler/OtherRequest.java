/*
 * Builds a request for an arbitrary HTTP method from values fixed in the constructor. build()
 * picks the body, puts the params into the URL through GetBuilder.appendParams, adds the headers
 * and returns a RequestCall with the id.
 */
package com.dorrivik.fabuhui.okhttp.budiler.budiler;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with any method (HEAD, PUT, DELETE, PATCH ...). The body is requestBody, or else
 * content as plain text, or none; params are appended to the URL as a query.
 */
public class OtherRequest {
    private final RequestBody requestBody;
    private final String content;
    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final int id;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public RequestCall build() {
        RequestBody body = requestBody;
        // requestBody takes precedence over content when both are given; with neither, the body
        // stays null.
        if (body == null && content != null) {
            body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        // OkHttp's method() throws IllegalArgumentException when the method needs a body but gets
        // null (PUT, PATCH), or gets a body it cannot take (GET, HEAD). The method and body must
        // therefore agree.
        Request.Builder builder = new Request.Builder()
                .url(GetBuilder.appendParams(url, params))
                .tag(tag)
                .method(method, body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return new RequestCall(builder.build(), id);
    }
}
