/*
 * A centered tab that shows one title and reports its position for a TabPageIndicator. bind must
 * run before the first measure, because onMeasure reads the indicator's tabWidth.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabView extends LinearLayout {
    private int index;
    public TextView titleView;
    private TabPageIndicator indicator;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 设置分类标题的最小宽度
        int screenWidth = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        // Makes every tab at least a quarter of the screen wide, e.g. 270 pixels on a 1080-pixel
        // screen.
        setMinimumWidth(screenWidth / 4);
    }

    public void bind(TabPageIndicator indicator, String title, int index) {
        this.indicator = indicator;
        this.index = index;
        // The inflated layout must hold a TextView with the id android.R.id.text1, which becomes
        // the tab's title.
        titleView = (TextView) findViewById(android.R.id.text1);
        titleView.setText(title);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The tab is measured freely, then measured again at exactly tabWidth only when it came
        // out wider than a positive cap.
        if (indicator.tabWidth > 0 && getMeasuredWidth() > indicator.tabWidth) {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(indicator.tabWidth,
                            MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public int getIndex() {
        return index;
    }
}
