// Stand-in for the outside library class com.mlj.framework.widget.layoutview.MRelativeLayout, written for this app.
package com.mlj.framework.widget.layoutview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that inflates its own layout, finds its views, binds its listeners, and shows the
 * data item handed to {@link #setData(Object)}.
 */
public abstract class MRelativeLayout<T> extends RelativeLayout {

	protected Context mContext;
	protected T mDataItem;

	public MRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public MRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		int layoutResId = getLayoutResId();
		if (layoutResId != 0) {
			LayoutInflater.from(context).inflate(layoutResId, this, true);
		}
		onFindView();
		onBindListener();
	}

	/**
	 * Stores the item and shows it through onApplyData().
	 */
	public void setData(T data) {
		mDataItem = data;
		onApplyData();
	}

	protected abstract int getLayoutResId();

	protected abstract void onFindView();

	protected abstract void onBindListener();

	protected abstract void onApplyData();

	public abstract void onApplyTheme(String theme);

	/**
	 * Hook for results the hosting activity passes on; does nothing unless overridden.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
