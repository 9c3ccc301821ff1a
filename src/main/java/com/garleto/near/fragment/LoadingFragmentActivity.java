/*
 * Base activity that hosts its pages as fragments in the container of R.layout.fragment_base and
 * supplies its own loading, error and blank views. onCreate places the subclass's root fragment
 * under the tag "root". Later pages go through addFragment, where the tag decides whether an
 * existing page is shown, replaced or added anew.
 */
package com.garleto.near.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garleto.near.widget.BlankView;
import com.garleto.near.widget.ErrorView;
import com.garleto.near.widget.LoadingView;
import com.mlj.framework.fragment.BaseFragment;
import com.mlj.framework.fragment.FragmentManager;
import com.mlj.framework.fragment.FragmentTransaction;
import com.yshchdd.kjwb2369.R;

/**
 * 
 * @ClassName: LoadingFragmentActivity <br/>
 * @Description: Support Fragment 和 带有加载框的Activity <br/>
 */
public abstract class LoadingFragmentActivity extends com.mlj.framework.fragment.LoadingFragmentActivity {
	
	public LoadingFragmentActivity() {
		super();
		// This is set in the constructor, so it is already in place when onCreate adds the root
		// fragment.
		super.getSupportFragmentManager().hideFragmentInBackStack(true);
	}

	/**
	 * 
	 * @Title: onCreate @Description: 首先,在该类对应的R文件中起个名为:fragment_base的layout文件;
	 *         并在该文件中添加一个用来承接该类的子页面内容的 ViewGroup（这里是FramLayout,取ID:container） <br/>
	 *         然后，运行的时候在该ViewGroup(这里是 FramLayout)上加载
	 *         <code>getRootFragment()<code>
	 * @param @param savedInstanceState
	 * @return void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_base);

		FragmentManager fm = getSupportFragmentManager();
		// The tag is looked up first, so a root fragment the manager already holds is kept and
		// getRootFragment is not called again.
		BaseFragment page = (BaseFragment) fm.findFragmentByTag("root");
		if (page == null) {
			page = getRootFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.container, page, "root");
			ft.commit();
		}
	}

	/**
	 * 添加Fragment
	 * 
	 * @param fragment
	 * @param tag
	 */
	public void addFragment(BaseFragment fragment, String tag) {
		// Both flags default to false, so if a page already has this tag it is only shown, and the
		// change is committed with plain commit.
		addFragment(fragment, tag, false, false);
	}

	/**
	 * 添加Fragment
	 * 
	 * @param fragment
	 * @param tag
	 * @param remove
	 */
	public void addFragment(BaseFragment fragment, String tag, boolean remove) {
		addFragment(fragment, tag, remove, false);
	}

	/**
	 * If the tag is already present and remove is true, the old page is swapped for the new
	 * fragment and a back stack entry is added. If remove is false, the existing page is only
	 * shown and the passed fragment is never added. If the tag is absent, the fragment is added
	 * with a back stack entry.
	 */
	public void addFragment(BaseFragment fragment, String tag, boolean remove,
			boolean allowingStateLoss) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		BaseFragment page = (BaseFragment) fm.findFragmentByTag(tag);
		if (page != null) {
			if (remove) {
				ft.remove(page);
				ft.add(R.id.container, fragment, tag);
				ft.addToBackStack(null);
			} else
				ft.show(page);
		} else {
			ft.add(R.id.container, fragment, tag);
			ft.addToBackStack(null);
		}

		if (allowingStateLoss)
			ft.commitAllowingStateLoss();
		else
			ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called only from onCreate, and only when no fragment is tagged "root".
	 */
	protected abstract BaseFragment getRootFragment();

	@Override
	protected View getLoadingView() {
		return new LoadingView(this);
	}

	@Override
	protected View getErrorView() {
		return new ErrorView(this);
	}
	
	@Override
	protected View getBlankView() {
		return new BlankView(this);
	}

	@Override
	protected void onBindListener() {
		super.onBindListener();
		// the blank view held by the base activity reloads the data when tapped
		if (BlankView != null) {
			BlankView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onApplyData();
				}
			});
		}
	}

	@Override
	public void onApplyTheme(String theme) {
		super.onApplyTheme(theme);
	}
	
}
