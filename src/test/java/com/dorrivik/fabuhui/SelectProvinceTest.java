/*
 * Follows the home page's city label into SelectProvinceActivity and picks a country, a province
 * and a city through three dialogs in turn. It then checks the six values saved in SPUtil, that
 * the picker finishes, and that the MainActivity the picker starts shows that city with only its
 * posts.
 */
package com.dorrivik.fabuhui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.activity.SelectProvinceActivity;
import com.dorrivik.fabuhui.dialog.ChooseCityDialog;
import com.dorrivik.fabuhui.dialog.ChooseCountryDialog;
import com.dorrivik.fabuhui.dialog.ChooseProvinceDialog;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectProvinceTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** Picks the row-th place of the dialog with the keypad once the server has filled it; the title row is not one. */
    private void pick(Class<? extends Dialog> type, int row) {
        // Each pick opens the next dialog, so the helper waits until the latest dialog is of the
        // expected class.
        TestSupport.waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.information_list);
        TestSupport.pickWithKeys(rows, row);
    }

    @Test
    public void theCityChosenFromTheHomeLabelBecomesTheHomeFeedsCity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.text_home_city_location).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SelectProvinceActivity select = Robolectric.buildActivity(SelectProvinceActivity.class, intent).setup().get();
        pick(ChooseCountryDialog.class, 0);
        pick(ChooseProvinceDialog.class, 1);
        pick(ChooseCityDialog.class, 1);
        Context c = select;
        // The city pick saves its id, an area and a latitude alongside the three names.
        assertEquals(Arrays.asList("中国", "广东省", "深圳市", "4403", "南山区", "22.5431"), Arrays.asList(SPUtil.getString(c, "country"),
                SPUtil.getString(c, "province"), SPUtil.getString(c, "city"), SPUtil.getString(c, "cityId"), SPUtil.getString(c, "area"),
                SPUtil.getString(c, "latitude")));
        assertTrue(select.isFinishing());
        // The new MainActivity is built from the intent the picker started, as the home page would
        // be reopened.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        XRecyclerView list = main.findViewById(R.id.home_list);
        // Waits for more than the three rows that are not posts, so that the city's posts have
        // arrived.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 3);
        // the refresh row, the header, 深圳's two posts, the footer
        assertEquals(2 + 3, list.getAdapter().getItemCount());
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.text_home_city_location)).getText().toString());
    }
}
