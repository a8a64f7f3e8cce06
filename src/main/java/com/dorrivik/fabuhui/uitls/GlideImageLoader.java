/*
 * Adapts Glide to the banner library's image-loader hook.
 */
package com.dorrivik.fabuhui.uitls;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrivik.fabuhui.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's pictures (URL strings) with Glide.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String, or the cast throws ClassCastException; the placeholder shows
        // until the picture arrives.
        Glide.with(context).load((String) path).placeholder(R.drawable.image_fail_empty).into(imageView);
    }
}
