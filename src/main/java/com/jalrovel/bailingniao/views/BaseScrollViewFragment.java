/*
 * Horizontal scroll view that, once touched, registers itself as the current view of a
 * BaseFragment and from then on passes its scroll changes to that fragment's syncScroll.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.jalrovel.bailingniao.fragment.BaseFragment;

public class BaseScrollViewFragment extends HorizontalScrollView {

    public BaseScrollViewFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseScrollViewFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScrollViewFragment(Context context) {
        super(context);
    }

    BaseFragment baseFragment;

    /**
     * Must be called before any touch or scroll event, since both handlers read baseFragment
     * directly.
     */
    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        baseFragment.currentFragment = this;

        return super.onTouchEvent(event);
    }

    @Override
    @RequiresApi(api = 11)
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Only the view touched last forwards its scroll; others fall back to the default
        // handling, and every change is printed to standard output.
        if (baseFragment.currentFragment == this) {
            baseFragment.syncScroll(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
        System.out.println(l + " " + t + " " + oldl + " " + oldt);
    }

}
