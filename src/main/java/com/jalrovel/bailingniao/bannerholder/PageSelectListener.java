/*
 * Single-method callback, carried by HolderConfig, that receives a selected position as an int.
 */
package com.jalrovel.bailingniao.bannerholder;

public interface PageSelectListener {
    void onPositionSelected(int position);
}
