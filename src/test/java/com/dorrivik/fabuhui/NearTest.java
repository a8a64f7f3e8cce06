/*
 * Tests the 附近 tab of MainActivity, opened with ReleaseDecToRelease 3 after a latitude and
 * longitude are stored. The tab holds a posts page and a services page in a ViewPager. The tests
 * cover paged lists, the empty case with no place, and the map and call buttons on a service row.
 * here is the first seeded service, and its coordinates serve as the stored place. page switches
 * the pager and returns that page's list, started takes the next started intent, and install
 * registers a package so map apps can be found.
 */
package com.dorrivik.fabuhui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.example.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.Arrays;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearTest {

    private MainActivity main;
    /**
     * Read when the test instance is built, before setUp; its values serve both as the stored
     * place and as the map target.
     */
    private final ServerState.Service here = StandInServer.state().services.get(0);

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** The stored place, then the 附近 tab. */
    private void openNear(String latitude, String longitude) {
        // Preferences are written before the activity starts, so the tab reads them on its first
        // load.
        SPUtil.putString(RuntimeEnvironment.getApplication(), "latitude", latitude);
        SPUtil.putString(RuntimeEnvironment.getApplication(), "longitude", longitude);
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ReleaseDecToRelease", 3)).setup().get();
    }

    private XRecyclerView page(int index) {
        ViewPager pager = main.findViewById(R.id.near_viewpager);
        // The page is selected first, and then the pager child at the same index is read as that
        // page.
        pager.setCurrentItem(index);
        TestSupport.waitUntil(() -> true);
        return pager.getChildAt(index).findViewById(R.id.recyclerView);
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void nearbyPostsShowAndPageToTheEnd() {
        openNear(here.lat, here.lng);
        assertEquals("便民服务", ((TabLayout) main.findViewById(R.id.near_tabs)).getTabAt(1).getText().toString());
        XRecyclerView posts = page(0);
        TestSupport.waitUntil(() -> posts.getAdapter().getItemCount() == ServerState.PAGE_SIZE + 2);
        assertTrue(TestSupport.text(TestSupport.row(posts, 1), R.id.text_home_content).length() > 0);
        // Only posts with a latitude count as nearby, and this total is where paging must end.
        int located = (int) StandInServer.state().posts.stream().filter(p -> p.latitude != null).count();
        TestSupport.scrollToEnd(posts);
        // The second page is full: 2 * PAGE_SIZE posts plus the two fixed rows.
        TestSupport.waitUntil(() -> posts.getAdapter().getItemCount() == 2 * ServerState.PAGE_SIZE + 2);
        TestSupport.scrollToEnd(posts);
        // The third page brings the rest, so located must be more than two pages and at most
        // three.
        TestSupport.waitUntil(() -> posts.getAdapter().getItemCount() == located + 2);
        TestSupport.scrollToEnd(posts);
        // Row located + 1 is the footer: the refresh row is at 0 and the posts fill 1 through
        // located.
        TestSupport.waitUntil(() -> "没有更多了".equals(((TextView) TestSupport.row(posts, located + 1)).getText().toString()));
    }

    @Test
    public void withoutAPlaceTheServersNoteShowsAndNothingLists() {
        openNear("", "");
        // The test waits for exactly two toasts, and the note must be among them.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("未获取到位置信息"));
        // Both pages keep only their two fixed rows.
        assertEquals(2, page(0).getAdapter().getItemCount());
        assertEquals(2, page(1).getAdapter().getItemCount());
    }

    @Test
    public void aServiceNavigatesWithTheFirstInstalledMapAppAndCallsAfterConfirm() {
        // The address holds # and &, marks that would split a URI if left unencoded.
        String address = "中关村大街1号#B座&2层";
        StandInServer.state().services.get(0).convAddress = address;
        openNear(here.lat, here.lng);
        XRecyclerView services = page(1);
        TestSupport.waitUntil(() -> services.getAdapter().getItemCount() > 2);
        View first = TestSupport.row(services, 1);
        assertEquals(here.convName, TestSupport.text(first, R.id.tvTitle));
        View position = first.findViewById(R.id.tvPosition);
        position.performClick();
        // With no map app installed, the tap shows a toast and opens a market link for one map
        // package.
        assertEquals("您尚未安装地图", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.baidu.BaiduMap", started().getDataString());

        // With one app present, that app gets the navigation intent with the coordinates.
        install("com.google.android.apps.maps");
        position.performClick();
        Intent google = started();
        assertEquals("com.google.android.apps.maps", google.getPackage());
        assertEquals("google.navigation:q=" + here.lat + "," + here.lng, google.getDataString());
        // Each newly installed app takes over from those installed before it, so preference runs
        // from the last one installed here back to the first.
        install("com.autonavi.minimap");
        position.performClick();
        // the address stays one query value, whatever marks it holds
        Uri amap = started().getData();
        // poiname carries the address, and lat and lon carry here's coordinates.
        assertEquals(Arrays.asList(address, here.lat, here.lng), Arrays.asList(amap.getQueryParameter("poiname"),
                amap.getQueryParameter("lat"), amap.getQueryParameter("lon")));
        install("com.baidu.BaiduMap");
        position.performClick();
        Intent baidu = started();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // destination joins the coordinates and the name with |, and mode is driving.
        assertEquals(Arrays.asList("latlng:" + here.lat + "," + here.lng + "|name:" + address, "driving"),
                Arrays.asList(baidu.getData().getQueryParameter("destination"), baidu.getData().getQueryParameter("mode")));

        // The call button asks first, and its dialog shows the number.
        first.findViewById(R.id.tvCall).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(here.telNum, ((TextView) confirm.findViewById(R.id.dialog_logout_message)).getText().toString());
        // Confirming starts ACTION_CALL with a tel: URI.
        confirm.findViewById(R.id.dialog_logout_sure).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + here.telNum, call.getDataString());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The package manager's shadow now reports this package as installed, so lookups by
        // package name find it.
        shadowOf(main.getPackageManager()).installPackage(info);
    }
}
