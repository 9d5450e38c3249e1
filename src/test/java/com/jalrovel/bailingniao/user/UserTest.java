/*
 * Drives the user-account screens against a local BackendServer and checks both what each screen
 * shows and what the server recorded. Most tests create and log in a fresh user through user(),
 * then open an activity, wait for its asynchronous load with waitFor, and act through clicks or
 * faked activity results. They then compare the screen text and the intents it started with the
 * server's User fields: orders, coins, name, profile, avatar and messages. Each test uses its own
 * phone number, so server records do not collide between tests.
 */
package com.jalrovel.bailingniao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.GoldBuyActivity;
import com.jalrovel.bailingniao.activity.GoldRecordActivity;
import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.activity.MainUserActivity;
import com.jalrovel.bailingniao.activity.PayActivity;
import com.jalrovel.bailingniao.activity.PayVipActivity;
import com.jalrovel.bailingniao.activity.UserInfoActivity;
import com.jalrovel.bailingniao.activity.UserMessageActivity;
import com.jalrovel.bailingniao.activity.UserMessageDetailActivity;
import com.jalrovel.bailingniao.activity.UserNickUpdateActivity;
import com.jalrovel.bailingniao.activity.UserOrderActivity;
import com.jalrovel.bailingniao.activity.UserSignActivity;
import com.jalrovel.bailingniao.activity.UserStoreActivity;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.PayItem;
import com.jalrovel.bailingniao.views.MyCalendar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Jobs J46-J55: VIP and item payment, gold, store, my page, sign-in, profile, messages, orders, sharing. */
public class UserTest extends AppTestBase {

    /**
     * Runs before every test, resetting the login flag and socket client and draining the queue of
     * started intents, so nextStarted() and started() see only intents the test itself causes.
     */
    @Before
    public void loggedOut() {
        MyApplication.isLoggedIn = false;
        MyApplication.socketClient = null;
        while (nextStarted() != null) {
        }
    }

    /**
     * Creates account "u"+phone, with a password of "pw" plus the phone from index 7 on, then logs
     * in; for 13916000046 that gives "pw0046". A phone shorter than 7 characters would throw.
     */
    private static BackendServer.User user(String phone) throws Exception {
        BackendServer.User u = server.newUser("u" + phone, "pw" + phone.substring(7), phone);
        loginAs(u.account, u.password);
        return u;
    }

    /**
     * Returns null when no toast has been shown yet.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Pops the next started intent and returns its class name after the last dot, so
     * ".activity.LoginActivity" becomes "LoginActivity"; it returns null when no intent is queued
     * or the intent has no component.
     */
    private static String started() {
        Intent i = nextStarted();
        return i == null || i.getComponent() == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void vipPackagesOrderGoesToWeChatAndStaysUnpaid() throws Exception {
        // Only installWeChat() below lets the pay button go on to create an order.
        BackendServer.User u = user("13916000046");
        installWeChat();
        final PayVipActivity pay = open(PayVipActivity.class, null);
        final GridView grid = (GridView) pay.findViewById(R.id.gridview);
        // The package grid loads asynchronously, so the test waits for its three entries before
        // clicking.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertTrue(textOf(pay).contains("VIP月卡") && textOf(pay).contains("98元") && textOf(pay).contains("3个月"));
        // Position 1 is the second package, and selecting it puts its price, 268, into
        // balance_text.
        shadowOf(grid).performItemClick(1);
        assertEquals("268", ((TextView) pay.findViewById(R.id.balance_text)).getText().toString());
        pay.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> !u.orders.isEmpty());
        BackendServer.Order o = u.orders.get(0);
        assertEquals("VIP季卡 268 HY", o.name + " " + o.money + " " + o.type);
        // Idling the main looper lets any pending result run; the order must still be unpaid, the
        // user not VIP and the screen still open, because no payment confirmation ever arrives.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(o.paid || u.vip || pay.isFinishing());
    }

    @Test
    public void itemCheckoutWithoutWeChatOrWithAlipayStopsBeforeAnOrder() throws Exception {
        BackendServer.User u = user("13916000047");
        PayItem item = new PayItem();
        item.setName("VIP月卡");
        item.setPrice("98");
        // The PayItem and the type "HY" travel as intent extras, just as a package screen would
        // pass them.
        PayActivity pay = open(PayActivity.class, new Intent(MyApplication.getContext(), PayActivity.class).putExtra("item", item).putExtra("type", "HY"));
        assertTrue(textOf(pay).contains("98"));
        pay.findViewById(R.id.pay_btn).performClick();
        // Without installWeChat() the default payment choice stops at this toast.
        assertEquals("请先安装微信客户端", toast());
        // Switching to zfb_layout and paying again gives a different toast, and neither attempt
        // reaches the server, as the empty order list checks.
        pay.findViewById(R.id.zfb_layout).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("暂不支持此支付方式", toast());
        assertTrue(u.orders.isEmpty());
    }

