/*
 * Shows a full-screen pager of pictures loaded by URL through the shared image loader. The adapter
 * reads the dialog's URL list for both the page count and each page's image.
 */
package com.dorrivik.fabuhui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import java.util.List;

/**
 * Full-screen viewer: one page per picture URL, opened at the given 1-based position. Tapping a
 * picture closes it.
 */
public class SeePictureDialog extends Dialog {
    /**
     * The caller's list is held as given, and the pager is not notified of later changes to it.
     */
    private final List<String> urls;

    public SeePictureDialog(Context context, List<String> urls, int position) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.urls = urls;
        setContentView(R.layout.dialog_see_picture);
        ViewPager viewPager = findViewById(R.id.dialog_see_picture_pager);
        viewPager.setAdapter(new PicturePagerAdapter());
        // The position is 1-based, so position 3 opens page index 2. ViewPager clamps an index
        // outside the valid range to the first or last page.
        viewPager.setCurrentItem(position - 1);
    }

    private class PicturePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing by
            // identity is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageManagerUtils.imageLoader.displayImage(urls.get(position), imageView, ImageManagerUtils.options3);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view created for this page; the adapter keeps no other state per page.
            container.removeView((View) object);
        }
    }
}
