/*
 * Shows one teacher's profile header above five tabs, each tab hosting a child activity inside
 * this ActivityGroup's TabHost. onCreate reads the teacher id, photo name, theme and starting tab
 * from the launching intent, builds the five tab intents, then requests the profile. The reply
 * comes back through handler on the main thread and fills the header views and the teacherInfo
 * field. The title texts act as the tab strip: a click calls selectTab, which recolours the strip
 * and switches the TabHost. The info button opens the profile synopsis, but only after a reply has
 * set teacherInfo.
 */
package com.jalrovel.bailingniao.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.TeacherInfo;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.LoadingDialog;

import net.tsz.afinal.http.AjaxParams;

public class TeacherExpertMainActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Starting tab, taken from the intent extra "index" (default 0); a value outside 0–4 reaches
	 * selectTab with no case to highlight.
	 */
	private int tabIndex = 0;
	private ImageView headImage;
	private TextView titleContent;
	private TextView infoText;
	private TextView descText;

	private TextView titleText1;
	private TextView titleText2;
	private TextView titleText3;
	private TextView titleText4;
	private TextView titleText5;
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	private TabHost tabHost;

	private LoadingDialog progressDialog;
	private String teaInfoId;
	private String photoName;
	private String theme;
	/**
	 * Stays null until a profile reply parses successfully; onClick checks it, so the info button
	 * does nothing before then.
	 */
	private TeacherInfo teacherInfo;
	private DisplayImageOptions displayOptions;
	/**
	 * Runs on the main thread for each profile reply. Message code 10000 carries the raw response
	 * string in obj, and 10001 only shows a timeout toast. The loading dialog is dismissed first
	 * for every code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismissSafely();

			switch (msg.what) {
			case 10000:
				String responsestring = (String) msg.obj;
				TeacherInfo teacherInfo = ResponseParser.getInstance().parseTeacherInfo(
						responsestring);
				// A failed parse leaves the previous header and teacherInfo untouched.
				if (teacherInfo == null) {
				} else {
					TeacherExpertMainActivity.this.teacherInfo = teacherInfo;
					if (TeacherExpertMainActivity.this.teacherInfo != null) {
						ImageLoader.getInstance().displayImage(TeacherExpertMainActivity.this.teacherInfo.getHeadUrl(), headImage, displayOptions);
						// A missing position or specialty still shows its label prefix with
						// nothing after it, so the row never goes blank.
						if (TeacherExpertMainActivity.this.teacherInfo.getPosition()!= null) {
							TeacherExpertMainActivity.this.infoText.setText("职位："+TeacherExpertMainActivity.this.teacherInfo.getPosition());
						}else{
							 TeacherExpertMainActivity.this.infoText.setText("职位：");
						}
						if (TeacherExpertMainActivity.this.teacherInfo.getSpecialty()!= null) {
							TeacherExpertMainActivity.this.descText.setText("擅长领域："+TeacherExpertMainActivity.this.teacherInfo.getSpecialty());
						}else{
							 TeacherExpertMainActivity.this.descText.setText("擅长领域：");
						}
						titleContent.setText(TeacherExpertMainActivity.this.teacherInfo.getTitle());
						
					}else{
						TeacherExpertMainActivity.this.infoText.setText("职位：");
						 TeacherExpertMainActivity.this.descText.setText("擅长领域：");
						 titleContent.setText("");
					}

				}
				break;
			case 10001:
				AppUtils.showToast(TeacherExpertMainActivity.this, "请求超时");
				break;
			}
		}

	};
	
	 
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_expert_main);
		//手机顶栏颜色值设置
		StatusBarUtil.setStatusBarColor(this, Color.parseColor("#f64d54"),true);
		
		progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup with the local activity manager must come before addTab, because the tabs below
		// take intents as content and the TabHost launches them through that manager.
		tabHost.setup(getLocalActivityManager());
		// Registers this activity in two shared lists held by AppUtils.
		AppUtils.activitiesTwo.add(this);
		AppUtils.activitiesThree.add(this);
 
		teaInfoId = getIntent().getStringExtra("teaInfoId");
		photoName = getIntent().getStringExtra("photoName");
		theme = getIntent().getStringExtra("theme");
		tabIndex = getIntent().getIntExtra("index", 0);

		headImage = (ImageView) findViewById(R.id.head_img);
		headImage.requestFocus();
		headImage.setFocusable(true);
		headImage.setFocusableInTouchMode(true);
		
		infoText = (TextView) findViewById(R.id.info_text);
		descText = (TextView) findViewById(R.id.desc_text);
		titleContent = (TextView) findViewById(R.id.title_content);

		findViewById(R.id.info_btn).setOnClickListener(this);
		findViewById(R.id.left_btn).setOnClickListener(this);

		// The same placeholder drawable covers loading, an empty URL and failure. The image is
		// cached in memory and on disk and drawn with rounded corners.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.grxxtx).showImageForEmptyUri(R.drawable.grxxtx)
				.showImageOnFail(R.drawable.grxxtx).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(360))
				.build();

		titleText1 = (TextView) findViewById(R.id.title_text1);
		titleText2 = (TextView) findViewById(R.id.title_text2);
		titleText3 = (TextView) findViewById(R.id.title_text3);
		titleText4 = (TextView) findViewById(R.id.title_text4);
		titleText5 = (TextView) findViewById(R.id.title_text5);
		titleText1.setOnClickListener(this);
		titleText2.setOnClickListener(this);
		titleText3.setOnClickListener(this);
		titleText4.setOnClickListener(this);
		titleText5.setOnClickListener(this);

		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);
		line4 = findViewById(R.id.line4);
		line5 = findViewById(R.id.line5);

		// Tabs 0 and 3 receive teaInfoId, photoName and theme, while tabs 1, 2 and 4 receive only
		// teaInfoId. A null teaInfoId is still passed along.
		Intent intent1 = new Intent(this, TeacherLiveActivity.class);
		Bundle bundle1 = new Bundle();
		bundle1.putSerializable("teaInfoId", teaInfoId);
		bundle1.putSerializable("photoName", photoName);
		bundle1.putSerializable("theme", theme);
		intent1.putExtras(bundle1);

		Intent intent2 = new Intent(this, TeacherPointActivity.class);
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("teaInfoId", teaInfoId);
		intent2.putExtras(bundle2);
		
		Intent intent3 = new Intent(this, TeachertExpertAskActivity.class);
		Bundle bundle3 = new Bundle();
		bundle3.putSerializable("teaInfoId", teaInfoId);
		intent3.putExtras(bundle3);
		
		Intent intent4 = new Intent(this, TeacherPlateActivity.class);
		Bundle bundle4 = new Bundle();
		bundle4.putSerializable("teaInfoId", teaInfoId);
		bundle4.putSerializable("photoName", photoName);
		bundle4.putSerializable("theme", theme);
		intent4.putExtras(bundle4);
		
		Intent intent5 = new Intent(this, TeacherStrategyActivity.class);
		Bundle bundle5 = new Bundle();
		bundle5.putSerializable("teaInfoId", teaInfoId);
		intent5.putExtras(bundle5);

		// The order in which tabs are added fixes the index each title text maps to in onClick:
		// title_text1 is tab 0, through title_text5 as tab 4.
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab0").setIndicator("tab0").setContent(intent1);
		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(intent2);
		TabHost.TabSpec spec3 = tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(intent3);
		TabHost.TabSpec spec4 = tabHost.newTabSpec("tab3").setIndicator("tab3").setContent(intent4);
		TabHost.TabSpec spec5 = tabHost.newTabSpec("tab4").setIndicator("tab4").setContent(intent5);
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);
		tabHost.addTab(spec5);

		// Without a teacher id no request is made, so the header keeps its layout defaults and the
		// info button stays inert.
		if (teaInfoId != null) {
			progressDialog.showSafely();
			loadTeacherInfo(teaInfoId);
		}
		// Called after all five tabs are added, so setCurrentTab can reach any index from 0 to 4.
		selectTab(tabIndex);
	}

	/**
	 * Clears every title colour and underline first, then highlights only the chosen one, so
	 * exactly one tab looks selected for indexes 0–4. For example, selectTab(2) shows line3 and
	 * colours titleText3.
	 */
	private void selectTab(int index) {
		titleText1.setTextColor(getResources()
				.getColor(R.color.tab_change_unselect_color));
		titleText2.setTextColor(getResources()
				.getColor(R.color.tab_change_unselect_color));
		titleText3.setTextColor(getResources()
				.getColor(R.color.tab_change_unselect_color));
		titleText4.setTextColor(getResources()
				.getColor(R.color.tab_change_unselect_color));
		titleText5.setTextColor(getResources()
				.getColor(R.color.tab_change_unselect_color));

		line1.setVisibility(View.INVISIBLE);
		line2.setVisibility(View.INVISIBLE);
		line3.setVisibility(View.INVISIBLE);
		line4.setVisibility(View.INVISIBLE);
		line5.setVisibility(View.INVISIBLE);

		tabHost.setCurrentTab(index);
		switch (index) {
		case 0:
			line1.setVisibility(View.VISIBLE);
			titleText1.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			break;
		case 1:
			line2.setVisibility(View.VISIBLE);
			titleText2.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			break;
		case 2:
			line3.setVisibility(View.VISIBLE);
			titleText3.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			break;
		case 3:
			line4.setVisibility(View.VISIBLE);
			titleText4.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			break;
		case 4:
			line5.setVisibility(View.VISIBLE);
			titleText5.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.info_btn:
			// teacherInfo is null until the profile reply arrives. The synopsis is sent as the
			// "desc" extra, which TeacherInfoDetailActivity renders as HTML.
			if (teacherInfo != null) {
				startActivity(new Intent(this, TeacherInfoDetailActivity.class)
						.putExtra("desc", teacherInfo.getSynopsis()));
			}
			break;

		case R.id.title_text1:
			selectTab(0);
			break;
		case R.id.title_text2:
			selectTab(1);
			break;
		case R.id.title_text3:
			selectTab(2);
			break;
		case R.id.title_text4:
			selectTab(3);
			break;
		case R.id.title_text5:
			selectTab(4);
			break;
		}
	}

	/**
	 * Sends the id as the "teaInfoId" parameter. ChatRequests replies through handler, which also
	 * dismisses the loading dialog shown by onCreate.
	 */
	private void loadTeacherInfo(String teaInfoId) {
		AjaxParams params = new AjaxParams();
		params.put("teaInfoId", teaInfoId);
		ChatRequests.getInstance().requestTeacherInfo(handler, params);
	}

}
