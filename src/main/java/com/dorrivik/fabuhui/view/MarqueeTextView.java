/*
 * Cycles a single-line TextView through a list of titles using a main-thread Handler. Setting the
 * list shows its first entry and, when there are two or more entries, schedules nextRunnable. That
 * runnable advances the index and reposts itself every 3 seconds. Attaching to a window restarts
 * the schedule, detaching cancels it, and a click reports the current index to the listener.
 */
package com.dorrivik.fabuhui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the notice titles one at a time, moving to the next every 3 seconds and starting over
 * after the last. The text shown is the current title; a click reports its index (0-based).
 */
public class MarqueeTextView extends TextView {
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> textArrays = new ArrayList<>();
    private MyOnItemClickListener listener;
    private int index;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the index: with three titles it goes 1, 2, 0, 1, and so on.
            index = (index + 1) % textArrays.size();
            setText(textArrays.get(index));
            handler.postDelayed(this, INTERVAL);
        }
    };

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported without a listener, or with an empty list, where index 0
                // names no title.
                if (listener != null && !textArrays.isEmpty()) {
                    listener.onItemClickListener(index);
                }
            }
        });
    }

    /**
     * Shows the first title at once and starts cycling when there is more than one.
     */
    public void setTextArraysAndClickListener(Context context, List<String> textArrays, MyOnItemClickListener listener) {
        // The list is kept as given, not copied, and must not be null.
        this.textArrays = textArrays;
        this.listener = listener;
        // Cancelling the pending step before resetting the index makes the cycle restart from the
        // first title.
        handler.removeCallbacks(nextRunnable);
        index = 0;
        setText(textArrays.isEmpty() ? "" : textArrays.get(0));
        startCycle();
    }

    private void startCycle() {
        // Removing first keeps at most one step pending, even when attaching and setting the list
        // both start the cycle.
        handler.removeCallbacks(nextRunnable);
        if (textArrays.size() > 1) {
            handler.postDelayed(nextRunnable, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(nextRunnable);
    }

    public interface MyOnItemClickListener {
        void onItemClickListener(int position);
    }
}
