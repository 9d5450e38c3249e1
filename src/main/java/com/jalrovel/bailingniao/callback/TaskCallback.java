/*
 * Listener whose onTask receives any number of untyped Object values.
 */
package com.jalrovel.bailingniao.callback;

//简单通用事件参数处理接口
public interface TaskCallback {
    void onTask(Object...params);
}
