/*
 * Lists the subscription boards of one expert, whose teaInfoId arrives in the intent, and lets the
 * user open a board or subscribe to it. The list is fetched in onResume, so it reloads each time
 * the page comes back to the front, for example after the payment screen. The adapter's subscribe
 * callback picks one of three outcomes: a toast for already subscribed or ended boards, the
 * payment screen for paid boards, or a direct subscribe request for the rest. A successful
 * subscribe refetches the list so the board's new state is shown.
 */
package com.jalrovel.bailingniao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherPlateAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.PayItem;
import com.jalrovel.bailingniao.model.TeacherPlate;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.ContentEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 专家号板块列表页
 */
public class TeacherPlateActivity extends BaseActivity{

	private ListView plateList;
	private TeacherPlateAdapter plateAdapter;
	private List<TeacherPlate> plates = new ArrayList<>();
	
	private String teaInfoId;
	private String photoName;
	private String theme;
	
	/**
	 * Board picked by the subscribe callback; a later pick overwrites it.
	 */
	private TeacherPlate selectedPlate;

	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_plate);
		
		teaInfoId = getIntent().getStringExtra("teaInfoId");
		photoName = getIntent().getStringExtra("photoName");
		theme = getIntent().getStringExtra("theme");
		
		plateList = findViewById(R.id.plate_list);
		plateAdapter = new TeacherPlateAdapter(activity, plates);
		plateList.setAdapter(plateAdapter);
		plateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TeacherPlate item = plates.get(position);
				// The login check comes before the null check, so a logged-out user goes to login
				// even for an empty row.
				if (!isLoggedIn()) {
					startActivity(new Intent(activity, LoginActivity.class));
				} else if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString("teachername", item.getNickname());
					bundle.putString("jiepanid", item.getId() + "");
					startActivity(new Intent(activity, TeacherPlateDetailActivity.class).putExtras(bundle));
				}
			}
		});
		// Called by the adapter with a row index when a board's subscribe control is used,
		// separate from the row click above.
		plateAdapter.setListener(new IntCallback() {
			@Override
			public void onIndex(int index) {
				if (isLoggedIn()) {
					selectedPlate = plates.get(index);
					if(selectedPlate!=null){
						// Checks run in order: subscribed ("1") gives "already subscribed", then
						// state "3" gives "ended", then subType "1" goes to payment, and any other
						// board is subscribed directly.
						if(selectedPlate.getSubscribeState().equals("1")){
							AppUtils.showToast(activity, "已订阅");
						}else if(selectedPlate.getState().equals("3")){
							AppUtils.showToast(activity, "已结束");
						}else if (selectedPlate.getSubType().equals("1")) {
							PayItem payItem = new PayItem();
							payItem.setPrice(selectedPlate.getPrice());
							payItem.setName(selectedPlate.getName());
							payItem.setId(selectedPlate.getId() + "");
							Bundle bundle = new Bundle();
							bundle.putSerializable("item", payItem);
							// The type string and the PayItem built from the board's price, name
							// and id are what the payment screen receives.
							bundle.putString("type", "JP");
							startActivityForResult(new Intent(activity, PayActivity.class).putExtras(bundle), 0);
						} else if (isLoggedIn()) {
							if (selectedPlate != null) {
								// A direct subscribe passes no trade number, so subscribePlate
								// leaves trade_no out of the request.
								subscribePlate(getUserInfo().getPhone(), selectedPlate.getId() + "", selectedPlate.getName(), null);
							}
						}
					}
				}else{
					startActivity(new Intent(activity, LoginActivity.class));
				}
				
			}
		});
		// The dialog is dismissed by plateListHandler when the request sent from onResume gets a
		// reply.
		progressDialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isLoggedIn()) {
			// The phone is sent only for a logged-in user; a logged-out request sends the expert
			// id alone.
			requestPlates(teaInfoId, getUserInfo().getPhone());
		} else {
			requestPlates(teaInfoId, null);
		}
	}

	@Override
	public void viewOnClick(View v) {
		
	}
	
	/** 获取专家号板块列表 */
	private void requestPlates(String teachername,String phone) {
		AjaxParams params = new AjaxParams();
		// The expert's teaInfoId is sent under the key "teachername".
		params.put("teachername", teachername);
		if( phone!=null){
		params.put("phone", phone+"");
		}
		ChatRequests.getInstance().requestJiePanScribeList(plateListHandler, params);
	}
	
	private Handler plateListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 10000:// 请求成功
				String result = (String) msg.obj;
				List<TeacherPlate> items = ResponseParser.getInstance().parseSubscribeItems(result);
				plates.clear();
				plates.addAll(items);
				plateAdapter.notifyDataSetChanged();
				break;
			case 10001:
				AppUtils.showToast(activity, "请求超时");
				break;
			}
		}
	};
	
	/**
	 * A literal plus sign separates the date from the time in gmt_payment.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
	
	/** 专家号板块订阅 */
	private void subscribePlate(String username,String groupId,String subject,String trade_no) {
		AjaxParams params = new AjaxParams();
		// The payment time comes from MyApplication's date, not from the device clock read here.
		params.put("gmt_payment", dateFormat.format(MyApplication.getInstance().getDate()));
		params.put("subject", subject);
		if(trade_no!=null){
			params.put("trade_no", trade_no);
		}
		
		try {
			// The user's phone and the board id go into a JSON object whose bytes are passed
			// through ContentEncoder.encode into the "content" field.
			JSONObject data = new JSONObject();
			data.put("username", username);
			data.put("groupId", groupId);
			String content = ContentEncoder.encode(data.toString().getBytes());
			params.put("content", content);
			
			ChatRequests.getInstance().requestJiePanPaySave(subscribeHandler, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler subscribeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 10000:// 请求成功
				String result = (String) msg.obj;
				ApiResponse response = ResponseParser.getInstance().parseBaseResponse(result);
				if (response != null) {
					// Code 0 counts as success; any other code shows the server's message, and a
					// reply that does not parse shows "subscription failed".
					if (response.getCode() == 0) {
						AppUtils.showToast(activity, "订阅成功");

						if (isLoggedIn()) {
							// After a successful subscribe the list is fetched again, so the
							// board's subscribe state is shown refreshed.
							requestPlates(teaInfoId, getUserInfo().getPhone());
						} else {
							requestPlates(teaInfoId, null);
						}
					} else {
						progressDialog.dismiss();
						AppUtils.showToast(activity, response.getMessage());
					}
				} else {
					progressDialog.dismiss();
					AppUtils.showToast(activity, "订阅失败");
				}
				break;
			case 10001:
				progressDialog.dismiss();
				AppUtils.showToast(activity, "请求超时");
				break;
			}
		}
	};
	
	
	/** 获取专家号板块列表 */
	private Handler plateResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 10000:// 请求成功
				String result = (String) msg.obj;
				List<TeacherPlate> items = ResponseParser.getInstance().parseSubscribeItems(result);
				plates.clear();
				plates.addAll(items);
				plateAdapter.notifyDataSetChanged();
				break;
			case 10001:
				AppUtils.showToast(activity, "请求超时");
				break;
			}
		}
	};
	
}
