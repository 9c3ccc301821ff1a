// Stand-in for the outside library class com.mlj.framework.fragment.FragmentTransaction, written for this app.
package com.mlj.framework.fragment;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A transaction over a platform android.app.FragmentTransaction. When its manager hides fragments
 * in the back stack and this transaction is added to the back stack, the commit also hides every
 * fragment shown at that time that this transaction neither adds nor removes.
 */
@SuppressWarnings("deprecation")
public class FragmentTransaction {

	private final FragmentManager mManager;
	private final android.app.FragmentManager mPlatformManager;
	private final android.app.FragmentTransaction mTransaction;
	private final List<Fragment> mTouched = new ArrayList<Fragment>();
	private boolean mAddedToBackStack;

	FragmentTransaction(FragmentManager manager, android.app.FragmentManager platformManager,
			android.app.FragmentTransaction transaction) {
		mManager = manager;
		mPlatformManager = platformManager;
		mTransaction = transaction;
	}

	public FragmentTransaction add(int containerViewId, BaseFragment fragment, String tag) {
		mTransaction.add(containerViewId, fragment, tag);
		mTouched.add(fragment);
		return this;
	}

	public FragmentTransaction remove(BaseFragment fragment) {
		mTransaction.remove(fragment);
		mTouched.add(fragment);
		return this;
	}

	public FragmentTransaction show(BaseFragment fragment) {
		mTransaction.show(fragment);
		return this;
	}

	public FragmentTransaction addToBackStack(String name) {
		mTransaction.addToBackStack(name);
		mAddedToBackStack = true;
		return this;
	}

	public int commit() {
		hideCovered();
		return mTransaction.commit();
	}

	public int commitAllowingStateLoss() {
		hideCovered();
		return mTransaction.commitAllowingStateLoss();
	}

	private void hideCovered() {
		if (!mAddedToBackStack || !mManager.isHideFragmentInBackStack()) {
			return;
		}
		List<Fragment> fragments = mPlatformManager.getFragments();
		if (fragments == null) {
			return;
		}
		for (Fragment fragment : fragments) {
			if (fragment == null || !fragment.isAdded() || fragment.isHidden()) {
				continue;
			}
			if (containsInstance(mTouched, fragment)) {
				continue;
			}
			mTransaction.hide(fragment);
		}
	}

	private static boolean containsInstance(List<Fragment> list, Fragment fragment) {
		for (Fragment f : list) {
			if (f == fragment) {
				return true;
			}
		}
		return false;
	}
}
