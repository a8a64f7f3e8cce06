/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, a share service not served by any
 * registry): a share thumbnail, from a drawable resource or an image URL. It is only kept; no
 * platform receives it here.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
