/*
 * Shows a list of GeXingEntity items for one category id, fetched over HTTP through a LaneBase
 * helper and copied into a local database. The id arrives in the arguments set by newInstance, is
 * read in onCreate, and drives the list request, the footer label and the footer link.
 * onCreateView builds the list, adapter and footer, wires item clicks and the two vote callbacks,
 * then calls onLoad, whose callback replaces both the shown data and the stored rows. laneBase is
 * only created in onCreate, so every wrapper method depends on onCreate having run.
 */
package com.garleto.near.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.near.m.adapter.wmAdapter;
import cc.md.near.m.bean.GeXingEntity;
import cc.md.near.m.bean.IconBean;
import cc.md.near.m.util.PingRequest;

import com.tordanor.WebActivity;
import com.tordanor.view.ListViewForScrollView;
import com.google.gson.reflect.TypeToken;
import com.yshchdd.kjwb2369.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zline.lane.LaneBase;
import zline.lane.LaneHttp;
import zline.lane.LaneInst;

public class wmFragment extends Fragment implements View.OnClickListener {
    /**
     * Category id read from the "hello" argument; it stays 0 when the fragment has no arguments
     * bundle.
     */
    int oneclassId = 0;
    private LaneBase laneBase;
    private LinearLayout ll_empty;
    wmAdapter adapter;
    /**
     * The item click handler reads from this list, and writeToAdapter replaces it, so click
     * positions index the most recently loaded data.
     */
    List<GeXingEntity> list = new ArrayList<GeXingEntity>();
    ListViewForScrollView lv_wmlist;
    String userid;
    Dialog prodidialog;
    /**
     * Each call builds a new dialog and keeps only the latest one in prodidialog, so dimissPro
     * closes only that most recent dialog.
     */
    public void ShowPro(String msg) {
		prodidialog = new Dialog(getActivity(), R.style.dialog_remove_edge);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.progress_bar, null);
		TextView progress_bar_dlg_content = (TextView) view
				.findViewById(R.id.progress_bar_dlg_content); // 提示内容
		progress_bar_dlg_content.setText(msg);
		prodidialog.setContentView(view);
		prodidialog.show();
	}

	/**
	 * ShowPro must have been called first, because prodidialog is null until then.
	 */
	public void dimissPro() {
		prodidialog.dismiss();
	}
    /**
     * Stores the id under "hello", the same key onCreate reads; for example, newInstance(1) makes
     * the footer show the first of its two labels.
     */
    public static wmFragment newInstance(int oneclassId) {
    	wmFragment newFragment = new wmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("hello", oneclassId);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Runs from the onLoad callback: it swaps the new list into both the field and the adapter,
     * shows the list and hides the empty layout.
     */
    public void writeToAdapter(List<GeXingEntity> typeBeans) {
        lv_wmlist.setVisibility(View.VISIBLE);
        list = typeBeans;
        adapter.setDatas(typeBeans);
        ll_empty.setVisibility(View.GONE);
    }
    /**
     * These helpers forward to laneBase, which is null until onCreate, so calling them earlier
     * throws a NullPointerException.
     */
    public <T> List<T> dbFindAll(Class<T> clazz) {
        return laneBase.dbFindAll(clazz);
    }

    public <T> List<T> httpFormatList(String result, TypeToken<List<T>> type) {
        return laneBase.httpFormatList(result, type);
    }

    public void dbDeleteAll(Class<?> clazz) {
        laneBase.dbDeleteAll(clazz);
    }

    public void dbSaveAll(List<?> entitys) {
        laneBase.dbSaveAll(entitys);
    }

    public void httpGet(Map<String, String> params, boolean isShowProgress,
                        LaneHttp.HttpCallback callback) {
        laneBase.httpGet(params, isShowProgress, callback);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            oneclassId = bundle.getInt("hello");
        }
        // LaneInst is given the activity, so it is built here, where getActivity() is available.
        laneBase = new LaneInst(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wm, container, false);
        ll_empty=(LinearLayout)v.findViewById(R.id.ll_empty);
        lv_wmlist = (ListViewForScrollView) v.findViewById(R.id.lv_wmlist);
         loadMoreView = getActivity().getLayoutInflater().inflate(
                R.layout.load_gx_more, null);
        loadMoreButton = (Button) loadMoreView
                .findViewById(R.id.loadMoreButton);
        // An id of 1 selects the first label; any other value, including the default 0, selects
        // the second.
        if (oneclassId==1) {
            loadMoreButton.setText("点击进入更多网名……");
        } else {
            loadMoreButton.setText("点击进入更多签名……");
        }
        lv_wmlist.addFooterView(loadMoreView);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The category page address is built from oneclassId and handed to WebActivity as
                // the "url" extra.
                String url = "http://service.example:8080/gexing/wap/tpage?tid="
                        + oneclassId;
                startActivity(new Intent(getActivity(),
                        WebActivity.class).putExtra("url", url));

            }
        });
        adapter = new wmAdapter(getActivity(), list);
        lv_wmlist.setAdapter(adapter);
        lv_wmlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is looked up in the field list rather than in the adapter, so position
                // maps to whatever writeToAdapter stored last.
                GeXingEntity group = list.get(position);
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://service.example:8080/gexing/wap/content?gid="+group.getId()));

            }
        });
        adapter.setOnzan(new wmAdapter.OnZanListener() {

            @Override
            public void OnZan(final TextView v,GeXingEntity itemBean) {
                // Sends a "like" vote for the item's id and category without a progress dialog,
                // then writes the response's "num" field into the tapped TextView; if parsing
                // fails, the text stays unchanged.
                httpGet(PingRequest.conZan(itemBean.getId(),"like",itemBean.getOneclass_id()), false, new LaneHttp.HttpCallback() {
                    @Override
                    public void callback(String result, boolean isState) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            int num = jo.getInt("num");
                            v.setText(num+"");
                        } catch (Exception e) {
                        }
                    }
                });
            }

        });

        adapter.setOnLow(new wmAdapter.OnZanListener() {

            @Override
            public void OnZan(final TextView v,GeXingEntity itemBean) {
                // Same flow as the like handler, but it sends "hate" and is registered through
                // setOnLow.
                httpGet(PingRequest.conZan(itemBean.getId(), "hate", itemBean.getOneclass_id()), false, new LaneHttp.HttpCallback() {
                    @Override
                    public void callback(String result, boolean isState) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            int num = jo.getInt("num");
                            v.setText(num+"");
                        } catch (Exception e) {
                        }
                    }
                });
            }

        });

        // Loading starts only after the adapter and views exist, because the callback's
        // writeToAdapter uses them.
        onLoad();
        return v;
    }
    Button loadMoreButton;
    private View loadMoreView;

    /**
     * The switch has only a default branch, so a click passed to this listener does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }
    }

    // 加载数据
    public void onLoad() {
                // Requests the list for the current category without showing a progress dialog.
                httpGet(PingRequest.conList(oneclassId), false,
                        new LaneHttp.HttpCallback() {

                            @Override
                            public void callback(String result, boolean isState) {
                                TypeToken<List<GeXingEntity>> tt = new TypeToken<List<GeXingEntity>>() {
                                };
                                List<GeXingEntity> typeBeans = httpFormatList(
                                        result, tt);
                                // Only a non-empty result replaces the shown list and the stored
                                // rows; an empty result leaves both as they were.
                                if (typeBeans.size() > 0) {
                                    writeToAdapter(typeBeans);
                                    // Deleting before saving makes the database hold only the
                                    // latest batch; for example, 20 fetched items replace whatever
                                    // rows were stored before.
                                    dbDeleteAll(GeXingEntity.class);
                                    dbSaveAll(typeBeans);
                                }
                            }
                        });
    }



    /**
     * Image loading is forwarded to laneBase, so it also needs onCreate to have run.
     */
    public void imageLoad(ImageView image, String url) {
        laneBase.imageLoad(image, url);
    }

}
