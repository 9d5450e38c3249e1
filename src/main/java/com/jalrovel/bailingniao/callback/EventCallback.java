/*
 * Listener with one no-argument method, onEvent; nothing is passed in.
 */
package com.jalrovel.bailingniao.callback;

//用于简单通用事件处理接口
public interface EventCallback {
    void onEvent();
}
