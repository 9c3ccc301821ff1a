/*
 * Binds one PublishTypeEntity into a list row: the name is always shown, and the tag image marks
 * whether this entry is selected.
 */
package com.garleto.near.app.view.publish;

import android.content.Context;
import android.view.View;

import com.garleto.near.app.entity.PublishTypeEntity;
import com.mlj.framework.widget.base.MImageView;
import com.mlj.framework.widget.base.MTextView;
import com.mlj.framework.widget.layoutview.MRelativeLayout;
import com.yshchdd.kjwb2369.R;

/**
 * 
 * @ClassName: PublishTypeListItem PublishType 列表 <br/>
 */
public class PublishTypeListItem extends MRelativeLayout<PublishTypeEntity> {

	private MImageView imgTag;
	private MTextView tvName;

	public PublishTypeListItem(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_publishtype_listitem;
	}

	@Override
	protected void onFindView() {
		tvName = (MTextView) findViewById(R.id.tvname);
		imgTag = (MImageView) findViewById(R.id.imgtag);
	}

	@Override
	protected void onBindListener() {
		
	}

	@Override
	public void onApplyTheme(String theme) {
		
	}

	@Override
	protected void onApplyData() {
		tvName.setText(mDataItem.name);
		// GONE rather than INVISIBLE, so unselected rows give up the tag's space. The image
		// follows the selected flag each time data is applied.
		imgTag.setVisibility(mDataItem.selected? View.VISIBLE : View.GONE);
	}
	
}
