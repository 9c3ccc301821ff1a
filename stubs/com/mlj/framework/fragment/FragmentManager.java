// Stand-in for the outside library class com.mlj.framework.fragment.FragmentManager, written for this app.
package com.mlj.framework.fragment;

import android.app.Activity;
import android.app.Fragment;

/**
 * Fragment manager of an activity, over the platform fragment API. The platform manager is asked
 * for at each call, so this can be made in the activity's constructor.
 */
@SuppressWarnings("deprecation")
public class FragmentManager {

	private final Activity mActivity;
	private boolean mHideFragmentInBackStack;

	public FragmentManager(Activity activity) {
		mActivity = activity;
	}

	android.app.FragmentManager getPlatformManager() {
		return mActivity.getFragmentManager();
	}

	/**
	 * The fragment with this tag, or null when there is none (or it is not a BaseFragment).
	 */
	public BaseFragment findFragmentByTag(String tag) {
		Fragment fragment = getPlatformManager().findFragmentByTag(tag);
		return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
	}

	public FragmentTransaction beginTransaction() {
		android.app.FragmentManager manager = getPlatformManager();
		return new FragmentTransaction(this, manager, manager.beginTransaction());
	}

	/**
	 * When set, a transaction put on the back stack hides the fragments shown under the one it adds.
	 */
	public void hideFragmentInBackStack(boolean hide) {
		mHideFragmentInBackStack = hide;
	}

	boolean isHideFragmentInBackStack() {
		return mHideFragmentInBackStack;
	}
}
