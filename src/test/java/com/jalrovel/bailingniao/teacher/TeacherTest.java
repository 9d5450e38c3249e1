/*
 * Walks the expert screens against the test server. Each test logs in an account and follows one
 * path from a list to a detail to an action. It then checks both the screens' text and the
 * server's records: counts, questions, subscriptions, orders and coins. Screens are reached by
 * clicking and then opening the activity named in the intent the app started; started checks that
 * name, so a wrong target fails at once. Setup empties the queue of started intents and clears the
 * login state held in MyApplication's static fields, because both outlive a single test.
 */
package com.jalrovel.bailingniao.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.LiveActivity;
import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.activity.PayActivity;
import com.jalrovel.bailingniao.activity.TeacherExpertMainActivity;
import com.jalrovel.bailingniao.activity.TeacherInfoDetailActivity;
import com.jalrovel.bailingniao.activity.TeacherLiveActivity;
import com.jalrovel.bailingniao.activity.TeacherLiveMainActivity;
import com.jalrovel.bailingniao.activity.TeacherLiveRankingActivity;
import com.jalrovel.bailingniao.activity.TeacherLivingActivity;
import com.jalrovel.bailingniao.activity.TeacherPlateActivity;
import com.jalrovel.bailingniao.activity.TeacherPlateDetailActivity;
import com.jalrovel.bailingniao.activity.TeacherPointActivity;
import com.jalrovel.bailingniao.activity.TeacherPointDetailActivity;
import com.jalrovel.bailingniao.activity.TeacherPointGiveActivity;
import com.jalrovel.bailingniao.activity.TeacherStrategyActivity;
import com.jalrovel.bailingniao.activity.TeacherStrategyChangeOptionalActivity;
import com.jalrovel.bailingniao.activity.TeacherStrategyDetailActivity;
import com.jalrovel.bailingniao.activity.TeacherStrategyHisActivity;
import com.jalrovel.bailingniao.activity.TeacherStrategyInfoActivity;
import com.jalrovel.bailingniao.activity.TeacherStrategyPositionActivity;
import com.jalrovel.bailingniao.activity.TeacherStrategyRankingActivity;
import com.jalrovel.bailingniao.activity.TeacherStrategysRankingActivity;
import com.jalrovel.bailingniao.activity.TeachertExpertAskActivity;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.Strategy2;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.tencent.qcloud.ui.ChatInput;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer.Question;
import backend.BackendServer.User;

/** Jobs J33-J39: experts, live rooms, viewpoints, questions, plates, strategy portfolios and rankings. */
public class TeacherTest extends AppTestBase {

    /**
     * The server record of the account logInNew last logged in. Tests change its coins and read
     * its orders directly.
     */
    private User user;

    @Before
    public void cleanStart() {
        // Drains intents left from earlier tests, so this test's first started call sees only its
        // own.
        while (nextStarted() != null) {
        }
        MyApplication.isLoggedIn = false;
        MyApplication.socketClient = null;
    }

    /** A user of the server, logged in as LoginActivity's last step does. */
    private void logInNew(String account, String phone) throws Exception {
        // An existing account of that name is reused, so the shared server never gets it twice.
        // Every account here uses the password "pw".
        user = server.user(account) != null ? server.user(account) : server.newUser(account, "pw", phone);
        loginAs(account, "pw");
    }

