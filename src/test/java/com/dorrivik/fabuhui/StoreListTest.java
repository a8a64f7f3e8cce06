/*
 * Drives StoreListActivity against the server at the app's address, which TestSupport.freshServer
 * puts back in its seed state before each test, and checks what the XRecyclerView rows show and
 * which requests and intents they lead to. The open helper builds the screen with a searchKey
 * extra and keeps its list, which names and storeRequests then read. Item counts include the
 * refresh row and the footer that the list adds around the stores. The tests cover reaching the
 * list from the home header, searching by key, paging with load more and pull to refresh, and a
 * row's call and details actions.
 */
package com.dorrivik.fabuhui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.activity.StoreDetailsActivity;
import com.dorrivik.fabuhui.activity.StoreListActivity;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreListTest {

    /**
     * Set by open, or directly by the first test, before any helper reads them.
     */
    private StoreListActivity stores;
    private XRecyclerView list;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private void open(String searchKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class).putExtra("searchKey", searchKey);
        // setup runs the screen up to resumed, but the rows arrive only when waitUntil idles the
        // main looper after the server answers.
        stores = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        list = stores.findViewById(R.id.store_list);
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        // Only attached children are walked, so names lists the rows laid out on screen; the
        // refresh and footer rows have no text_store_name and are skipped by the null check.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.text_store_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    private long storeRequests() {
        // Counts every logged request whose text contains getStore, so it is meant for comparing
        // totals before and after an action.
        return StandInServer.state().requests.stream().filter(r -> r.contains("getStore")).count();
    }

    @Test
    public void theHomeHeadersStoreTitleOpensTheCitysStoresAndTheBarsKeyNarrowsThem() {
        // Stored before MainActivity is built, so the city is in place when the home screen first
        // loads.
        SPUtil.putString(RuntimeEnvironment.getApplication(), "city", "北京市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XRecyclerView home = main.findViewById(R.id.home_list);
        // More than four items means the home answer is bound, so the header row at adapter
        // position 1 exists.
        TestSupport.waitUntil(() -> home.getAdapter().getItemCount() > 4);
        TestSupport.row(home, 1).findViewById(R.id.tv_new_store).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), intent.getComponent().getClassName());
        // The list opened from the header starts with no key and shows the city's stores.
        assertNull(intent.getStringExtra("searchKey"));
        stores = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        list = stores.findViewById(R.id.store_list);
        // the first page of the city's six stores: the refresh row, five stores, the footer
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5 + 2);
        EditText key = stores.findViewById(R.id.a_key_edt_search);
        // A key of spaces counts as empty: pressing the button only shows the toast asking for a
        // key.
        key.setText("  ");
        stores.findViewById(R.id.text_base_release).performClick();
        assertEquals("请输入您要查询的关键词", ShadowToast.getTextOfLatestToast());
        key.setText("海淀区");
        stores.findViewById(R.id.text_base_release).performClick();
        // Each search replaces the rows instead of appending, so exactly these two names remain.
        TestSupport.waitUntil(() -> names().equals(Arrays.asList("城市家居馆", "好学教育")));
        key.setText("朝阳");
        stores.findViewById(R.id.text_base_release).performClick();
        // A second key replaces the first key's results in the same way.
        TestSupport.waitUntil(() -> names().equals(Arrays.asList("快修家电", "萌宠之家")));
    }

    @Test
    public void loadMoreStopsAtTheLastPageAndARefreshStartsAgain() {
        open("区"); // six stores: two pages
        // the refresh row, the stores, the footer
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5 + 2);
        // The first page holds five stores; reaching the end fetches the second page, which adds
        // the sixth, so 5 + 2 becomes 6 + 2.
        TestSupport.scrollToEnd(list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 6 + 2);
        // Taken after the last page has arrived, so any further getStore request would raise the
        // count.
        long asked = storeRequests();
        TestSupport.scrollToEnd(list);
        // An always-true condition just idles the main looper once before the checks below.
        TestSupport.waitUntil(() -> true);
        // A load more at the last page sends no request and leaves the count at 6 + 2.
        assertEquals(asked, storeRequests());
        assertEquals(6 + 2, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        TestSupport.waitUntil(() -> true);
        TestSupport.pull(list);
        // The refresh reloads the first page alone, so the count falls back to 5 + 2.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5 + 2);
    }

    @Test
    public void aRowCallsAfterConfirmAndOpensTheStoreDetails() {
        open("海淀区");
        TestSupport.waitUntil(() -> names().size() == 2);
        // Child 0 is the refresh row, so child 1 is the first store.
        list.getChildAt(1).findViewById(R.id.iv_store_phone).performClick();
        // The phone button first asks for confirmation, and the dialog shows the number.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("010-62000001", ((TextView) confirm.findViewById(R.id.dialog_logout_message)).getText().toString());
        // Only confirming starts the call: an ACTION_CALL intent with the number as a tel: URI.
        confirm.findViewById(R.id.dialog_logout_sure).performClick();
        Intent call = shadowOf(stores).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-62000001", call.getDataString());

        // Child 2 is the second store; its id travels to the details screen as the businessId
        // extra.
        list.getChildAt(2).findViewById(R.id.linear_collection_business).performClick();
        Intent open = shadowOf(stores).getNextStartedActivity();
        assertEquals("b2", open.getStringExtra("businessId"));
        StoreDetailsActivity details = Robolectric.buildActivity(StoreDetailsActivity.class, open).setup().get();
        TextView name = details.findViewById(R.id.tv_store_name);
        // The name fills in once the details answer arrives; the title bar repeats it and the grid
        // holds this store's one picture.
        TestSupport.waitUntil(() -> name.getText().length() > 0);
        assertEquals("好学教育", name.getText().toString());
        assertEquals("好学教育", ((TextView) details.findViewById(R.id.tv_base_titleText)).getText().toString());
        assertEquals(1, ((GridView) details.findViewById(R.id.store_pictures)).getAdapter().getCount());
    }
}
