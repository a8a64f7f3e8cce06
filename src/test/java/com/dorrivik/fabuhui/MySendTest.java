/*
 * Opens MainActivity with ReleaseDecToRelease 4, on the tab whose list shows the user's comments
 * under 我的评论. It checks the order, paging, a failed load, the reload on restart and the logged-out
 * case. requests copies the server's request log under its lock, so sizes can be compared before
 * and after a scroll.
 */
package com.dorrivik.fabuhui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.MainActivity;
import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MySendTest {

    private MainActivity main;
    private XRecyclerView list;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private void openMine() {
        // The extra 4 picks the tab that holds the comments list.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ReleaseDecToRelease", 4)).setup().get();
        list = main.findViewById(R.id.recyclerView);
    }

    private static List<String> requests() {
        synchronized (StandInServer.state()) {
            // Copying under the state's lock keeps the count steady while it is read.
            return new ArrayList<>(StandInServer.state().requests);
        }
    }

    @Test
    public void theUsersCommentsNewestFirstPagedAndRefreshed() {
        TestSupport.login("u1");
        // Adds three comments, n1 to n3, by u1 on p2, each with a later date as the number grows.
        for (int i = 1; i <= 3; i++) {
            StandInServer.state().comments.add(new Gson().fromJson("{cmtRecordId:n" + i + ",publisherId:p2,uid:u1,commentContent:新评论"
                    + i + ",commentTime:'2024-06-0" + i + "'}", ServerState.Comment.class));
        }
        openMine();
        assertEquals("我的评论", ((TextView) main.findViewById(R.id.tv_base_titleText)).getText().toString());
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == ServerState.PAGE_SIZE + 2);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        // 新评论3, the latest comment, comes first, so the list is newest first.
        assertEquals("新评论3", TestSupport.text(first, R.id.tvReply));
        assertEquals("望京两居室整租，拎包入住", TestSupport.text(first, R.id.tvContent)); // the seed's post p2

        // a load-more that fails is asked again by the next pull
        TestSupport.unreachable(() -> TestSupport.scrollToEnd(list));
        TestSupport.scrollToEnd(list);
        // After the failed attempt, the next scroll loads page two: u1 has seven comments in all,
        // so there are 7 + 2 rows.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 7 + 2);
        int asked = requests().size();
        TestSupport.scrollToEnd(list);
        TestSupport.waitUntil(() -> true);
        // The second page was short, so another scroll sends no request.
        assertEquals(asked, requests().size());
        list.scrollToPosition(0);
        TestSupport.waitUntil(() -> !list.canScrollVertically(-1));
        TestSupport.pull(list);
        // The pull sends exactly one request and goes back to the first page.
        TestSupport.waitUntil(() -> requests().size() == asked + 1 && list.getAdapter().getItemCount() == ServerState.PAGE_SIZE + 2);
    }

    @Test
    public void comingBackToTheTabShowsTheListOnce() {
        TestSupport.login("u1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ReleaseDecToRelease", 4)).setup();
        list = controller.get().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        int shown = list.getAdapter().getItemCount();
        // The restart takes the activity through stop and start again.
        controller.pause().stop().restart().start().resume();
        // the page asked again on the new start, its loading dialog closed by the answer
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The count is unchanged, so the second answer replaced the rows instead of adding to
        // them.
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test
    public void loggedOutTheServersNoteShowsAndNothingLists() {
        openMine();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // While logged out, the server's note is shown as a toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Only the refresh row and the footer are left.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
