package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp: only its error codes are used.
 */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}
}
