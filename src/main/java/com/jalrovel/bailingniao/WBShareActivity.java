/*
 * Subclasses the Umeng social library's share callback activity, adding no members.
 */
package com.jalrovel.bailingniao;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
