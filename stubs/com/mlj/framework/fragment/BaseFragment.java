// Stand-in for the outside library class com.mlj.framework.fragment.BaseFragment, written for this app.
package com.mlj.framework.fragment;

/**
 * Base class of the app's fragments, over the platform fragment API.
 */
@SuppressWarnings("deprecation")
public class BaseFragment extends android.app.Fragment {

	public BaseFragment() {
		super();
	}
}
