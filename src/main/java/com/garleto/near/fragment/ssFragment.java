/*
 * Fetches the items of one class id, shows them in a ListView through ssAdapter and keeps a stored
 * copy in the database. newInstance puts the id into the arguments, and onCreate reads it and
 * creates the LaneInst helper. onCreateView wires the row taps and the like and hate callbacks,
 * then calls onLoad. The fetch callback fills the adapter, swaps the loading panel for the list
 * and replaces the stored GeXingEntity rows.
 */
package com.garleto.near.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.near.m.adapter.ssAdapter;
import cc.md.near.m.bean.GeXingEntity;
import cc.md.near.m.bean.IconBean;
import cc.md.near.m.util.PingRequest;

import com.tordanor.WebActivity;
import com.google.gson.reflect.TypeToken;
import com.yshchdd.kjwb2369.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zline.lane.LaneBase;
import zline.lane.LaneHttp;
import zline.lane.LaneInst;

/**
 * Lists GeXingEntity items of the class whose id is passed in as "hello". A tapped row opens its
 * content page in WebActivity. The like and hate callbacks send a vote and show the count the server
 * returns.
 */
public class ssFragment extends Fragment implements View.OnClickListener {

	int oneclassId = 0;
	/**
	 * writeToAdapter replaces this list rather than filling it. The row tap handler looks items up
	 * here by position, so the list must match what the adapter shows.
	 */
	List<GeXingEntity> list = new ArrayList<GeXingEntity>();
	ListView lv_wmlist;
	ssAdapter adapter;
	String userid;
	private LinearLayout ll_load;
	/**
	 * Created in onCreate, and every wrapper method at the end delegates to it, so those methods
	 * must not run before onCreate.
	 */
	private LaneBase laneBase;

	public static ssFragment newInstance(int oneclassId) {
		ssFragment newFragment = new ssFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("hello", oneclassId);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments, oneclassId is 0, and onLoad sends that value in the list request.
		oneclassId = args != null ? args.getInt("hello") : 0;
		laneBase = new LaneInst(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tp, container, false);
		ll_load = (LinearLayout) view.findViewById(R.id.ll_load);
		lv_wmlist = (ListView) view.findViewById(R.id.lv_wmlist);
		adapter = new ssAdapter(getActivity(), list);
		lv_wmlist.setAdapter(adapter);
		lv_wmlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The content page address is built from the tapped item's id and passed to
				// WebActivity as the "url" extra.
				startActivity(new Intent(getActivity(), WebActivity.class)
				.putExtra("url", "http://content.example:8080/gexing/wap/content?gid="+list.get(position).getId()));
			}
		});
		adapter.setOnzan(new ssAdapter.OnZanListener() {

			@Override
			public void OnZan(final TextView v, GeXingEntity itemBean) {
				// A like sends the item id, "like" and the item's class id. The callback writes
				// the server's "num" into the TextView that the adapter passed in; a response
				// without an integer num leaves that text unchanged.
				httpGet(PingRequest.conZan(itemBean.getId(), "like",
						itemBean.getOneclass_id()), false, new LaneHttp.HttpCallback() {

					@Override
					public void callback(String response, boolean isState) {
						try {
							JSONObject j = new JSONObject(response);
							int num = j.getInt("num");
							v.setText(String.valueOf(num));
						} catch (Exception e) {
						}
					}
				});
			}
		});
		adapter.setOnLow(new ssAdapter.OnZanListener() {

			@Override
			public void OnZan(final TextView v, GeXingEntity itemBean) {
				// Works like the like callback, but sends "hate".
				httpGet(PingRequest.conZan(itemBean.getId(), "hate",
						itemBean.getOneclass_id()), false, new LaneHttp.HttpCallback() {

					@Override
					public void callback(String response, boolean isState) {
						try {
							JSONObject j = new JSONObject(response);
							int num = j.getInt("num");
							v.setText(String.valueOf(num));
						} catch (Exception e) {
						}
					}
				});
			}
		});
		// onLoad runs on every view creation, so the list is fetched again whenever the view is
		// rebuilt.
		onLoad();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public void onLoad() {
		httpGet(PingRequest.conList(this.oneclassId), false, new LaneHttp.HttpCallback() {
			
			@Override
			public void callback(String response, boolean isState) {
				// The anonymous TypeToken subclass keeps the List<GeXingEntity> element type at
				// run time so the response can be parsed into entities.
				TypeToken<List<GeXingEntity>> token = new TypeToken<List<GeXingEntity>>() {};
				List<GeXingEntity> typeBeans = httpFormatList(response, token);
				
				// An empty result changes nothing: the loading panel stays visible, the adapter
				// keeps its data and the stored rows are kept.
				if (typeBeans.size() > 0) {
					writeToAdapter(typeBeans);
					// The screen is updated first, and then the stored rows are cleared and
					// rewritten. dbDeleteAll is given only the entity class, not oneclassId.
					dbDeleteAll(GeXingEntity.class);
					dbSaveAll(typeBeans);
				}
			}
		});
	}

	public void writeToAdapter(List<GeXingEntity> typeBeans) {
		list = typeBeans;
		adapter.setDatas(typeBeans);
		lv_wmlist.setVisibility(View.VISIBLE);
		ll_load.setVisibility(View.GONE);
	}

    public <T> List<T> dbFindAll(Class<T> clazz) {
        return laneBase.dbFindAll(clazz);
    }

    public <T> List<T> httpFormatList(String jsonString, TypeToken<List<T>> token) {
        return laneBase.httpFormatList(jsonString, token);
    }

    public void dbDeleteAll(Class<?> clazz) {
        laneBase.dbDeleteAll(clazz);
    }

    public void dbSaveAll(List<?> entitys) {
        laneBase.dbSaveAll(entitys);
    }

    public void httpGet(Map<String, String> params, boolean isShowProgress, LaneHttp.HttpCallback callback) {
        laneBase.httpGet(params, isShowProgress, callback);
    }

    public void imageLoad(ImageView imageView, String url) {
        laneBase.imageLoad(imageView, url);
    }
}
