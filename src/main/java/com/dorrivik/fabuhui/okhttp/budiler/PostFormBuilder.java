/*
 * Builds a POST request from the url, tag, headers, params and id collected on the builder.
 * build() sends the params as an url-encoded form when no files were given. Otherwise it sends a
 * multipart form: the params as text parts first, then one file part per entry of the file map.
 * The headers are then added, and the result is wrapped in a RequestCall that carries the id.
 */
package com.dorrivik.fabuhui.okhttp.budiler;

import com.dorrivik.fabuhui.okhttp.budiler.budiler.OkHttpRequestBuilder;
import com.dorrivik.fabuhui.okhttp.budiler.budiler.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST of form fields: url-encoded, or multipart when files were added.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    private String fileKey;
    private Map<String, File> files;

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Keeps the given map itself, not a copy, so a later addParams writes into the caller's
        // map; passing null drops any earlier params.
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        // A LinkedHashMap keeps the fields in the order they were added, which is the order they
        // are written into the body.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    /**
     * Every file goes into a part named key, with the map's key as its file name.
     */
    public PostFormBuilder files(String key, Map<String, File> files) {
        // A second call replaces both the part name and the whole file map; nothing is merged.
        this.fileKey = key;
        this.files = files;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        // An empty file map counts as no files, so files(key, emptyMap) still produces a plain
        // url-encoded form.
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                // All file parts share the part name fileKey. The map key serves both as the file
                // name sent and as the input to the content-type guess.
                multipart.addFormDataPart(fileKey, file.getKey(),
                        RequestBody.create(guessMediaType(file.getKey()), file.getValue()));
            }
            body = multipart.build();
        }
        Request.Builder builder = new Request.Builder().url(url).tag(tag).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return new RequestCall(builder.build(), id);
    }

    /**
     * Looks the name up in the platform's file-name map; a name the map doesn't know falls back to
     * application/octet-stream.
     */
    private static MediaType guessMediaType(String fileName) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }
}
