/*
 * Reuses GetBuilder's url, tag, params, headers and id, but builds an OtherRequest with method
 * "HEAD" and returns its RequestCall.
 */
package com.dorrivik.fabuhui.okhttp.budiler;

import com.dorrivik.fabuhui.okhttp.budiler.budiler.GetBuilder;
import com.dorrivik.fabuhui.okhttp.budiler.budiler.OtherRequest;
import com.dorrivik.fabuhui.okhttp.budiler.budiler.RequestCall;

public class HeadBuilder extends GetBuilder {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }
}
