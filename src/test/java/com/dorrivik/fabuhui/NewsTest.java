/*
 * Tests the 资讯 tab of MainActivity. Its tabs come from the news menus that the home page saves in
 * preferences, and each list pages through one menu's news. Its header buttons share a link and
 * open another screen. openNews lets home save the menus first, then switches tab and waits for
 * the first page. asked counts the server requests made for one menu's news.
 */
package com.dorrivik.fabuhui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.*;
import com.dorrivik.fabuhui.fragment.NewsFragment;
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
import java.util.List;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** The home page saves the news menus, then the 资讯 tab. */
    private XRecyclerView openNews() {
        // The home tab shows first and must save newsList before the news tab opens; otherwise
        // there are no tabs, as the last test shows.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> !SPUtil.getList(main, "newsList").isEmpty());
        main.findViewById(R.id.rb_news).performClick();
        // The news page's views exist only after its tab is shown.
        TestSupport.waitUntil(() -> main.findViewById(R.id.news_information_list) != null);
        XRecyclerView list = main.findViewById(R.id.news_information_list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        return list;
    }

    private static long asked(String menu) {
        synchronized (StandInServer.state()) {
            // Counts the requests whose JSON names getInformation with a menu id that starts with
            // menu, read from a copy taken under the state's lock.
            return new ArrayList<>(StandInServer.state().requests).stream()
                    .filter(r -> r.contains("\"getInformation\",\"informationMenuid\":\"" + menu)).count();
        }
    }

    @Test
    public void oneTabPerSavedMenuAndARowOpensThatNews() {
        XRecyclerView list = openNews();
        TabLayout tabs = main.findViewById(R.id.news_tabs);
        List<ServerState.Menu> menus = StandInServer.state().menus;
        // One tab per seeded menu, in the same order.
        assertEquals(menus.size(), tabs.getTabCount());
        assertEquals(menus.get(2).informationMenuName, tabs.getTabAt(2).getText().toString());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        String title = ((TextView) row.findViewById(R.id.text_news_information_title)).getText().toString();
        // A point ten pixels inside the first news row.
        float x = row.getX() + 10, y = row.getY() + 10;
        // The row is tapped with raw touch events on the list, down and then up 50 ms later, so
        // the list's own touch handling decides that it was a click.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ServerState.News news = StandInServer.state().news.stream()
                .filter(n -> n.informationID.equals(intent.getStringExtra("informationID"))).findFirst().get();
        assertEquals(title, news.informationTitle);
        // The read count before the details screen opens.
        int reads = news.informationReadNum;

        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        TextView content = details.findViewById(R.id.tv_news_content);
        TestSupport.waitUntil(() -> content.getText().length() > 0);
        assertEquals(news.informationContent, content.getText().toString());
        // Opening the details adds one read: a count of 12 would show 13阅读.
        assertEquals((reads + 1) + "阅读", ((TextView) details.findViewById(R.id.tv_news_read)).getText().toString());
    }

    @Test
    public void pagingStopsAtTheLastPageAndARefreshStartsAgain() {
        // n1 holds two pages, n2 one
        XRecyclerView list = openNews();
        TestSupport.scrollToEnd(list);
        // n1 holds six news, five on page one and one on page two, so there are 6 + 2 rows.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 6 + 2);
        TestSupport.scrollToEnd(list);
        // The next scroll finds no more, shown both as a toast and in the footer.
        TestSupport.waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.texts(list).contains("没有更多了"));
        list.scrollToPosition(0);
        TestSupport.waitUntil(() -> !list.canScrollVertically(-1));
        TestSupport.pull(list);
        // The pull goes back to a single page.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == ServerState.PAGE_SIZE + 2);

        // one page: no more loading at once
        ViewPager pager = main.findViewById(R.id.news_viewpager);
        pager.setCurrentItem(1);
        XRecyclerView second = pager.getChildAt(1).findViewById(R.id.news_information_list);
        // n2's two news plus the fixed rows, with the footer already at the end.
        TestSupport.waitUntil(() -> second.getAdapter().getItemCount() == 2 + 2);
        assertTrue(TestSupport.texts(second).contains("没有更多了"));
        long n2 = asked("n2");
        TestSupport.scrollToEnd(second);
        TestSupport.waitUntil(() -> true);
        // A short first page means scrolling sends no further request for n2.
        assertEquals(n2, asked("n2"));
    }

    @Test
    public void shareLinksTheNewsOfTheSavedPlaceAndAddOpensTheCityRing() {
        // The stored area and city go into the share link; no province is stored, so
        // share_province stays empty.
        SPUtil.putString(RuntimeEnvironment.getApplication(), "area", "海淀区");
        SPUtil.putString(RuntimeEnvironment.getApplication(), "city", "北京");
        openNews();
        // the home page has an iv_home_share of its own
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get().getView();
        page.findViewById(R.id.iv_home_share).performClick();
        // Collects all the texts in the share dialog's window.
        List<String> board = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(board.stream().anyMatch(s -> s.endsWith(
                "http://share-site.example/index/information?share_area=海淀区&share_city=北京&share_province=")));
        // The add button opens CityRingActivity.
        page.findViewById(R.id.iv_add_news).performClick();
        assertEquals(CityRingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNewsTabBeforeAnyMenuIsSavedShowsNoTabs() {
        // Starting directly on the 资讯 tab means home never ran, so no menus were saved.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ReleaseDecToRelease", 1)).setup().get();
        TestSupport.waitUntil(() -> true);
        assertEquals(0, ((TabLayout) main.findViewById(R.id.news_tabs)).getTabCount());
    }
}
