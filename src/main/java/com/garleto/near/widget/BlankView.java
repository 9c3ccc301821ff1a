/*
 * A centered text view telling the user there is no data and that tapping refreshes. It adds no
 * click handling itself.
 */
package com.garleto.near.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BlankView extends TextView {

	public BlankView(Context context) {
		this(context, null);
	}

	public BlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText("暂无数据，点击刷新");
	}
}
