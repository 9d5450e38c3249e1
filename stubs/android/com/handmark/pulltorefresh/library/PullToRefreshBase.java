/*
 * Intercepts a vertical drag once it passes the touch slop in a direction that the mode allows,
 * and only if the subclass reports the view at that edge; pulling records the direction (1 down,
 * -1 up) until release either starts a refresh or drops it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical layout holding a header
 * line, the refreshable view and a footer line. Pulling down at the top (or up at the bottom)
 * further than the threshold and releasing shows the header (or footer) and calls the
 * OnRefreshListener; onRefreshComplete() hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private boolean headerShown;
	private boolean footerShown;
	private float startY;
	private int pulling;
	private final int touchSlop;
	private final int threshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (48 * context.getResources().getDisplayMetrics().density);
		header = makeLine(context);
		footer = makeLine(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView makeLine(Context context) {
		TextView line = new TextView(context);
		line.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		line.setPadding(0, pad, 0, pad);
		line.setVisibility(GONE);
		return line;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final boolean isHeaderShown() {
		return headerShown;
	}

	public final boolean isFooterShown() {
		return footerShown;
	}

	public final boolean isRefreshing() {
		return headerShown || footerShown;
	}

	public final void onRefreshComplete() {
		headerShown = false;
		footerShown = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isRefreshing()) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				pulling = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - startY;
				if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
					pulling = 1;
				} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
					pulling = -1;
				}
				break;
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == 0) {
			return super.onTouchEvent(ev);
		}
		float dy = ev.getY() - startY;
		boolean far = Math.abs(dy) > threshold;
		TextView line = pulling > 0 ? header : footer;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Unlike the library, the content is not pulled along with the finger; only the
				// header or footer line appears and its text changes.
				line.setVisibility(VISIBLE);
				line.setText(far ? "松开刷新" : (pulling > 0 ? "下拉刷新" : "上拉加载"));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (far && ev.getAction() == MotionEvent.ACTION_UP) {
					line.setText("正在刷新...");
					line.setVisibility(VISIBLE);
					headerShown = pulling > 0;
					footerShown = pulling < 0;
					pulling = 0;
					if (listener != null) {
						listener.onRefresh(this);
					}
				} else {
					line.setVisibility(GONE);
					pulling = 0;
				}
				break;
		}
		return true;
	}
}
