/*
 * Lets the user pick a publish item. The list comes from the "items" extra, and each row is a
 * PublishListItem. setSelectedType returns the chosen item and type to the caller with RESULT_OK
 * and closes the screen.
 */
package com.garleto.near.app.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garleto.near.app.entity.PublishItemEntity;
import com.garleto.near.app.entity.PublishTypeEntity;
import com.garleto.near.app.view.publish.PublishListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发布类型：列出 "items" 中的条目，点选的条目作为结果返回
 */
public class PublishType2Activity extends Activity {

	public static final String EXTRA_ITEMS = "items";
	public static final String EXTRA_ITEM = "item";
	public static final String EXTRA_TYPE = "type";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<PublishItemEntity> items = (List<PublishItemEntity>) getIntent()
				.getSerializableExtra(EXTRA_ITEMS);
		// A missing extra shows an empty list instead of failing.
		if (items == null) {
			items = new ArrayList<PublishItemEntity>();
		}
		ListView listView = new ListView(this);
		// Resource 0 is never inflated, because getView is overridden and builds rows itself.
		listView.setAdapter(new ArrayAdapter<PublishItemEntity>(this, 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The recycled row is reused when there is one. Only PublishListItem rows are ever
				// created here, so the cast holds.
				PublishListItem item = convertView == null ? new PublishListItem(
						getContext()) : (PublishListItem) convertView;
				item.setData(getItem(position));
				return item;
			}
		});
		setContentView(listView);
	}

	public void setSelectedType(PublishItemEntity item, PublishTypeEntity type) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_ITEM, item).putExtra(EXTRA_TYPE, type));
		finish();
	}
}
