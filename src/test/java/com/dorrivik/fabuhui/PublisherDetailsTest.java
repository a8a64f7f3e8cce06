package com.dorrivik.fabuhui;

import android.content.Intent;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.PublisherDetailsActivity;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublisherDetailsTest {

    private ActivityController<PublisherDetailsActivity> controller;
    private PublisherDetailsActivity details;
    private XRecyclerView list;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** As the post rows open it: the post's id and type. */
    private void open(String publisherId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublisherDetailsActivity.class)
                .putExtra("publisherId", publisherId).putExtra("publisherType", "招聘");
        controller = Robolectric.buildActivity(PublisherDetailsActivity.class, intent).setup();
        details = controller.get();
        list = details.findViewById(R.id.details_list);
        TextView content = details.findViewById(R.id.text_publisher_dec_content);
        TestSupport.waitUntil(() -> content.getText().length() > 0);
    }

    private long commentsOf(String publisherId) {
        return StandInServer.state().comments.stream().filter(c -> c.publisherId.equals(publisherId)).count();
    }

    @Test
    public void loadMoreAsksForTheSecondPageOfComments() {
        open("p1");
        assertTrue(commentsOf("p1") > ServerState.PAGE_SIZE);
        // the refresh row, the post header, the first page, the footer
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == ServerState.PAGE_SIZE + 3);
        TestSupport.scrollToEnd(list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == commentsOf("p1") + 3);
    }

    @Test
    public void aLoginFromThisScreenReachesTheCollectRequest() {
        open("p3");
        TestSupport.login("u1");
        controller.pause().resume();
        details.findViewById(R.id.text_publisher_details_collection).performClick();
        TestSupport.waitUntil(() -> StandInServer.state().collections.stream()
                .anyMatch(m -> m.uid.equals("u1") && m.publisherId.equals("p3")));
        assertEquals("已收藏", ((TextView) details.findViewById(R.id.text_publisher_details_collection)).getText().toString());
    }
}
