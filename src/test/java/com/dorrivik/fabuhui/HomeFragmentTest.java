/*
 * Drives MainActivity's home page under Robolectric against the data seeded by
 * TestSupport.freshServer(), and checks what the page draws from the server's answers and where
 * its taps lead. Most tests call openHome first. It keeps the activity in main and the post list
 * in list, so the helpers count, next and text can read them later. Server data is read back
 * through StandInServer.state() to compare with the screen. Started activities are taken one at a
 * time from the activity's shadow, so each next() call consumes one intent.
 */
package com.dorrivik.fabuhui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.AdPublishActivity;
import com.dorrivik.fabuhui.activity.CityPartnerActivity;
import com.dorrivik.fabuhui.activity.ClassifyActivity;
import com.dorrivik.fabuhui.activity.LoginActivity;
import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.activity.MessageActivity;
import com.dorrivik.fabuhui.activity.SearchListActivity;
import com.dorrivik.fabuhui.activity.StoreDetailsActivity;
import com.dorrivik.fabuhui.activity.WebDetailsActivity;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.example.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import java.util.List;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set only by openHome; the test that builds its own controller leaves it unset.
     */
    private MainActivity main;
    private XRecyclerView list;

    @Before
    public void setUp() {
        // Every test starts from freshServer(), so the counts below are read against the same
        // seed.
        TestSupport.freshServer();
    }

    private void openHome() {
        // setup() runs create, start and resume before any view is looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.home_list);
        TabLayout tabs = main.findViewById(R.id.tl_top_indicator);
        // The posts list carries three fixed rows (refresh, header, footer), so more than four
        // items means at least two posts have arrived along with the tabs.
        TestSupport.waitUntil(() -> tabs.getTabCount() > 0 && list.getAdapter().getItemCount() > 4);
    }

    @Test
    public void messageBadgeFollowsTheMessageBroadcast() {
        // u1's seeded messages include an unread one, so the icon must switch to the red drawable.
        TestSupport.login("u1");
        openHome();
        ImageView icon = main.findViewById(R.id.iv_home_share);
        TestSupport.waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.iv_message_red);
        // logged out, the icon opens the login and clears the unread mark; the badge must follow
        TestSupport.login("");
        icon.performClick();
        TestSupport.waitUntil(() -> true);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.mipmap.iv_message, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCategoryPagesTurnUntilTheHomeIsDestroyed() {
        // The controller is kept so the activity can later be taken down through pause, stop and
        // destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager tiles = controller.get().findViewById(R.id.home_viewpager);
        TestSupport.waitUntil(() -> tiles.getAdapter() != null);
        // With two pages, 1 - shown is the other page: from 0 it expects 1, and from 1 it expects
        // 0.
        int shown = tiles.getCurrentItem();
        // Five seconds on the main looper's clock must bring one page turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1 - shown, tiles.getCurrentItem());
        controller.pause().stop().destroy();
        // After destroy, five more seconds must leave the page where it was; a turn still
        // scheduled would flip it back to shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1 - shown, tiles.getCurrentItem());
    }

    @Test
    public void newStoresShowInTheHeaderAndOpenTheirDetails() {
        openHome();
        RecyclerView stores = main.findViewById(R.id.rv_new_store);
        // The new-store row fills on its own, so openHome's wait does not cover it and a second
        // wait is needed.
        TestSupport.waitUntil(() -> stores.getChildCount() > 0);
        List<ServerState.Store> seeded = StandInServer.state().stores;
        // The last store in the seed list must be the first one drawn.
        ServerState.Store newest = seeded.get(seeded.size() - 1);
        View first = stores.getChildAt(0);
        assertEquals(newest.businessName, ((TextView) first.findViewById(R.id.text_new_store_name)).getText().toString());
        // The tap goes on the row's linear_store layout, and the started intent must carry that
        // store's businessId.
        first.findViewById(R.id.linear_store).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(newest.businessId, details.getStringExtra("businessId"));
    }

    @Test
    public void pullToRefreshKeepsOneSetOfTabsDotsAndPosts() {
        openHome();
        TabLayout tabs = main.findViewById(R.id.tl_top_indicator);
        LinearLayout dots = main.findViewById(R.id.home_points);
        // Counts are taken before the pull, so tabs or dots added a second time would show up as
        // larger numbers.
        int tabCount = tabs.getTabCount();
        int dotCount = dots.getChildCount();
        TestSupport.pull(list);
        // The list empties and fills again after the pull, so the wait is for the new page.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 4);
        TestSupport.waitUntil(() -> true);
        // Equal counts mean the reload replaced the tabs and dots instead of adding to them.
        assertEquals(tabCount, tabs.getTabCount());
        assertEquals(dotCount, dots.getChildCount());
        // the refresh row, the header, one page of posts, the footer
        assertEquals(ServerState.PAGE_SIZE + 3, list.getAdapter().getItemCount());
    }

    /**
     * Application used for preferences and broadcasts; it is read when the test instance is built.
     */
    private Application app = RuntimeEnvironment.getApplication();

    /**
     * Posts plus the three fixed rows.
     */
    private int count() {
        return list.getAdapter().getItemCount();
    }

    /**
     * Takes the next started intent off the activity's shadow, or null when none is left.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mainInfoFillsTheHeaderAndPostsPageUntilTheLastThenARefreshStartsOver() {
        openHome();
        // The banner's first child is its ViewPager, and two pages are expected from the seed.
        assertEquals(2, ((ViewPager) ((Banner) main.findViewById(R.id.img_home_gallery)).getChildAt(0)).getAdapter().getCount());
        // 9 categories: two pages of 8 with a dot each; 推荐 and one tab each
        assertEquals(2, ((ViewPager) main.findViewById(R.id.home_viewpager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.home_points)).getChildCount());
        TabLayout tabs = main.findViewById(R.id.tl_top_indicator);
        // 推荐 plus one tab per category makes ten.
        assertEquals(10, tabs.getTabCount());
        // The first category sits at index 1, after 推荐 at 0.
        assertEquals("招聘", tabs.getTabAt(1).getText());
        // The marquee shows this title before any turn.
        assertEquals("平台发布须知", text(main, R.id.marqueeTv));
        // The home page saves the news menus in preferences under newsList, and three are seeded.
        assertEquals(3, SPUtil.getList(main, "newsList").size());
        // 13 posts in all: pages of 5, 5, 3, then no more
        TestSupport.scrollToEnd(list);
        // 10 + 3 is two pages of five posts plus the fixed rows.
        TestSupport.waitUntil(() -> count() == 10 + 3);
        TestSupport.scrollToEnd(list);
        TestSupport.waitUntil(() -> count() == 13 + 3);
        TestSupport.scrollToEnd(list);
        // The third page had only three posts, so the next scroll shows the end footer.
        TestSupport.waitUntil(() -> TestSupport.texts(list).contains("没有更多了"));
        // Reaching the end adds no rows: the count stays at 16.
        assertEquals(13 + 3, count());
        list.scrollToPosition(0);
        // The pull only works from the top, so the test waits until the list can no longer scroll
        // up.
        TestSupport.waitUntil(() -> !list.canScrollVertically(-1));
        TestSupport.pull(list);
        // 5 + 3 shows that the refresh dropped the later pages and began again at page one.
        TestSupport.waitUntil(() -> count() == 5 + 3);
        TestSupport.scrollToEnd(list);
        // A load after the refresh brings page two again, so the page number was reset rather than
        // kept at the end.
        TestSupport.waitUntil(() -> count() == 10 + 3);
    }

    @Test
    public void aCategoryTabListsItsPostsAndTheChangeBroadcastReloadsThem() {
        openHome();
        TabLayout tabs = main.findViewById(R.id.tl_top_indicator);
        // Tab 1 is 招聘, the first category.
        tabs.getTabAt(1).select();
        // 招聘: p1, p7 and p8
        TestSupport.waitUntil(() -> count() == 3 + 3);
        // Removing p7's posts on the server leaves p1 and p8, and the broadcast must make the tab
        // load again, so the count drops to 2 + 3.
        StandInServer.state().posts.removeIf(p -> p.publisherId.equals("p7"));
        app.sendBroadcast(new Intent("com.dorrivik.fabuhui.home.changed"));
        TestSupport.waitUntil(() -> count() == 2 + 3);
    }

    @Test
    public void searchNeedsAKeyAndListsThePostsOfTheCityWithIt() {
        // The stored cityId limits the search to city 1101.
        SPUtil.putString(app, "cityId", "1101");
        openHome();
        ((View) list.getParent()).findViewById(R.id.im_search).performClick();
        // With an empty key the tap only shows a toast, and no activity starts.
        assertEquals("请输入帖子关键词", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        EditText key = main.findViewById(R.id.a_home_key_edt_search);
        // The key is padded with spaces and must arrive trimmed in searchKey.
        key.setText(" 招聘 ");
        // The keyboard's search action starts the search without the button.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The earlier assertNull left the queue empty, so this intent is the search.
        Intent search = next();
        assertEquals("招聘", search.getStringExtra("searchKey"));
        // The started intent is built into a real SearchListActivity so its results can be
        // checked.
        SearchListActivity found = Robolectric.buildActivity(SearchListActivity.class, search).setup().get();
        XRecyclerView results = found.findViewById(R.id.recyclerView);
        // p8 says 招聘 too, but in 广州
        TestSupport.waitUntil(() -> TestSupport.texts(results).contains("招聘前台一名，五险一金"));
        // One post plus the refresh row and the footer; this list has no header.
        assertEquals(1 + 2, results.getAdapter().getItemCount());
    }

    @Test
    public void theHeaderButtonsAskForALoginFirst() {
        SPUtil.putString(app, "cityId", "1101");
        openHome();
        View publish = main.findViewById(R.id.ivAdPublish);
        View partner = main.findViewById(R.id.ivCityPartner);
        // While logged out, both header buttons start LoginActivity instead of their own screens.
        publish.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        partner.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // After login the same views lead to their targets without reopening home.
        TestSupport.login("u1");
        main.findViewById(R.id.iv_home_share).performClick();
        assertEquals(MessageActivity.class.getName(), next().getComponent().getClassName());
        publish.performClick();
        Intent ad = next();
        assertEquals(AdPublishActivity.class.getName(), ad.getComponent().getClassName());
        // type is "1", and cityId is the one stored in preferences.
        assertEquals(Arrays.asList("1", "1101"), Arrays.asList(ad.getStringExtra("type"), ad.getStringExtra("cityId")));
        partner.performClick();
        // The partner screen is built from the started intent, and its texts come from the server
        // settings with the 年费： and 申请费： prefixes.
        CityPartnerActivity city = Robolectric.buildActivity(CityPartnerActivity.class, next()).setup().get();
        ServerState.Settings s = StandInServer.state().settings;
        assertEquals(Arrays.asList(s.describe, "年费：" + s.annualFee, "申请费：" + s.applFee), Arrays.asList(text(city, R.id.tv_describe),
                text(city, R.id.tv_annual_fee), text(city, R.id.tv_appl_fee)));
    }

    @Test
    public void theLastTileOpensItsCategoryAndTheNoticeTappedOpensItsPage() {
        openHome();
        ViewPager tiles = main.findViewById(R.id.home_viewpager);
        // Nine categories in pages of eight leave one tile on the last page; the loop taps the
        // only grid that holds a single item.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            GridView grid = tiles.getChildAt(i).findViewById(R.id.gridView);
            if (grid.getAdapter().getCount() == 1) {
                // performItemClick on position 0 runs the grid's item listener as a tap would.
                grid.performItemClick(grid, 0, 0);
            }
        }
        Intent classify = next();
        // That tile is the ninth category, c9.
        assertEquals("c9", classify.getStringExtra("firstClassifyId"));
        ClassifyActivity category = Robolectric.buildActivity(ClassifyActivity.class, classify).setup().get();
        XRecyclerView posts = category.findViewById(R.id.recyclerView);
        // The category screen loads its own posts for c9.
        TestSupport.waitUntil(() -> TestSupport.texts(posts).contains("小型搬家，价格实惠"));
        // One post in c9 plus the refresh row and the footer.
        assertEquals(1 + 2, posts.getAdapter().getItemCount());

        // the notices turn every 3 s; a tap opens the one shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After one turn, the shown notice is the second one, at index 1 in the server list.
        main.findViewById(R.id.marqueeTv).performClick();
        Intent notice = next();
        ServerState.Notice second = StandInServer.state().notices.get(1);
        assertEquals(WebDetailsActivity.class.getName(), notice.getComponent().getClassName());
        // The notice title goes in the title extra and its link in about.
        assertEquals(Arrays.asList(second.messageTitle, second.messageLink), Arrays.asList(notice.getStringExtra("title"), notice.getStringExtra("about")));
    }
}
