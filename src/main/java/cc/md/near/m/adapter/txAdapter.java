/*
 * Binds GeXingEntity posts to rows with title, like and dislike counts, uploader, time and a
 * square picture half the screen wide, reusing recycled rows through a Holder in the view tag.
 * Picture paths not starting with http get a fixed upload-folder URL prefix and load through the
 * GeXingActivity that must be the context. Like and dislike taps go, with the row's count view and
 * entity, to the listeners set by setOnzan and setOnLow.
 */
package cc.md.near.m.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.near.m.bean.GeXingEntity;

import com.garleto.near.app.view.CircleImageView;
import com.garleto.near.utils.ScreenTools;
import com.tordanor.GeXingActivity;
import com.mlj.framework.data.adapter.BaseAdapter;
import com.yshchdd.kjwb2369.R;

import java.util.List;

public class txAdapter extends BaseAdapter {

	Context context;
	/**
	 * Shared by reference with the caller and must not be null, since getCount reads its size.
	 */
	List<GeXingEntity> list;

	public txAdapter(Context context, List<GeXingEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setDatas(List<GeXingEntity> datas){
		// Replaces the whole list and redraws from it.
		this.list=datas;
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
		// Each id is just the position and shifts when the list changes.
		return position;
	}



	@Override
	protected View getView(int position, View convertView, ViewGroup parent, boolean isGrid) {
		Holder holder  = null;
		// Only a fresh row is inflated and looked up; a recycled one brings its Holder in the tag.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tx_item, null);
			holder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_like=(ImageView) convertView.findViewById(R.id.iv_like);
			holder.iv_hate=(ImageView) convertView.findViewById(R.id.iv_hate);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_zancount = (TextView) convertView.findViewById(R.id.tv_zancount);
			holder.tv_lowcount = (TextView) convertView.findViewById(R.id.tv_lowcount);
			holder.tv_uploader = (TextView) convertView.findViewById(R.id.tv_uploader);
			holder.tv_addtime = (TextView) convertView.findViewById(R.id.tv_addtime);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final GeXingEntity itemBean = list.get(position);
		holder.tv_title.setText(list.get(position).getName());
		holder.tv_zancount.setText(list.get(position).getZancount()+"");
		holder.tv_lowcount.setText(list.get(position).getLowcount()+"");
		holder.tv_uploader.setText(list.get(position).getUploader()+"");
		holder.tv_addtime.setText(list.get(position).getAddtime()+"");
		String url = itemBean.getPicurl();
		// A null picture path throws here, as startsWith is called without a null check.
		if(!url.startsWith("http")){
			url="http://images.example:8080/gexing/upload/"+url;
		}
		((GeXingActivity)context).imageLoad(holder.iv_pic, url);
		
		// square picture half as wide as the screen
		ViewGroup.LayoutParams para;
		// Changes the inflated view's existing layout params in place, so the layout must supply
		// them.
		para = holder.iv_pic.getLayoutParams();
		// Integer division: a 1080-pixel screen gives 540 per side, and a 1081-pixel one also
		// gives 540.
		para.height = ScreenTools.getInstance(context).getWidth()/2;
		para.width = ScreenTools.getInstance(context).getWidth()/2;
		holder.iv_pic.setLayoutParams(para);
		// New listeners on every bind keep a recycled row tied to its current entity.
		holder.iv_like.setOnClickListener(new onClickListener(holder,itemBean));
		holder.iv_hate.setOnClickListener(new onClickListener2(holder,itemBean));
		return convertView;
	}

	/**
	 * Null until setOnzan or setOnLow is called; taps do nothing before that.
	 */
	private OnZanListener onZanListener,onLowListener;
	class onClickListener implements View.OnClickListener {
		
		Holder holder;
		GeXingEntity itemBean;

		public onClickListener(Holder holder,GeXingEntity itemBean) {
			this.holder=holder;
			this.itemBean=itemBean;
		}

		@Override
		public void onClick(View v) {
			if(onZanListener != null){
				// Hands over the like count view so the listener can change the shown number.
				onZanListener.OnZan(holder.tv_zancount,itemBean);
			}
		}
	}
	class Holder {
		ImageView iv_pic;
		ImageView iv_like;
		ImageView iv_hate;
		CircleImageView iv_uploadicon;
		TextView tv_title,tv_zancount,tv_lowcount,tv_uploader,tv_addtime;
	}
	public void setOnzan(OnZanListener zanListener) {
		onZanListener = zanListener;
	}
	public void setOnLow(OnZanListener zanListener) {
		onLowListener = zanListener;
	}
	/**
	 * One callback type serves both buttons; its first argument is the count view of the tapped
	 * one.
	 */
	public interface OnZanListener {

		void OnZan(TextView tv_zancount,GeXingEntity itemBean);
		
	}
	//点踩时通知 onLowListener
		class onClickListener2 implements View.OnClickListener {
					
					Holder holder;
					GeXingEntity itemBean;
		
					public onClickListener2(Holder holder,GeXingEntity itemBean) {
						this.holder=holder;
						this.itemBean=itemBean;
					}
		
					@Override
					public void onClick(View v) {
						if(onLowListener != null){
							onLowListener.OnZan(holder.tv_lowcount,itemBean);
						}
					}
				}
}
