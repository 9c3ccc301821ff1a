/*
 * Feeds a grid of TypeBean rows, each with an icon, name, details text and a delete button.
 * setDatas keeps only the 点击添加 entry and checked beans, decodes every bean, and stores the
 * filtered list in RootAdapter, which getView then reads by position. A delete tap unchecks its
 * bean, saves it and broadcasts M_TYPE_UPDATE through the SectActivity that must be the context,
 * while isDelEnable decides whether rows other than the last show that button.
 */
package cc.md.near.m.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.near.m.base.SectActivity;
import cc.md.near.m.bean.TypeBean;

import com.yshchdd.kjwb2369.R;

import java.util.ArrayList;
import java.util.List;

import zline.base.RootActivity;
import zline.base.RootAdapter;

public class MainAdapter extends RootAdapter<TypeBean> {

	/**
	 * Nothing in this class changes it, so a caller sets it and then calls notifyDataSetChanged
	 * for the rows to pick it up.
	 */
	public boolean isDelEnable = false;
	/**
	 * One instance shared by every row: full list width, height from the row content.
	 */
	AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
	public MainAdapter(final RootActivity activity, AbsListView gridView) {
		super(activity, gridView);
		// Returning true below consumes the long press so no item click follows; the redraw only
		// rechecks isDelEnable.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				activity.showLog("setOnItemLongClickListener", position);
				notifyDataSetChanged();
				return true;
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		// A new row is inflated on every call and convertView is never reused.
		convertView = inflater.inflate(R.layout.item_list_new2, null);
		holder.iv_delete = (ImageView) convertView.findViewById(R.id.item_iv_delete);
		holder.tv_icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
		holder.tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
		holder.item_tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
		convertView.setTag(holder);
		convertView.setLayoutParams(params);
		final TypeBean itemBean = getDatas().get(position);
		
		holder.tv_name.setText(getDatas().get(position).getName());
		holder.item_tv_content.setText(getDatas().get(position).getDetails());
		if("点击添加".equals(itemBean.getName())){
			holder.tv_icon.setBackgroundResource(R.drawable.main_fun_icon_7_add);
		}else{
			((SectActivity)context).imageLoad(holder.tv_icon,itemBean.getImage());
		}
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean stays in this adapter; it drops out on the next setDatas because it is
				// no longer checked, unless it is the 点击添加 entry.
				itemBean.setItemCheck(false);
				((SectActivity)context).dbUpdate(itemBean);
				((SectActivity)context).sendBroadcast("M_TYPE_UPDATE");
			}
		});
		// With three rows and isDelEnable true, positions 0 and 1 show the button and position 2
		// hides it.
		if(position==getDatas().size()-1){
			holder.iv_delete.setVisibility(View.GONE);
		}else if(isDelEnable){
			holder.iv_delete.setVisibility(View.VISIBLE);
		}else{
			holder.iv_delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void setDatas(List<TypeBean> datas) {
		List<TypeBean> mDatas = new ArrayList<TypeBean>();
		for(TypeBean data:datas){
			if("点击添加".equals(data.getName())||data.isItemCheck()){
				mDatas.add(data);
			}
			// decode runs after the filter test, and on every bean whether kept or not.
			data.decode();
		}
		super.setDatas(mDatas);
	}
	class Holder {
		TextView tv_name;
		ImageView tv_icon;
		TextView item_tv_content;
		ImageView iv_delete;
	}
}
