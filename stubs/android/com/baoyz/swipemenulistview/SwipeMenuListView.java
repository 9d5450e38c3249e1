/*
 * Wraps each adapter row in a RowLayout that holds the content and the buttons SwipeMenuCreator
 * puts into the row's menu, and tracks at most one open row in openRow; the touch handlers decide
 * on release whether to open or close it.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Stand-in for SwipeMenuListView: a ListView whose rows, swiped to the left, slide aside to show
 * the buttons that the SwipeMenuCreator put into the row's SwipeMenu. A tap on a button calls
 * OnMenuItemClickListener; the menu closes unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener itemClickListener;
	private OnMenuStateChangeListener stateListener;
	private RowLayout openRow;
	private float downX;
	private float downY;
	private RowLayout touchRow;
	private boolean swiping;
	private boolean closing;
	private final int touchSlop;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		this.stateListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	public void smoothCloseMenu() {
		if (openRow != null) {
			RowLayout row = openRow;
			openRow = null;
			// Unlike the library, which animates the row back with a scroller, this stub jumps it
			// closed at once; openMenu likewise jumps it open.
			row.scrollTo(0, 0);
			if (stateListener != null) {
				stateListener.onMenuClose(row.position);
			}
		}
	}

	private void openMenu(RowLayout row) {
		if (openRow == row) {
			return;
		}
		smoothCloseMenu();
		openRow = row;
		row.scrollTo(row.menuWidth(), 0);
		if (stateListener != null) {
			stateListener.onMenuOpen(row.position);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			closing = false;
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchRow = child instanceof RowLayout ? (RowLayout) child : null;
			if (openRow != null && openRow != touchRow) {
				smoothCloseMenu();
				closing = true;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (closing) {
			return true;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				// Here the row does not follow the finger during the drag, as it does in the
				// library; it only moves when the finger lifts.
				if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					swiping = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					// Any leftward swipe past the touch slop opens the menu in this stub, whereas
					// the library opens it only when dragged past half the menu width or flung.
					if (ev.getX() - downX < 0) {
						openMenu(touchRow);
					} else if (touchRow == openRow) {
						smoothCloseMenu();
					}
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/** One list row: the adapter's view, with the menu buttons laid out to its right. */
	private class RowLayout extends ViewGroup {
		final View content;
		final SwipeMenu menu;
		int position;

		RowLayout(View content, SwipeMenu menu, int position) {
			super(content.getContext());
			this.content = content;
			this.menu = menu;
			this.position = position;
			addView(content);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				final SwipeMenuItem item = menu.getMenuItems().get(i);
				final int index = i;
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.getTitle());
				button.setTextColor(item.getTitleColor());
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				if (item.getBackground() != null) {
					button.setBackground(item.getBackground());
				}
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean keepOpen = itemClickListener != null
								&& itemClickListener.onMenuItemClick(RowLayout.this.position, RowLayout.this.menu, index);
						if (!keepOpen) {
							smoothCloseMenu();
						}
					}
				});
				addView(button);
			}
		}

		int menuWidth() {
			int w = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				w += item.getWidth();
			}
			return w;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			int height = content.getMeasuredHeight();
			for (int i = 1; i < getChildCount(); i++) {
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(menu.getMenuItems().get(i - 1).getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int x = r - l;
			content.layout(0, 0, x, content.getMeasuredHeight());
			for (int i = 1; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
				x += child.getMeasuredWidth();
			}
		}
	}

	/** Wraps the caller's adapter so that each row carries its swipe menu. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView instanceof RowLayout) {
				RowLayout row = (RowLayout) convertView;
				View content = adapter.getView(position, row.content, parent);
				if (content == row.content) {
					if (row == openRow) {
						smoothCloseMenu();
					}
					row.position = position;
					return row;
				}
				return newRow(content, position);
			}
			return newRow(adapter.getView(position, null, parent), position);
		}

		private RowLayout newRow(View content, int position) {
			SwipeMenu menu = new SwipeMenu(getContext());
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			return new RowLayout(content, menu, position);
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
