/*
 * Vertical layout stacking a hidden ProgressBar over a refreshable child. Dragging down over 100
 * pixels with the child at its top shows the bar and calls the refresh listener; onRefreshComplete
 * hides it. Subclasses supply the child.
 */
package com.calvito.circle.base.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private final View mRefreshingView;
	private final T mRefreshableView;
	private OnRefreshListener<T> mOnRefreshListener;
	private float mDownY;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshingView = new ProgressBar(context);
		mRefreshingView.setVisibility(GONE);
		addView(mRefreshingView);
		mRefreshableView = refreshableView;
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Shows the bar, then calls the listener. Also usable to force a refresh, but a listener must
	 * be set first.
	 */
	public void setHeadRefresh() {
		mRefreshingView.setVisibility(VISIBLE);
		mOnRefreshListener.onRefresh(this);
	}

	public void onRefreshComplete() {
		mRefreshingView.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Down at y=9 then move to y=300 gives 291 > 100, which starts a refresh unless the bar is
		// already showing or the child can still scroll up.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > 100
				&& mRefreshingView.getVisibility() == GONE
				&& !mRefreshableView.canScrollVertically(-1)) {
			setHeadRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}
}
