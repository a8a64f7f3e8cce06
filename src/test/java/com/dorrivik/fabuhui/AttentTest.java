/*
 * Robolectric tests for the followed-people list in AttentActivity, reached the way a user reaches
 * it from MainActivity, and for the person page it opens. setUp chooses the 我的 tab, checks that
 * the title-bar button first sends a logged-out user to LoginActivity, logs in as u1 through
 * TestSupport and clicks again to build AttentActivity from the captured intent. Tests then
 * compare rows, dialogs, toasts and started intents with u1's follows in StandInServer's state.
 */
package com.dorrivik.fabuhui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.AttentActivity;
import com.dorrivik.fabuhui.activity.LoginActivity;
import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.activity.PersonActivity;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttentTest {

    private AttentActivity attent;
    private XRecyclerView list;

    /** As a user reaches it: the 我的 tab's title-bar button 我的关注, which asks for a login first. */
    @Before
    public void setUp() {
        TestSupport.freshServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView button = main.findViewById(R.id.text_base_release);
        // The title-bar button stays hidden until the mine tab is chosen, and then reads 我的关注.
        assertFalse(button.isShown());
        main.findViewById(R.id.rb_mine).performClick();
        assertTrue(button.isShown());
        assertEquals("我的关注", button.getText().toString());
        button.performClick();
        // Without a login the button opens the login screen instead of the list.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login("u1");
        button.performClick();
        // The intent comes from MainActivity's shadow, so the activity gets whatever extras
        // MainActivity put on it.
        attent = Robolectric.buildActivity(AttentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = attent.findViewById(R.id.recyclerView);
    }

    private long follows() {
        // Counts u1's follow records in live server state, so the result drops after an unfollow.
        return StandInServer.state().follows.stream().filter(f -> f.uid.equals("u1")).count();
    }

    @Test
    public void theAvatarOnTheSecondPageOpensThatPerson() {
        // More than two items means at least one follow row besides the list's refresh row and
        // footer.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        TestSupport.scrollToEnd(list);
        // After the scroll the second page loads; N follows plus the refresh row and footer give N
        // + 2, which is last + 3.
        int last = (int) follows() - 1;
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == last + 3);
        // Row indices are shifted by one for the refresh row, so last + 1 is the final follow,
        // which is on the second page.
        View row = TestSupport.row(list, last + 1);
        String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
        row.findViewById(R.id.ivAvatar).performClick();
        Intent person = shadowOf(attent).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(name, person.getStringExtra("personName"));
        // personName must equal the userName of the user whose uid is the personId extra.
        assertEquals(name, StandInServer.state().users.stream()
                .filter(u -> u.uid.equals(person.getStringExtra("personId"))).findFirst().get().userName);
    }

    private String name(int index) {
        // index + 1 skips the list's refresh row.
        return TestSupport.text(TestSupport.row(list, index + 1), R.id.tvName);
    }

    @Test
    public void unfollowOnlyAfterTheConfirmThenTheListReloads() {
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        String first = name(0), second = name(1);
        TestSupport.row(list, 1).findViewById(R.id.tvStatus).performClick();
        // Cancelling the dialog must leave all six follows in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_cancel).performClick();
        assertEquals(6, follows());
        TestSupport.row(list, 1).findViewById(R.id.tvStatus).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(confirm.getWindow().getDecorView()).contains("是否取消关注"));
        confirm.findViewById(R.id.dialog_logout_sure).performClick();
        TestSupport.waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the reload, five follows plus the two extra rows give 7 items.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(5, follows());
        // The former second follow moves to the top.
        assertEquals(second, name(0));
        // No follow of u1 still points at the user whose name was first.
        assertTrue(StandInServer.state().follows.stream().noneMatch(f -> f.uid.equals("u1") && StandInServer.state()
                .users.stream().anyMatch(u -> u.uid.equals(f.personId) && u.userName.equals(first))));
        // A successful unfollow also sends the home changed broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.dorrivik.fabuhui.home.changed".equals(i.getAction())));
    }

    @Test
    public void thePersonPageShowsThatPersonAndTheirPosts() {
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        TestSupport.row(list, 1).findViewById(R.id.ivAvatar).performClick();
        Intent intent = shadowOf(attent).getNextStartedActivity();
        String uid = intent.getStringExtra("personId"), name = intent.getStringExtra("personName");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
        TextView head = person.findViewById(R.id.tv_person_name);
        // The name is filled in asynchronously, so the test waits for non-empty text before
        // comparing.
        TestSupport.waitUntil(() -> head.getText().length() > 0);
        assertEquals(name, head.getText().toString());
        assertEquals(name, ((TextView) person.findViewById(R.id.tv_base_titleText)).getText().toString());
        XRecyclerView posts = person.findViewById(R.id.recyclerView);
        // the refresh row, the head, that person's posts, the footer
        assertEquals(StandInServer.state().posts.stream().filter(p -> p.personId.equals(uid)).count() + 3,
                posts.getAdapter().getItemCount());
    }
}
