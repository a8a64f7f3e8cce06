/*
 * Robolectric tests of the ad detail screen reached from the home banner. Each test opens
 * MainActivity and taps a banner page. It then starts AdDetailActivity with the Intent that tap
 * produced and checks the screen against the ad in the server state. The checks cover the texts,
 * the call confirmation, the map and link screens it starts, and the picture viewer.
 */
package com.dorrivik.fabuhui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.AdDetailActivity;
import com.dorrivik.fabuhui.activity.MainActivity;
import com.dorrivik.fabuhui.activity.MapSwitchActivity;
import com.dorrivik.fabuhui.activity.WebActivity;
import com.youth.banner.Banner;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdDetailTest {

    private AdDetailActivity ad;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** Taps the home banner's page and opens the ad screen as the tap asks. */
    private void open(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 0 of the Banner is taken to be its ViewPager.
        ViewPager pages = (ViewPager) ((Banner) main.findViewById(R.id.img_home_gallery)).getChildAt(0);
        // Waits until the pager holds two page views, so the banner is filled before a tap; the
        // tests take child i to show seeded ad i.
        TestSupport.waitUntil(() -> pages.getChildCount() == 2);
        pages.getChildAt(page).performClick();
        // The Intent started by the tap becomes the ad screen's launch Intent.
        ad = Robolectric.buildActivity(AdDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    /**
     * Returns the Intent the click started and consumes it, or null when none was started.
     */
    private Intent tap(int id) {
        ad.findViewById(id).performClick();
        return shadowOf(ad).getNextStartedActivity();
    }

    @Test
    public void theTappedAdShowsItselfAndCallsMapsLinksAndShowsTheTappedPicture() {
        ServerState.Ad seeded = StandInServer.state().ads.get(0);
        open(0);
        assertEquals(seeded.promulgator, text(R.id.text_publisher_dec_name));
        assertEquals(seeded.publisherContent, text(R.id.text_publisher_dec_content));
        assertEquals("联系电话：" + seeded.promulgatorPhone, text(R.id.text_publisher_dec_phone));
        // The call button first asks for confirmation, and the dialog must show the number.
        ad.findViewById(R.id.text_publisher_dec_play_phone).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(seeded.promulgatorPhone, ((TextView) confirm.findViewById(R.id.dialog_logout_message)).getText().toString());
        confirm.findViewById(R.id.dialog_logout_sure).performClick();
        // Confirming starts ACTION_CALL for "tel:" plus the number and closes the dialog.
        Intent call = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + seeded.promulgatorPhone, call.getDataString());
        assertFalse(confirm.isShowing());

        Intent map = tap(R.id.text_publisher_dec_address);
        assertEquals(MapSwitchActivity.class.getName(), map.getComponent().getClassName());
        // Coordinates arrive as double extras; with default 0 and delta 0 the check is an exact
        // match.
        assertEquals(Double.parseDouble(seeded.latitude), map.getDoubleExtra("latitude", 0), 0);
        assertEquals(Double.parseDouble(seeded.longitude), map.getDoubleExtra("longitude", 0), 0);
        Intent link = tap(R.id.tvLink);
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(seeded.publisherInfoUrl, link.getStringExtra("url"));

        LinearLayout pictures = ad.findViewById(R.id.linearImg);
        // There is one child view per picture, and tapping the second opens the viewer at pager
        // index 1.
        assertEquals(seeded.publisherPicture.size(), pictures.getChildCount());
        pictures.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_see_picture_pager)).getCurrentItem());
    }

    @Test
    public void anAdWithoutLinkOrCoordinatesHidesTheLinkAndOpensNoMap() {
        // Only ad 1's latitude is blanked, and before opening, so the screen sees the blank value.
        StandInServer.state().ads.get(1).latitude = "";
        open(1);
        assertEquals(View.GONE, ad.findViewById(R.id.tvLink).getVisibility());
        // null means the address tap started no activity.
        assertNull(tap(R.id.text_publisher_dec_address));
    }
}
