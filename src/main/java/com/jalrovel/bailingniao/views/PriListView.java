/*
 * Plain ListView subclass adding the two standard constructors and no behaviour of its own.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PriListView extends ListView {

    public PriListView(Context context) {
        super(context);
    }

    public PriListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
