/*
 * GridView without a selector highlight that measures itself tall enough to show every row instead
 * of scrolling inside a bounded height.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelector(new ColorDrawable(Color.TRANSPARENT));//取消黑色轮廓
    }

    public MyGridView(Context context) {
        super(context);
        setSelector(new ColorDrawable(Color.TRANSPARENT));//取消黑色轮廓
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor removes the selector highlight.
        setSelector(new ColorDrawable(Color.TRANSPARENT));//取消黑色轮廓
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid take the full height of its content; the
        // shift keeps the size inside MeasureSpec's size bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
