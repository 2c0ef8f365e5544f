/*
 * Drives one TextView as a status banner. Loading text is not clickable and failure text is; a
 * click reverts to loading and asks the callback to retry.
 */
package com.calvito.circle.base.pagelayout;

import android.view.View;
import android.widget.TextView;

import com.calvito.circle.R;

public class ProgressbarHelper implements View.OnClickListener {
	public interface OnProgressCallbacks {
		void onActionClick(int id);
	}

	private final TextView mView;
	private OnProgressCallbacks mCallbacks;

	public ProgressbarHelper(View view) {
		mView = (TextView) view;
	}

	public void setActionCallbacks(OnProgressCallbacks callbacks) {
		mCallbacks = callbacks;
	}

	public void onLoading() {
		show(R.string.loading, null);
	}

	public void onFailed() {
		show(R.string.load_failed, this);
	}

	public void onSuccess() {
		mView.setVisibility(View.GONE);
	}

	private void show(int text, View.OnClickListener listener) {
		mView.setVisibility(View.VISIBLE);
		mView.setText(text);
		mView.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		// Loading removes the click listener, so a retry can't be fired twice. Set callbacks
		// before any failure, as mCallbacks starts null.
		onLoading();
		mCallbacks.onActionClick(v.getId());
	}
}
