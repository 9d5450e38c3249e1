/*
 * A title bar configured from XML attributes: it inflates the view_title layout into itself and
 * sets the title text, its color and whether the left and right buttons show. Only the attribute
 * constructor does this inflation, and setTitleContent and setLeftOnClickListener work on the
 * views it looks up. By default a click on the left button finishes the hosting Activity.
 */
package com.jalrovel.bailingniao.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;

public class TitleView extends LinearLayout {

    /**
     * Kept for the left button's default handler, which casts it to Activity.
     */
    private Context context;

    private TextView titleText;
    private Button leftButton;
    private Button rightButton;

    public TitleView(Context context) {
        super(context);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public TitleView(final Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Values are read by position in the title_view styleable: 0 is the title, 1 the color
        // (black by default), 2 and 4 the left and right button visibility (hidden by default),
        // and 3 whether a left click finishes (yes by default).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.title_view);
        String title = a.getString(0);
        int titleColor = a.getColor(1, context.getResources().getColor(R.color.black));
        boolean showRightButton = a.getBoolean(4, false);
        boolean showleftButton = a.getBoolean(2, false);
        final boolean finishOnLeftClick = a.getBoolean(3, true);
        // Recycled before inflating, because every value is already held in a local.
        a.recycle();

        inflate(context, R.layout.view_title, this);
        titleText = (TextView) findViewById(R.id.title_content);
        leftButton = (Button) findViewById(R.id.left_btn);
        rightButton = (Button) findViewById(R.id.right_btn);
        // The color is applied only together with a title, so a color given without a title has no
        // effect.
        if (title != null) {
            titleText.setText(title);
            titleText.setTextColor(titleColor);
        }
        if (showleftButton) {
            leftButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE hides the button but keeps its space in the layout.
            leftButton.setVisibility(INVISIBLE);
        }
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's context must be an Activity, otherwise the cast fails.
                if (finishOnLeftClick) {
                    ((Activity) context).finish();
                }
            }
        });
        if (showRightButton) {
            rightButton.setVisibility(VISIBLE);
        } else {
            rightButton.setVisibility(INVISIBLE);
        }
    }

    public void setTitleContent(String titleContent) {
        // A null title is ignored and the current text stays.
        if(titleContent != null){
            titleText.setText(titleContent);
        }
    }
    public void setLeftOnClickListener(OnClickListener onClickListener){
        // Replaces the default finish-on-click handler, so the finish setting no longer applies.
        leftButton.setOnClickListener(onClickListener);
    }
}
