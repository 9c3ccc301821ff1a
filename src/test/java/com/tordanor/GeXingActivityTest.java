/*
 * Drives GeXingActivity against the test server. It covers the home icons and their pages, the
 * first-start guide, the back-key prompt, the five content tabs with their rows, votes and pages,
 * the load-more button, and empty classes. Helpers tap tabs, read row texts, tell loaded pictures
 * apart and read which page was opened in WebActivity. Rows are compared with ROWS, whose fields
 * follow the order of TABS and TEXTS.
 */
package com.tordanor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.near.m.bean.GeXingEntity;
import cc.md.near.m.bean.IconBean;
import cc.md.near.m.bean.UserBean;

import com.garleto.near.app.context.ApiConstant;
import com.garleto.near.fragment.ssFragment;
import com.garleto.near.fragment.wmFragment;
import com.sun.net.httpserver.HttpServer;
import com.yshchdd.kjwb2369.R;

import java.net.InetSocketAddress;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Support;
import zline.lane.LaneInst;
import zline.view.CCMiduViewPagerView;

@RunWith(RobolectricTestRunner.class)
public class GeXingActivityTest extends Support {

	/**
	 * Tab buttons in the order of ROWS.
	 */
	static final int[] TABS = {R.id.tv_tab_wm, R.id.tv_tab_qm, R.id.tv_tab_tx, R.id.tv_tab_tp, R.id.tv_tab_ss};
	/**
	 * Row text ids in the order of ROWS fields 1 to 5.
	 */
	static final int[] TEXTS = {R.id.tv_title, R.id.tv_zancount, R.id.tv_lowcount, R.id.tv_uploader, R.id.tv_addtime};
	// each tab: the ids of its class, its first row's texts, the host of its pages
	static final String[] ROWS = {"101 102 103|浅笑安然|12|1|小雨|2015-06-01|service",
			"201 202|做最好的自己，不负时光。|20|3|青禾|2015-06-04|service", "301 302|清新头像|9|0|青禾|2015-06-06|content",
			"501 502|海边日落|11|2|阿木|2015-06-08|content", "601 602 603|今天的阳光真好。|7|1|小雨|2015-06-10|content"};

	GeXingActivity a;

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	// no such view, or it shows a picture from the server (not the layout's stand-in head)
	static boolean loaded(View v, int id) {
		ImageView iv = v.findViewById(id);
		Drawable d = iv == null ? null : iv.getDrawable();
		return iv == null || d != null && shadowOf(d).getCreatedFromResId() != R.drawable.head;
	}

	static AdapterView<?> list(View fragment) {
		return fragment.findViewById(R.id.lv_wmlist);
	}

	/** Taps tab i and returns the fragment view shown, once its first row is laid out. */
	View tab(int i) {
		// Several tab views can sit in ly_content, and the visible one is the tab being shown.
		a.findViewById(TABS[i]).performClick();
		ViewGroup ly = a.findViewById(R.id.ly_content);
		View[] f = new View[1];
		waitFor(() -> {
			for (int j = 0; j < ly.getChildCount(); j++) {
				if (ly.getChildAt(j).getVisibility() == View.VISIBLE) {
					f[0] = ly.getChildAt(j);
				}
			}
			// Waits until the list's first child is a content row with tv_title.
			View r = list(f[0]).getChildAt(0);
			return r != null && r.findViewById(R.id.tv_title) != null;
		});
		return f[0];
	}

	String opened() {
		var i = shadowOf(a).getNextStartedActivity();
		// Each page must open in WebActivity, with its address in the "url" extra.
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("url");
	}

