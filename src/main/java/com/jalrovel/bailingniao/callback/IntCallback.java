/*
 * Listener that reports one primitive int through onIndex, so never null.
 */
package com.jalrovel.bailingniao.callback;

//简单通用事件参数处理接口
public interface IntCallback {
    void onIndex(int index);
}
