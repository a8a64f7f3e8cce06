/*
 * Checks how SuccessActivity words its result from the type extra: "1" gives the purchase title
 * with the tips shown, while "0", as the paid pin opens it, gives the general title with the tips
 * hidden and a complete button that closes the screen.
 */
package com.dorrivik.fabuhui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.SuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuccessTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /**
     * Each call builds a separate screen, so one test compares two types side by side.
     */
    private SuccessActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuccessActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SuccessActivity.class, intent).setup().get();
    }

    private static String title(SuccessActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_base_titleText)).getText().toString();
    }

    @Test
    public void aPurchaseShowsItsTipsAnyOtherResultDoesNot() {
        SuccessActivity bought = open("1");
        assertEquals("购买成功", title(bought));
        assertEquals(View.VISIBLE, bought.findViewById(R.id.tvTips).getVisibility());

        SuccessActivity paid = open("0"); // as the paid pin opens it
        assertEquals("结果", title(paid));
        assertEquals(View.GONE, paid.findViewById(R.id.tvTips).getVisibility());
        // The complete button finishes this screen, and isFinishing is already true right after
        // the click.
        paid.findViewById(R.id.tvComplete).performClick();
        assertTrue(paid.isFinishing());
    }
}
