/*
 * Drives ReleaseInformationActivity as the release tab opens it. Before each test u1 is logged in
 * and a Beijing city is saved in SPUtil. Tests fill the form, tap submit and read the post that
 * the server state appended, or check the refusal toast of each validation in turn. Results are
 * fed back through receiveResult: from SelectProvinceActivity under request code 1000, and from
 * the photo picker. The pin choice and the pay popup are driven through their views, and the
 * bcCallback field is reached by reflection to report a paid result.
 */
package com.dorrivik.fabuhui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivik.fabuhui.activity.ReleaseInformationActivity;
import com.dorrivik.fabuhui.activity.SelectProvinceActivity;
import com.dorrivik.fabuhui.activity.SuccessActivity;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.uitls.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import me.iwf.photopicker.PhotoPicker;
import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseInformationTest {

    /**
     * Set by openNewPost; the type, submitted and refused helpers all act on it.
     */
    private ReleaseInformationActivity form;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.login("u1");
        // the city the home page's picker saved
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.putString(app, "country", "中国");
        SPUtil.putString(app, "province", "北京市");
        SPUtil.putString(app, "city", "北京市");
        // 1101 is the cityId a post carries when no other city has been picked; the cancelled-pick
        // test asserts it.
        SPUtil.putString(app, "cityId", "1101");
    }

    /** As the 发布 tab opens it: the sub-type's title and the two category ids. */
    private void openNewPost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseInformationActivity.class)
                .putExtra("title", "全职").putExtra("firstClassifyId", "c1").putExtra("secondClassifyId", "s11");
        form = Robolectric.buildActivity(ReleaseInformationActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private ServerState.Post submitted() {
        // The post count is taken before the tap, so the new post is expected at index before,
        // appended after the seeded posts.
        int before = StandInServer.state().posts.size();
        form.findViewById(R.id.text_submit_release).performClick();
        TestSupport.waitUntil(() -> StandInServer.state().posts.size() > before);
        return StandInServer.state().posts.get(before);
    }

    private void refused(String toast) {
        form.findViewById(R.id.text_submit_release).performClick();
        // The toast is read with no wait, because validation refusals show at once without a
        // request.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps row (0 is the title) of the next choice dialog once it has its rows. */
    private static void choose(Dialog before, int row) {
        // Waits for a dialog other than before that has an information_list. A null before matches
        // any dialog. Here row counts the title as 0, unlike pickWithKeys.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.information_list) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.information_list);
        TestSupport.waitUntil(() -> list.getChildCount() > row);
        // The row number is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void theSavedCityAndTheNormalisedLinkAreSent() {
        openNewPost();
        type(R.id.edi_release_information_content, "招聘店员两名");
        type(R.id.text_release_information_name, "便利店");
        type(R.id.edit_release_information_phone, "13800000001");
        type(R.id.etAddress, "中关村大街1号");
        type(R.id.etLink, "www.example.com");
        ServerState.Post post = submitted();
        // The address joins the saved country, province and city with etAddress: 中国 + 北京市 + 北京市 +
        // 中关村大街1号.
        assertEquals("中国北京市北京市中关村大街1号", post.publisherAddress);
        assertEquals("http://www.example.com", post.publisherInfoUrl);
    }

    @Test
    public void aCancelledCityPickAndAnUncheckedPinChangeNothing() {
        // what an earlier pick left behind
        SPUtil.putString(RuntimeEnvironment.getApplication(), "publishCityId", "4401");
        SPUtil.putString(RuntimeEnvironment.getApplication(), "publishAddress", "广东省广州市");
        openNewPost();
        form.findViewById(R.id.text_release_information_address).performClick();
        // RESULT_CANCELED is delivered with null data for the picker request that the address tap
        // started.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("中国北京市北京市", ((TextView) form.findViewById(R.id.text_release_information_address)).getText().toString());

        // the pin options are in before the box is ticked
        TestSupport.waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // The condition is always true; only the waiting step itself is wanted here, after the
        // pin-option calls have finished.
        TestSupport.waitUntil(() -> true);
        // Ticking the switch opens the pin dialog.
        form.findViewById(R.id.ck_release_information_switch).performClick();
        ListView pins = ShadowDialog.getLatestDialog().findViewById(R.id.information_list);
        TestSupport.waitUntil(() -> pins.getChildCount() > 1);
        TestSupport.pickWithKeys(pins, 0); // the first option, not the title row
        ServerState.Pin first = StandInServer.state().pins.get(0);
        // The label is built as 置顶 + topTime + 天(收费 + topMoney + 元).
        assertEquals("置顶" + first.topTime + "天(收费" + first.topMoney + "元)",
                ((TextView) form.findViewById(R.id.text_release_information_top_content)).getText().toString());
        // The second click unticks the switch, so the post below goes out with isTop "0" even
        // though a pin was chosen.
        form.findViewById(R.id.ck_release_information_switch).performClick();
        type(R.id.edi_release_information_content, "招聘店员两名");
        type(R.id.text_release_information_name, "便利店");
        type(R.id.edit_release_information_phone, "13800000001");
        type(R.id.etAddress, "中关村大街1号");
        ServerState.Post post = submitted();
        assertEquals(Arrays.asList("1101", "0"), Arrays.asList(post.cityId, post.isTop));
        // A successful post without a pin finishes the form and shows the success toast.
        TestSupport.waitUntil(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksRunInOrderAndTheCityComesFromThePicker() {
        SPUtil.putString(RuntimeEnvironment.getApplication(), "city", ""); // no city saved yet
        SPUtil.putString(RuntimeEnvironment.getApplication(), "province", "");
        SPUtil.putString(RuntimeEnvironment.getApplication(), "country", "");
        int seeded = StandInServer.state().posts.size();
        openNewPost();
        // Each refusal names the first failing check, in this order: content, title, title length,
        // phone, then city.
        refused("请输入内容描述");
        type(R.id.edi_release_information_content, "招聘店员两名");
        refused("标题不能为空");
        type(R.id.text_release_information_name, "一二三四五六七八九");
        // A 9-character title is refused and the 8-character one below passes, so titles may be at
        // most 8 characters.
        refused("标题最多输入8个字");
        type(R.id.text_release_information_name, "一二三四五六七八");
        refused("联系方式不能为空");
        type(R.id.edit_release_information_phone, "13800000001");
        refused("请选择城市");

        form.findViewById(R.id.text_release_information_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1000, pick.requestCode);
        assertEquals(SelectProvinceActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is run here from the very intent the form started, and the choices are made
        // through its dialogs.
        Activity picker = Robolectric.buildActivity(SelectProvinceActivity.class, pick.intent).setup().get();
        choose(null, 1); // 中国
        choose(ShadowDialog.getLatestDialog(), 2); // 广东省
        choose(ShadowDialog.getLatestDialog(), 1); // 广州市
        TestSupport.waitUntil(picker::isFinishing);
        // The picker's result code comes back with null data, so the city the form shows cannot
        // come from a result Intent.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        assertEquals("广东省广州市", ((TextView) form.findViewById(R.id.text_release_information_address)).getText().toString());
        // With a city chosen, the next check is the street address, and still no post reaches the
        // server.
        refused("请输入具体位置");
        assertEquals(seeded, StandInServer.state().posts.size());

        type(R.id.etAddress, "天河路1号");
        ServerState.Post post = submitted();
        // The cityId 4401 and the latitude come from the picked city. The address is the picked
        // province and city plus the street.
        assertEquals("4401", post.cityId);
        assertEquals("广东省广州市天河路1号", post.publisherAddress);
        assertEquals(23.1291, post.latitude, 1e-6);
    }

    @Test
    public void pickedPicturesGoWatermarkedWithAPinThatTheBillMustPay() throws Exception {
        openNewPost();
        RecyclerView grid = form.findViewById(R.id.release_information_recyclerView);
        // A single child is the add tile alone.
        TestSupport.waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick(); // the add tile
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, pick.requestCode);
        // a picture that cannot be read: the compress dialog closes on the failure and none is added
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/no/such/photo.png"));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        Dialog compressing = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !compressing.isShowing());
        // After the failed picture only the add tile remains.
        assertEquals(1, grid.getChildCount());
        photos.clear();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The public Pictures directory is created so the PNG files can be written into it.
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            // The pictures are 300, 400 and 500 wide, 200 high and solid red.
            Bitmap bitmap = Bitmap.createBitmap(300 + 100 * i, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFFFF0000);
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(file.getPath());
        }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        // The 4 children are the 3 pictures and the add tile.
        TestSupport.waitUntil(() -> grid.getChildCount() == 4);
        // The widths 300 and 500 checked below show that child 1 is the 400-wide picture, so
        // pictures come before the add tile.
        grid.getChildAt(1).findViewById(R.id.iv_del).performClick();
        TestSupport.waitUntil(() -> grid.getChildCount() == 3);

        // The current dialog is remembered so that choose waits for the pin dialog the tick opens.
        Dialog shown = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.ck_release_information_switch).performClick();
        choose(shown, 2); // 置顶3天 12元
        assertEquals("置顶3天(收费12元)", ((TextView) form.findViewById(R.id.text_release_information_top_content)).getText().toString());
        type(R.id.edi_release_information_content, "招聘店员两名");
        type(R.id.text_release_information_name, "便利店");
        type(R.id.edit_release_information_phone, "13800000001");
        type(R.id.etAddress, "中关村大街1号");
        ServerState.Post post = submitted();
        // Row 2 of the pin dialog is sent as topID "2" with isTop "1".
        assertEquals("1", post.isTop);
        assertEquals("2", post.topID);
        assertEquals(2, post.publisherPicture.size());
        int[] widths = {300, 500};
        for (int i = 0; i < 2; i++) {
            String url = post.publisherPicture.get(i);
            // The last path segment of each picture URL is the key into the server's stored files.
            Bitmap sent = BitmapFactory.decodeFile(StandInServer.state().files.get(url.substring(url.lastIndexOf('/') + 1)).getPath());
            assertEquals(widths[i], sent.getWidth());
            // the red picture, with the light mark at its bottom right (green channel)
            assertTrue((sent.getPixel(5, 5) >> 8 & 0xFF) < 50 && (sent.getPixel(widths[i] - 40, 178) >> 8 & 0xFF) > 100);
        }

        // With a pin, submitting opens the pay popup instead of finishing the form.
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        View content = pay.getContentView();
        // The total ￥12.0 is the chosen pin's 12 元.
        assertEquals("￥12.0", ((TextView) content.findViewById(R.id.tv_shop_total_money)).getText().toString());
        content.findViewById(R.id.text_order_ok_pay).performClick();
        // Paying before a method is chosen is refused.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        content.findViewById(R.id.rabtn_check_weixin).performClick();
        content.findViewById(R.id.text_order_ok_pay).performClick();
        TestSupport.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment the popup is closed and the form stays open.
        assertFalse(pay.isShowing() || form.isFinishing());

        // paid: only test code can produce BeeCloud's paid answer
        Field callback = ReleaseInformationActivity.class.getDeclaredField("bcCallback");
        // bcCallback is a private field, so it is made accessible before it is read.
        callback.setAccessible(true);
        ((BCCallback) callback.get(form)).done(new BCPayResult("SUCCESS"));
        TestSupport.waitUntil(form::isFinishing);
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        // A paid post finishes the form and starts SuccessActivity with type "0".
        assertEquals("0", success.getStringExtra("type"));
    }
}
