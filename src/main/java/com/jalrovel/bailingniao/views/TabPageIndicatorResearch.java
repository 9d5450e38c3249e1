/*
 * Shows a horizontally scrolling row of text tabs, one per title, keeps one tab selected and
 * scrolls it into the middle. setTitle and its aliases setPagers and setTitles rebuild the row
 * through populateTabs and addTab. setCurrentItem then recolors every tab and asks scrollToTab to
 * center the chosen one. Each TabViewResearch reads tabMaxWidth, which onMeasure sets, to cap its
 * own width. A click selects the tab before reporting it to the OnTabChangeListener, and one
 * pendingScroll runnable is shared by scrolling and the attach and detach callbacks.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jalrovel.bailingniao.R;

import java.util.ArrayList;

public class TabPageIndicatorResearch extends HorizontalScrollView {
    /**
     * Kept in the same order as tabContainer's children, so setCurrentItem can reach child i's
     * title view at position i.
     */
    public ArrayList<TabViewResearch> tabViews = new ArrayList<TabViewResearch>();
    /**
     * Width cap that each tab applies in its own onMeasure; -1 means no cap.
     */
    int tabMaxWidth;
    /**
     * Holds at most one waiting centering scroll, and is cleared once that scroll runs.
     */
    Runnable pendingScroll;
    private String[] titles;
    private LinearLayout tabContainer;
    private LayoutInflater inflater;
    private int currentIndex;

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            TabViewResearch tabView = (TabViewResearch) v;
            int newSelected = tabView.getIndex();
            // The tab is selected and centered before the listener is called, so getCurrIndex
            // already returns the new index inside the callback.
            setCurrentItem(newSelected);
            if (tabChangeListener != null) {
                tabChangeListener.onTabChanged(tabView);
            }
        }
    };
    private OnTabChangeListener tabChangeListener;

    public TabPageIndicatorResearch(Context context) {
        this(context, null);
    }

    public TabPageIndicatorResearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        inflater = LayoutInflater.from(context);
        tabContainer = new LinearLayout(getContext());
        // All tabs go into this one row, which fills the scroll view's height and grows in width
        // with the tabs.
        addView(tabContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // With an exact width the row stretches to the viewport, so the weighted tabs share the
        // space when they fit.
        setFillViewport(lockedExpanded);
        final int childCount = tabContainer.getChildCount();
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            // Three or more tabs may each take 40% of the width and two may take half, e.g. a
            // 1000-pixel spec gives a cap of 400 or 500; one tab or an unspecified width leaves
            // the cap at -1.
            if (childCount > 2) {
                tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabMaxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabMaxWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled) position
            setCurrentItem(currentIndex);
        }
    }

    private void scrollToTab(int tabIndex) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        // Drops an earlier scroll that has not run yet, so only the newest target applies.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            public void run() {
                // Runs after layout so the tab's position is known; a tab at left 600 and 200 wide
                // in a 1000-wide view gives 600 - 400 = 200, which centers it.
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts a centering scroll that has not run yet.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            // The reference is kept, so onAttachedToWindow can post it again.
            removeCallbacks(pendingScroll);
        }
    }

    private void addTab(String title, int index) {
        // Inflated without a parent, so the layout's root must be a TabViewResearch for the cast
        // to hold.
        TabViewResearch tabView = (TabViewResearch) inflater.inflate(R.layout.vpi_tab_research, null);
        tabView.bind(this, title, index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        // Zero width with weight 1 lets the tabs split a stretched row evenly, and the 10-pixel
        // side margins add 20 pixels per tab.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        lp.setMargins(10,15,10,15);
        tabContainer.addView(tabView, lp);
        tabViews.add(tabView);
    }


    public void setTitle(String[] titles) {
        this.titles = titles;
        populateTabs();
    }

    public void populateTabs() {
        tabContainer.removeAllViews();
        tabViews.clear();
        int count = titles.length;
        for (int i = 0; i < count; i++) {
            addTab(titles[i], i);
        }
        // Keeps the old selection if the new list is long enough and otherwise moves it to the
        // last tab; with no titles the index is left as it is.
        if (currentIndex >= count && count > 0) {
            currentIndex = count - 1;
        }
        setCurrentItem(currentIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        this.currentIndex = item;
        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            // An index outside the tabs selects nothing, and every tab gets the normal color.
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                tabViews.get(i).titleView.setTextColor(Color.parseColor("#dd3e29"));
                scrollToTab(item);
            } else {
                tabViews.get(i).titleView.setTextColor(Color.parseColor("#171717"));
            }
        }
    }

    /**
     * 设置tab改变的监听事件
     */
    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public interface OnTabChangeListener {

        void onTabChanged(TabViewResearch cTabView);

    }

    /**
     * setPagers and setTitles behave the same as setTitle.
     */
    public void setPagers(String[] titles) {
        setTitle(titles);
    }

    public int getCurrIndex() {
        return currentIndex;
    }

    public void setTitles(String[] titles) {
        setTitle(titles);
    }

}