	@Test
	public void iconsShowAreStoredAndOpenTheirPage() throws Exception {
		a = start(launcher());
		AdapterView<?> g = a.findViewById(R.id.gv_main);
		FinalDb db = FinalDb.create(a);
		// Waits for six icons, each with a loaded picture, and for a stored UserBean.
		waitFor(() -> {
			boolean ok = g.getChildCount() == 6 && !db.findAll(UserBean.class).isEmpty();
			for (int i = 0; ok && i < 6; i++) {
				ok = loaded(g.getChildAt(i), R.id.iv_icon);
			}
			return ok;
		});
		String shown = "", stored = "";
		for (int i = 0; i < 6; i++) {
			shown += text(g.getChildAt(i), R.id.tv_name) + " ";
		}
		for (IconBean b : new LaneInst(a).dbFindAll(IconBean.class)) {
			stored += b.getName() + " ";
		}
		// The six names shown match the stored IconBean names one for one, in order.
		assertEquals("网名 签名 头像 图片 说说 反馈 ", shown);
		assertEquals(shown, stored);
		assertEquals("访客", db.findAll(UserBean.class).get(0).getName());
		// Icon 0 opens a page on the test server. Icons 2 and 3 open tpage with a tid one above
		// their position, so icon 2 gives tid=3.
		for (int i : new int[] {0, 2, 3}) {
			g.performItemClick(g.getChildAt(i), i, i);
			assertEquals(i == 0 ? server.baseUrl() + "/page/wangming.html"
					: "http://portal.example:8080/gexing/wap/tpage?tid=" + (i + 1), opened());
		}
	}

