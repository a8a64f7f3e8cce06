/*
 * Starts WelComeActivity with a launcher intent, pages its ViewPager to the end, clicks the
 * visible enter button, and builds MainActivity from the intent that click starts. Once the home
 * list holds more than its three fixed rows, the decor view is measured and laid out at 1080x1920.
 * Its texts are then printed and the view is drawn into a bitmap. NATIVE graphics mode makes that
 * drawing produce real pixels for the saved PNG.
 */
package com.dorrivik.fabuhui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.activity.WelComeActivity;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): the server stand-in on 127.0.0.1, the
 * launcher activity started as Android starts it, the welcome pages tapped through into
 * MainActivity, the home page loaded; prints the texts it shows and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        TestSupport.freshServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelComeActivity.class.getName());
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class, launcher).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        // The loop starts at page 1 because page 0 is the one shown on launch.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            // The condition is always true; only the waiting step itself is wanted after each page
            // change.
            TestSupport.waitUntil(() -> true);
        }
        // The last child is the default, and the loop below replaces it with the last child whose
        // tv_enter is visible, since child order need not match page order. Every page layout must
        // contain tv_enter, or findViewById returns null and the visibility check throws.
        View enter = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.tv_enter);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View candidate = pager.getChildAt(i).findViewById(R.id.tv_enter);
            if (candidate.getVisibility() == View.VISIBLE) {
                enter = candidate;
            }
        }
        enter.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        XRecyclerView list = main.findViewById(R.id.home_list);
        // The adapter is checked for null first, so the count is read only once an adapter has
        // been set.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);

        View root = main.getWindow().getDecorView();
        // The view is measured and laid out explicitly, because without that it has no size and
        // would draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (String text : TestSupport.texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }
}