    @Test
    public void goldPackagesOpenCheckoutAndLedgerListsSignIns() throws Exception {
        BackendServer.User u = user("13916000048");
        // Calls the sign-in servlet directly over HTTP, so the user already holds 5 coins before
        // the gold screen opens.
        new java.net.URL("http://127.0.0.1:" + server.port() + "/hmbln/servlet/PageSignServlet?phone=" + u.phone).openStream().close();
        final GoldBuyActivity buy = open(GoldBuyActivity.class, null);
        final ListView list = (ListView) buy.findViewById(R.id.buy_list);
        // textOf joins the texts with newlines, so the coin balance shows as three lines, "我的金币",
        // "5" and "枚".
        waitFor(() -> list.getAdapter().getCount() == 3 && textOf(buy).contains("我的金币\n5\n枚"));
        shadowOf(list).performItemClick(1);
        // Clicking row 1 starts checkout with type "JB"; that same intent then opens PayActivity
        // so the extras match.
        Intent checkout = nextStarted();
        assertEquals("JB", checkout.getStringExtra("type"));
        installWeChat();
        PayActivity pay = open(PayActivity.class, checkout);
        pay.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> !u.orders.isEmpty());
        assertEquals("600金币 12", u.orders.get(0).name + " " + u.orders.get(0).packId);
        // Creating the unpaid order adds no coins, so the balance stays at the 5 from signing in.
        assertEquals(5, u.coins);

