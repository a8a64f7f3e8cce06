/*
 * Stand-in for the Banner library 1.4 (com.youth.banner, not served by any registry): the loader
 * a Banner uses to fill each page's ImageView from an image path or URL.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
