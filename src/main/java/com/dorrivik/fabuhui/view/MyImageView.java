package com.dorrivik.fabuhui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A detail picture: it keeps the picture's aspect ratio, so at full width its height follows the
 * picture.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdjustViewBounds(true);
    }
}
