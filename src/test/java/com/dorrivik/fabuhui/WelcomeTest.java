/*
 * Launches WelComeActivity the way the launcher does and follows its first-run guide, a three-page
 * ViewPager whose enter button shows only on the last page. Pressing that button stores isFirst as
 * true, starts MainActivity and finishes the guide. A second launch in the same test reads that
 * flag and goes straight to MainActivity, finishing itself.
 */
package com.dorrivik.fabuhui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.activity.WelComeActivity;
import com.dorrivik.fabuhui.uitls.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** As Android starts the launcher: MainActivity is what it leaves for. */
    private WelComeActivity launch() {
        // ACTION_MAIN with the launcher category and an explicit class gives the screen the same
        // intent a real launch would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelComeActivity.class.getName());
        return Robolectric.buildActivity(WelComeActivity.class, launcher).setup().get();
    }

    /** The enter buttons shown on the pages the pager holds now. */
    private List<View> enters(ViewPager pager) {
        List<View> shown = new ArrayList<>();
        // The pager's children are only the pages it keeps built, not all three, so a page has to
        // be held for its button to be found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every page layout must contain tv_enter, or findViewById gives null and the
            // visibility check throws.
            View enter = pager.getChildAt(i).findViewById(R.id.tv_enter);
            if (enter.getVisibility() == View.VISIBLE) {
                shown.add(enter);
            }
        }
        return shown;
    }

    @Test
    public void onlyTheLastPageEntersAndTheNextLaunchGoesStraightToMain() {
        WelComeActivity welcome = launch();
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // pages 1 and 2 are held
        assertEquals(0, enters(pager).size());
        pager.setCurrentItem(2);
        // Idles the main looper once so the page change settles before the buttons are read.
        TestSupport.waitUntil(() -> true);
        List<View> shown = enters(pager);
        assertEquals(1, shown.size());
        shown.get(0).performClick();
        // The flag is written before the screen leaves, and the second launch below depends on it.
        assertTrue(SPUtil.getBoolean(welcome, "isFirst"));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // No click is needed this time: the stored flag alone sends the launch on to MainActivity.
        WelComeActivity again = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
