/*
 * Wraps an MWebView with a toolbar and two loading indicators, and loads a bound String as a URL.
 * onFindView looks up the child views. onBindListener wires the toolbar, downloads and a page
 * client that shows an indicator when a page starts, fades it when the page finishes and sends
 * image links to a full-screen viewer. The load methods ignore null or empty input and set
 * isLoaded only after handing content to the web view. Back walks the page history unless
 * isBadWebSite finds a repeated entry.
 */
package com.garleto.near.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.garleto.near.activity.ZoomImageActivity;
import com.garleto.near.utils.StringUtils;
import com.mlj.framework.widget.MWebView;
import com.mlj.framework.widget.MWebViewToolBar;
import com.mlj.framework.widget.layoutview.MRelativeLayout;
import com.yshchdd.kjwb2369.R;

public class WebView extends MRelativeLayout<String> {
	
	protected MWebView mWebview;
	protected MWebViewToolBar mToolbar;
	protected LoadingView mLoadingView;
	protected LoadingView2 mLoadingView2;
	protected boolean isLoaded;
	public boolean getIsLoaded() {
		return isLoaded;
	}
	
	public WebView(Context context) {
		super(context);
	}
	
	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.widget_webview;
	}

	@Override
	protected void onFindView() {
		mWebview = (MWebView)findViewById(R.id.mwebview);
		mToolbar = (MWebViewToolBar)findViewById(R.id.uvtoolbar);
		mLoadingView = (LoadingView)findViewById(R.id.loadingview);
		mLoadingView2 = (LoadingView2)findViewById(R.id.loadingview2);
		// The view itself is exposed to page scripts under the name WebView, and only from API 17
		// on; earlier versions skip the registration entirely.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebview.addJavascriptInterface(this, "WebView");
		}
	}

	@Override
	protected void onBindListener() {
		mToolbar.setWebView(mWebview);
		mWebview.setDownloadListener(new MWebView.MDownloadListener(mWebview, (Activity)mContext));
		mWebview.setWebViewClient(new MWebView.MWebViewClient(mWebview, (Activity)mContext) {	
			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// canGoBack is false only for the first page in this view's history, so the first
				// load shows mLoadingView and later navigations show mLoadingView2.
				if(mWebview.canGoBack()){
					mLoadingView2.setVisibility(VISIBLE);	
				}else{
					mLoadingView.setVisibility(VISIBLE);	
				}			
			}
			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				super.onPageFinished(view, url);
				if (mLoadingView.getVisibility() == VISIBLE) {
					hideViewInAnim(mLoadingView);
				}
				if (mLoadingView2.getVisibility() == VISIBLE) {
					hideViewInAnim(mLoadingView2);
				}
			}
			
			/**
			 * 图片链接用大图预览打开，其余交给父类处理
			 */
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				boolean overUrl = false;
				// Matching uses a lower-cased, trimmed copy, so "photo.PNG " counts as an image;
				// the viewer still gets the trimmed URL in its original case, and returning true
				// keeps the web view from navigating to it.
				String lowerUrl = url.toLowerCase().trim();
				if(lowerUrl.endsWith(".jpg")|| lowerUrl.endsWith(".png") || lowerUrl.endsWith(".bmp")){
					zoomImage(url.trim());
					overUrl = true;
				}else{
					overUrl = super.shouldOverrideUrlLoading(view, url);
				}			
				return overUrl;
			}
		});	
	}
	
	/**
	 * 预览图片
	 * @param url
	 */
	public void zoomImage(String url) {
        // Without an Activity context or with an empty URL nothing happens; the viewer gets a
        // one-element URL array starting at index 0.
        if (!TextUtils.isEmpty(url)&&mContext instanceof Activity) {
            Intent intent = new Intent(getContext(), ZoomImageActivity.class);
            intent.putExtra("intent_url", new String[]{url});
            intent.putExtra("intent_index", 0);
            ((Activity)mContext).startActivity(intent);
        }
    }
	
	@Override
	protected void onApplyData() {
		loadUrl(mDataItem);
	}
	
	public void loadUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			mWebview.loadUrl(url);
			isLoaded = true;
		}
	}
	
	/**
	 * loadData
	 * @param data 普通的字符串
	 */
	public void loadData(String data) {
		// Plain text is wrapped into an HTML page first and loaded through loadDataWithBaseURL,
		// which also sets isLoaded.
		if (!TextUtils.isEmpty(data)) {
			loadDataWithBaseURL(StringUtils.wrapHTML(data), "text/html", "utf-8");
		}
	}
	
	public void loadData(String data, String mimeType, String encoding) {
		if (!TextUtils.isEmpty(data)) {
			mWebview.loadData(data, mimeType, encoding);
			isLoaded = true;
		}
	}
	
	/**
	 * 加载富文本内容
	 * @param data 是wrapHTML后的HTML内容	
	 */
	public void loadDataWithBaseURL(String data, String mimeType, String encoding) {
		if (!TextUtils.isEmpty(data)) {
			mWebview.loadDataWithBaseURL(null, data, mimeType, encoding, null);
			isLoaded = true;
		}
	}

	@Override
	public void onApplyTheme(String mDataItem) {

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		mWebview.handlerActivityResultForFileChooser(requestCode, resultCode, data);
	}
	
	
	public void destroy(){
		this.removeAllViews();
		if (mWebview != null) {
			mWebview.destroy();
			mWebview = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When isBadWebSite reports a repeat, or there is no history, Back falls through to the
		// parent handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isBadWebSite() && mWebview.canGoBack()) {
			mWebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
    protected AlphaAnimation hideAnim;
    
	public void hideViewInAnim(final View view) {
		if (view != null) {
			// A new one-second fade is created per call and stored in hideAnim, replacing any
			// earlier one; the view is set to GONE only when the fade ends.
			hideAnim = new AlphaAnimation(1.0f, 0.0f);
			hideAnim.setDuration(1000);
			hideAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(GONE);
				}
			});
			view.startAnimation(hideAnim);
		}
	}
	
	/**
	 * Compares each history entry with the next one up to the current entry, e.g. history A, B, B
	 * with current index 2 matches at i = 1; stopping before curIndex keeps i + 1 within range.
	 */
	private boolean isBadWebSite() {
		WebBackForwardList mWebBackForwardList = mWebview.copyBackForwardList();
		int curIndex = mWebBackForwardList.getCurrentIndex();
		for (int i = 0; i < curIndex; i++) {
			WebHistoryItem item = mWebBackForwardList.getItemAtIndex(i);
			String url = item.getUrl();
			WebHistoryItem item2 = mWebBackForwardList.getItemAtIndex(i + 1);
			String url2 = item2.getUrl();
			if (url != null && url.equals(url2)) {
				return true;
			}
		}
		return false;
	}
}
