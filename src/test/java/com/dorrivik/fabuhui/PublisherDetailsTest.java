/*
 * Drives PublisherDetailsActivity under Robolectric against server state that is reset before each
 * test. Each test opens the activity with a post id and waits for the post's description text
 * before it acts. Tests tap header views, then check what the screen shows (a label, or the
 * resource id of a compound icon) and the server's collections, likes, follows, comments and
 * requests lists. The tap, text and icon helpers read views of the last opened activity through
 * the details field, so open must run before them. The started helper takes the next
 * started-activity intent and checks which class it targets.
 */
package com.dorrivik.fabuhui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.LoginActivity;
import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.activity.MapSwitchActivity;
import com.dorrivik.fabuhui.activity.PublisherDetailsActivity;
import com.dorrivik.fabuhui.activity.WebActivity;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublisherDetailsTest {

    /**
     * Kept beyond open so a test can drive the lifecycle, such as pause and resume, after it logs
     * in.
     */
    private ActivityController<PublisherDetailsActivity> controller;
    private PublisherDetailsActivity details;
    private XRecyclerView list;

    @Before
    public void setUp() {
        // Each test starts from the seeded server state, so counts and marks from one test do not
        // carry into the next.
        TestSupport.freshServer();
    }

    /** As the post rows open it: the post's id and type. */
    private void open(String publisherId) {
        // Every post is opened with the same publisherType "招聘", whatever its id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublisherDetailsActivity.class)
                .putExtra("publisherId", publisherId).putExtra("publisherType", "招聘");
        controller = Robolectric.buildActivity(PublisherDetailsActivity.class, intent).setup();
        details = controller.get();
        list = details.findViewById(R.id.details_list);
        TextView content = details.findViewById(R.id.text_publisher_dec_content);
        // The detail loads asynchronously, so the helper waits for a non-empty description;
        // tapping earlier would act on a screen that does not yet show the post's flags.
        TestSupport.waitUntil(() -> content.getText().length() > 0);
    }

    private long commentsOf(String publisherId) {
        // Counts come from the server state rather than the list, so the expected list sizes
        // follow whatever the seed holds.
        return StandInServer.state().comments.stream().filter(c -> c.publisherId.equals(publisherId)).count();
    }

    @Test
    public void loadMoreAsksForTheSecondPageOfComments() {
        open("p1");
        // This is a precondition: p1 needs more comments than one page, or loading more could not
        // grow the list. For example, with a PAGE_SIZE of 10 the first wait expects 13 items.
        assertTrue(commentsOf("p1") > ServerState.PAGE_SIZE);
        // the refresh row, the post header, the first page, the footer
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == ServerState.PAGE_SIZE + 3);
        // Scrolling to the end is what asks for the next page.
        TestSupport.scrollToEnd(list);
        // The same three rows that are not comments are added, so this holds only once every
        // comment of p1 is listed.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == commentsOf("p1") + 3);
    }

    @Test
    public void aLoginFromThisScreenReachesTheCollectRequest() {
        // The screen is opened while logged out, and the login happens afterwards.
        open("p3");
        TestSupport.login("u1");
        // The pause and resume let the open screen take up the new login; the test then expects
        // the collect tap to reach the server instead of starting LoginActivity, as a logged-out
        // tap does.
        controller.pause().resume();
        tap(R.id.text_publisher_details_collection);
        TestSupport.waitUntil(() -> text(R.id.text_publisher_details_collection).equals("已收藏"));
        assertTrue(u1Marked(StandInServer.state().collections, "p3"));
    }

    private void tap(int id) {
        details.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** The icon above the bar's text. */
    private int icon(int id) {
        // Index 1 of getCompoundDrawables is the top drawable (the order is left, top, right,
        // bottom). getCreatedFromResId gives the resource it was loaded from, so callers compare
        // the result with R.mipmap ids.
        return shadowOf(((TextView) details.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /**
     * Only user u1 is checked, because it is the user the tests log in.
     */
    private static boolean u1Marked(List<ServerState.Mark> marks, String publisherId) {
        return marks.stream().anyMatch(m -> m.uid.equals("u1") && m.publisherId.equals(publisherId));
    }

    private static boolean u1Follows(String personId) {
        return StandInServer.state().follows.stream().anyMatch(f -> f.uid.equals("u1") && f.personId.equals(personId));
    }

    private Intent started(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so two calls check two successive
        // starts. If nothing was started the intent is null and getComponent throws, which fails
        // the test.
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void collectLikeAndFollowToggleOnTheServer() {
        ServerState s = StandInServer.state();
        // The login comes before open, so the first load of the detail already reports u1's flags.
        TestSupport.login("u1");
        open("p3");
        tap(R.id.text_publisher_details_collection);
        TestSupport.waitUntil(() -> text(R.id.text_publisher_details_collection).equals("已收藏"));
        assertTrue(u1Marked(s.collections, "p3"));
        tap(R.id.text_publisher_details_collection);
        TestSupport.waitUntil(() -> text(R.id.text_publisher_details_collection).equals("收藏"));
        assertFalse(u1Marked(s.collections, "p3"));

        assertEquals(R.mipmap.iv_praise, icon(R.id.tvPraise));
        tap(R.id.tvPraise);
        TestSupport.waitUntil(() -> icon(R.id.tvPraise) == R.mipmap.iv_haspraise);
        assertTrue(u1Marked(s.likes, "p3"));
        tap(R.id.tvPraise);
        // The toast is read with no wait: a second like tap on a liked post is refused on the
        // spot, without a server round trip.
        assertEquals("不能重复点赞", ShadowToast.getTextOfLatestToast());

        // u1 follows the publisher u4 in the seed: the first tap unfollows, the second follows again
        assertEquals(R.mipmap.iv_hasattent, icon(R.id.tvAttent));
        tap(R.id.tvAttent);
        TestSupport.waitUntil(() -> icon(R.id.tvAttent) == R.mipmap.iv_attent);
        assertFalse(u1Follows("u4"));
        // Unfollowing also sends a broadcast with the action com.dorrivik.fabuhui.home.changed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.dorrivik.fabuhui.home.changed".equals(i.getAction())));
        tap(R.id.tvAttent);
        TestSupport.waitUntil(() -> icon(R.id.tvAttent) == R.mipmap.iv_hasattent);
        assertTrue(u1Follows("u4"));
        // three reloads of the detail later, the post's one picture shows once
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.linearImg)).getChildCount());
    }

    @Test
    public void flagsAsTheServerReportsThemDecideTheNextTap() {
        ServerState s = StandInServer.state();
        // The marks are seeded before the login and open, so the first detail load reports both as
        // already set.
        s.collections.add(new ServerState.Mark("u1", "p1"));
        s.likes.add(new ServerState.Mark("u1", "p1"));
        TestSupport.login("u1");
        open("p1");
        // No wait is needed here because open has already waited for the content, and by then the
        // flags are shown.
        assertEquals("已收藏", text(R.id.text_publisher_details_collection));
        assertEquals(R.mipmap.iv_haspraise, icon(R.id.tvPraise));
        tap(R.id.tvPraise);
        assertEquals("不能重复点赞", ShadowToast.getTextOfLatestToast());
        tap(R.id.text_publisher_details_collection);
        TestSupport.waitUntil(() -> text(R.id.text_publisher_details_collection).equals("收藏"));
        assertFalse(u1Marked(s.collections, "p1"));
        // liked elsewhere after the screen loaded: the server refuses and says why
        open("p2");
        // The like is added under the state's monitor after p2 has loaded unliked, so the screen
        // still offers the like and sends it, and the server refuses it.
        synchronized (s) {
            s.likes.add(new ServerState.Mark("u1", "p2"));
        }
        tap(R.id.tvPraise);
        TestSupport.waitUntil(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one like on p2 means the refused request added none.
        assertEquals(1, s.likes.stream().filter(m -> m.publisherId.equals("p2")).count());
    }

    private void comment(String content) {
        tap(R.id.text_want_comment);
        // The newest dialog is the comment dialog that the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_comment_input)).setText(content);
        dialog.findViewById(R.id.dialog_comment_send).performClick();
    }

    @Test
    public void aCommentFromTheDialogIsListedAndAnEmptyOneRefused() {
        TestSupport.login("u1");
        open("p2");
        // The test lets the list settle before commenting, so the counts that follow measure only
        // the new comment.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == commentsOf("p2") + 3);
        // A comment that is only a space is refused with a toast and leaves the server at p2's one
        // seeded comment.
        comment(" ");
        TestSupport.waitUntil(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, commentsOf("p2"));
        comment("什么时候能看房？");
        // The 5 rows are the 3 rows that are not comments plus 2 comments; this relies on the
        // single seeded comment asserted above.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(2, commentsOf("p2"));
        // Position 2 is the first comment row, after the refresh row and the header. Scrolling
        // there makes the list bind a holder for it, so the test can read the new comment.
        list.scrollToPosition(2);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("什么时候能看房？", ((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.text_comment_user_content)).getText().toString());
    }

    @Test
    public void theHeaderOpensShareMapLinkCallAndPublishAndLoggedOutTapsLogIn() {
        open("p1");
        // get() throws if the seed has no post p1, so the test needs that post.
        ServerState.Post post = StandInServer.state().posts.stream().filter(p -> p.publisherId.equals("p1")).findFirst().get();
        tap(R.id.text_publisher_share);
        // The share dialog must show some text ending in the link notice.html?post=p1.
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .anyMatch(t -> t.endsWith("/notice.html?post=p1")));
        tap(R.id.text_publisher_dec_address);
        Intent map = started(MapSwitchActivity.class);
        // A delta of 0 demands exact equality. A missing extra reads as 0 and fails unless the
        // post's own coordinate is 0.
        assertEquals(post.longitude, map.getDoubleExtra("longitude", 0), 0);
        assertEquals(post.latitude, map.getDoubleExtra("latitude", 0), 0);
        tap(R.id.tvLink);
        assertEquals(post.publisherInfoUrl, started(WebActivity.class).getStringExtra("url"));
        tap(R.id.text_publisher_dec_play_phone);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(post.publisherPhone, ((TextView) call.findViewById(R.id.dialog_logout_message)).getText().toString());
        // Confirming the call dialog starts ACTION_CALL with a tel: URI built from the post's
        // phone number.
        call.findViewById(R.id.dialog_logout_sure).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + post.publisherPhone, dial.getDataString());
        // Still logged out, each of these four taps must start LoginActivity. The started helper
        // takes one intent per tap.
        for (int id : new int[] {R.id.text_publisher_details_collection, R.id.tvPraise, R.id.tvAttent, R.id.text_want_comment}) {
            tap(id);
            started(LoginActivity.class);
        }
        // None of those taps may have sent a request containing submit or guanZhu.
        assertTrue(StandInServer.state().requests.stream().noneMatch(r -> r.contains("submit") || r.contains("guanZhu")));
        tap(R.id.text_publisher_dec_send);
        // The default of 0 makes a missing ReleaseDecToRelease extra fail the check for 2.
        assertEquals(2, started(MainActivity.class).getIntExtra("ReleaseDecToRelease", 0));
    }
}
