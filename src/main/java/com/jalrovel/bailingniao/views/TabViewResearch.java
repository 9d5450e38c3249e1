/*
 * The same tab as TabView, bound to TabPageIndicatorResearch, whose tabMaxWidth caps its width in
 * onMeasure. bind supplies the indicator, title and index and must come before measuring.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabViewResearch extends LinearLayout {
    public TextView titleView;
    private TabPageIndicatorResearch indicator;

    private int index;

    public TabViewResearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 设置分类标题的最小宽度
        int screenWidth = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        // 20 pixels less than a quarter of the screen, matching the two 10-pixel margins addTab
        // gives each tab: on a 1080-pixel screen, 250 plus 20 makes 270.
        this.setMinimumWidth(screenWidth / 4 - 20);
    }

    public void bind(TabPageIndicatorResearch indicator, String title, int index) {
        this.indicator = indicator;
        this.index = index;
        titleView = (TextView) findViewById(android.R.id.text1);
        titleView.setText(title);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A second, exact pass runs only when the natural width exceeds a positive cap; with the
        // cap at -1 the first pass stands.
        if (indicator.tabMaxWidth > 0 && getMeasuredWidth() > indicator.tabMaxWidth) {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(indicator.tabMaxWidth,
                            MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public int getIndex() {
        return index;
    }
}