    private static Intent started(Class<?> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void findAnExpertAndOpenTheirHomePage() throws Exception {
        final TeacherLiveMainActivity main = open(TeacherLiveMainActivity.class, null);
        final ListView live = (ListView) main.findViewById(R.id.live_list);
        final ListView recommended = (ListView) main.findViewById(R.id.recommend_list);
        // Both lists must reach two rows before anything is read.
        waitFor(() -> live.getAdapter().getCount() == 2 && recommended.getAdapter().getCount() == 2);
        assertTrue(textOf(main).contains("【正在直播】价值投资午间谈"));
        // Tapping a live room while logged out starts the login screen instead.
        live.performItemClick(null, 0, 0);
        started(LoginActivity.class);

        // After logging in, the same main screen opens protected screens without being reopened.
        logInNew("j33", "13900003301");
        main.findViewById(R.id.live_more).performClick();
        started(TeacherLivingActivity.class);
        main.findViewById(R.id.moods_btn).performClick();
        // open takes the intent from started, so the type check and the opening happen together.
        final TeacherLiveRankingActivity ranking = open(TeacherLiveRankingActivity.class, started(TeacherLiveRankingActivity.class));
        final ListView rows = (ListView) ranking.findViewById(R.id.live_list);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        // The ranking order is checked by position in the screen text: the first room's title must
        // come before the second's.
        assertTrue(textOf(ranking).indexOf("王明远的直播室") < textOf(ranking).indexOf("李思齐的直播室"));
        // The second ranking tab switches to viewpoint counts, each shown as 观点： followed by a
        // number with 条.
        ranking.findViewById(R.id.tab_text2).performClick();
        waitFor(() -> textOf(ranking).contains("观点："));
        assertTrue(textOf(ranking), textOf(ranking).contains("王明远\n观点：\n2条") && textOf(ranking).contains("李思齐\n观点：\n1条"));
        assertEquals("观点榜", text(ranking.findViewById(R.id.tab_text2)));
        // Row 0 leads to the expert whose teaInfoId extra is the string "1".
        rows.performItemClick(null, 0, 0);
        Intent expert = started(TeacherExpertMainActivity.class);
        assertEquals("1", expert.getStringExtra("teaInfoId"));

        final TeacherExpertMainActivity home = open(TeacherExpertMainActivity.class, expert);
        // The home page has loaded once the info text shows the expert's position.
        waitFor(() -> text(home.findViewById(R.id.info_text)).equals("职位：趋势交易"));
        assertEquals("趋势为王", text(home.findViewById(R.id.title_content)));
        assertEquals("解盘", text(home.findViewById(R.id.title_text4)));
        assertEquals("策略", text(home.findViewById(R.id.title_text5)));
        home.findViewById(R.id.info_btn).performClick();
        TeacherInfoDetailActivity bio = open(TeacherInfoDetailActivity.class, started(TeacherInfoDetailActivity.class));
        assertEquals("十五年证券从业经验", text(bio.findViewById(R.id.desc_text)));
    }

    @Test
    public void liveFeedItemWithoutPlatesOrStrategiesIsKept() {
        // insertStr holds an empty object. The parser must still keep the item and take its
        // content from tlpoint.
        List<Strategy2> items = ResponseParser.getInstance().parseStrategies("{\"code\":0,\"jsonList\":[{\"createTime\":\"2024-01-05 09:30:00\","
                + "\"tlpoint\":\"大盘震荡\",\"insertStr\":\"{}\"}]}");
        assertEquals(1, items.size());
        assertEquals("大盘震荡", items.get(0).getContent());
    }

    @Test
    public void watchALiveRoomCountAndChat() throws Exception {
        logInNew("j34", "13900003401");
        final TeacherLiveActivity sessions = open(TeacherLiveActivity.class,
                new Intent().putExtra("teaInfoId", "1").putExtra("theme", "趋势为王"));
        final ListView list = (ListView) sessions.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // A fresh server may have no count for live:11, so 0 is used then. Every later viewer
        // check is relative to this value.
        int before = server.counts.containsKey("live:11") ? server.counts.get("live:11") : 0;
        list.performItemClick(null, 0, 0);

        // The room is built through an ActivityController rather than open, so the test can later
        // drive pause, stop and destroy.
        ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, started(LiveActivity.class)).setup().visible();
        final LiveActivity live = room.get();
        final TextView viewers = (TextView) live.findViewById(R.id.num_text);
        // The shown count must be 121 plus the earlier server count; with none before, it reads
        // 121.
        waitFor(() -> text(viewers).equals("" + (121 + before)) && textOf(live).contains("参与人数\n" + (121 + before) + "\n"));
        final ListView feed = ((PullToRefreshListView) live.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The feed must hold three items, one of them the checked message.
        waitFor(() -> feed.getAdapter().getCount() == 3 && textOf(live).contains("新能源板块领涨"));
        // the player stand-in plays nothing: it reports the stream lost
        assertEquals("No live player is available", ShadowToast.getTextOfLatestToast());

        // The second tab shows the chat. Clicking child 1 of the input panel sends the typed text,
        // after which the chat adapter holds one message.
        live.findViewById(R.id.tab_text2).performClick();
        final ListView chat = (ListView) live.findViewById(R.id.list);
        waitFor(() -> chat.getAdapter() != null);
        ChatInput input = (ChatInput) live.findViewById(R.id.input_panel);
        input.setText("老师好");
        input.getChildAt(1).performClick();
        waitFor(() -> chat.getAdapter().getCount() == 1);
        assertTrue(textOf(live).contains("老师好"));

        // Tearing the room down must bring the server's count for live:11 back to its value before
        // entering.
        room.pause().stop().destroy();
        waitFor(() -> server.counts.get("live:11") == before);
    }

    @Test
    public void readAViewpointAndTipTheAuthor() throws Exception {
        logInNew("j35", "13900003501");
        // 100 coins on the server record, so a 10-coin tip later leaves 90.
        user.coins = 100;
        int before = server.requests.size();
        final TeacherPointActivity points = open(TeacherPointActivity.class, new Intent().putExtra("teaInfoId", "1"));
        final ListView list = (ListView) points.findViewById(R.id.listview);
        // Three pieces from split mean exactly two list requests to PageTeacherPointServlet since
        // the mark.
        waitFor(() -> list.getAdapter().getCount() == 2 && sentSince(before).split("PageTeacherPointServlet").length == 3);
        Thread.sleep(300); // onCreate and onResume both load the list: the later answer must land before the read count does
        waitFor(() -> true);
        assertTrue(textOf(points).contains("320人阅读"));
        // Opening a viewpoint raises its read count on the list left behind by one, from 320 to
        // 321.
        list.performItemClick(null, 0, 0);
        Intent detailIntent = started(TeacherPointDetailActivity.class);
        waitFor(() -> textOf(points).contains("321人阅读"));

        final TeacherPointDetailActivity detail = open(TeacherPointDetailActivity.class, detailIntent);
        waitFor(() -> text(detail.findViewById(R.id.num_text)).equals("已有0人打赏"));
        WebView page = detail.findViewById(R.id.content_text); // a link off the viewpoint's site opens in the browser
        // A link off the site returns true from shouldOverrideUrlLoading and starts an ACTION_VIEW
        // intent.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.com/a.html"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        detail.findViewById(R.id.give_btn).performClick();
        final TeacherPointGiveActivity give = open(TeacherPointGiveActivity.class, started(TeacherPointGiveActivity.class));
        // The three preset amounts, read in order.
        assertEquals("5金币 10金币 20金币", text(give.findViewById(R.id.rb1)) + " " + text(give.findViewById(R.id.rb2)) + " " + text(give.findViewById(R.id.rb3)));
        EditText field = give.findViewById(R.id.edit_text);
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
        field.setText("99999999999"); // the field keeps no more digits than an int holds
        // A typed amount far above the 100 coins held is refused with the 金币不足 toast.
        give.findViewById(R.id.give_btn).performClick();
        waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the field lets the second preset, 10 coins, be the amount given, which takes
        // 100 down to 90.
        field.setText("");
        ((RadioButton) give.findViewById(R.id.rb2)).setChecked(true);
        give.findViewById(R.id.give_btn).performClick();
        // The give screen finishes on success.
        waitFor(() -> give.isFinishing());
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(90, user.coins);
        // Reopening the detail with the same intent shows one tipper.
        final TeacherPointDetailActivity again = open(TeacherPointDetailActivity.class, detailIntent);
        waitFor(() -> text(again.findViewById(R.id.num_text)).equals("已有1人打赏"));
    }

    @Test
    public void askTheExpertRefusesAnEmptyQuestionThenAsksAndReplies() throws Exception {
        logInNew("j36", "13900003601");
        final TeachertExpertAskActivity ask = open(TeachertExpertAskActivity.class, new Intent().putExtra("teaInfoId", "1"));
        final ExpandableListView list = (ExpandableListView) ask.findViewById(R.id.listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        int asked = server.requests.size();
        ((EditText) ask.findViewById(R.id.content_text)).setText("   ");
        ask.findViewById(R.id.sub_btn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests.size());

        ((EditText) ask.findViewById(R.id.content_text)).setText("新能源还能拿吗？");
        ask.findViewById(R.id.sub_btn).performClick();
        // The question list grows from one group to two once the server has the new question.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // Server question 0 is the new one, recorded with the asking account.
        assertEquals("新能源还能拿吗？", server.questions.get(0).content);
        assertEquals("j36", server.questions.get(0).asker);

        // Group 0 hides its ask button. Group 1's button opens the follow-up dialog for server
        // question 1.
        assertEquals(View.GONE, list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.ask_btn).getVisibility());
        Question q = server.questions.get(1);
        list.getExpandableListAdapter().getGroupView(1, false, null, list).findViewById(R.id.ask_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content_text)).setText("补充：持仓三成");
        dialog.findViewById(R.id.sure_btn).performClick();
        // The question had one reply. The follow-up becomes the second, with its text at index 2
        // of the reply array, and group 1 then lists two children.
        waitFor(() -> q.replies.size() == 2);
        assertEquals("补充：持仓三成", q.replies.get(1)[2]);
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(1) == 2);
    }

    @Test
    public void subscribeToAFreePlateWhileAPaidOneGoesToPayment() throws Exception {
        logInNew("j37", "13900003701");
        final TeacherPlateActivity plates = open(TeacherPlateActivity.class, new Intent().putExtra("teaInfoId", "1"));
        final ListView list = (ListView) plates.findViewById(R.id.plate_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(textOf(plates).contains("免费") && textOf(plates).contains("￥199"));

        // getView builds row 1 outside the list, so its button can be clicked without the row
        // being laid out. The paid plate starts payment with type JP.
        list.getAdapter().getView(1, null, list).findViewById(R.id.sub_btn).performClick();
        Intent pay = started(PayActivity.class);
        assertEquals("JP", pay.getStringExtra("type"));
        PayActivity payment = open(PayActivity.class, pay);
        // Without the payment client on the device, paying only shows a toast and sends no order.
        payment.findViewById(R.id.pay_btn).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        installWeChat(); // with the WeChat client on the device the order goes out for this plate
        payment.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> !user.orders.isEmpty());
        // The order records pack id 2 and type JP, matching the paid plate.
        assertEquals("2 JP", user.orders.get(0).packId + " " + user.orders.get(0).type);

        // The free plate is subscribed without payment, and the paid plate stays unsubscribed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.sub_btn).performClick();
        waitFor(() -> server.subscriptions.contains("j37:plate:1"));
        assertTrue(!server.subscriptions.contains("j37:plate:2"));

        list.performItemClick(null, 0, 0);
        final TeacherPlateDetailActivity detail = open(TeacherPlateDetailActivity.class, started(TeacherPlateDetailActivity.class));
        final ListView messages = (ListView) detail.findViewById(R.id.my_listview);
        // The plate detail lists two messages, and shows the name and subscriber count from the
        // server.
        waitFor(() -> messages.getAdapter().getCount() == 2);
        assertEquals("趋势盘中提示", text(detail.findViewById(R.id.name_text)));
        assertTrue(textOf(detail), textOf(detail).contains("订阅人数\n36\n"));
        assertTrue(textOf(detail).contains("午后关注量能变化"));
    }

    @Test
    public void followAnExpertsStrategyPortfolio() throws Exception {
        logInNew("j38", "13900003801");
        final TeacherStrategyActivity strategies = open(TeacherStrategyActivity.class, new Intent().putExtra("teaInfoId", "1"));
        final ListView list = (ListView) strategies.findViewById(R.id.strategy_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The list shows the three rate column headers in this order.
        assertTrue(textOf(strategies), textOf(strategies).contains("月收益\n组合成功率\n选股成功率\n"));
        list.performItemClick(null, 0, 0);

        final TeacherStrategyDetailActivity detail = open(TeacherStrategyDetailActivity.class, started(TeacherStrategyDetailActivity.class));
        final TextView subscribe = (TextView) detail.findViewById(R.id.sub_btn);
        // The subscribe button appears once the detail has loaded, marked as free.
        waitFor(() -> subscribe.getVisibility() == View.VISIBLE && text(subscribe).equals("立即订阅(免费)"));
        assertEquals("30.00%", text(detail.findViewById(R.id.target_profit_text)));
        subscribe.performClick();
        // Subscribing shows strategy_layout and records a group subscription for this account on
        // the server.
        waitFor(() -> detail.findViewById(R.id.strategy_layout).getVisibility() == View.VISIBLE);
        assertTrue(server.subscriptions.contains("j38:group:1"));
        final TextView score = (TextView) detail.findViewById(R.id.pg_text);
        // Both score fields must be filled before the position changes are counted.
        waitFor(() -> !text(score).isEmpty() && !text(detail.findViewById(R.id.maxincome_text)).isEmpty());
        ListView changes = (ListView) detail.findViewById(R.id.change_position_list);
        assertEquals(2, changes.getAdapter().getCount());
        waitFor(() -> textOf(detail).contains("买入"));

        // Each button on the same detail starts its own screen. The started intent is opened to
        // check that screen's content.
        detail.findViewById(R.id.info_btn).performClick();
        TeacherStrategyInfoActivity info = open(TeacherStrategyInfoActivity.class, started(TeacherStrategyInfoActivity.class));
        assertEquals("运行中", text(info.findViewById(R.id.state_text)));
        detail.findViewById(R.id.his_more).performClick();
        final TeacherStrategyHisActivity his = open(TeacherStrategyHisActivity.class, started(TeacherStrategyHisActivity.class));
        waitFor(() -> textOf(his).contains("趋势稳健组合"));
        detail.findViewById(R.id.change_btn).performClick();
        final TeacherStrategyChangeOptionalActivity all = open(TeacherStrategyChangeOptionalActivity.class, started(TeacherStrategyChangeOptionalActivity.class));
        waitFor(() -> textOf(all).contains("比亚迪") && textOf(all).contains("招商银行"));
        detail.findViewById(R.id.position_more).performClick();
        final TeacherStrategyPositionActivity holdings = open(TeacherStrategyPositionActivity.class, started(TeacherStrategyPositionActivity.class));
        waitFor(() -> ((ListView) holdings.findViewById(R.id.position_list)).getAdapter().getCount() == 3);

        // a paid strategy goes to payment, and its order carries the strategy's group
        installWeChat();
        // The expert with teaInfoId "2" has one priced strategy, so its button reads 立即订阅(99
        // followed by the rest of the price.
        final TeacherStrategyActivity paid = open(TeacherStrategyActivity.class, new Intent().putExtra("teaInfoId", "2"));
        final ListView paidList = (ListView) paid.findViewById(R.id.strategy_list);
        waitFor(() -> paidList.getAdapter().getCount() == 1);
        paidList.performItemClick(null, 0, 0);
        final TeacherStrategyDetailActivity priced = open(TeacherStrategyDetailActivity.class, started(TeacherStrategyDetailActivity.class));
        waitFor(() -> text(priced.findViewById(R.id.sub_btn)).startsWith("立即订阅(99"));
        priced.findViewById(R.id.sub_btn).performClick();
        // The priced button starts payment. The client installed above lets the pay button send
        // the order.
        open(PayActivity.class, started(PayActivity.class)).findViewById(R.id.pay_btn).performClick();
        waitFor(() -> !user.orders.isEmpty());
        // The order carries the strategy's group as pack id 2, with type CL.
        assertEquals("2 CL", user.orders.get(0).packId + " " + user.orders.get(0).type);
    }

    @Test
    public void strategyRankingsLeadToTheExpertsStrategies() throws Exception {
        logInNew("j39", "13900003901");
        final TeacherStrategyRankingActivity top = open(TeacherStrategyRankingActivity.class, null);
        final ListView income = (ListView) top.findViewById(R.id.sy_list);
        final ListView stocks = (ListView) top.findViewById(R.id.xg_list);
        waitFor(() -> income.getAdapter().getCount() == 3 && stocks.getAdapter().getCount() == 3);
        // Each ranking block shows its title, then a name and value for each row, with values as
        // percents to two decimals.
        assertTrue(textOf(top), textOf(top).contains("组合成功率最高\n陈晓峰\n成功率\n100.00%\n王明远\n成功率\n50.00%\n"));
        assertTrue(textOf(top), textOf(top).contains("收益最高\n陈晓峰\n平均月收益\n11.27%\n王明远\n平均月收益\n4.39%\n"));
        assertTrue(textOf(top), textOf(top).contains("选股成功率最高\n陈晓峰\n成功率\n100.00%\n"));
        // Row 0 of the income list opens the full ranking.
        income.performItemClick(null, 0, 0);

        final TeacherStrategysRankingActivity all = open(TeacherStrategysRankingActivity.class, started(TeacherStrategysRankingActivity.class));
        final ListView list = ((PullToRefreshListView) all.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The full ranking lists four rows under the same title.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(textOf(all).contains("收益最高"));
        // Item 1 opens an expert with the index extra 4. The id may be any of 1, 2 or 3, as the
        // pattern allows.
        list.performItemClick(null, 1, 1);
        Intent expert = started(TeacherExpertMainActivity.class);
        assertEquals(4, expert.getIntExtra("index", 0));
        assertTrue(expert.getStringExtra("teaInfoId").matches("[123]"));
    }
}
