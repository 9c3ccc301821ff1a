// Stand-in for the outside library class com.mlj.framework.data.adapter.BaseAdapter, written for this app.
package com.mlj.framework.data.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A list adapter whose rows are built by {@link #getView(int, View, ViewGroup, boolean)}, which is
 * also told whether the parent is a GridView.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent, parent instanceof GridView);
	}

	/**
	 * Builds or rebinds the row at position; isGrid is true when the parent is a GridView.
	 */
	protected abstract View getView(int position, View convertView, ViewGroup parent, boolean isGrid);
}
