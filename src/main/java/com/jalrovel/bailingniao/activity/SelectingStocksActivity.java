/*
 * Menu screen with three entries: the single-formula and combination screens open directly, while
 * the supply-demand pool first sends a logged-out user to login and shows the VIP dialog to a
 * logged-in user whose level is not 1.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.view.View;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;

/**
 * @description 选择股票
 * */
public class SelectingStocksActivity extends BaseActivity{

	@Override
	public void initView() {
		setContentView(R.layout.activity_selecting_stocks);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
		
		findViewById(R.id.pool_btn).setOnClickListener(this);
		findViewById(R.id.group_btn).setOnClickListener(this);
		findViewById(R.id.single_btn).setOnClickListener(this);
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.single_btn: // 单个公式
			startActivity(new Intent(activity, SelectStockSingalActivity.class));
			break;
		case R.id.group_btn: // 个性组合
			startActivity(new Intent(activity, SelectingStockGroupActivity.class));
			break;
		// Only this entry is gated, because the two above start their activities without checking
		// login.
		case R.id.pool_btn: // 供需池
			if(isLoggedIn()){
				if(this.getUserInfo().getLevel() == 1){ // is vip
					startActivity(new Intent(activity, SelectStockPoolActivity.class));
				}else{
					showVipDialog();
				}
			}else{
				startActivity(new Intent(activity, LoginActivity.class));
			}
			
			break;
		default:
			break;
		}
	}
	
}
