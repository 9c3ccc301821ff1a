/*
 * Hosts five tabs, each backed by a lazily created fragment in R.id.ly_content, with an underline
 * image that slides under the selected tab. onCreate fills a grid from a list fetched over HTTP
 * and cached in the database, opens a web page for the tapped grid item, and may show a one-time
 * guide dialog. Tab clicks go through onClick, which hides every created fragment, shows or adds
 * the chosen one and animates the underline from the previous tab index to the new one. Back has
 * to be pressed twice within two seconds to leave.
 */
package com.tordanor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.near.m.adapter.IconAdapter;
import cc.md.near.m.bean.IconBean;
import cc.md.near.m.bean.UserBean;
import cc.md.near.m.util.PingRequest;

import com.garleto.near.app.context.ApiConstant;
import com.garleto.near.fragment.ssFragment;
import com.garleto.near.fragment.tpFragment;
import com.garleto.near.fragment.txFragment;
import com.garleto.near.fragment.wmFragment;
import com.tordanor.view.MyGridView;
import com.google.gson.reflect.TypeToken;
import com.yshchdd.kjwb2369.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import zline.lane.LaneBase;
import zline.lane.LaneHttp;
import zline.lane.LaneInst;
import zline.view.CCMiduViewPagerView;

public class GeXingActivity extends FragmentActivity implements View.OnClickListener {

	private FragmentManager fManager; // 碎片管理
	private LaneBase laneBase;

