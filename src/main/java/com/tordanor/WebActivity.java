/*
 * Shows the page at the "url" extra in the app's WebView widget. It forwards key presses, activity
 * results and destruction to that widget.
 */
package com.tordanor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.garleto.near.widget.WebView;

/**
 * 网页：显示 "url"；返回键先在网页历史中后退
 */
public class WebActivity extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		webView.setData(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The widget gets each key first. Only when it returns false does the activity handle the
		// key, for example finishing on back.
		return webView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		webView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The widget is destroyed before the activity finishes tearing down.
		webView.destroy();
		super.onDestroy();
	}
}
