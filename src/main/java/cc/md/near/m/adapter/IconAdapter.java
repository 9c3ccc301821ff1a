/*
 * Fills the home-screen icon grid: each IconBean becomes a cell inflated from gexing_icon_item
 * that shows its name, and its picture is loaded through the hosting GeXingActivity. setDatas
 * swaps the whole list and redraws. getView reuses recycled cells through the Holder kept in each
 * cell's tag.
 */
package cc.md.near.m.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.near.m.bean.IconBean;

import com.tordanor.GeXingActivity;
import com.mlj.framework.data.adapter.BaseAdapter;
import com.yshchdd.kjwb2369.R;

import java.util.List;

/**
 * 首页图标：图片和名称。context 必须是 GeXingActivity
 */
public class IconAdapter extends BaseAdapter {

	/**
	 * This must be a GeXingActivity, because getView casts it to load pictures.
	 */
	Context context;
	List<IconBean> list;

	public IconAdapter(Context context, List<IconBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * The list reference is replaced, not copied, so later changes the caller makes to it show on
	 * the next redraw.
	 */
	public void setDatas(List<IconBean> datas) {
		this.list = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent, boolean isGrid) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gexing_icon_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IconBean itemBean = list.get(position);
		holder.tv_name.setText(itemBean.getName());
		((GeXingActivity) context).imageLoad(holder.iv_icon, itemBean.getPic());
		return convertView;
	}

	class Holder {
		ImageView iv_icon;
		TextView tv_name;
	}
}
