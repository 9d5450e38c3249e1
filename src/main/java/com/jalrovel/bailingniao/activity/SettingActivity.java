/*
 * Settings screen offering about, password change, update check and logout. initView sets what is
 * visible from the login state: a logged-out user sees neither the login section nor the password
 * row, and a QQ, WEIXIN or WEIBO login hides only the password row. The version row registers a
 * Pgyer update listener whose two callbacks dismiss the progress dialog shown on click. A found
 * update offers two buttons: one records the version code in preferences, the other starts the
 * download if storage permission is granted. Logout clears the stored login flag and in-memory
 * session state, then closes the screen.
 */
package com.jalrovel.bailingniao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.PrefsUtil;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

/**
 * @description 系统设置
 * */
public class SettingActivity extends BaseActivity{
	
	/**
	 * The password-change row is shown only for logged-in accounts that did not sign in through a
	 * third party.
	 */
	private RelativeLayout updateLayout;
	private TextView versionText;
	
	private LinearLayout loginLayout;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_setting);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
		
		findViewById(R.id.update_layout).setOnClickListener(this);
		findViewById(R.id.loginout_layout).setOnClickListener(this);
		findViewById(R.id.about_layout).setOnClickListener(this);
		findViewById(R.id.version_layout).setOnClickListener(this);
		
		updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
		versionText = (TextView) findViewById(R.id.version_text);
		
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);

		if(isLoggedIn()){ // 登录后才显示这些设置
			// Calls equals on the login type value, so a logged-in user is expected to have a
			// non-null login type.
			if(getUserInfo().getLoginType().equals("QQ") || getUserInfo().getLoginType().equals("WEIXIN") ||
					getUserInfo().getLoginType().equals("WEIBO")){ // 第三方登陆
				updateLayout.setVisibility(View.GONE);
			}else{
				updateLayout.setVisibility(View.VISIBLE);
			}
			loginLayout.setVisibility(View.VISIBLE);
		}else{
			loginLayout.setVisibility(View.GONE);
			updateLayout.setVisibility(View.GONE);
		}
		
		// Appending an empty string makes setText receive a String built from the version name.
		versionText.setText(AppUtils.getVersionName(SettingActivity.this) + "");
		
	}
	
	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.about_layout: // 关于
			startActivity(new Intent(activity, AboutActivity.class));
			break;
		case R.id.update_layout: // 修改密码
			// Login is checked again at click time, and a logged-out user is sent to the login
			// screen.
			if(isLoggedIn()){
				startActivity(new Intent(activity, PwdUpdateActivity.class));
			}else{
				startActivity(new Intent(activity, LoginActivity.class));
			}
			
			break;
		case R.id.version_layout: // 版本
			// The dialog is dismissed in both onUpdateAvailable and onNoUpdateAvailable below.
			progressDialog.showSafely();
			
			checkUpdate();
			
			break;
		case R.id.loginout_layout: // 退出登录
			if(isLoggedIn()){
				showExitDialog();
			}
			break;
		default:
			break;
		}
		
	}


	// 检测是否有新版本
	private void checkUpdate(){
		PgyUpdateManager.register(SettingActivity.this, "", new UpdateManagerListener() {
			
			@Override
			public void onUpdateAvailable(String result) { // check success
				progressDialog.dismissSafely();
				
				// The callback string is parsed into an AppBean whose release note, version code
				// and download URL feed the dialog and its buttons.
				final AppBean updateInfo = getAppBeanFromString(result);
				AlertDialog.Builder dialog = new AlertDialog.Builder(SettingActivity.this);
				dialog.setTitle("");
				dialog.setMessage(updateInfo.getReleaseNote());
				dialog.setPositiveButton("", new AlertDialog.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The version code is stored as a preference key with the value 1.
						PrefsUtil.putInt(updateInfo.getVersionCode(), 1);
					}
				});
				dialog.setNegativeButton("", new AlertDialog.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Without permission nothing is downloaded; the user is asked to grant it
						// and must tap the button again afterwards.
						if(AppUtils.hasStoragePermission(SettingActivity.this)){ // 是否有读写权限
							UpdateManagerListener.startDownloadTask(SettingActivity.this, updateInfo.getDownloadURL());
						}else{
							AppUtils.showToast(activity, "请在手机设置打开应用读写权限");
						
							AppUtils.requestStoragePermission(SettingActivity.this); // 获取读写权限
						}
					}
				});
				
				dialog.show();
			}

			@Override
			public void onNoUpdateAvailable() { // no new version
				progressDialog.dismissSafely();
				
				// 已经是最新版本
				AppUtils.showToast(activity, "已经是最新版本") ;
			}
		});
		
	}
	
	private void showExitDialog() {
		// Cancel has a null listener, so it only closes the dialog.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.exit_tips)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.sure, new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// clear info
						PrefsUtil.putBoolean("IS_LOGIN", false);
						
						// The static session flag and entries are cleared along with the stored
						// flag, so the running app and later launches both treat the user as
						// logged out.
						MyApplication.isLoggedIn = false;
						MyApplication.entries.clear();
						
						finish();
					}
				}).create().show();
	}
}
