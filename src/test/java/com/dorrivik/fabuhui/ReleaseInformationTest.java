package com.dorrivik.fabuhui;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorrivik.fabuhui.activity.ReleaseInformationActivity;
import com.dorrivik.fabuhui.uitls.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReleaseInformationTest {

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
        int before = StandInServer.state().posts.size();
        form.findViewById(R.id.text_submit_release).performClick();
        TestSupport.waitUntil(() -> StandInServer.state().posts.size() > before);
        return StandInServer.state().posts.get(before);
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
        assertEquals("中国北京市北京市中关村大街1号", post.publisherAddress);
        assertEquals("http://www.example.com", post.publisherInfoUrl);
    }
}
