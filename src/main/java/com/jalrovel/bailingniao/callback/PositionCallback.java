/*
 * Listener that passes one primitive int position through onPosition.
 */
package com.jalrovel.bailingniao.callback;

//简单通用事件参数处理接口
public interface PositionCallback {
    void onPosition(int position);
}
