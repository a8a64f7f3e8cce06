package com.dorrivik.fabuhui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.LoginActivity;
import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.activity.StoreDetailsActivity;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity main;
    private XRecyclerView list;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.home_list);
        TabLayout tabs = main.findViewById(R.id.tl_top_indicator);
        TestSupport.waitUntil(() -> tabs.getTabCount() > 0 && list.getAdapter().getItemCount() > 4);
    }

    @Test
    public void messageBadgeFollowsTheMessageBroadcast() {
        TestSupport.login("u1");
        openHome();
        ImageView icon = main.findViewById(R.id.iv_home_share);
        TestSupport.waitUntil(() -> "1".equals(SPUtil.getString(main, "message")));
        // logged out, the icon opens the login and clears the unread mark; the badge must follow
        icon.setImageResource(R.mipmap.iv_message_red);
        TestSupport.login("");
        icon.performClick();
        TestSupport.waitUntil(() -> true);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.mipmap.iv_message, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newStoresShowInTheHeaderAndOpenTheirDetails() {
        openHome();
        RecyclerView stores = main.findViewById(R.id.rv_new_store);
        TestSupport.waitUntil(() -> stores.getChildCount() > 0);
        List<ServerState.Store> seeded = StandInServer.state().stores;
        ServerState.Store newest = seeded.get(seeded.size() - 1);
        View first = stores.getChildAt(0);
        assertEquals(newest.businessName, ((TextView) first.findViewById(R.id.text_new_store_name)).getText().toString());
        first.findViewById(R.id.linear_store).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(newest.businessId, details.getStringExtra("businessId"));
    }

    @Test
    public void pullToRefreshKeepsOneSetOfTabsDotsAndPosts() {
        openHome();
        TabLayout tabs = main.findViewById(R.id.tl_top_indicator);
        LinearLayout dots = main.findViewById(R.id.home_points);
        int tabCount = tabs.getTabCount();
        int dotCount = dots.getChildCount();
        TestSupport.pull(list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 4);
        TestSupport.waitUntil(() -> true);
        assertEquals(tabCount, tabs.getTabCount());
        assertEquals(dotCount, dots.getChildCount());
        // the refresh row, the header, one page of posts, the footer
        assertEquals(ServerState.PAGE_SIZE + 3, list.getAdapter().getItemCount());
    }
}
