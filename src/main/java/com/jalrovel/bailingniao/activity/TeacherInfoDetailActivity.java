/*
 * Displays the teacher synopsis passed in the "desc" extra, rendered from HTML, with no clickable
 * controls.
 */
package com.jalrovel.bailingniao.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;

public class TeacherInfoDetailActivity extends BaseActivity {

	private TextView descText;

	@Override
	public void initView() {
		setContentView(R.layout.activity_taecher_info_detail);
		//手机顶栏颜色值设置
		StatusBarUtil.setStatusBarColor(this, -1,true);
		descText = (TextView) findViewById(R.id.desc_text);

		String desc = getIntent().getStringExtra("desc");
		// A missing extra leaves the layout's default text in place.
		if (desc != null) {
			descText.setText(Html.fromHtml(desc));
		}
	}

	@Override
	public void viewOnClick(View v) {
	}

}
