/*
 * Abstract base whose subclasses supply UI, action, progress and data setup hooks and a public
 * reload, sharing one sign-in check.
 */
package com.calvito.circle.base;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.calvito.circle.R;
import com.calvito.circle.base.view.MyToast;

public abstract class BaseFragment extends Fragment {
	protected abstract void initUi(View view);

	protected abstract void initAction();

	protected abstract void initProgressbar(View view);

	protected abstract void initData();

	public abstract void selfUpdateData();

	/**
	 * True when the "user" preferences hold any "uid" value; otherwise toasts please_login and
	 * returns false.
	 */
	protected boolean judgeLogin() {
		if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).contains("uid")) {
			return true;
		}
		MyToast.show(getActivity(), getString(R.string.please_login));
		return false;
	}
}
