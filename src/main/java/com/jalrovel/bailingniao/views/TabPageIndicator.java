/*
 * Horizontally scrolling strip of tabs built from an array of titles. Each title is inflated into
 * a TabView, added with equal weight to an inner LinearLayout and kept in tabViews at the same
 * index. Selecting a tab, by click or setCurrentItem, marks it selected, recolours every title and
 * posts a scroll that centres it. onMeasure records a tab width from the tab count and re-centres
 * the current tab when an exact width changes.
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

public class TabPageIndicator extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; all tabs are added to it.
     */
    private LinearLayout tabContainer;
    private LayoutInflater inflater;
    private OnTabClickListener tabChangeListener;
    private String[] titles;
    private int currentIndex;
    /**
     * Kept parallel to tabContainer's children, since setCurrentItem looks up titles by child
     * index; rebuildTabs clears and refills both together.
     */
    public ArrayList<TabView> tabViews = new ArrayList<TabView>();
    int tabWidth;

    public TabPageIndicator(Context context) {
        this(context, null);
    }
    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        inflater = LayoutInflater.from(context);
        tabContainer = new LinearLayout(getContext());

        addView(tabContainer, new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
    /* (non-Javadoc)
     * @see android.widget.HorizontalScrollView#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the container is stretched to fill the viewport, so the weight-1
        // tabs share that width.
        final boolean lockedExpanded = specMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        final int childCount = tabContainer.getChildCount();
        if (childCount > 1 && (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                // Example: a 1000 px width gives 400 px per tab for three or more tabs and 500 px
                // for two; a single tab or an unspecified mode gives -1.
                tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabWidth = -1;
        }

        // Measured width before and after measuring is compared because the centring scroll
        // depends on the view width.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled) position
            setCurrentItem(currentIndex);
        }
    }
    /**
     * At most one pending centring scroll is kept, so attach can repost it and detach can remove
     * it.
     */
    Runnable pendingScroll;
    /**
     * The child is captured now, but its position is read when the posted runnable runs, after
     * layout has placed it.
     */
    private void scrollToTab(int tabIndex) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        if(pendingScroll != null){
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            public void run() {
                // Example: a tab at left 800 and width 200 in a 600 px view scrolls to 800 - (600
                // - 200)/2 = 600, centring the tab.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared after running so a later attach does not repeat a finished scroll.
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll that had not yet run is posted again.
        if(pendingScroll != null){
            post(pendingScroll);
        }
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The runnable is removed but kept, so a later attach can repost it.
        if(pendingScroll != null){
            removeCallbacks(pendingScroll);
        }
    }

    /**
     * Inflated without a parent, so the layout params given below apply: width 0 and weight 1 make
     * every tab an equal share. bind supplies the index the click listener reads back.
     */
    private void addTab(String title, int position) {
        TabView v=(TabView) inflater.inflate(R.layout.vpi_tab, null);
        v.bind(this, title, position);
        v.setFocusable(true);
        v.setOnClickListener(tabClickListener);
        tabContainer.addView(v,new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1));
        tabViews.add(v);
    }

    /**
     * titles must not be null, since rebuildTabs reads its length.
     */
    public void setTitle(String[] titles) {
        this.titles = titles;
        rebuildTabs();
    }

    public void rebuildTabs() {
        tabContainer.removeAllViews();
        tabViews.clear();
        int tabCount = titles.length;
        for (int i = 0; i < tabCount; i++) {
            String title = titles[i];
            addTab(title, i);
        }
        // Keeps the selection in range when the list shrinks; example: index 4 with three new
        // titles becomes 2. With no tabs, the index is left unchanged.
        if(currentIndex >= tabCount && tabCount > 0){
            currentIndex = tabCount - 1;
        }
        // Reapplies selection state and colours to the new views and scrolls to the selected tab.
        setCurrentItem(currentIndex);
        requestLayout();
    }

    private OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View view) {
            TabView v=(TabView) view;
            int index=v.getIndex();
            // Selection is updated before the listener runs, so getCurrIndex already returns the
            // clicked index.
            setCurrentItem(index);
            if(tabChangeListener != null){
                tabChangeListener.onTabClick((TabView)v);
            }
        }
    };

    /**
     * The index is stored even when no tab has it, in which case every title gets the unselected
     * colour and no scroll is posted.
     */
    public void setCurrentItem(int index){
        currentIndex = index;
        int tabCount = tabContainer.getChildCount();
        for(int i=0; i < tabCount; i++){
            View tabView = tabContainer.getChildAt(i);
            boolean isSelected = (i == index);
            tabView.setSelected(isSelected);
            if (isSelected) {
                tabViews.get(i).titleView.setTextColor(Color.parseColor("#dd3e29"));
                scrollToTab(index);
            }
            else {
                tabViews.get(i).titleView.setTextColor(Color.parseColor("#171717"));
            }
        }
    }

    public void setOnTabChangeListener(OnTabClickListener listener){
        tabChangeListener = listener;
    }

    /**
     * setPagers and setTitles both just forward to setTitle.
     */
    public void setPagers(String[] tabs){
        setTitle(tabs);
    }
    public int getCurrIndex(){
        return currentIndex;
    }
    public void setTitles(String[] titles) {
        setTitle(titles);
    }
    /**
     * Receives the clicked TabView after the selection has changed.
     */
    public static interface OnTabClickListener {
        public void onTabClick(TabView position);
    }
}
