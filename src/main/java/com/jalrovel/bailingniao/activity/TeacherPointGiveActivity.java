/*
 * Lets a logged-in user give the teacher from the "item" extra a tip of 5, 10 or 20, or a typed
 * amount. The radio listeners and the text field all write the shared amount field. A tap on the
 * give button reads that field and sends a JSON body through ChatRequests. The handler reads the
 * reply on the main thread and closes the screen only when the parsed code is 0.
 */
package com.jalrovel.bailingniao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.TeacherPoint;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名：TeacherPointGiveActivity
 */
public class TeacherPointGiveActivity extends BaseActivity {

	/**
	 * The teacher being tipped. It is null when the extra is absent, and then the header is not
	 * filled and no request is ever sent.
	 */
	private TeacherPoint item;

	/**
	 * Amount to send. It is 0 until a radio button is checked or text is typed, and 0 blocks the
	 * request. It keeps the last chosen value, so unchecking a radio button never resets it.
	 */
	private int amount;
	private TextView titleText;
	private TextView nameText;
	private ImageView headImage;
	private RadioButton fiveRadio;
	private RadioButton tenRadio;
	private RadioButton twentyRadio;
	private EditText amountEdit;

	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_point_give);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);

		item = (TeacherPoint) getIntent().getSerializableExtra("item");
		titleText = (TextView) findViewById(R.id.title_text);
		nameText = (TextView) findViewById(R.id.name_text);
		headImage = (ImageView) findViewById(R.id.head_img);
		fiveRadio = (RadioButton) findViewById(R.id.rb1);
		tenRadio = (RadioButton) findViewById(R.id.rb2);
		twentyRadio = (RadioButton) findViewById(R.id.rb3);
		amountEdit = (EditText) findViewById(R.id.edit_text);
		findViewById(R.id.give_btn).setOnClickListener(this);

		if (item != null) {
			titleText.setText(item.getTitle());
			titleText.setVisibility(View.VISIBLE);
			nameText.setText(item.getName());
			ImageLoader.getInstance().displayImage(item.getPhotoName(), headImage);
		}

		// Each listener acts only when its button becomes checked, so switching from one button to
		// another sets amount from the newly checked button alone.
		fiveRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					amount = 5;
				}
			}
		});
		tenRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					amount = 10;
				}
			}
		});
		twentyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					amount = 20;
				}
			}
		});
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.give_btn:
			// Typed text wins over any checked radio button: with 10 checked and "50" typed,
			// amount becomes 50 and "50" is sent. An empty field keeps the radio value, and a
			// typed "0" sets amount to 0, which the next check stops with a toast.
			if (amountEdit.getText().toString() != null && amountEdit.getText().toString().length() > 0) {
				amount = Integer.valueOf(amountEdit.getText().toString());
			}
			if (amount == 0) {
				AppUtils.showToast(activity, "请选择打赏金额");
				return;
			}
			// When the user is not logged in or there is no item, the tap does nothing and no
			// dialog appears. The dialog shown here is dismissed by the handler on any reply.
			if (isLoggedIn() && item != null) {
				progressDialog.showSafely();
				submitGive(getUserInfo().getPhone(), item.getId(), "" + amount);
			}
			break;
		}
	}

	/**
	 * Receives ChatRequests replies. what 10001 shows a timeout toast, and what 10000 carries the
	 * raw response string in obj. Every message, including unknown ones, dismisses the progress
	 * dialog first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressDialog.dismissSafely();
			switch (msg.what) {
			case 10001:
				AppUtils.showToast(activity, "请求超时");
				break;
			case 10000:
				String data = (String) msg.obj;
				ApiResponse baseResponse = ResponseParser.getInstance().parseBaseResponse(data);
				if (baseResponse != null) {
					// A getCode() of 0 toasts and finishes the screen. Any other value toasts getMessage() and
					// leaves the screen open for another try.
					if (baseResponse.getCode() == 0) {
						AppUtils.showToast(activity, "打赏成功");
						finish();
					} else {
						AppUtils.showToast(activity, baseResponse.getMessage());
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Packs the three values into one JSON object, which is sent as the single "body" form
	 * parameter. The amount goes as a string, and item.getId() is sent as parentId.
	 */
	private void submitGive(String username, String parentId, String amount) {
		AjaxParams params = new AjaxParams();
		JSONObject body = new JSONObject();
		try {
			body.put("username", username);
			body.put("parentId", parentId);
			body.put("amount", amount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("body", body.toString());
		ChatRequests.getInstance().requestSaveDaShang(handler, params);
	}
}
