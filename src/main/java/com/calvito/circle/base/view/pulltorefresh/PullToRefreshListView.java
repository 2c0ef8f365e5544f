/*
 * Pull-to-refresh wrapper around a new ListView that adds a non-selectable ProgressBar footer and
 * reports reaching the last row to a listener, for paging.
 */
package com.calvito.circle.base.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {
	public final ProgressBar mFooterLoadingView;
	private OnLastItemVisibleListener mOnLastItemVisibleListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, new ListView(context));
		mFooterLoadingView = new ProgressBar(context);
		getRefreshableView().addFooterView(mFooterLoadingView, null, false);
		getRefreshableView().setOnScrollListener(this);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Footers count too. With 20 rows plus the footer, first visible 5 and 16 visible gives
		// 21, so it fires, and fires again on each scroll call while the end shows; a listener
		// must be set.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
