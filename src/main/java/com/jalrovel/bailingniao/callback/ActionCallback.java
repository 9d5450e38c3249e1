/*
 * Declares a listener whose one method, onAction, takes no arguments.
 */
package com.jalrovel.bailingniao.callback;

//用于简单通用事件处理接口
public interface ActionCallback {
    void onAction();
}
