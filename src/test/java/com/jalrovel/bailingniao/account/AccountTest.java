/*
 * Drives the account screens against the backend replacement, typing into fields and clicking as a
 * user would: log-in, third-party log-in, phone binding, registration, password recovery and
 * change, settings and log-out. Each test checks the toast shown, the requests the server
 * recorded, and the user record the server holds afterwards. Requests are counted before an action
 * and read back with sentSince. Steps that call the server are followed by waitFor, which runs the
 * main looper until the answer has been handled; checks that stay on the device are asserted
 * straight after the click.
 */
package com.jalrovel.bailingniao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BindPhoneActivity;
import com.jalrovel.bailingniao.activity.FindPwdActivity;
import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.activity.MainUserActivity;
import com.jalrovel.bailingniao.activity.PwdUpdateActivity;
import com.jalrovel.bailingniao.activity.RegisterActivity;
import com.jalrovel.bailingniao.activity.SettingActivity;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.Contact;
import com.jalrovel.bailingniao.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class AccountTest extends AppTestBase {

    /**
     * Starts each test logged out, because loginAs sets these statics.
     */
    @Before
    public void loggedOut() {
        MyApplication.isLoggedIn = false;
        MyApplication.socketClient = null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code as the screen does and types the one the replacement made for the phone. */
    private static void smsCode(Activity a, String phone) throws Exception {
        type(a, R.id.phone_text, phone);
        final TextView button = (TextView) a.findViewById(R.id.code_btn);
        button.performClick();
        // The button's label changing to one that starts with 已发送 marks the code request as
        // answered, so by the next line the server's smsCodes map holds the code for this phone.
        waitFor(() -> button.getText().toString().startsWith("已发送"));
        type(a, R.id.code_text, server.smsCodes.get(phone));
    }

    @Test
    public void logInChecksThePasswordThenStopsAtTheHiddenAuthStep() throws Exception {
        BackendServer.User u = server.newUser("acc_j02", "pass02", "13900000002");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.account_text, "acc_j02");
        type(login, R.id.pass_text, "pass02");
        // Takes the request count before the click, so sentSince below sees only what this log-in
        // sent.
        int before = server.requests.size();
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        String sent = sentSince(before);
        // Expects exactly two requests, one a line: first the login servlet with the account,
        // type=1 and the encoded password, then auth.do with a parameter whose name is empty.
        assertTrue(sent, sent.matches("/hmbln/servlet/PageLoginServlet\\?phone=acc_j02&type=1&password=[^&]+&.*\n/auth\\.do\\?cmd=login&encodetype=1&=\\d+&mac=.*"));
        // The server's online field for the user stays 0, and no logged-in state is set either in
        // memory or in preferences.
        assertEquals(0, u.online);
        assertFalse(MyApplication.isLoggedIn);
        assertFalse(login.isFinishing());
        assertFalse(PrefsUtil.getBoolean2("IS_LOGIN", false));
    }

    @Test
    public void thirdPartyLoginSendsThePlatformProfileAndBindPhoneBindsTheCheckedPhone() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // With WeChat not installed, all four third-party log-in views are hidden.
        for (int id : new int[] { R.id.qq_btn, R.id.wx_btn, R.id.sina_btn, R.id.text_layout }) {
            assertEquals(View.GONE, login.findViewById(id).getVisibility());
        }
        assertFalse(textOf(login).contains("第三方账号登录"));
        installWeChat();
        // A fresh LoginActivity is opened after installWeChat so its install check sees the
        // package.
        LoginActivity wx = open(LoginActivity.class, null);
        assertTrue(textOf(wx).contains("第三方账号登录\n微信"));
        int sentBefore = server.requests.size();
        wx.findViewById(R.id.wx_btn).performClick();
        // the open login is answered; the auth.do step then stops at its hidden parameter names, as the manual log-in does
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        String sent = sentSince(sentBefore);
        // The open-login request carries an openid made of weixin plus hex digits and
        // logintype=WEIXIN, followed by the same auth.do request a manual log-in sends.
        assertTrue(sent, sent.matches("/hmbln/servlet/OpenLoginServlet\\?.*openid=weixin[0-9a-f]+&.*logintype=WEIXIN.*\n/auth\\.do\\?cmd=login&encodetype=1&=\\d+&mac=.*"));
        assertFalse(MyApplication.isLoggedIn);
        server.newUser("qq_j03", "888888", "");
        Intent intent = new Intent(login, BindPhoneActivity.class).putExtra("phone", "qq_j03").putExtra("iconurl", "").putExtra("name", "QQ用户");
        final BindPhoneActivity bind = open(BindPhoneActivity.class, intent);
        assertTrue(textOf(bind).contains("QQ用户"));
        smsCode(bind, "13900000003");
        int before = server.requests.size();
        // A wrong code (the real one with a 0 appended) is refused on the device: the toast
        // appears at once and the request count does not change.
        type(bind, R.id.code_text, server.smsCodes.get("13900000003") + "0");
        bind.findViewById(R.id.sub_btn).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests.size());
        type(bind, R.id.code_text, server.smsCodes.get("13900000003"));
        bind.findViewById(R.id.sub_btn).performClick();
        waitFor(() -> bind.isFinishing());
        // The bind stored the checked phone on the account named by the phone extra.
        assertEquals("13900000003", server.user("qq_j03").phone);
    }

    @Test
    public void registerSendsTheSmsCodeAndStoresTheUserWithTheInviteCode() throws Exception {
        open(LoginActivity.class, null).findViewById(R.id.reg_layout).performClick();
        // Opens the intent the click started, so the screen gets whatever extras LoginActivity
        // passed.
        final RegisterActivity reg = open(RegisterActivity.class, nextStarted());
        type(reg, R.id.account_text, "acc_j04");
        type(reg, R.id.pass_text, "pass04");
        type(reg, R.id.pass1_text, "pass04");
        type(reg, R.id.yqcode_text, "INV42");
        smsCode(reg, "13900000004");
        reg.findViewById(R.id.register_btn).performClick();
        waitFor(() -> reg.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        BackendServer.User u = server.user("acc_j04");
        assertEquals("pass04", u.password);
        assertEquals("13900000004", u.phone);
        // The invite code typed into yqcode_text reaches the server's user record.
        assertEquals("INV42", u.invite);
    }

    @Test
    public void findPasswordSetsTheNewOne() throws Exception {
        server.newUser("acc_j05", "old055", "13900000005");
        open(LoginActivity.class, null).findViewById(R.id.find_pwd_layout).performClick();
        final FindPwdActivity find = open(FindPwdActivity.class, nextStarted());
        smsCode(find, "13900000005");
        type(find, R.id.pass_text, "new055");
        type(find, R.id.pass_text1, "new055");
        find.findViewById(R.id.sub_btn).performClick();
        waitFor(() -> find.isFinishing());
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new055", server.user("acc_j05").password);
    }

    @Test
    public void changePasswordFromSettingsSavesItForAutoLogin() throws Exception {
        server.newUser("acc_j06", "old066", "13900000006");
        // Sets the logged-in state directly, because the app's own log-in stops at auth.do.
        loginAs("acc_j06", "old066");
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.update_layout).performClick();
        final PwdUpdateActivity update = open(PwdUpdateActivity.class, nextStarted());
        type(update, R.id.olpwd_text, "old066");
        type(update, R.id.pass_text, "new066");
        type(update, R.id.pass1_text, "new066");
        smsCode(update, "13900000006");
        update.findViewById(R.id.save_btn).performClick();
        waitFor(() -> update.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new066", server.user("acc_j06").password);
        // The new password also replaces the one saved in preferences under USER_PWD.
        assertEquals("new066", PrefsUtil.getString2("USER_PWD", ""));
    }

    @Test
    public void settingsShowTheVersionAndLogOutAfterConfirming() throws Exception {
        BackendServer.User u = server.newUser("acc_j07", "pass07", "13900000007");
        loginAs("acc_j07", "pass07");
        // Adds an entry so the test can see the log-out clear MyApplication.entries.
        MyApplication.entries.add(new Contact());
        // Built with its controller instead of open, so the test can pause the page while settings
        // is shown and resume it after log-out; for the same reason the test destroys it itself at
        // the end.
        ActivityController<MainUserActivity> myPage = Robolectric.buildActivity(MainUserActivity.class).setup().visible();
        TextView name = (TextView) myPage.get().findViewById(R.id.name_text);
        assertEquals(u.name, name.getText().toString());
        myPage.get().findViewById(R.id.set_layout).performClick();
        myPage.pause();
        SettingActivity settings = open(SettingActivity.class, nextStarted());
        assertTrue(textOf(settings).contains("2.3"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.login_layout).getVisibility());
        settings.findViewById(R.id.loginout_layout).performClick();
        // Confirms the log-out dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> settings.isFinishing());
        assertFalse(MyApplication.isLoggedIn);
        assertFalse(PrefsUtil.getBoolean2("IS_LOGIN", true));
        assertTrue(MyApplication.entries.isEmpty());
        // A new settings screen hides login_layout once the user is logged out.
        assertEquals(View.GONE, open(SettingActivity.class, null).findViewById(R.id.login_layout).getVisibility());
        myPage.resume();
        // On resume, the user page replaces the account name with its log-in/register label.
        assertEquals("登录 / 注册", name.getText().toString());
        myPage.pause().stop().destroy();
    }

    @Test
    public void harmlessMistakesShowTheCodesMessageAndSendNothing() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        RegisterActivity reg = open(RegisterActivity.class, null);
        int before = server.requests.size();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.account_text, "demo");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.account_text, "acc_mistake");
        type(reg, R.id.pass_text, "abcdef");
        type(reg, R.id.pass1_text, "abcdeg");
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals("密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        // None of the three mistakes above reached the server.
        assertEquals(before, server.requests.size());

        type(login, R.id.pass_text, "wrong1");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password costs one request: the login servlet refuses it, so no auth.do request
        // follows.
        assertEquals(before + 1, server.requests.size());
        assertFalse(MyApplication.isLoggedIn);
        assertFalse(login.isFinishing());
    }
}
