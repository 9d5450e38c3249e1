/*
 * Callback contract whose implementers receive each response object through onResponse.
 */
package com.umeng.socialize.media;

public abstract interface IWeiboHandler$Response {
	/**
	 * 接收到微博请求的响应, 回调方法
	 */
	public void onResponse(com.umeng.socialize.g.c.b response);
}
