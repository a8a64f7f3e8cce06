/*
 * Runs MessageActivity for u1 against the server's messages, covering paging, refresh and deleting
 * a row. setUp waits for the first page: PAGE_SIZE rows plus the refresh row and the footer. s
 * holds the server state so tests can read and change messages.
 */
package com.dorrivik.fabuhui;

import android.view.View;

import com.dorrivik.fabuhui.activity.MessageActivity;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private XRecyclerView list;
    private final ServerState s = StandInServer.state();

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.login("u1");
        list = Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == ServerState.PAGE_SIZE + 2);
    }

    private long mine() {
        // u1's messages on the server, which is the total the list should reach.
        return s.messages.stream().filter(m -> m.uid.equals("u1")).count();
    }

    private View delete(int index) {
        // Adapter position 0 is the refresh row, so message index 0 sits at position 1; the row is
        // scrolled into view and its delete button is returned.
        list.scrollToPosition(index + 1);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(index + 1) != null);
        return list.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.ivDelete);
    }

    @Test
    public void pagesStopAtTheLastARefreshStartsAgainAndReadingClearsUnread() {
        // Opening the list must have marked every message read.
        assertTrue(s.messages.stream().allMatch(m -> m.read));
        TestSupport.scrollToEnd(list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == mine() + 2);
        TestSupport.scrollToEnd(list);
        TestSupport.waitUntil(() -> TestSupport.texts(list).contains("没有更多了"));
        list.scrollToPosition(0);
        TestSupport.waitUntil(() -> !list.canScrollVertically(-1));
        TestSupport.pull(list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == ServerState.PAGE_SIZE + 2);
        // u1's messages end on page two, and the end must be found without any request for page 3.
        assertTrue(s.requests.stream().noneMatch(r -> r.contains("\"nowPage\":\"3\"")));
    }

    @Test
    public void deleteRemovesTheRowAndTheServersMessageOrShowsWhyNot() {
        // Deleting the first row removes it from the list and removes m6 from the server.
        delete(0).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == ServerState.PAGE_SIZE + 1);
        assertTrue(s.messages.stream().noneMatch(m -> m.sysmsgId.equals("m6")));
        // The change is made under s's lock, the same lock taken when the request log is read
        // elsewhere.
        synchronized (s) {
            s.messages.removeIf(m -> m.sysmsgId.equals("m5"));
        }
        delete(0).performClick();
        // m5 is already gone on the server, so deleting it shows the server's reason and the row
        // stays.
        TestSupport.waitUntil(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ServerState.PAGE_SIZE + 1, list.getAdapter().getItemCount());
    }
}