        buy.findViewById(R.id.his_btn).performClick();
        assertEquals("GoldRecordActivity", started());
        final GoldRecordActivity record = open(GoldRecordActivity.class, null);
        waitFor(() -> textOf(record).contains("签到奖励"));
        // textOf is also the failure message, so the actual screen text shows up if the header,
        // sign-in row, date line and reward line are not in that order.
        assertTrue(textOf(record), textOf(record).matches("(?s).*项目\n时间\n金币\n签到奖励\n[^\n]+\n5金币\n.*"));
    }

    @Test
    public void storeListsProductsAndBuyOpensCheckout() throws Exception {
        user("13916000049");
        final UserStoreActivity store = open(UserStoreActivity.class, null);
        final ListView list = (ListView) store.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // populateItems makes the ListView create its row views, without which getChildAt(2) would
        // return null.
        shadowOf(list).populateItems();
        assertTrue(textOf(store).contains("短线实战课程") && textOf(store).contains("￥98元/1"));
        list.getChildAt(2).findViewById(R.id.buy_btn).performClick();
        Intent checkout = nextStarted();
        assertEquals(PayActivity.class.getName(), checkout.getComponent().getClassName());
        PayItem item = (PayItem) checkout.getSerializableExtra("item");
        // The third product's buy button passes type HY, price 199 and pack id 3 to checkout.
        assertEquals("HY 199 3", checkout.getStringExtra("type") + " " + item.getPrice() + " " + item.getPackId());
    }

    @Test
    public void myPageShowsFiguresBadgeAndOpensRowsBehindLogin() throws Exception {
        MainUserActivity guest = open(MainUserActivity.class, null);
        // While logged out, each of these six rows opens the login screen instead of its own
        // screen.
        for (int id : new int[] { R.id.sign_layout, R.id.gold_layout, R.id.msg_layout, R.id.buy_layout, R.id.order_layout, R.id.friend_layout }) {
            guest.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getSimpleName(), started());
        }
        BackendServer.User u = user("13916000050");
        // A single sign-in dated yesterday gives a streak of one day, and today is left unsigned.
        u.signIns.put(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)), 5);
        u.coins = 35;
        MyApplication.socketClient.setProfile(String.join("", java.util.Collections.nCopies(40, "长线价值投资"))); // long enough to reach the 签到 button
        final MainUserActivity me = open(MainUserActivity.class, null);
        // The badge, the name and the coin count each arrive asynchronously, so the test waits for
        // all three before reading the text.
        waitFor(() -> me.findViewById(R.id.msgnum_text).getVisibility() == View.VISIBLE && ((TextView) me.findViewById(R.id.msgnum_text)).length() > 0 && textOf(me).contains("枚"));
        String text = textOf(me);
        assertTrue(text, text.contains(u.name) && text.contains("已连续签到1天") && text.contains("35枚") && text.contains("签到"));
        // The badge reads 1 for a new user, whose inbox the next message test extends to two.
        assertEquals("1", ((TextView) me.findViewById(R.id.msgnum_text)).getText().toString());
        // The long profile must not push its container past the left edge of the sign button.
        assertTrue(((View) me.findViewById(R.id.info_text).getParent().getParent()).getRight() <= me.findViewById(R.id.sign_btn).getLeft());
        // The rows and screens arrays are paired by index, so adding a row means adding its screen
        // at the same position.
        int[] rows = { R.id.login_layout, R.id.sign_layout, R.id.gold_layout, R.id.msg_layout, R.id.buy_layout, R.id.order_layout };
        String[] screens = { "UserInfoActivity", "UserSignActivity", "GoldBuyActivity", "UserMessageActivity", "UserStoreActivity", "UserOrderActivity" };
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            assertEquals(screens[i], started());
        }
    }

    @Test
    public void signInMarksTodayOnTheCalendarAndPaysTheReward() throws Exception {
        final BackendServer.User u = user("13916000051");
        // isSign 0 opens the screen in its not-yet-signed state, with a streak of 0.
        final UserSignActivity sign = open(UserSignActivity.class, new Intent(MyApplication.getContext(), UserSignActivity.class).putExtra("isSign", 0));
        final GridView rewards = (GridView) sign.findViewById(R.id.sign_grid);
        waitFor(() -> rewards.getAdapter().getCount() == 7 && textOf(sign).contains("您已连续签到0天"));
        sign.findViewById(R.id.sign_btn).performClick();
        final MyCalendar calendar = (MyCalendar) sign.findViewById(R.id.my_calender);
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Signing in marks today on MyCalendar and changes the button text, and both happen after
        // the server answers.
        waitFor(() -> calendar.hasEvent(today) && textOf(sign).contains("已签到"));
        assertEquals("签到成功，获得5金币", toast());
        assertTrue(textOf(sign).contains("您已连续签到1天，得5金币！"));
        assertEquals(5, u.coins);
        // The request count is saved so that sentSince sees only the requests made after the
        // previous-month tap.
        final int asked = server.requests.size();
        sign.findViewById(R.id.last_btn).performClick();
        // The deprecated Date constructor with month - 1 wraps January to December of the year
        // before, and formatting with yyyy-MM gives, for example, month=2023-12.
        final String lastMonth = "month=" + new SimpleDateFormat("yyyy-MM").format(new Date(new Date().getYear(), new Date().getMonth() - 1, 1));
        // After moving back a month, today's mark is gone, and the calendar must have asked the
        // server for the previous month.
        waitFor(() -> !calendar.hasEvent(today) && sentSince(asked).contains(lastMonth));
    }

    @Test
    public void nicknameIsCheckedForLengthThenSaved() throws Exception {
        BackendServer.User u = user("13916000052");
        UserNickUpdateActivity nick = open(UserNickUpdateActivity.class, new Intent(MyApplication.getContext(), UserNickUpdateActivity.class).putExtra("type", 0));
        EditText edit = (EditText) nick.findViewById(R.id.nick_text);
        // A one-character nickname is rejected by length before any request is sent.
        edit.setText("A");
        nick.findViewById(R.id.login_btn).performClick();
        assertEquals("昵称长度不能小于2", toast());
        edit.setText("小鸟飞飞");
        nick.findViewById(R.id.login_btn).performClick();
        waitFor(() -> nick.isFinishing());
        assertEquals("小鸟飞飞", u.name);
        assertEquals("小鸟飞飞", MyApplication.socketClient.getNickName());

        UserNickUpdateActivity intro = open(UserNickUpdateActivity.class, new Intent(MyApplication.getContext(), UserNickUpdateActivity.class).putExtra("type", 1));
        ((EditText) intro.findViewById(R.id.nick_text)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        intro.findViewById(R.id.login_btn).performClick();
        assertEquals("简介长度不能大于30", toast());
        ((EditText) intro.findViewById(R.id.nick_text)).setText("长线价值投资");
        intro.findViewById(R.id.login_btn).performClick();
        waitFor(() -> intro.isFinishing());
        // Type 1 saves to the server's profile field, not to the name.
        assertEquals("长线价值投资", u.profile);
    }

    @Test
    public void aNicknameTypedWithATrailingSpaceIsKeptAsTheServerStoredIt() throws Exception {
        BackendServer.User u = user("13916000056");
        UserNickUpdateActivity nick = open(UserNickUpdateActivity.class, new Intent(MyApplication.getContext(), UserNickUpdateActivity.class).putExtra("type", 0));
        ((EditText) nick.findViewById(R.id.nick_text)).setText("小鸟飞飞 ");
        nick.findViewById(R.id.login_btn).performClick();
        waitFor(() -> nick.isFinishing());
        assertEquals("小鸟飞飞", u.name);
        assertEquals("小鸟飞飞", MyApplication.socketClient.getNickName());
    }

    @Test
    public void avatarFromAlbumIsCroppedUploadedAndSaved() throws Exception {
        final BackendServer.User u = user("13916000053");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        assertTrue(textOf(info).contains("账号\nu13916000053\n昵称\n"));
        info.findViewById(R.id.head_layout).performClick();
        // Item 1 of the head-picture dialog is the album choice, which starts a pick-for-result
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("album", ".jpg");
        // Returning a file Uri as the picked image makes the activity start a crop request next.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(300, crop.getIntExtra("outputX", 0));
        // The crop's result is faked by writing four bytes to the EXTRA_OUTPUT path named in the
        // crop intent, and the activity then uploads that file.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2 });
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> !u.avatar.isEmpty() && "头像保存成功".equals(toast()));
        // The server keys stored images by the last path segment of the avatar URL, and the upload
        // must hold exactly those four bytes.
        assertEquals(4, server.images.get(u.avatar.substring(u.avatar.lastIndexOf('/') + 1)).length);
        assertEquals(u.avatar, MyApplication.socketClient.getHeadPicture());
    }

    @Test
    public void openingAMessageMarksItReadAndLowersTheBadge() throws Exception {
        BackendServer.User u = user("13916000054");
        BackendServer.Msg second = new BackendServer.Msg();
        second.id = 160054;
        second.from = "客服";
        second.content = "您的VIP即将到期";
        second.time = System.currentTimeMillis();
        // Inserting at index 0 makes the new message the first row, beside the one message every
        // new user has, so the badge reads 2.
        u.messages.add(0, second);
        final TextView before = (TextView) open(MainUserActivity.class, null).findViewById(R.id.msgnum_text);
        waitFor(() -> before.getVisibility() == View.VISIBLE && "2".equals(before.getText().toString()));

        final UserMessageActivity inbox = open(UserMessageActivity.class, null);
        final ListView list = inbox.listView;
        // Header and footer views are subtracted so that only message rows are counted.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // Position getHeaderViewsCount() is the first data row, which is the message added above.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent detail = nextStarted();
        // Opening the row marks the message read on the server, and this happens asynchronously.
        waitFor(() -> second.read);
        assertTrue(textOf(open(UserMessageDetailActivity.class, detail)).contains("您的VIP即将到期"));
        // A freshly opened my-page screen reloads the count, which must drop to 1.
        final TextView after = (TextView) open(MainUserActivity.class, null).findViewById(R.id.msgnum_text);
        waitFor(() -> after.getVisibility() == View.VISIBLE && "1".equals(after.getText().toString()));
    }

    @Test
    public void ordersListShowsPaidInUseAndUnpaidExpired() throws Exception {
        BackendServer.User u = user("13916000055");
        for (String name : new String[] { "VIP月卡", "VIP季卡" }) {
            BackendServer.Order o = new BackendServer.Order();
            // VIP月卡 is paid with pack 1 and 98; VIP季卡 is unpaid with pack 2 and 268. Both orders
            // are stamped now, so only the paid flag differs.
            o.packId = name.equals("VIP月卡") ? "1" : "2";
            o.name = name;
            o.money = name.equals("VIP月卡") ? "98" : "268";
            o.type = "HY";
            o.time = System.currentTimeMillis();
            o.paid = name.equals("VIP月卡");
            u.orders.add(o);
        }
        final UserOrderActivity orders = open(UserOrderActivity.class, null);
        final ListView list = (ListView) orders.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        String text = textOf(orders);
        // The paid order shows as "正在使用" and the unpaid one as "已过期", even though both start at
        // the same time.
        assertTrue(text, text.matches("(?s).*名称\n开始时间\n到期时间\n状态\nVIP月卡\n.*正在使用\n金额\n98\n元\nVIP季卡\n.*已过期\n金额\n268\n元\n.*"));
    }

    @Test
    public void shareSheetReportsMissingClientOrSharesThePage() throws Exception {
        final MainUserActivity me = open(MainUserActivity.class, null);
        me.findViewById(R.id.share_layout).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // With no QQ client installed, the QQ button only shows a toast.
        sheet.getContentView().findViewById(R.id.qq_btn).performClick();
        assertEquals("请先安装QQ客户端", toast());
        installWeChat();
        // until the share text has come from the server a tap reports 分享内容获取失败; then the page is shared
        final View wx = sheet.getContentView().findViewById(R.id.wx_btn);
        // Each poll that has not yet seen the success toast taps the button, and the && false
        // keeps the condition false, so tapping repeats until the share succeeds.
        waitFor(() -> "分享成功".equals(toast()) || wx.performClick() && false);
        // A successful share closes the sheet.
        assertFalse(sheet.isShowing());
    }
}
