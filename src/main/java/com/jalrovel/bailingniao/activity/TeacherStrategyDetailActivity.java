/*
 * Shows one strategy group's detail screen and loads its data through a chain of requests, each
 * started from the previous request's handler. initView asks for the group detail; detailHandler
 * stores the first returned Strategy in the shared strategy field and calls refreshStrategyInfo.
 * Depending on the strategy state and the subscription status, the screen then shows either the
 * live view or the history view. The live view chains change records, then positions, then
 * statistics, then income history, each handler sending the next request. The history view loads
 * past groups instead, and every handler uses strategy as the source of phone and groupId.
 */
package com.jalrovel.bailingniao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherPositionAdapter;
import com.jalrovel.bailingniao.adapter.TeacherPositionAdapter2;
import com.jalrovel.bailingniao.adapter.TeacherStrategyHisAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.GroupRecord;
import com.jalrovel.bailingniao.model.IncomeStatsResult;
import com.jalrovel.bailingniao.model.OptionalStock;
import com.jalrovel.bailingniao.model.PayItem;
import com.jalrovel.bailingniao.model.PositionItem;
import com.jalrovel.bailingniao.model.Strategy;
import com.jalrovel.bailingniao.model.StrategyListResult;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.ContentEncoder;
import com.jalrovel.bailingniao.views.InComeView;
import com.jalrovel.bailingniao.views.TitleView;
import com.jalrovel.bailingniao.views.xclcharts.RadarChart01View;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class TeacherStrategyDetailActivity extends BaseActivity {

	private TitleView titleView;
	private LinearLayout strategyLayout;  //收益曲线，持仓变化等
	private LinearLayout hisLayout;	  //历史调仓
	private Button subscribeButton; //订阅按钮
	private InComeView incomeView;
	
	private TextView maxIncomeText;		//最大收益率
	private TextView minIncomeText;		//最小收益率
	private TextView tradeCountText;	//累计调仓次数
	private TextView incomeText;		//股票总收益率
	
	private TextView updateText;	//数据更新
	
	private ListView hisListView;  //历史列表
	private TeacherStrategyHisAdapter hisAdapter;
	
	private TextView hisMoreText;   //历史调仓更多
	
	private ListView changePositionList; // 变动仓位
	private TeacherPositionAdapter changePositionAdapter;
	
	private ListView positionList;   //持仓列表
	private TeacherPositionAdapter2 positionAdapter;
	
	private RadarChart01View radarChart; //雷达图
	
	private TextView nicknameText;		  //昵称
	private TextView totalProfitRateText; //组合总收益
	private TextView monthProfitRateText;  //月收益率
	private TextView targetProfitText;   //目标收益
	private TextView stopLossProfitText; //止损收益
	private TextView subscribeNumText;   //订阅人数
	private TextView dayText;            //共进行多少天
	private TextView scoreText; 		//评估星级分
	private RatingBar scoreRatingBar; //评分
	private ImageView headImage; //用户头像
	
	/**
	 * Built once in initView; every avatar load reuses it, with the same placeholder for loading,
	 * empty URL and failure.
	 */
	DisplayImageOptions imageOptions;
	
	/**
	 * Both come from the launching Intent; onResume's refresh callback reuses them to restart the
	 * whole request chain.
	 */
	private String groupId;	  //组合ID
	private String phone;	  //用户电话
	
	/**
	 * The adapter holds this same list, so handlers clear and refill it in place and then notify,
	 * instead of assigning a new list.
	 */
	private List<OptionalStock> optionalList = new ArrayList<OptionalStock>();
	/**
	 * Holds at most three holdings, because positionHandler copies only the first three parsed
	 * items.
	 */
	private List<PositionItem> positionData = new ArrayList<PositionItem>();
	
	/**
	 * Parses the strategy's start and end time strings; a string in any other pattern throws and
	 * skips the day line in refreshStrategyInfo.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM.dd");
	
	/**
	 * Always two decimals with at least one integer digit, so 3.456 becomes "3.46" and -0.5
	 * becomes "-0.50"; callers append the percent sign.
	 */
	private DecimalFormat percentFormat = new DecimalFormat("#0.00");
	
	
	/**
	 * Set only by detailHandler; stays null until a detail response with code 0 and at least one
	 * item arrives.
	 */
	private Strategy strategy;	//方案
	
	
	/**
	 * The change-record request asks for page 1 with 2 records, so the preview list shows at most
	 * what that first page returns.
	 */
	private int optionCount = 2;
	private int optionPageNo = 1;
	
	/**
	 * Formats the app's current date for the "data updated" label in statsHandler.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Filled by hisHandler with up to four finished groups; item clicks index into it by position.
	 */
	private List<Strategy> hisData = new ArrayList<Strategy>();
	 //查询策略详情
	private Handler detailHandler = new Handler() {
		// Every handler here dismisses the progress dialog first, whatever the message code, and
		// acts only on code 10000.
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			
			case 10000:
					
				String response = (String) msg.obj;
				StrategyListResult strategies = ResponseParser.getInstance().parseGroupStats(response); 
				if(strategies != null && strategies.getCode() == 0) {
					if(strategies.getList().size() > 0) {
						try {
							// avgRate is parsed from text; a null or non-numeric value throws, and
							// the catch shows "--" in black.
							double mount = Double.valueOf(strategies.getAvgRate());
							monthProfitRateText.setText(percentFormat.format(mount)+"%");
							// Red for a positive rate, green for a negative one, black for exactly
							// zero; the same scheme is used for the other rates on this screen.
							if(mount > 0) {
								monthProfitRateText.setTextColor(Color.parseColor("#f44848"));
							} else if(mount < 0) {
								monthProfitRateText.setTextColor(Color.parseColor("#3aab28"));
							} else {
								monthProfitRateText.setTextColor(Color.parseColor("#000000"));
							}
						} catch(Exception e) {
							e.printStackTrace();
							monthProfitRateText.setText("--");
							monthProfitRateText.setTextColor(Color.parseColor("#000000"));
						}
						// Only the first item of the list is used as the current strategy;
						// refreshStrategyInfo then fills the header and picks the next request.
						strategy = strategies.getList().get(0);
						refreshStrategyInfo();  //刷新页面上策略数据
					}
				}
				break;
			}
		}
	};
	/**
	 * 查询历史调仓
	 */
	private Handler hisHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch(msg.what) {
			case 10000:
				String xml = (String) msg.obj;
				StrategyListResult result = ResponseParser.getInstance().parseGroupStats(xml);
				if(result != null && result.getCode() == 0) {
					// Cleared first so a repeated response does not append duplicates.
					hisData.clear();
					for(int i = 0; i < result.getList().size(); ++i) {
						// Keeps only groups whose state is neither 0 nor 1, stopping additions
						// after four; with states 1, 2, 3, 2, 2, 3 the list gets the five items
						// from index 1 onward cut to four.
						if(result.getList().get(i).getState() != 0 && result.getList().get(i).getState() != 1 
								&& hisData.size() < 4) {
							hisData.add(result.getList().get(i));
						}
					}
					hisAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	
	/**
	 * 查询订阅状态
	 */
	private Handler subscribeStateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch(msg.what) {
			case 10000:
				String xml = (String) msg.obj;
				String status = ResponseParser.getInstance().parseStatus(xml);
				// Status "1" means the user is subscribed: the live data layout is shown and the
				// change, position, statistics and income chain starts; any other value shows the
				// history layout and the subscribe button.
				if(status.equals("1")) {
					hisMoreText.setVisibility(View.VISIBLE);
					strategyLayout.setVisibility(View.VISIBLE);
					hisLayout.setVisibility(View.GONE);
					subscribeButton.setVisibility(View.GONE);
					requestOptionalList(strategy.getPhone(), strategy.getGroupId(), optionCount, optionPageNo);
				} else {
					hisMoreText.setVisibility(View.GONE);
					strategyLayout.setVisibility(View.GONE);
					hisLayout.setVisibility(View.VISIBLE);
					subscribeButton.setVisibility(View.VISIBLE);
					// History is requested for the strategy owner's phone, not the logged-in
					// user's phone.
					requestHisList(strategy.getPhone());
					// Charge type "1" puts the price on the button; any other value labels the
					// button free.
					if(strategy.getChargeType().equals("1")) {
						subscribeButton.setText("立即订阅("+strategy.getPrice()+")");
					} else {
						subscribeButton.setText("立即订阅(免费)");
					}
				}
				break;
			}
		}
	};
	private Handler optionalHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 10000:
				// Sends the next request in the chain before parsing, so the position request goes
				// out even if this response parses to nothing.
				if(strategy != null) {
					requestPositionList(strategy.getPhone(), strategy.getGroupId());
				}
				String xml = (String) msg.obj;
				
				// The list is replaced with the parsed trade records.
				List<OptionalStock> data = ResponseParser.getInstance().parseTradeRecords(xml);
				optionalList.clear();
				optionalList.addAll(data);
				changePositionAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	private Handler positionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch(msg.what) {
			case 10000:
				// Continues the chain with the statistics request before this response is parsed.
				if(strategy != null) {
					requestStatistics(strategy.getPhone(), strategy.getGroupId());
				}
				String xml = (String) msg.obj;
				List<PositionItem> data = ResponseParser.getInstance().parseHolders(xml);
				positionData.clear();
				// Copies at most the first three holdings; fewer are copied when fewer were
				// parsed.
				for(int i = 0; i < 3 && i < data.size(); ++i) {
					positionData.add(data.get(i));
				}
				positionAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * Five scores from 1 to 5, in a fixed order: success rate, max drawdown, max win streak rate,
	 * max hold days, max loss streak rate; the radar chart reads them in that order.
	 */
	private List<Double> radarScores = new ArrayList<Double>();
	
	/**
	 * 统计信息
	 */
	private Handler statsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch(msg.what) {
			case 10000:
				// Last link but one: the income history request is sent from here.
				if(strategy != null) {
					requestIncomeStats(strategy.getPhone(), strategy.getGroupId());
				}
				String xml = (String) msg.obj;
				GroupRecord record = ResponseParser.getInstance().parseGroupRecord(xml); 
				if(record != null && record.getCode() == 0) {
					tradeCountText.setText(""+record.getTradeCount());
					updateText.setText(dateFormat.format(MyApplication.getInstance().getDate())); //显示最近更新时间
					radarScores.clear();
					double agl;
					// Success rate bands: above 80 gives 5, (60,80] gives 4, (40,60] gives 3,
					// [0,40] gives 2, and anything negative gives 1; for example, 72 gives 4.
					if(record.getSuccessRate() > 80) {  //权价率
						agl = 5;
					} else if(60 < record.getSuccessRate() && record.getSuccessRate() <= 80) {
						agl = 4;
					} else if(40 < record.getSuccessRate() && record.getSuccessRate() <= 60) {
						agl = 3;
					} else if(0 <= record.getSuccessRate() && record.getSuccessRate() <= 40) {
						agl = 2;
					} else {
						agl = 1;
					}
					radarScores.add(agl);
					
					
					// Drawdown is scored inversely: above 40 gives 1 and [10,20] gives 4. Anything
					// below 10 falls to the else branch and gives 5; for example, 25 gives 3.
					if(record.getMaxDrawdown() > 40) { //最大回撤
						agl = 1;
					} else if(30 < record.getMaxDrawdown() && record.getMaxDrawdown() <= 40) {
						agl = 2;
					} else if(20 < record.getMaxDrawdown() && record.getMaxDrawdown() <= 30) {
						agl = 3;
					} else if(10 <= record.getMaxDrawdown() && record.getMaxDrawdown() <= 20) {
						agl = 4;
					} else {
						agl = 5;
					}
					radarScores.add(agl);
					
					// Win streak rate bands: above 80 gives 5 and down to [20,40] gives 2; a value
					// below 20 gives 1.
					if(record.getMaxWinStreakRate() > 80) { //最大连赚率
						agl = 5;
					} else if(60 < record.getMaxWinStreakRate() && record.getMaxWinStreakRate() <= 80) {
						agl = 4;
					} else if(40 < record.getMaxWinStreakRate() && record.getMaxWinStreakRate() <= 60) {
						agl = 3;
					} else if(20 <= record.getMaxWinStreakRate() && record.getMaxWinStreakRate() <= 40) {
						agl = 2;
					} else {
						agl = 1;
					}
					radarScores.add(agl);
					
					// Hold days bands of 200: above 800 gives 5, (600,800] gives 4, (400,600]
					// gives 3 and (200,400] gives 2; 200 or fewer gives 1.
					if(record.getMaxHoldDays() > 800) { //最大持仓天数
						agl = 5;
					} else if(600 < record.getMaxHoldDays() && record.getMaxHoldDays() <= 800) {
						agl = 4;
					} else if(400 < record.getMaxHoldDays() && record.getMaxHoldDays() <= 600) {
						agl = 3;
					} else if(200 < record.getMaxHoldDays() && record.getMaxHoldDays() <= 400) {
						agl = 2;
					} else {
						agl = 1;
					}
					radarScores.add(agl);
					
					// Loss streak rate: above 16 gives 5, (12,16] gives 4, (8,12] gives 3 and
					// [0,8] gives 2; a negative value gives 1.
					if(record.getMaxLossStreakRate() > 16) { //最大连亏率
						agl = 5;
					} else if(12 < record.getMaxLossStreakRate() && record.getMaxLossStreakRate() <= 16) {
						agl = 4;
					} else if(8 < record.getMaxLossStreakRate() && record.getMaxLossStreakRate() <= 12) {
						agl = 3;
					} else if(0 <= record.getMaxLossStreakRate() && record.getMaxLossStreakRate() <= 8) {
						agl = 2;
					} else {
						agl = 1;
					}
					radarScores.add(agl);
					
					// The chart must get the list only after all five scores are added.
					radarChart.setInit(radarScores);
					// Sums the five scores, giving a range of 5 to 25.
					double pj = 0.0d;
					for(double a : radarScores) { //综合评分星级
						pj += a;
					}
					// With a max of 100, multiplying the sum by 4 maps it onto 20 to 100; scores
					// 4, 4, 3, 2, 5 sum to 18, giving progress 72 and the text "72". The cast in
					// the text applies to pj before the multiplication, which gives the same
					// result because every score is whole.
					scoreRatingBar.setMax(100);
					scoreRatingBar.setProgress((int) (4 * pj));
					scoreText.setText(""+(int)pj*4);
				}
				break;
			}
		}
	};
	
	private Handler incomeHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch(msg.what) {
			case 10000:
				String xml = (String) msg.obj;
				IncomeStatsResult result = ResponseParser.getInstance().parseRateHistory(xml);
				if(result != null && result.getCode() == 0) {
					// Only a positive maximum is shown, in red; zero or below shows "--".
					if(result.getMaxIncome() > 0) {
						maxIncomeText.setText(percentFormat.format(result.getMaxIncome())+"%");
						maxIncomeText.setTextColor(Color.parseColor("#f44848"));
					} else {
						maxIncomeText.setText("--");
						maxIncomeText.setTextColor(Color.parseColor("#000000"));
					}
					// Only a negative minimum is shown, in green; zero or above shows "--".
					if(result.getMinIncome() < 0) {
						minIncomeText.setText(percentFormat.format(result.getMinIncome())+"%");
						minIncomeText.setTextColor(Color.parseColor("#3aab28"));
					} else {
						minIncomeText.setText("--");
						minIncomeText.setTextColor(Color.parseColor("#000000"));
					}
					
					// Hands the parsed series to the income chart as is.
					incomeView.setTimesList(result.getData());
				}
				break;
			}
		}
	}; 
	
	/**
	 * The '+' between date and time is a literal character in the pattern, so output looks like
	 * 2020-01-02+03:04:05; it fills the gmt_payment field.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
	
	@SuppressLint("HandlerLeak")
	private Handler subscribeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 10000:
				String result = (String) msg.obj;
				ApiResponse response = ResponseParser.getInstance().parseBaseResponse(result);
				if(response != null) {
					// Success also needs a logged-in user, because the follow-up status query uses
					// that user's phone.
					if(response.getCode() == 0 && getUserInfo() != null) {
						AppUtils.showToast(activity, "订阅成功");
						// Shows the count plus one on screen without refetching it; strategy
						// itself keeps the old number.
						subscribeNumText.setText(""+(strategy.getSubscribeNum()+1));
						// Re-querying the status switches the layout to the subscribed view once
						// the server reports status "1".
						requestSubscribeState(getUserInfo().getPhone(), strategy.getGroupId());
					} else {
						progressDialog.dismiss();
						AppUtils.showToast(activity, response.getMessage());
					}
				} else {
					progressDialog.dismiss();
					AppUtils.showToast(activity, "订阅失败");
				}
				break;
			// Code 10001 is treated as a timeout; the other handlers ignore it.
			case 10001:
				progressDialog.dismiss();
				AppUtils.showToast(activity, "请求超时");
				break;
			}
		}
	};
	
	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void initView() {
		// Registers this screen in AppUtils.activitiesOne; the history item click calls
		// AppUtils.finishActivitiesOne.
		AppUtils.activitiesOne.add(this);
		setContentView(R.layout.activity_teacher_strategy_detail);
		StatusBarUtil.setStatusBarColor(this, -1, true);
		// Both extras are read once here; requestStrategyDetail sends them as given, including
		// null if missing.
		phone = getIntent().getStringExtra("phone");
		groupId = getIntent().getStringExtra("groupId");
		
		// A 360 px corner radius makes the avatar round, using the same fallback image for
		// loading, empty URI and failure.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.grxxtx)
				.showImageForEmptyUri(R.drawable.grxxtx)
				.showImageOnFail(R.drawable.grxxtx).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(360))
				.build();
		
		changePositionList = (ListView) findViewById(R.id.change_position_list);
		// Adapters are bound to the shared lists now, so later handlers only need to refill the
		// lists and notify.
		changePositionAdapter = new TeacherPositionAdapter(activity, optionalList);
		changePositionList.setAdapter(changePositionAdapter);
		
		// Software layers let the dashed separator drawing render, since hardware-accelerated
		// drawing skips path dash effects on some Android versions.
		findViewById(R.id.line1).setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 虚线
		findViewById(R.id.line2).setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 虚线
		
		hisMoreText = (TextView) findViewById(R.id.his_more);
		hisMoreText.setOnClickListener(this); 
		findViewById(R.id.change_btn).setOnClickListener(this); 
		findViewById(R.id.position_more).setOnClickListener(this); 
		findViewById(R.id.info_btn).setOnClickListener(this); 
		
		titleView = (TitleView) findViewById(R.id.title_view); //标题
		strategyLayout = (LinearLayout) findViewById(R.id.strategy_layout); 
		hisLayout = (LinearLayout) findViewById(R.id.his_layout);
		incomeView = (InComeView) findViewById(R.id.income_view); //收益走势
		
		maxIncomeText = (TextView) findViewById(R.id.maxincome_text);
		minIncomeText = (TextView) findViewById(R.id.minincom_text);
		tradeCountText = (TextView) findViewById(R.id.trade_count_text);
		incomeText = (TextView) findViewById(R.id.income_text);
		
		updateText = (TextView) findViewById(R.id.update_text);
		
		subscribeButton = (Button) findViewById(R.id.sub_btn); //订阅
		subscribeButton.setOnClickListener(this);
		
		positionList = (ListView) findViewById(R.id.position_list);
		positionAdapter = new TeacherPositionAdapter2(activity, positionData);
		positionList.setAdapter(positionAdapter);
		
		dayText = (TextView) findViewById(R.id.day_text);
		//雷达评价图
		radarChart = (RadarChart01View) findViewById(R.id.pj_view);
		scoreText = (TextView) findViewById(R.id.pg_text);
		scoreRatingBar = (RatingBar) findViewById(R.id.small_ratingbar);
		
		//最新收益率
		totalProfitRateText = (TextView) findViewById(R.id.total_profitrate_text);
		//目标收益率
		targetProfitText = (TextView) findViewById(R.id.target_profit_text);
		//止损收益率
		stopLossProfitText = (TextView) findViewById(R.id.stoploss_profit_text);
		//关注人气数
		subscribeNumText = (TextView) findViewById(R.id.subscribeNum_text);
		//用户头像
		headImage = (ImageView) findViewById(R.id.head_img);
		//昵称
		nicknameText = (TextView) findViewById(R.id.nickname_text);
		//月收益率
		monthProfitRateText = (TextView) findViewById(R.id.monthprofit_rate_text);
		findViewById(R.id.all_more).setOnClickListener(this);
		
		hisListView = (ListView) findViewById(R.id.his_list);
		hisAdapter = new TeacherStrategyHisAdapter(activity, hisData);
		hisListView.setAdapter(hisAdapter);
		
		hisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens a fresh detail screen for the clicked past group, passing this screen's
				// phone and the clicked group's id.
				Strategy srategy = hisData.get(arg2);
				if(srategy != null) {
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					bundle.putString("groupId", srategy.getGroupId());
					startActivity(new Intent(activity, TeacherStrategyDetailActivity.class).putExtras(bundle));
					// Called right after starting the new screen; this screen added itself to
					// activitiesOne at the start of initView.
					AppUtils.finishActivitiesOne();
				}
				
			}
		});
		
		// The dialog stays up until the first handler dismisses it.
		progressDialog.show();
		requestStrategyDetail(phone, groupId);
	}
	
	/**
	 * Fills the header from strategy and then takes one of two branches: for state 0 or 1 it
	 * queries the subscription status, and for any other state it shows the live view directly.
	 */
	private void refreshStrategyInfo() {
		if(strategy != null) {
			try {
				
				// A parse failure jumps to the catch, leaving the day line unchanged; the rest of
				// the method still runs.
				Date beginTime = dateTimeFormat.parse(strategy.getStartTime());
				Date endTime = dateTimeFormat.parse(strategy.getEndTime());
				int cycle = AppUtils.daysBetween(beginTime, endTime);
				int day = AppUtils.daysBetween(beginTime, MyApplication.getInstance().getDate());
				// State 0 always shows 0 days elapsed, state 1 shows days from start to the app's
				// current date, and any other state shows the full cycle; for example, a 03.01 to
				// 03.31 range gives a cycle of daysBetween of those dates.
				if(strategy.getState() == 0) {
					dayText.setText(Html.fromHtml("<html><font color=\"#828282\">共进行</font><font color=\"#f54748\">0</font><font color=\"#828282\">天  最长期限"+cycle+"天" +
							"  </font><font color=\"#828282\">"+monthDayFormat.format(beginTime)+"-"+monthDayFormat.format(endTime)+"</font></html>"));
				} else if(strategy.getState() == 1) {
					dayText.setText(Html.fromHtml("<html><font color=\"#828282\">共进行</font><font color=\"#f54748\">"+day+"</font><font color=\"#828282\">天  最长期限"+cycle+"天" +
							"  </font><font color=\"#828282\">"+monthDayFormat.format(beginTime)+"-"+monthDayFormat.format(endTime)+"</font></html>"));
				} else {
					dayText.setText(Html.fromHtml("<html><font color=\"#828282\">共进行</font><font color=\"#f54748\">"+cycle+"</font><font color=\"#828282\">天  最长期限"+cycle+"天" +
							"  </font><font color=\"#828282\">"+monthDayFormat.format(beginTime)+"-"+monthDayFormat.format(endTime)+"</font></html>"));
				}
			} catch(Exception e) {
				// Only the day line is skipped on a bad date; the title and rates below still
				// update.
				e.printStackTrace();
			}
			
			titleView.setTitleContent(strategy.getName()); //标题
			
			// The text shows the raw rate, while the color below compares the value after
			// AppConstants.twoDecimalPointFormat formatting and parsing back, so the color follows
			// that formatted number.
			totalProfitRateText.setText(percentFormat.format(strategy.getTotalProfitRate())+"%");
			float amount = Float.valueOf(AppConstants.twoDecimalPointFormat.format(strategy.getTotalProfitRate()));
			if(amount > 0) {
				totalProfitRateText.setTextColor(Color.parseColor("#f44848"));
			} else if(amount < 0) {
				totalProfitRateText.setTextColor(Color.parseColor("#3aab28"));
			} else {
				totalProfitRateText.setTextColor(Color.parseColor("#000000"));
			}
			
			// Same rate again, but colored from the unrounded value with a slightly different red.
			incomeText.setText(percentFormat.format(strategy.getTotalProfitRate())+"%");
			if(strategy.getTotalProfitRate() > 0) {
				incomeText.setTextColor(Color.parseColor("#f54748"));
			} else if(strategy.getTotalProfitRate() < 0){
				incomeText.setTextColor(Color.parseColor("#3aab28"));
			} else {
				incomeText.setTextColor(Color.parseColor("#000000"));
			}
			
			targetProfitText.setText(percentFormat.format(strategy.getTargetProfit())+"%");
			stopLossProfitText.setText(percentFormat.format(strategy.getStopLossProfit())+"%");
			
			
			subscribeNumText.setText(""+strategy.getSubscribeNum());
			
			ImageLoader.getInstance().displayImage(strategy.getHeadUrl(), headImage,
					imageOptions);
			
			nicknameText.setText(strategy.getNickname()); 
			
			// For states 0 and 1 with no logged-in user, no status request is sent, so neither
			// layout toggle or follow-up load runs.
			if(strategy.getState() == 0 || strategy.getState() == 1) {
				if(getUserInfo() != null) {
					requestSubscribeState(getUserInfo().getPhone(), strategy.getGroupId()); //查询是否订阅
				}
			} else {
				// For any other state the subscription check is skipped and the live data chain
				// starts at once.
				hisMoreText.setVisibility(View.VISIBLE);
				strategyLayout.setVisibility(View.VISIBLE);
				hisLayout.setVisibility(View.GONE);
				subscribeButton.setVisibility(View.GONE);
				requestOptionalList(strategy.getPhone(), strategy.getGroupId(), optionCount, optionPageNo);
			}
		
		}
	}
	  
	//获取组合信息
	private void requestStrategyDetail(String phone, String groupId) {
		// Detail and history use the same group list endpoint; detail also sends groupId, and
		// detailHandler takes the first item.
		AjaxParams parms = new AjaxParams();
		parms.put("phone", phone);
		parms.put("groupId", groupId);
		ChatRequests.getInstance().requestGroupUserList(detailHandler, parms);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume installs a new listener; any success callback from JclService reloads the
		// detail and therefore the whole chain.
		JclService.setListener(new SuccessCallback() {

            @Override
            public void onSuccess(Object... args) {
                requestStrategyDetail(phone, groupId);
            }
        });
	}
	//查询订阅状态
	private void requestSubscribeState(String phone, String groupId) {
		AjaxParams parms = new AjaxParams();
		parms.put("phone", phone);
		// The key here is lowercase groupid, unlike the groupId key sent by the other requests.
		parms.put("groupid", groupId);
		ChatRequests.getInstance().requestGroupSubscribe(subscribeStateHandler, parms);
	}
	//调仓查询
	private void requestOptionalList(String phone, String groupId, int count, int pageNo) {
		AjaxParams parms = new AjaxParams();
		parms.put("phone", phone);
		parms.put("groupId", groupId);
		parms.put("count", ""+count);
		parms.put("pageNo", ""+pageNo);
		// Its response reaches optionalHandler, which starts the position, statistics and income
		// requests in turn.
		ChatRequests.getInstance().requestGroupHoldExchange(optionalHandler, parms);
	}
	//持仓查询
	private void requestPositionList(String phone, String groupId) {
		AjaxParams parms = new AjaxParams();
		parms.put("phone", phone);
		parms.put("groupId", groupId);
		ChatRequests.getInstance().requestGroupHoldList(positionHandler, parms);
	}
	
	//统计信息
	private void requestStatistics(String phone, String groupId) {
		AjaxParams parms = new AjaxParams();
		parms.put("phone", phone);
		parms.put("groupId", groupId);
		ChatRequests.getInstance().requestGroupUserInfo(statsHandler, parms);
	}

	//收益走势
	private void requestIncomeStats(String phone, String groupId) {
		AjaxParams parms = new AjaxParams();
		parms.put("phone", phone);
		parms.put("groupId", groupId);
		// Type "0" is sent as a fixed value for the income history query.
		parms.put("type", "0");
		ChatRequests.getInstance().requestGroupProfitRate(incomeHandler, parms);
	}
	//历史调仓列表
	private void requestHisList(String phone) {
		AjaxParams parms = new AjaxParams();
		parms.put("phone", phone);
		// Sends only the owner's phone; hisHandler filters the reply to non-active groups.
		ChatRequests.getInstance().requestGroupUserList(hisHandler, parms);
	}

	@Override
	public void viewOnClick(View v) {
		switch(v.getId()) {
		case R.id.sub_btn:
			// Charge type "1" goes through the payment screen with request code 0; other types
			// subscribe at once for a logged-in user.
			if(strategy.getChargeType().equals("1")) {
				PayItem item = new PayItem();
				item.setPrice(""+strategy.getPrice());
				item.setName(strategy.getName());
				item.setGroupId(strategy.getGroupId());
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", item);
				bundle.putString("type", "CL");
				// The PayItem carries the price as text plus the name and group id; "CL" is the
				// type passed to PayActivity.
				startActivityForResult(new Intent(activity, PayActivity.class).putExtras(bundle), 0);
			} else {
				// isLoggedIn is checked before getUserInfo is used for the subscriber's phone.
				if(isLoggedIn()) {
					if(strategy != null) {
						// Free plans send no trade number, so trade_no is left out of the request.
						subscribeStrategy(getUserInfo().getPhone(), ""+strategy.getGroupId(), strategy.getName(), null);  //实际订阅方案
					}
				}
			}
			break;
		case R.id.info_btn:
			// These buttons each open a screen with the whole strategy passed as a serializable
			// extra, and do nothing until strategy is loaded.
			if(strategy != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", strategy);
				startActivity(new Intent(activity, TeacherStrategyInfoActivity.class).putExtras(bundle));
			}
			break;
		case R.id.his_more: //历史调仓
			if(strategy != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", strategy);
				startActivity(new Intent(activity, TeacherStrategyHisActivity.class).putExtras(bundle));
			}
			break;
		case R.id.change_btn:		//历史调仓点击
			if(strategy != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", strategy);
				startActivity(new Intent(activity, TeacherStrategyChangeOptionalActivity.class).putExtras(bundle));
			}
			break;
		case R.id.position_more:  //持仓点击
			if(strategy != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", strategy);
				startActivity(new Intent(activity, TeacherStrategyPositionActivity.class).putExtras(bundle));
			}
			break;
		case R.id.all_more:  //全部方案
			if(strategy != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", strategy);
				startActivity(new Intent(activity, TeacherStrategyHisAllActivity.class).putExtras(bundle));
			}
			break;
		}
	}

	/**
	 * Sends the subscription save request; its reply goes to subscribeHandler, which on success
	 * re-queries the status.
	 */
	private void subscribeStrategy(String username, String groupId, String subject, String tradeNo) {
		AjaxParams params = new AjaxParams();
		// The payment time is the app's current date in timeFormat, sent even for free
		// subscriptions.
		params.put("gmt_payment", timeFormat.format(MyApplication.getInstance().getDate()));
		params.put("subject", subject);
		// trade_no is sent only when given, so a null trade number leaves the key out.
		if(tradeNo != null) {
			params.put("trade_no", tradeNo);
		}
		try {
			// username and groupId go inside an encoded JSON body rather than as plain parameters.
			JSONObject object =new JSONObject();
			object.put("username", username);
			object.put("groupId", groupId);

			// The JSON text is turned into bytes with the platform default charset before
			// ContentEncoder encodes it.
			params.put("content", ContentEncoder.encode(object.toString().getBytes()));
			ChatRequests.getInstance().requestGroupPaySave(subscribeHandler, params);
		} catch (Exception e) {
			// A failure while building the body is only logged; no request is sent and the dialog
			// is not dismissed here.
			e.printStackTrace();
		}
	}
}
