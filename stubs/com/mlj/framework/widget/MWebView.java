// Stand-in for the outside library class com.mlj.framework.widget.MWebView, written for this app.
package com.mlj.framework.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * A WebView with JavaScript on and a file chooser that goes through the hosting activity: the
 * activity hands its result back with {@link #handlerActivityResultForFileChooser(int, int, Intent)}.
 */
public class MWebView extends android.webkit.WebView {

	/** Request code of the file chooser started for an &lt;input type="file"&gt;. */
	public static final int REQUEST_FILE_CHOOSER = 0x4d57;

	private ValueCallback<Uri[]> mFilePathCallback;

	public MWebView(Context context) {
		super(context);
		init();
	}

	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(android.webkit.WebView webView,
					ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				Context context = getContext();
				if (!(context instanceof Activity)) {
					return false;
				}
				// A chooser still pending is answered with nothing before the new one starts.
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
					mFilePathCallback = null;
				}
				try {
					((Activity) context).startActivityForResult(fileChooserParams.createIntent(),
							REQUEST_FILE_CHOOSER);
				} catch (ActivityNotFoundException e) {
					return false;
				}
				mFilePathCallback = filePathCallback;
				return true;
			}
		});
	}

	/**
	 * Hands the picked file(s) to the pending file-chooser callback, if this is its result.
	 */
	public void handlerActivityResultForFileChooser(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null) {
			return;
		}
		ValueCallback<Uri[]> callback = mFilePathCallback;
		mFilePathCallback = null;
		callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
	}

	/** Hands the url to the system as a VIEW intent, when something can take it. */
	static void startViewIntent(Activity activity, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// nothing handles this url
		}
	}

	/**
	 * Loads http and https links in the web view and hands every other scheme to the system.
	 */
	public static class MWebViewClient extends WebViewClient {

		protected final MWebView mWebView;
		protected final Activity mActivity;

		public MWebViewClient(MWebView webView, Activity activity) {
			mWebView = webView;
			mActivity = activity;
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
			String lower = url.trim().toLowerCase(Locale.ROOT);
			if (lower.startsWith("http://") || lower.startsWith("https://")) {
				view.loadUrl(url);
				return true;
			}
			startViewIntent(mActivity, url);
			return true;
		}
	}

	/**
	 * Hands a download to the system as a VIEW intent for its url.
	 */
	public static class MDownloadListener implements DownloadListener {

		protected final MWebView mWebView;
		protected final Activity mActivity;

		public MDownloadListener(MWebView webView, Activity activity) {
			mWebView = webView;
			mActivity = activity;
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			startViewIntent(mActivity, url);
		}
	}
}
