/*
 * Shows one picture full screen, scaled to fit: the entry at intent_index (default 0) of the
 * intent_url array.
 */
package com.garleto.near.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import zline.lane.LaneInst;

/**
 * 大图预览：显示 intent_url[intent_index]
 */
public class ZoomImageActivity extends Activity {

	ImageView iv_zoom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iv_zoom = new ImageView(this);
		iv_zoom.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(iv_zoom);
		String[] urls = getIntent().getStringArrayExtra("intent_url");
		int index = getIntent().getIntExtra("intent_index", 0);
		// Without the array, or with an index past its end, the screen stays empty.
		if (urls != null && index < urls.length) {
			new LaneInst(this).imageLoad(iv_zoom, urls[index]);
		}
	}
}
