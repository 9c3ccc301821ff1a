// Stand-in for the outside library class com.mlj.framework.fragment.LoadingFragmentActivity, written for this app.
package com.mlj.framework.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An activity with a fragment manager and loading, error and blank views laid over its content
 * (hidden at first). After setContentView it calls onBindListener() and then onApplyData().
 */
public abstract class LoadingFragmentActivity extends Activity {

	private final FragmentManager mFragmentManager;

	protected View mLoadingView;
	protected View mErrorView;
	protected View BlankView;

	public LoadingFragmentActivity() {
		super();
		mFragmentManager = new FragmentManager(this);
	}

	public FragmentManager getSupportFragmentManager() {
		return mFragmentManager;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mLoadingView = addOverlay(getLoadingView());
		mErrorView = addOverlay(getErrorView());
		BlankView = addOverlay(getBlankView());
		onBindListener();
		onApplyData();
	}

	private View addOverlay(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
			addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}

	protected abstract View getLoadingView();

	protected abstract View getErrorView();

	protected abstract View getBlankView();

	/** Hook: binds listeners after the content and the overlay views are in place. */
	protected void onBindListener() {
	}

	/** Hook: loads or shows the data after onBindListener(). */
	protected void onApplyData() {
	}

	/** Hook: applies a theme. */
	public void onApplyTheme(String theme) {
	}
}
