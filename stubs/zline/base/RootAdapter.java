// Stand-in for the outside library class zline.base.RootAdapter, written for this app.
package zline.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List of rows that becomes its list's adapter when made. Subclasses write
 * getView.
 */
public abstract class RootAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	private List<T> datas = new ArrayList<T>();

	public RootAdapter(RootActivity activity, AbsListView listView) {
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
		listView.setAdapter(this);
	}

	public List<T> getDatas() {
		return datas;
	}

	/**
	 * Keeps the list as given, not a copy, and redraws.
	 */
	public void setDatas(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
