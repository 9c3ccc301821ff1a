// Stand-in for the outside library class com.mlj.framework.widget.base.MImageView, written for this app.
package com.mlj.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MImageView extends ImageView {

	public MImageView(Context context) {
		super(context);
	}

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
