// Stand-in for the outside library class com.mlj.framework.widget.base.MTextView, written for this app.
package com.mlj.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
