package com.dorrivik.fabuhui.uitls;

import com.dorrivik.fabuhui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The Universal Image Loader instance (set up in MyApplication) and the display options the
 * lists use.
 */
public class ImageManagerUtils {
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    public static DisplayImageOptions options3 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_fail_empty)
            .showImageOnFail(R.drawable.image_fail_empty)
            .showImageForEmptyUri(R.drawable.image_fail_empty)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
