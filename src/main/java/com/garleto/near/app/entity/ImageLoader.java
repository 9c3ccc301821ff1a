/*
 * Shows the stub picture at once, then hands the address to LaneInst, which replaces the stub when
 * the picture loads.
 */
package com.garleto.near.app.entity;

import android.content.Context;
import android.widget.ImageView;

import zline.lane.LaneBase;
import zline.lane.LaneInst;

/**
 * 先显示默认图，再加载网络图片
 */
public class ImageLoader {

	private LaneBase laneBase;
	private int stub_id;

	public ImageLoader(Context context) {
		laneBase = new LaneInst(context);
	}

	public void setStub_id(int stub_id) {
		this.stub_id = stub_id;
	}

	public void displayImage(String url, ImageView imageView) {
		// While stub_id is still 0, this clears the view instead of showing a stub.
		imageView.setImageResource(stub_id);
		laneBase.imageLoad(imageView, url);
	}
}
