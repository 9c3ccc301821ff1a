/*
 * Shows each PhoneBean as a row with a name and a phone number, both cut from its details string,
 * and reuses recycled rows through a Holder kept in the view tag.
 */
package cc.md.near.m.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cc.md.near.m.bean.PhoneBean;

import com.yshchdd.kjwb2369.R;

import zline.base.RootActivity;
import zline.base.RootAdapter;

public class PhoneAdapter extends RootAdapter<PhoneBean> {

	RootActivity context;
	public PhoneAdapter(RootActivity activity, AbsListView gridView) {
		super(activity, gridView);
		context = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder  = null;
		// Only a new row is inflated and looked up; a recycled one already carries its Holder.
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_phone, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_phone_tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.item_phone_tv_phone);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final PhoneBean itemBean = getDatas().get(position);
		// the first four characters are the name, the rest is the number
		holder.tv_name.setText(itemBean.getDetails().substring(0, 4));
		// Details need at least four characters or substring throws; a ten-character string leaves
		// a six-character number.
		holder.tv_phone.setText(itemBean.getDetails().substring(4, itemBean.getDetails().length()));
		return convertView;
	}
	class Holder {
		TextView tv_name;
		TextView tv_phone;
	}
}
