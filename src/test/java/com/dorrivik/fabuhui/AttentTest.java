package com.dorrivik.fabuhui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.AttentActivity;
import com.dorrivik.fabuhui.activity.PersonActivity;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttentTest {

    private AttentActivity attent;
    private XRecyclerView list;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.login("u1");
        attent = Robolectric.buildActivity(AttentActivity.class).setup().get();
        list = attent.findViewById(R.id.recyclerView);
    }

    private long follows() {
        return StandInServer.state().follows.stream().filter(f -> f.uid.equals("u1")).count();
    }

    /** The row of the index-th followed person, scrolled into view (the refresh row comes first). */
    private View row(int index) {
        list.scrollToPosition(index + 1);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(index + 1) != null);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + 1);
        return holder.itemView;
    }

    @Test
    public void theAvatarOnTheSecondPageOpensThatPerson() {
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        TestSupport.scrollToEnd(list);
        int last = (int) follows() - 1;
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == last + 3);
        View row = row(last);
        String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
        row.findViewById(R.id.ivAvatar).performClick();
        Intent person = shadowOf(attent).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(name, person.getStringExtra("personName"));
        assertEquals(name, StandInServer.state().users.stream()
                .filter(u -> u.uid.equals(person.getStringExtra("personId"))).findFirst().get().userName);
    }
}
