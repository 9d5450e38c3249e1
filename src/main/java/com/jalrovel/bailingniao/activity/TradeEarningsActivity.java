/*
 * Shows a simulated trading account's earnings summary, its position list and four rank figures,
 * and sends the user to the trade screen or to login. initView binds the views and, when a user is
 * present, sends three trade requests keyed by the user's phone. onResume registers a JclService
 * listener that sends the same three requests again each time it reports success. Every reply
 * comes back through onResult, which branches on the message id in objs[0], acts only when objs[1]
 * is 0, and reads its payload from objs[3].
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.PositionAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.NoticeBean;
import com.jalrovel.bailingniao.model.PositionItem;
import com.jalrovel.bailingniao.trade.model.Verification;
import com.jalrovel.bailingniao.trade.model.account.AccountFundsRequest;
import com.jalrovel.bailingniao.trade.model.account.EarningsResponse;
import com.jalrovel.bailingniao.trade.model.rank.ClientSortInfo;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the trade Callback itself, so each sendTradeRequest below passes this and every reply
 * lands in onResult.
 */
public class TradeEarningsActivity extends BaseActivity implements Callback {

	private PositionAdapter adapter;
	
	private ListView listView16;
	
	private TextView enableBalance,totalRate,marketBalance,fundBalance,totalFloatProfit,balance,zProfit,weekProfit,monthProfit,dayProfit;

	/**
	 * The same list object is passed to PositionAdapter, and onResult refills it in place before
	 * calling notifyDataSetChanged rather than assigning a new list.
	 */
	private List<PositionItem> positions = new ArrayList<>();

	private int pageSize = 10, pageIndex = 0;

	/**
	 * Keeps at least one integer digit and exactly two decimals, e.g. 3.456 formats as "3.46" and
	 * 0.5 as "0.50"; DecimalFormat rounds HALF_EVEN by default.
	 */
	private DecimalFormat rateFormat=new DecimalFormat("#0.00");

	@Override
	public void initView() {
		setContentView(R.layout.activity_trade_earnings);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);

