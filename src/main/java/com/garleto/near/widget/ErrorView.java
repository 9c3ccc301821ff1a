/*
 * A centered text view showing the load-failed message, usable from code or from layout XML.
 */
package com.garleto.near.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ErrorView extends TextView {

	public ErrorView(Context context) {
		this(context, null);
	}

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText("加载失败");
	}
}
