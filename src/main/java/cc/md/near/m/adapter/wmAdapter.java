/*
 * Shows the name and signature lists with the same rows as ssAdapter, adding nothing of its own.
 */
package cc.md.near.m.adapter;

import android.content.Context;

import cc.md.near.m.bean.GeXingEntity;

import java.util.List;

/**
 * 网名、签名列表：行与说说相同
 */
public class wmAdapter extends ssAdapter {

	public wmAdapter(Context context, List<GeXingEntity> list) {
		super(context, list);
	}
}
