/*
 * A loading view for later pages that behaves exactly like LoadingView.
 */
package com.garleto.near.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 后续页面的加载中
 */
public class LoadingView2 extends LoadingView {

	public LoadingView2(Context context) {
		super(context);
	}

	public LoadingView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
