/*
 * Drives WebActivity by calling its WebViewClient directly, because Robolectric's shadow WebView
 * records loads without firing the client's callbacks. Each test except zoomShowsPicture first
 * calls open() on url A. The tests then fake page starts and finishes to cover the two loading
 * views, back-key history, picture links sent to ZoomImageActivity, and the wrapping of text
 * passed to loadData.
 */
package com.tordanor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garleto.near.activity.ZoomImageActivity;
import com.garleto.near.utils.StringUtils;
import com.yshchdd.kjwb2369.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import testsupport.Support;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends Support {

	static final String A = "http://a.example/a.html", B = "http://a.example/b.html";
	WebActivity a;
	WebView wv;
	ShadowWebView sw;
	WebViewClient client;

	/**
	 * Must run first in a test, because it fills a, wv, sw and client, which every helper below
	 * reads.
	 */
	void open() throws Exception {
		a = start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", A));
		wv = a.findViewById(R.id.mwebview);
		sw = shadowOf(wv);
		client = sw.getWebViewClient();
	}

	// the browser commits a page to the history, then tells the client it started
	void started(String url) {
		sw.pushEntryToHistory(url);
		client.onPageStarted(wv, url, null);
	}

	/**
	 * The view must already be visible, so call this after a started() that showed it; the empty
	 * url shows the finish callback hides the view whatever url it gets.
	 */
	void hides(int id) {
		View v = a.findViewById(id);
		assertEquals(View.VISIBLE, v.getVisibility());
		client.onPageFinished(wv, "");
		waitFor(() -> v.getVisibility() == View.GONE);
	}

	void back() {
		// A full press is a down event followed by an up event; the test does not rely on which of
		// the two the activity acts on.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void showsUrlWithLoadingViews() throws Exception {
		open();
		// open() has only loaded A at this point; no client callback has fired yet.
		assertEquals(A, sw.getLastLoadedUrl());
		started(A);
		hides(R.id.loadingview);
		// A second page start leaves the first loading view gone and shows loadingview2, which the
		// next hides() call requires.
		started(B);
		assertEquals(View.GONE, a.findViewById(R.id.loadingview).getVisibility());
		hides(R.id.loadingview2);
	}

	@Test
	public void backGoesBackInHistoryThenCloses() throws Exception {
		open();
		started(A);
		// The link to B loads in the view, and started(B) makes it the second history entry. So
		// the first back returns to A, and the second, with no history left, finishes the
		// activity.
		client.shouldOverrideUrlLoading(wv, B);
		started(B);
		back();
		assertEquals(A, wv.getOriginalUrl());
		assertFalse(a.isFinishing());
		back();
		assertTrue(a.isFinishing());
	}

	@Test
	public void pictureLinksOpenZoomOthersLoadHere() throws Exception {
		open();
		// Extensions match regardless of case, so .JPG, .png and .Bmp all count as pictures.
		for (String u : new String[] {"http://a.example/X.JPG", "http://a.example/y.png", "http://a.example/z.Bmp"}) {
			assertTrue(client.shouldOverrideUrlLoading(wv, u));
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(ZoomImageActivity.class.getName(), i.getComponent().getClassName());
			assertArrayEquals(new String[] {u}, i.getStringArrayExtra("intent_url"));
			assertEquals(0, i.getIntExtra("intent_index", -1));
			// The page stays on A, so these picture links were not loaded in the view.
			assertEquals(A, sw.getLastLoadedUrl());
		}
		// A plain page link is also consumed (true), but it loads in this view and starts no
		// activity.
		assertTrue(client.shouldOverrideUrlLoading(wv, B));
		assertEquals(B, sw.getLastLoadedUrl());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void zoomShowsPicture() throws Exception {
		// Needs no open(). It loads pic1.png from the test server and waits until the ImageView,
		// the first child of the content frame, has a drawable.
		ZoomImageActivity z = start(new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class)
				.putExtra("intent_url", new String[] {server.baseUrl() + "/pic/pic1.png"}).putExtra("intent_index", 0));
		ImageView iv = (ImageView) ((ViewGroup) z.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> iv.getDrawable() != null);
	}

	@Test
	public void loadDataWrapsTextAsHtml() throws Exception {
		open();
		// An empty string loads nothing, so no loadDataWithBaseURL call is recorded.
		a.webView.loadData("");
		assertNull(sw.getLastLoadDataWithBaseURL());
		a.webView.loadData("你好");
		ShadowWebView.LoadDataWithBaseURL d = sw.getLastLoadDataWithBaseURL();
		// Non-empty text goes in as StringUtils.wrapHTML of that text, with the text/html mime
		// type.
		assertEquals(StringUtils.wrapHTML("你好"), d.data);
		assertEquals("text/html", d.mimeType);
	}
}
