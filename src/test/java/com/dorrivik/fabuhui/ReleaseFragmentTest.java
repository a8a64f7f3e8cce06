/*
 * Checks the release grid in MainActivity. Tapping the second category tile while logged out
 * starts LoginActivity and opens no sub-type dialog. Logged in, the same tap opens
 * ChooseInformationReleaseTypeDialog, and picking a sub-type starts ReleaseInformationActivity
 * with that sub-type's title and both category ids. Constant.mClassifyList is static and outlives
 * an activity, so it is cleared first; waiting for it to be non-null then shows that this run
 * loaded the categories.
 */
package com.dorrivik.fabuhui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.dorrivik.fabuhui.activity.LoginActivity;
import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.activity.ReleaseInformationActivity;
import com.dorrivik.fabuhui.dialog.ChooseInformationReleaseTypeDialog;
import com.dorrivik.fabuhui.model.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseFragmentTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        Constant.mClassifyList = null; // what the home page left behind in an earlier test
    }

    @Test
    public void aTileOpensTheChosenSubTypeFormOrTheLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid's tiles depend on these categories, so the test waits for them before opening
        // the release tab.
        TestSupport.waitUntil(() -> Constant.mClassifyList != null);
        main.findViewById(R.id.rb_release).performClick();
        // release_grid exists only once the release tab's view has been created.
        TestSupport.waitUntil(() -> main.findViewById(R.id.release_grid) != null);
        GridView grid = main.findViewById(R.id.release_grid);
        TestSupport.waitUntil(() -> grid.getChildCount() > 1);
        ServerState.Category category = StandInServer.state().categories.get(1);
        // Tile 1 stands for categories.get(1), and the first text inside the tile is that
        // category's title.
        assertEquals(category.firstClassifyTitle, TestSupport.texts(grid.getChildAt(1)).get(0));

        // The click passes position 1 and id 1, matching the tile being clicked.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The latest dialog may be null here; instanceof is false for null, so the check still
        // holds.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ChooseInformationReleaseTypeDialog);

        TestSupport.login("u1");
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseInformationReleaseTypeDialog);
        ListView types = dialog.findViewById(R.id.information_list);
        TestSupport.waitUntil(() -> types.getChildCount() > 2);
        // the dialog's title row is not picked: one down from the first sub-type is the second
        TestSupport.pickWithKeys(types, 1);
        ServerState.SubType type = category.firstClassifyList.get(1);
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseInformationActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(type.secondClassifyTitle, form.getStringExtra("title"));
        assertEquals(category.firstClassifyId, form.getStringExtra("firstClassifyId"));
        assertEquals(type.secondClassifyId, form.getStringExtra("secondClassifyId"));
    }
}