		listView16 = (ListView) findViewById(R.id.position_list);
		adapter = new PositionAdapter(activity, positions);
		listView16.setAdapter(adapter);
		listView16.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row index maps straight into positions, the list the adapter was
				// built with.
				PositionItem statement = positions.get(position);
				// Every navigation from this screen checks login first and opens LoginActivity
				// instead when there is no session.
				if (!isLoggedIn()) {
					startActivity(new Intent(activity, LoginActivity.class));
				} else {
					if (statement != null) {
						// Opens the trade screen on tab 0 (buy) and passes the stock code as the
						// "code" extra.
						startActivity(new Intent(activity, TradeMainActivity.class).putExtra("index",0).putExtra("code",statement.getStockCode()));
					}
				}
			}
		});
		
		// All five buttons share this activity as their listener, and each button's id is matched
		// in viewOnClick.
		findViewById(R.id.buy_btn).setOnClickListener(this);//买入
		findViewById(R.id.sell_btn).setOnClickListener(this);//卖出
		findViewById(R.id.rmove_btn).setOnClickListener(this);//撤单
		findViewById(R.id.query_btn).setOnClickListener(this);//查询
		findViewById(R.id.btn_more).setOnClickListener(this);//更多
		
		enableBalance=(TextView) findViewById(R.id.enable_balance);//可用资金额度
		totalRate=(TextView) findViewById(R.id.total_rate);//总收益率
		marketBalance=(TextView) findViewById(R.id.marketBalance);//持仓总市值
		fundBalance=(TextView) findViewById(R.id.fund_balance);//总资产
		totalFloatProfit=(TextView) findViewById(R.id.total_floatprofit);//累计浮动盈亏
		balance=(TextView) findViewById(R.id.balance);//可用资金
		zProfit=(TextView) findViewById(R.id.z_profit);//累计盈亏
		weekProfit=(TextView) findViewById(R.id.week_profit);//周收益
		monthProfit=(TextView) findViewById(R.id.month_profit);//月收益
		dayProfit=(TextView) findViewById(R.id.day_profit);//日收益
		
		// 获取收益信息
		if (getUserInfo() != null) {
			// One dialog covers all three requests, but onResult dismisses it on the first reply
			// of any kind.
			progressDialog.showSafely();
			requestProfitSummary(getUserInfo().getPhone());
			// Asks for a single page of up to 500 positions starting at index 0, so the list shown
			// is not paged.
			requestPositionList(getUserInfo().getPhone(), 500, 0);
			requestProfitStats(getUserInfo().getPhone());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new listener is registered on every resume; on each success it re-sends the three
		// requests without showing the progress dialog.
		JclService.setListener(new SuccessCallback() {
			@Override
			public void onSuccess(Object... args) {
				// 获取收益信息
				if (getUserInfo() != null) {
					requestProfitSummary(getUserInfo().getPhone());
					requestPositionList(getUserInfo().getPhone(), 500, 0);
					requestProfitStats(getUserInfo().getPhone());
				}
			}
		});
	}
	
	/**
	 * 请求收益信息
	 */
	private void requestProfitSummary(String userName) {
		// The phone passed in is used as the client id; the reply is handled in onResult under
		// message id 11103.
		AccountFundsRequest request = new AccountFundsRequest();
		request.setClientId(userName);
		MyApplication.getInstance().sendTradeRequest(this, request, 2662, 11103);
	}
	
	/**
	 * 请求持仓列表
	 */
	private void requestPositionList(String userName, int pageSize, int pageIndex) {
		// The phone, page size and page index go into Verification's token, count and status
		// fields; the reply returns as message id 11123.
		Verification verification = new Verification();
		verification.setVerifyToken(userName);
		verification.setVerifyCount(pageSize);
		verification.setVerifyStatus(pageIndex);
		MyApplication.getInstance().sendTradeRequest(this, verification, 2662, 11123);
	}
	
	/**
	 * 查询收益
	 */
	private void requestProfitStats(String phone) {
		// The phone travels in NoticeBean's notice field; the reply arrives as message id 30040
		// with a ClientSortInfo payload.
		NoticeBean bean = new NoticeBean();
		bean.setNotice(phone);
		MyApplication.getInstance().sendTradeRequest(this, bean, 2662, 30040);
	}
	
	@Override
	public void onResult(Object... objs) {
		// Any reply, whether it succeeds or fails and whatever its id, dismisses the shared
		// progress dialog.
		progressDialog.dismissSafely();
		// objs[0] is the message id, objs[1] a status where 0 means success, and objs[3] the
		// payload; objs[2] is not read here.
		int msgID = (int) objs[0];
		if (msgID == 11103) { // 模拟实时盈亏
			if ((int) objs[1] == 0) {
				EarningsResponse earnings = (EarningsResponse) objs[3];
				if (earnings != null) {
					//保留小数点后两位
					totalRate.setText(rateFormat.format(earnings.getTotalRate())+"%");
					// The sign picks the text colour: one colour for positive, another for
					// negative, and a neutral one for exactly zero. The same rule is applied to
					// the floating profit below.
					if(earnings.getTotalRate()>0) {
						totalRate.setTextColor(Color.parseColor("#de3f2c"));
					}else if(earnings.getTotalRate()<0) {
						totalRate.setTextColor(Color.parseColor("#017603"));
					}else {
						totalRate.setTextColor(Color.parseColor("#191919"));
					}
					enableBalance.setText(AppUtils.formatDoubleUnitsTwoDec(earnings.getEnableBalance()));
					marketBalance.setText(AppUtils.formatDoubleUnitsTwoDec(earnings.getMarketBalance()));
					fundBalance.setText(AppUtils.formatDoubleUnitsTwoDec(earnings.getFundBalance()));
					totalFloatProfit.setText(AppUtils.formatDoubleUnitsTwoDec(earnings.getTotalFloatProfit()));
					// Available cash is not read from the reply but derived as total assets minus
					// market value, e.g. 10000 - 7500 gives 2500 before AppUtils formats it.
					balance.setText(AppUtils.formatDoubleUnitsTwoDec(earnings.getFundBalance()-earnings.getMarketBalance()));
					if(earnings.getTotalFloatProfit()>0) {
						totalFloatProfit.setTextColor(Color.parseColor("#de3f2c"));
					}else if(earnings.getTotalFloatProfit()<0) {
						totalFloatProfit.setTextColor(Color.parseColor("#017603"));
					}else {
						totalFloatProfit.setTextColor(Color.parseColor("#191919"));
					}
				}
			}
		}else if(msgID == 11123){ // 模拟持仓
			if ((int) objs[1] == 0) {
				// On each successful reply the whole list is replaced, so positions missing from
				// the new reply disappear from the screen.
				List<PositionItem> items = (List<PositionItem>) objs[3];
				positions.clear();
				positions.addAll(items);
				adapter.notifyDataSetChanged();
			}
		}else if(msgID == 30040){
			if ((int) objs[1] == 0) {
				ClientSortInfo sortInfo=(ClientSortInfo)objs[3];
				if(sortInfo!=null) {
					// Each rank is shown unchanged unless it is negative, which shows as "0"; e.g.
					// a rank of -1 shows "0" and 12 shows "12".
					if(sortInfo.getTotalRank()<0) {
						zProfit.setText("0");
					}else {
						zProfit.setText(""+sortInfo.getTotalRank());
					}
					if(sortInfo.getWeekRank()<0) {
						weekProfit.setText("0");
					}else {
						weekProfit.setText(""+sortInfo.getWeekRank());
					}
					if(sortInfo.getMonthRank()<0) {
						monthProfit.setText("0");
					}else {
						monthProfit.setText(""+sortInfo.getMonthRank());
					}
					if(sortInfo.getDayRank()<0) {
						dayProfit.setText("0");
					}else {
						dayProfit.setText(""+sortInfo.getDayRank());
					}
				}
			}
		}
	}

	@Override
	public void viewOnClick(View view) {
		// Each button opens TradeMainActivity on a fixed tab: buy 0, sell 1, revoke 2, more 3 and
		// query 4. These values must match the tab order built in TradeMainActivity.onCreate.
		switch (view.getId()) {
		case R.id.buy_btn:
			if(!isLoggedIn()){
				startActivity(new Intent(activity,LoginActivity.class));
			}else {
				startActivity(new Intent(activity,TradeMainActivity.class).putExtra("index",0));
			}
			break;
		
		case R.id.sell_btn:
			if(!isLoggedIn()){
				startActivity(new Intent(activity,LoginActivity.class));
			}else {
				startActivity(new Intent(activity,TradeMainActivity.class).putExtra("index",1));
			}
			break;
			
		case R.id.rmove_btn:
			if(!isLoggedIn()){
				startActivity(new Intent(activity,LoginActivity.class));
			}else {
				startActivity(new Intent(activity,TradeMainActivity.class).putExtra("index",2));
			}
			break;
			
		case R.id.query_btn:
			if(!isLoggedIn()){
				startActivity(new Intent(activity,LoginActivity.class));
			}else {
				startActivity(new Intent(activity,TradeMainActivity.class).putExtra("index",4));
			}
			break;
			
		case R.id.btn_more:
			if(!isLoggedIn()){
				startActivity(new Intent(activity,LoginActivity.class));
			}else {
				startActivity(new Intent(activity,TradeMainActivity.class).putExtra("index",3));
			}
			break;		
		}
	}
	
}
