// Stand-in for the outside library class zline.view.CCMiduViewPagerView, written for this app.
package zline.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A support ViewPager whose pages are the views handed to setDatas.
 */
public class CCMiduViewPagerView extends ViewPager {

	public CCMiduViewPagerView(Context context) {
		super(context);
	}

	/**
	 * Shows each view as a page, in the list's order.
	 */
	public void setDatas(List<View> views) {
		setAdapter(new ViewsAdapter(views == null ? new ArrayList<View>() : views));
	}

	/**
	 * Adds a page's view to the pager when the pager wants it and removes it when it is dropped.
	 */
	private static class ViewsAdapter extends PagerAdapter {

		private final List<View> views;

		ViewsAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
