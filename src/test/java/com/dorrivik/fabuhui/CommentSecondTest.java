/*
 * Robolectric tests for the reply screen CommentSecondActivity, opened from a post's comment list
 * the way a user taps it. open() loads PublisherDetailsActivity for p1, pages its comments to the
 * end, taps the cm1 row and builds the reply screen from the started intent, waiting for its first
 * page of replies. send() types into the input and taps send; last() reads the newest reply in
 * StandInServer's state, and s.requests lets tests check which requests were and were not sent.
 */
package com.dorrivik.fabuhui;

import android.content.Intent;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.CommentSecondActivity;
import com.dorrivik.fabuhui.activity.PublisherDetailsActivity;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentSecondTest {

    private CommentSecondActivity replies;
    private XRecyclerView list;
    /**
     * Captured at construction, before setUp's freshServer() runs, so the tests read whatever
     * object state() returned at that moment.
     */
    private final ServerState s = StandInServer.state();

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** Taps p1's oldest comment (cm1, on the second page of comments) as a user does. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublisherDetailsActivity.class)
                .putExtra("publisherId", "p1").putExtra("publisherType", "招聘");
        PublisherDetailsActivity details = Robolectric.buildActivity(PublisherDetailsActivity.class, intent).setup().get();
        XRecyclerView comments = details.findViewById(R.id.details_list);
        // The first page of comments gives 8 items and the second 10; row 8 is then cm1.
        TestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 8);
        TestSupport.scrollToEnd(comments);
        TestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 10);
        TestSupport.row(comments, 8).findViewById(R.id.linearItem).performClick();
        replies = Robolectric.buildActivity(CommentSecondActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        list = replies.findViewById(R.id.recyclerView);
        // 7 items is the first page of replies plus the list's extra rows.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 7);
    }

    private void send(String content) {
        ((TextView) replies.findViewById(R.id.etInput)).setText(content);
        replies.findViewById(R.id.tvSend).performClick();
    }

    private ServerState.Reply last() {
        return s.replies.get(s.replies.size() - 1);
    }

    private String shown(int index, int id) {
        // index + 1 skips the list's refresh row.
        return TestSupport.text(TestSupport.row(list, index + 1), id);
    }

    @Test
    public void repliesPageToTheLastAndAReplyToTheCommentIsListedFirst() {
        TestSupport.login("u1");
        open();
        assertEquals("请问需要工作经验吗？", ((TextView) replies.findViewById(R.id.tvComment)).getText().toString());
        // Two scrolls: the first loads page 2, the second reaches the end and shows 没有更多了 without
        // asking for page 3.
        TestSupport.scrollToEnd(list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 8);
        TestSupport.scrollToEnd(list);
        TestSupport.waitUntil(() -> TestSupport.texts(list).contains("没有更多了"));
        assertTrue(s.requests.stream().noneMatch(r -> r.contains("\"nowPage\":\"3\"")));
        send("周六上班吗");
        TestSupport.waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // A reply to the comment itself carries cm1 and no atuid.
        assertEquals("cm1", last().cmtRecordId);
        assertNull(last().atuid);
        // The list reloads to its first page, with the new reply at the top.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("周六上班吗", shown(0, R.id.tvComment));
        assertEquals("", ((TextView) replies.findViewById(R.id.etInput)).getText().toString());
    }

    @Test
    public void aTappedReplyIsTheOneAnswered() {
        TestSupport.login("u1");
        open();
        String name = shown(0, R.id.tvName);
        // Tapping a reply row targets its author: the hint shows that name and the sent reply
        // carries their uid as atuid.
        TestSupport.row(list, 1).findViewById(R.id.linearItem).performClick();
        assertEquals("回复:" + name, ((TextView) replies.findViewById(R.id.etInput)).getHint().toString());
        send("好的");
        TestSupport.waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        String atuid = last().atuid;
        assertEquals(name, s.users.stream().filter(u -> u.uid.equals(atuid)).findFirst().get().userName);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 7);
        // the list reloaded with the new reply first; the next reply still goes to the tapped person
        int before = s.replies.size();
        send("几点到？");
        TestSupport.waitUntil(() -> s.replies.size() > before);
        // The second reply still goes to the same atuid.
        assertEquals(atuid, last().atuid);
    }

    @Test
    public void anEmptyReplyIsRefusedAndAFailedOneShowsTheNote() {
        // No login here, so a non-blank send ends with the 请先登录 note.
        open();
        int before = s.replies.size();
        // Whitespace-only input is refused with a toast before any request; no cmtReply request is
        // recorded.
        send("  ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, s.requests.stream().filter(r -> r.contains("cmtReply\"")).count());
        send("几点下班");
        TestSupport.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, s.replies.size());
        // The failed send adds no reply and leaves the list at its first page.
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
