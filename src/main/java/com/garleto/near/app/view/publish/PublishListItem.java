/*
 * Binds one PublishItemEntity into a list row from R.layout.item_list: the name, the details and
 * an image fetched through an ImageLoader. Tapping the image passes the bound entity to a hosting
 * PublishType2Activity through setSelectedType. Under any other activity the tap does nothing.
 */
package com.garleto.near.app.view.publish;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleto.near.app.activity.publish.PublishType2Activity;
import com.garleto.near.app.entity.ImageLoader;
import com.garleto.near.app.entity.PublishItemEntity;
import com.mlj.framework.widget.layoutview.MRelativeLayout;
import com.yshchdd.kjwb2369.R;

/**
 * 
 * @ClassName: PublishListItem Publish 列表 <br/>
 */
public class PublishListItem extends MRelativeLayout<PublishItemEntity> {

	private ImageView imgTag;
	private TextView tvName;

	private TextView item_tv_content;
	private ImageView item_iv_add;
	private ImageLoader imageLoader;

	public PublishListItem(Context context) {
		super(context);
		// Each row owns its own ImageLoader, and its stub image is set to the head drawable before
		// onApplyData calls displayImage.
		imageLoader = new ImageLoader(context);
		imageLoader.setStub_id(R.drawable.head);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_list;
	}

	@Override
	protected void onFindView() {
		tvName = (TextView) findViewById(R.id.item_tv_name);
		imgTag = (ImageView) findViewById(R.id.near_iv_icon);

		item_tv_content = (TextView) findViewById(R.id.item_tv_content);
		item_iv_add = (ImageView) findViewById(R.id.item_iv_add);
		// INVISIBLE keeps the add icon's space in the layout, unlike GONE, so the other row views
		// stay where the layout places them.
		item_iv_add.setVisibility(View.INVISIBLE);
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
		imageLoader.displayImage(mDataItem.pic, imgTag);
		item_tv_content.setText(mDataItem.details);
		// The listener reads mDataItem when the image is clicked, not when the listener is set, so
		// a reused row selects the entity it shows at tap time. setSelectedType gets null as its
		// second argument.
		imgTag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// set selected 
				Activity activity = (Activity) v.getContext();
				if (activity instanceof PublishType2Activity) {
					((PublishType2Activity) activity).setSelectedType(mDataItem, null);
				}
				
			}
		});
	}

}
