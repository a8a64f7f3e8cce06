/*
 * Checks LoginActivity against the seeded accounts. A correct phone and password store the user's
 * uid and userName in preferences and close the screen. Blank fields or a wrong password leave uid
 * empty and the screen open.
 */
package com.dorrivik.fabuhui;

import android.widget.EditText;

import com.dorrivik.fabuhui.activity.LoginActivity;
import com.dorrivik.fabuhui.uitls.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and taps tv_login; one test calls it several times on the same activity.
     */
    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void aSeededUserLogsInAndTheScreenCloses() {
        // The seeded phone 13800000002 belongs to u2, 李四.
        submit("13800000002", "123456");
        TestSupport.waitUntil(login::isFinishing);
        assertEquals("u2", SPUtil.getString(login, "uid"));
        assertEquals("李四", SPUtil.getString(login, "userName"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordKeepTheUserOut() {
        // A phone made of only a space counts as empty, so the text is trimmed before the check.
        submit(" ", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit("13800000001", "654321");
        // The first two toasts are asserted at once, but this one needs the server's answer, so
        // the test waits for it.
        TestSupport.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtil.getString(login, "uid"));
        assertFalse(login.isFinishing());
    }
}
