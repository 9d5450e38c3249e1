/*
 * Horizontal scroll view that, once it is the one last touched, passes its scroll changes to its
 * hosting activity instead of handling them itself.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.jalrovel.bailingniao.activity.BaseActivity;

public class BaseScrollView extends HorizontalScrollView {

    public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a BaseActivity, as it is cast.
        activity = (BaseActivity) context;
    }

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
    }

    public BaseScrollView(Context context) {
        super(context);
        activity = (BaseActivity) context;
    }


    BaseActivity activity;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A touch marks this view as the activity's active scroller, so only its later scroll
        // changes reach scrollAllTo.
        activity.horizontalScrollView = this;

        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Views that are not the active one get the default handling; every change is also printed
        // to standard output.
        if (activity.horizontalScrollView == this) {
            activity.scrollAllTo(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
        System.out.println(l + " " + t + " " + oldl + " " + oldt);
    }

}
