// Stand-in for the outside library class com.mlj.framework.widget.MWebViewToolBar, written for this app.
package com.mlj.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A horizontal bar with back, forward and reload buttons acting on the web view given to
 * {@link #setWebView(MWebView)}.
 */
public class MWebViewToolBar extends LinearLayout {

	private MWebView mWebView;

	public MWebViewToolBar(Context context) {
		super(context);
		init(context);
	}

	public MWebViewToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		addButton(context, "后退", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});
		addButton(context, "前进", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView != null && mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
		});
		addButton(context, "刷新", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView != null) {
					mWebView.reload();
				}
			}
		});
	}

	private void addButton(Context context, String text, OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	}

	public void setWebView(MWebView webView) {
		mWebView = webView;
	}
}