	@Test
	public void guideShowsOnFirstStartOnlyAndClosesOnLastPage() throws Exception {
		start(launcher());
		// The first start shows a dialog that can't be cancelled, holding a pager of five pages.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertFalse(shadowOf(d).isCancelable());
		var p = (CCMiduViewPagerView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(5, p.getAdapter().getCount());
		int[] bg = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4, 0};
		for (int i = 0; i < 5; i++) {
			Drawable b = ((View) p.getAdapter().instantiateItem(p, i)).getBackground();
			// Pages 0 to 3 have guide backgrounds, and the fifth has none, recorded as 0.
			assertEquals(bg[i], b == null ? 0 : shadowOf(b).getCreatedFromResId());
		}
		// Reaching the last page closes the guide. The second start shows a ProgressDialog instead
		// of the guide.
		p.setCurrentItem(4);
		waitFor(() -> !d.isShowing());
		start(launcher());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void firstBackOnlyAsksForSecond() throws Exception {
		a = start(launcher());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows the prompt toast.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void tabsShowTheirClassOnce() throws Exception {
		a = start(launcher());
		View first = null;
		for (int i = 0; i < 5; i++) {
			String[] e = ROWS[i].split("\\|");
			View f = tab(i);
			first = first == null ? f : first;
			AdapterView<?> l = list(f);
			String ids = "";
			// Only GeXingEntity items count, so list entries that hold no entity are skipped.
			for (int j = 0; j < l.getCount(); j++) {
				if (l.getItemAtPosition(j) instanceof GeXingEntity x) {
					ids += " " + x.getId();
				}
			}
			assertEquals(" " + e[0], ids);
			View r = l.getChildAt(0);
			for (int k = 0; k < 5; k++) {
				assertEquals(e[k + 1], text(r, TEXTS[k]));
			}
			// Tabs 0 and 1 hide iv_pic. From tab 2 on, the row's picture must load too.
			boolean pic = i > 1;
			waitFor(() -> loaded(r, R.id.iv_uploadicon) && (pic ? loaded(r, R.id.iv_pic)
					: r.findViewById(R.id.iv_pic).getVisibility() == View.GONE));
			for (int t = 0; t < 5; t++) {
				// Only the tapped tab is selected.
				assertEquals(t == i, a.findViewById(TABS[t]).isSelected());
			}
		}
		// Going back to tab 0 shows the same view, so each tab's fragment is made only once.
		assertSame(first, tab(0));
		// each list replaces the stored rows: only the last tab's are left
		assertEquals(3, new LaneInst(a).dbFindAll(GeXingEntity.class).size());
		// Five tabs give five children, because revisiting a tab adds none.
		assertEquals(5, ((ViewGroup) a.findViewById(R.id.ly_content)).getChildCount());
	}

	@Test
	public void rowsVoteAndOpenTheirPage() throws Exception {
		a = start(launcher());
		for (int i = 0; i < 5; i++) {
			String[] e = ROWS[i].split("\\|");
			AdapterView<?> l = list(tab(i));
			View r = l.getChildAt(0);
			// One like and one dislike each raise their count by one, so 12 and 1 become 13 and 2
			// on tab 0.
			r.findViewById(R.id.iv_like).performClick();
			r.findViewById(R.id.iv_hate).performClick();
			waitFor(() -> text(r, R.id.tv_zancount).equals(Integer.parseInt(e[2]) + 1 + "")
					&& text(r, R.id.tv_lowcount).equals(Integer.parseInt(e[3]) + 1 + ""));
			l.performItemClick(r, 0, 0);
			// The page uses the host from ROWS and the first id. Every id has three digits, so
			// substring(0, 3) takes exactly the first one.
			assertEquals("http://" + e[6] + ".example:8080/gexing/wap/content?gid=" + e[0].substring(0, 3), opened());
		}
	}

	@Test
	public void votesAddUpAndAReplyWithoutNumberChangesNothing() throws Exception {
		a = start(launcher());
		View r = list(tab(0)).getChildAt(0);
		// Two likes in a row add up: 12, then 13, then 14.
		for (String n : new String[] {"13", "14"}) {
			r.findViewById(R.id.iv_like).performClick();
			waitFor(() -> text(r, R.id.tv_zancount).equals(n));
		}
		HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		h.createContext("/", x -> {
			// Answers every request with a 10-byte body that holds code 0 and no count.
			x.sendResponseHeaders(200, 10);
			x.getResponseBody().write("{\"code\":0}".getBytes());
			x.close();
		});
		h.start();
		ApiConstant.SERVER_URL = "http://127.0.0.1:" + h.getAddress().getPort() + "/";
		// This like goes only to the local server.
		r.findViewById(R.id.iv_like).performClick();
		// a later vote on the stand-in server: its reply comes after the one above
		ApiConstant.SERVER_URL = server.apiUrl();
		r.findViewById(R.id.iv_hate).performClick();
		// Once the dislike count shows 2, the earlier reply has arrived. zancount staying at 14
		// shows that reply changed nothing.
		waitFor(() -> text(r, R.id.tv_lowcount).equals("2"));
		h.stop(0);
		assertEquals("14", text(r, R.id.tv_zancount));
	}

	@Test
	public void moreButtonOpensThePageOfItsClass() throws Exception {
		a = start(launcher());
		for (int c = 1; c <= 2; c++) {
			// Tab c-1 belongs to class c, so its load-more button opens tpage with tid=c.
			TextView b = tab(c - 1).findViewById(R.id.loadMoreButton);
			assertEquals(c == 1 ? "点击进入更多网名……" : "点击进入更多签名……", b.getText().toString());
			b.performClick();
			assertEquals("http://service.example:8080/gexing/wap/tpage?tid=" + c, opened());
		}
	}

	@Test
	public void emptyClassKeepsEmptyViewsAndStore() throws Exception {
		a = start(launcher());
		tab(0);
		// Both kinds of list fragment are added for class 4, which this test treats as having no
		// rows.
		Fragment w = wmFragment.newInstance(4), s = ssFragment.newInstance(4);
		a.getSupportFragmentManager().beginTransaction().add(R.id.ly_content, w).add(R.id.ly_content, s).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		// a picture asked for after the two lists: it arrives after their replies
		LaneInst lane = new LaneInst(a);
		ImageView iv = new ImageView(a);
		lane.imageLoad(iv, server.baseUrl() + "/pic/pic1.png");
		waitFor(() -> iv.getDrawable() != null);
		// The name list shows its empty view, and the post list keeps ll_load visible.
		assertEquals(View.VISIBLE, w.getView().findViewById(R.id.ll_empty).getVisibility());
		assertEquals(View.VISIBLE, s.getView().findViewById(R.id.ll_load).getVisibility());
		// The three rows stored from tab 0 remain, so an empty list doesn't replace the store.
		assertEquals(3, lane.dbFindAll(GeXingEntity.class).size());
	}
}
