/*
 * Checks how MainActivity switches its bottom tabs. Tapping a tab shows its fragment and hides the
 * others, and the home fragment is kept and shown again. A ReleaseDecToRelease extra picks the
 * first tab shown. page finds a live fragment by type, and tab taps a button by id and then waits.
 */
package com.dorrivik.fabuhui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.fragment.HomeFragment;
import com.dorrivik.fabuhui.fragment.NewsFragment;
import com.dorrivik.fabuhui.fragment.ReleaseFragment;
import com.dorrivik.fabuhui.uitls.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private Fragment page(Class<?> type) {
        // Returns the first fragment of that type in the manager, or null if it was never added.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    private void tab(int id) {
        main.findViewById(id).performClick();
        TestSupport.waitUntil(() -> true);
    }

    @Test
    public void aTabHidesTheOthersAndHomeComesBackAsItWasAndRereadsTheUnreadFlag() {
        TestSupport.login("u1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("首页", "资讯", "发布", "附近", "我的"), TestSupport.texts(main.findViewById(R.id.main_tabs)));
        // u1 has an unread message, so the flag in preferences becomes "1".
        TestSupport.waitUntil(() -> "1".equals(SPUtil.getString(main, "message")));
        Fragment home = page(HomeFragment.class);
        tab(R.id.rb_news);
        assertTrue(home.isHidden());
        assertFalse(page(NewsFragment.class).isHidden());
        // Marking every message read on the server lets the test see whether home asks again when
        // it comes back.
        StandInServer.state().messages.forEach(m -> m.read = true);
        tab(R.id.rb_home);
        // The same instance comes back, so home is shown again rather than rebuilt.
        assertSame(home, page(HomeFragment.class));
        assertFalse(home.isHidden());
        assertTrue(page(NewsFragment.class).isHidden());
        // "0" proves that home read the unread state again when it was shown.
        TestSupport.waitUntil(() -> "0".equals(SPUtil.getString(main, "message")));
    }

    @Test
    public void theReleaseExtraOpensOnThe发布Tab() {
        // The value 2 selects the 发布 tab at start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ReleaseDecToRelease", 2);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> true);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_release)).isChecked());
        assertFalse(page(ReleaseFragment.class).isHidden());
        // Home is never added when the app opens on another tab.
        assertNull(page(HomeFragment.class));
    }
}
