/*
 * Gives the screen width in pixels through one shared instance.
 */
package com.garleto.near.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenTools {

	private static ScreenTools instance;
	private Context context;

	private ScreenTools(Context context) {
		// Only the application context is kept, so no screen is held. The first caller's context
		// serves every later call.
		this.context = context.getApplicationContext();
	}

	public static ScreenTools getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenTools(context);
		}
		return instance;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
