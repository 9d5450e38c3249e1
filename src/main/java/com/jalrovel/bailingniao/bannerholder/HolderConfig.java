/*
 * Holds banner settings (a drawable resource id, an interval, a delay, two flags and a page-select
 * listener) that cannot change once built. Values are gathered in the nested Builder, from XML
 * attributes through loadAttributes or from single setters, and build copies them into a new
 * instance that offers only getters. Call order matters: loadAttributes overwrites all fields but
 * the listener, so setters called before it are lost and setters called after it win.
 */
package com.jalrovel.bailingniao.bannerholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jalrovel.bailingniao.R;

public class HolderConfig {

    private int resId;
    private int interval;
    private long delay;
    private boolean autoScroll;
    private boolean scrollable;
    private PageSelectListener listener;

    /**
     * Copies each Builder field, so later Builder calls do not change an already built config.
     */
    private HolderConfig(Builder builder) {
        resId = builder.resId;
        interval = builder.interval;
        delay = builder.delay;
        autoScroll = builder.autoScroll;
        scrollable = builder.scrollable;
        listener = builder.listener;
    }

    public int getResId() {
        return resId;
    }

    public int getInterval() {
        return interval;
    }

    public long getDelay() {
        return delay;
    }

    public boolean getAutoScroll() {
        return autoScroll;
    }

    public boolean getScrollable() {
        return scrollable;
    }

    public PageSelectListener getListener() {
        return listener;
    }


    public static class Builder {
        /**
         * Without loadAttributes or setters the fields keep Java defaults: zero id, interval and
         * delay, both flags false, and a null listener.
         */
        private int resId;
        private int interval;
        private long delay;
        private boolean autoScroll;
        private boolean scrollable;
        private PageSelectListener listener;

        public Builder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder loadAttributes(Context context, AttributeSet attributeSet) {
            // Indexes 0 to 4 are read by position in the HolderAttr styleable array, and each
            // absent attribute falls back to the default passed beside it.
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.HolderAttr);
            resId = array.getResourceId(0, R.drawable.banner_holder_selector);
            interval = array.getInteger(1, 500);
            delay = array.getInteger(2, 1000);
            autoScroll = array.getBoolean(3, false);
            scrollable = array.getBoolean(4, true);
            // The TypedArray is released here and must not be read afterwards.
            array.recycle();
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setAutoScroll(boolean autoScroll) {
            this.autoScroll = autoScroll;
            return this;
        }

        public Builder setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        public Builder setListener(PageSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public HolderConfig build() {
            return new HolderConfig(this);
        }


    }
}
