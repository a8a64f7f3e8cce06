/*
 * Robolectric tests for editing a post in ReleaseInformationActivity, opened the way the user's
 * own post list opens it. edit() turns a server post into a MinePublisher.PublisherList bean with
 * the extra fields that list carries, shows it through MyPublisherAdapter in a bare Activity, taps
 * 修改 and builds the form from the intent started for result. The tests, logged in as u1, check
 * what the form shows and locks and what submitting does to the post in StandInServer's state.
 */
package com.dorrivik.fabuhui;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.ReleaseInformationActivity;
import com.dorrivik.fabuhui.adapter.MyPublisherAdapter;
import com.dorrivik.fabuhui.model.MinePublisher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPostTest {

    /**
     * The server's own record, read again after submit to see the change the server applied.
     */
    private ServerState.Post post;
    private ReleaseInformationActivity form;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.login("u1");
    }

    /** The post as the user's own list holds it; its row's 修改 opens the form as the adapter does. */
    private void edit(String publisherId) {
        post = StandInServer.state().posts.stream().filter(p -> p.publisherId.equals(publisherId)).findFirst().get();
        // Serialising the record to a tree lets fields be added before it is read back as the
        // list's bean type.
        JsonObject json = new Gson().toJsonTree(post).getAsJsonObject();
        // publisherName and publisherTeyp are the bean's fields for the poster and the category;
        // 兼职 gives the form its title.
        json.addProperty("publisherName", post.promulgator);
        json.addProperty("publisherTeyp", "兼职");
        // The three place fields are joined into the form's address text, as the first test
        // checks.
        json.addProperty("country", "中国");
        json.addProperty("province", "北京市");
        json.addProperty("city", "北京市");
        MinePublisher.PublisherList bean = new Gson().fromJson(json, MinePublisher.PublisherList.class);
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(mine);
        list.setLayoutManager(new LinearLayoutManager(mine));
        list.setAdapter(new MyPublisherAdapter(mine, Collections.singletonList(bean), "u1"));
        mine.setContentView(list);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tvModify).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        // The form is built from the intent the adapter started, so it gets the same type and bean
        // extras.
        form = Robolectric.buildActivity(ReleaseInformationActivity.class, started.intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void theFormComesFilledAndLockedAndSendsTheChange() {
        edit("p7");
        assertEquals(post.publisherContent, text(R.id.edi_release_information_content));
        assertEquals("发布兼职信息", text(R.id.text_release_title));
        assertEquals("中国北京市北京市", text(R.id.text_release_information_address));
        // Name, phone and address come from the post and cannot be edited.
        for (int id : new int[]{R.id.text_release_information_name, R.id.edit_release_information_phone, R.id.etAddress}) {
            assertFalse(form.findViewById(id).isEnabled());
        }
        assertEquals(post.promulgator, text(R.id.text_release_information_name));
        assertEquals(post.publisherPhone, text(R.id.edit_release_information_phone));
        assertEquals(post.publisherAddress, text(R.id.etAddress));
        // The pin option is hidden when editing.
        assertEquals(View.GONE, form.findViewById(R.id.linearIsTop).getVisibility());
        // the post's picture and the add tile
        RecyclerView grid = form.findViewById(R.id.release_information_recyclerView);
        TestSupport.waitUntil(() -> grid.getChildCount() == 2);

        ((EditText) form.findViewById(R.id.edi_release_information_content)).setText("周末兼职发传单，日结两百");
        ((EditText) form.findViewById(R.id.etLink)).setText("www.example.com");
        form.findViewById(R.id.text_submit_release).performClick();
        // Success finishes the form with result code 100, the same as the request code the list
        // used.
        TestSupport.waitUntil(form::isFinishing);
        assertEquals(100, shadowOf(form).getResultCode());
        assertEquals("周末兼职发传单，日结两百", post.publisherContent);
        assertEquals("http://www.example.com", post.publisherInfoUrl);
        // The post's one existing picture is kept.
        assertEquals(1, post.publisherPicture.size());
    }

    @Test
    public void someoneElsesPostIsRefusedWithTheNote() {
        // p1 is not u1's post, so the server refuses the change and the form stays open.
        edit("p1");
        String before = post.publisherContent;
        ((EditText) form.findViewById(R.id.edi_release_information_content)).setText("改写别人的帖子");
        form.findViewById(R.id.text_submit_release).performClick();
        TestSupport.waitUntil(() -> "只能修改自己发布的信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(before, post.publisherContent);
    }
}
