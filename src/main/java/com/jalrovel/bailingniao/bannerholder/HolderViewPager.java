/*
 * A ViewPager whose paging can be switched off: while scrolling is disabled it declines to
 * intercept touch events, leaving them to its children, and hover handling stays as in the base
 * class.
 */
package com.jalrovel.bailingniao.bannerholder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HolderViewPager extends ViewPager {

    public HolderViewPager(Context context) {
        super(context);
    }

    public HolderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private boolean scrollEnabled = true;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager does not take a gesture over from its children.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }else{
            return false;
        }
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }
    public void setScroller( boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
