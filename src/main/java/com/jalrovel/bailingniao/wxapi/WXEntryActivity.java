/*
 * Callback activity that leaves creation to its parent and closes itself if that throws any
 * exception.
 */
package com.jalrovel.bailingniao.wxapi;

import android.os.Bundle;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    /**
     * 父类处理回调出错时直接关闭页面
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
		}catch(Exception e){
			finish();
		}
	}
}