	MyGridView gv_main;
	List<IconBean> list = new ArrayList<IconBean>();
	IconAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gexing);
		// fManager must be set before InitWidth, because InitWidth clicks the first tab and
		// onClick begins a fragment transaction with it.
		fManager = getSupportFragmentManager(); // 初始化Fragment管理对象
		laneBase = new LaneInst(this);
		gv_main = (MyGridView) this.findViewById(R.id.gv_main);
		gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击跳转网页
				String url = list.get(position).getUrl();
				if (url == null || url.equals("") || url.equals("null")) {
					url = "http://portal.example:8080/gexing/wap/tpage?tid="
							+ list.get(position).getId();
				}
				startActivity(new Intent(GeXingActivity.this, WebActivity.class).putExtra("url", url));
			}
		});

		InitWidth();
		InitViewPager();
		adapter = new IconAdapter(this, list);
		gv_main.setAdapter(adapter);
		onLoad();
		if ("1".equals(ApiConstant.START_PAGE_ISOPEN)) {

			tyroNavagating();// 初次进入 提示
		}
	}

	/**
	 * 初次进入 提示
	 */
	public void tyroNavagating() {
		// 判断是否是第一次进入
		boolean isVisit = laneBase.getPrefs().getBoolean("isVisit", false);
		// The flag is saved before the dialog is shown, so the guide appears only once even if the
		// user leaves before the last page.
		if (!isVisit) {
			// 设置为 不是第一次进入
			laneBase.getEditor().putBoolean("isVisit", true);
			laneBase.getEditor().commit();
			dialog_tyro_nav = new Dialog(this, R.style.dialog_loadingdata);
			// 设置为不可取消
			dialog_tyro_nav.setCancelable(false);
			dialog_tyro_nav.show();
			dialog_tyro_nav.setContentView(tyroNavagatingG());

		}
	}

	Dialog dialog_tyro_nav;
	boolean isDismiss = false; // 防止多次点击

	public CCMiduViewPagerView tyroNavagatingG() {

		final CCMiduViewPagerView pagerView = new CCMiduViewPagerView(
				GeXingActivity.this);
		List<View> list_views = new ArrayList<View>();
		// Five pages are built but only the first four get a guide image; the fifth is blank and
		// selecting it closes the dialog.
		for (int i = 0; i < 5; i++) {
			ImageView view = new ImageView(GeXingActivity.this);

			if (i < 4) {
				// 设置 bg，引导页图片 guide1..guide4
				view.setBackgroundResource(new int[] { R.drawable.guide1, R.drawable.guide2,
						R.drawable.guide3, R.drawable.guide4 }[i]);
			}
			list_views.add(view);
		}
		pagerView.setDatas(list_views);
		pagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// isDismiss keeps repeated selections of the last page from starting more close
				// tasks. The background task only sleeps 500 ms, so the dialog closes about half a
				// second after the last page is reached, and only if it is still showing.
				if (!isDismiss && position == 4) {
					isDismiss = true; // 防止多次点击
					laneBase.httpNoParams(new LaneHttp.ThreadWork() {
						@Override
						public Object run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							return 0;
						}
					}, new LaneHttp.ThreadCallback() {
						@Override
						public void callback(Object result) {
							if (dialog_tyro_nav != null
									&& dialog_tyro_nav.isShowing()) {
								dialog_tyro_nav.dismiss();

							}

						}
					}, false);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		return pagerView;
	}

	private ImageView ivBottomLine;
	private TextView tv_tab_wm;
	private TextView tv_tab_qm;
	private TextView tv_tab_tx;
	private TextView tv_tab_tp;
	private TextView tv_tab_ss;

	private int currIndex = 0; // 当前页卡编号
	private int bottomLineWidth; // 底部横线宽度
	private int offset = 0; // 动画图片偏移量
	private int position_one; // 单个水平动画位移

	/**
	 * 分数线初始化
	 */
	private void InitWidth() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		// The underline is one fifth of the screen wide. E.g. screenW 1082: width = 1082 / 5 =
		// 216, offset = (216.4 - 216) / 2 = 0.2, cast to 0, and position_one = 216, so tab 3 sits
		// at 648 px.
		ivBottomLine.setLayoutParams(new LinearLayout.LayoutParams(screenW / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		offset = (int) ((screenW / 5.0 - bottomLineWidth) / 2); // 计算偏移量

		position_one = (int) (screenW / 5.0);
		tv_tab_wm = (TextView) findViewById(R.id.tv_tab_wm);
		tv_tab_qm = (TextView) findViewById(R.id.tv_tab_qm);
		tv_tab_tx = (TextView) findViewById(R.id.tv_tab_tx);
		tv_tab_tp = (TextView) findViewById(R.id.tv_tab_tp);
		tv_tab_ss = (TextView) findViewById(R.id.tv_tab_ss);

		tl = new ArrayList<TextView>();
		tl.add(tv_tab_wm);
		tl.add(tv_tab_qm);
		tl.add(tv_tab_tx);
		tl.add(tv_tab_tp);
		tl.add(tv_tab_ss);

		tv_tab_wm.setOnClickListener(this);
		tv_tab_qm.setOnClickListener(this);
		tv_tab_tx.setOnClickListener(this);
		tv_tab_tp.setOnClickListener(this);
		tv_tab_ss.setOnClickListener(this);

		// Selects the first tab through onClick, which also adds its fragment and moves the
		// underline to 0.
		tv_tab_wm.performClick(); // 自动跳转
	}

	private void setSelected() {
		tv_tab_wm.setSelected(false);
		tv_tab_qm.setSelected(false);
		tv_tab_tx.setSelected(false);
		tv_tab_tp.setSelected(false);
		tv_tab_ss.setSelected(false);
	}

	private void hideAllFragment(FragmentTransaction fragmentTransaction) {

		if (oneFragment != null)
			fragmentTransaction.hide(oneFragment);
		if (twoFragment != null)
			fragmentTransaction.hide(twoFragment);
		if (threeFragment != null)
			fragmentTransaction.hide(threeFragment);
		if (fourFragment != null)
			fragmentTransaction.hide(fourFragment);
		if (fiveFragment != null)
			fragmentTransaction.hide(fiveFragment);
	}

	List<TextView> tl;
	Fragment oneFragment = null; // 头部fragment 1
	Fragment twoFragment = null; // 头部fragment 2
	Fragment threeFragment = null; // 头部fragment 3
	Fragment fourFragment = null; // 头部fragment 4
	Fragment fiveFragment = null; // 头部fragment 5

	private void InitViewPager() {
	}

	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * one is the width of a tab step, offset on both sides plus the line, which is 216 in the
		 * example from InitWidth.
		 */
		int one = offset * 2 + bottomLineWidth;

		@Override
		public void onPageSelected(int position) {

			// 字体切换
			tl.get(position).setTextAppearance(getApplicationContext(),
					R.style.select);
			for (int i = 0; i < tl.size(); i++) {
				if (i != position) {
					tl.get(i).setTextAppearance(getApplicationContext(),
							R.style.normal);
				}
			}
			// 下划线动画
			Animation animation = new TranslateAnimation(one * currIndex,
					position_one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 列表控件 获取数据
	 */
	public void onLoad() {
		// The list is replaced on screen and in the database only when the response holds at least
		// one item; the cached rows are deleted first so the table mirrors the latest list.
		httpGet(PingRequest.con(), true, new LaneHttp.HttpCallback() {
			public void callback(String jsonString, boolean isState) {
				TypeToken<List<IconBean>> type = new TypeToken<List<IconBean>>() {
				};
				List<IconBean> typeBeans = httpFormatList(jsonString, type);

				if (typeBeans.size() > 0) {
					// 设置数据
					writeToAdapter(typeBeans);
					// 保存数据
					dbDeleteAll(IconBean.class);
					dbSaveAll(typeBeans);
				}
			}
		});
		// The user info request runs without a progress display and saves the parsed UserBean only
		// when parsing succeeds.
		final FinalDb db = FinalDb.create(this);

		httpGet(PingRequest.con("info", "info"), false, new LaneHttp.HttpCallback() {

			public void callback(String jsonString, boolean isState) {

				UserBean ub = httpFormat(jsonString, UserBean.class);
				if (ub != null) {
					db.save(ub);
				}
			}
		});

	}

	// ================== 封装

	public <T> T httpFormat(String jsonString, Class<T> c) {
		return laneBase.httpFormat(jsonString, c);
	}

	public void writeToAdapter(List<IconBean> list) {
		this.list = list;
		adapter.setDatas(list);
	}

	public <T> List<T> dbFindAll(Class<T> c) {
		return laneBase.dbFindAll(c);
	}

	public <T> List<T> httpFormatList(String jsonString, TypeToken<List<T>> type) {
		return laneBase.httpFormatList(jsonString, type);
	}

	public void dbDeleteAll(Class<?> c) {
		laneBase.dbDeleteAll(c);
	}

	public void dbSaveAll(List<?> list) {
		laneBase.dbSaveAll(list);
	}

	public void httpGet(Map<String, String> params, boolean isShowProgress,
			LaneHttp.HttpCallback callback) {
		laneBase.httpGet(params, isShowProgress, callback);
	}

	public void imageLoad(ImageView iv, String httpUrl) {
		laneBase.imageLoad(iv, httpUrl);
	}

	// Back 键
	private long exitTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first Back press, or one more than 2000 ms after the last, only shows a hint and
			// records the time; a second press within 2000 ms finishes the activity and ends the
			// process. Both cases consume the event.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
				System.exit(0);
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		// All created fragments are hidden first so only the chosen tab's fragment is visible
		// after commit.
		FragmentTransaction ft = fManager.beginTransaction();
		hideAllFragment(ft);
		int one = offset * 2 + bottomLineWidth;
		int index = 0;
		switch (v.getId()) {
		case R.id.tv_tab_wm:
			setSelected();
			tv_tab_wm.setSelected(true);
			// Each fragment is created and added on its first selection and only shown afterwards,
			// so it keeps its state across tab switches. The tab views are deselected before
			// marking the chosen one.
			if (oneFragment == null) {
				oneFragment = wmFragment.newInstance(1);
				ft.add(R.id.ly_content, oneFragment);
			} else {
				ft.show(oneFragment);
			}
			index = 0;
			break;
		case R.id.tv_tab_qm:
			setSelected();
			tv_tab_qm.setSelected(true);
			if (twoFragment == null) {
				twoFragment = wmFragment.newInstance(2);
				ft.add(R.id.ly_content, twoFragment);
			} else {
				ft.show(twoFragment);
			}
			index = 1;
			break;
		case R.id.tv_tab_tx:
			setSelected();
			tv_tab_tx.setSelected(true);
			if (threeFragment == null) {
				threeFragment = txFragment.newInstance(3);
				ft.add(R.id.ly_content, threeFragment);
			} else {
				ft.show(threeFragment);
			}
			index = 2;
			break;
		case R.id.tv_tab_tp:
			setSelected();
			tv_tab_tp.setSelected(true);
			if (fourFragment == null) {
				fourFragment = tpFragment.newInstance(5);
				ft.add(R.id.ly_content, fourFragment);
			} else {
				ft.show(fourFragment);
			}
			index = 3;
			break;
		case R.id.tv_tab_ss:
			setSelected();
			tv_tab_ss.setSelected(true);
			if (fiveFragment == null) {
				fiveFragment = ssFragment.newInstance(6);
				ft.add(R.id.ly_content, fiveFragment);
			} else {
				ft.show(fiveFragment);
			}
			index = 4;
			break;
		}
		// The underline slides from currIndex * one to index * position_one; with the 1082 px
		// example, moving from tab 0 to tab 3 goes from 0 to 648. currIndex is updated before the
		// animation starts so the next click starts from here.
		Animation animation = new TranslateAnimation(currIndex * one, position_one * index, 0, 0);
		currIndex = index;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, though the change may then be lost if that state is restored.
		ft.commitAllowingStateLoss();
	}
}
