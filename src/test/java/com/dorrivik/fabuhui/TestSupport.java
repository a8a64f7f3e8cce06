package com.dorrivik.fabuhui;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.example.xrecyclerview.XRecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in at the setting's address, and waiting for its answers. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the server stand-in once per run, on the port of the app's setting, back in its seed
     * state. Also forgets the LocalBroadcastManager of earlier tests: it is a process-wide
     * singleton holding the first test's application and every receiver registered since.
     */
    public static void freshServer() {
        StandInServer.ensureStarted(Constant.THE_SERVER_URL);
        StandInServer.reset();
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; the server answers on OkHttp's threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for the server's answer");
    }

    /** Logs a seeded user in the way LoginActivity leaves it: the uid stored. */
    public static void login(String uid) {
        SPUtil.putString(RuntimeEnvironment.getApplication(), "uid", uid);
    }

    /**
     * Runs the action with the server out of reach (a closed port on this machine), so that the
     * requests it makes fail as a lost network does, and waits for the failure's toast.
     */
    public static void unreachable(Runnable action) {
        String url = Constant.THE_SERVER_URL;
        int toasts = ShadowToast.shownToastCount();
        Constant.THE_SERVER_URL = "http://127.0.0.1:1/pubcollect/api";
        try {
            action.run();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            Constant.THE_SERVER_URL = url;
        }
    }

    /** Picks from the list with the keypad: down `downs` times from the row it starts on, then the centre key. */
    public static void pickWithKeys(ListView list, int downs) {
        for (int i = 0; i < downs; i++) {
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    /** A finger dragging the list down from its top, as a pull to refresh. */
    public static void pull(XRecyclerView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** A fling that comes to rest at the end of the list, as a load more. */
    public static void scrollToEnd(XRecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The row at an adapter position of the list (the refresh row is 0), scrolled into view. */
    public static View row(XRecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a TextView in a row. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Every text shown under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
