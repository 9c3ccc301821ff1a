/*
 * Checks how MainAdapter, ParentMainAdapter and PhoneAdapter build grid cells, using a
 * FeedbackActivity host with an added GridView. It covers which types show, decoded texts, the add
 * entry's picture, delete icons and their effect on the store and broadcasts, and the split of
 * phone name and number. Beans are saved to FinalDb so delete results can be read back from the
 * store.
 */
package cc.md.near.m.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.near.m.bean.PhoneBean;
import cc.md.near.m.bean.TypeBean;

import com.tordanor.FeedbackActivity;
import com.yshchdd.kjwb2369.R;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Support;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest extends Support {

	FeedbackActivity a;
	GridView g;

	FeedbackActivity grid() throws Exception {
		a = start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
		g = new GridView(a);
		a.addContentView(g, new GridView.LayoutParams(-1, -1));
		return a;
	}

	/**
	 * The details are URL-encoded and the image points at the test server, so each cell exercises
	 * both decoding and picture loading.
	 */
	TypeBean bean(int id, String name, boolean check) {
		TypeBean b = new TypeBean();
		b.setId(id);
		b.setName(name);
		b.setDetails("%E5%A4%A9%E6%B0%94");
		b.setImage(server.baseUrl() + "/pic/icon1.png");
		b.setItemCheck(check);
		FinalDb.create(a).save(b);
		return b;
	}

	View view(int i, int id) {
		return g.getChildAt(i).findViewById(id);
	}

	String text(int i, int id) {
		return ((TextView) view(i, id)).getText().toString();
	}

	int del(int i) {
		return view(i, R.id.item_iv_delete).getVisibility();
	}

	int bg(int i) {
		// Returns the drawable resource the icon's background was created from, which tells the
		// add entry apart.
		return shadowOf(view(i, R.id.item_iv_icon).getBackground()).getCreatedFromResId();
	}

	boolean pic(int i) {
		// True once the icon shows a loaded bitmap 32 pixels wide, rather than a layout picture.
		return ((ImageView) view(i, R.id.item_iv_icon)).getDrawable() instanceof BitmapDrawable d && d.getBitmap().getWidth() == 32;
	}

	@Test
	public void mainAdapterShowsCheckedTypesAndDeletes() throws Exception {
		MainAdapter ad = new MainAdapter(grid(), g);
		// Of the four beans, only the two checked ones and the entry named 点击添加 appear, so the
		// grid has three cells with c second.
		ad.setDatas(List.of(bean(1, "%E9%A3%8E", true), bean(2, "b", false), bean(3, "c", true), bean(4, "点击添加", false)));
		waitFor(() -> g.getChildCount() == 3 && pic(0) && pic(1));
		assertEquals("风", text(0, R.id.item_tv_name));
		assertEquals("天气", text(0, R.id.item_tv_content));
		assertEquals("c", text(1, R.id.item_tv_name));
		assertEquals(R.drawable.main_fun_icon_7_add, bg(2));
		assertEquals(View.GONE, del(0));
		// Once enabled, delete icons appear on type cells and never on the add entry.
		ad.isDelEnable = true;
		ad.notifyDataSetChanged();
		waitFor(() -> del(0) == View.VISIBLE);
		assertEquals(View.VISIBLE, del(1));
		assertEquals(View.GONE, del(2));
		view(0, R.id.item_iv_delete).performClick();
		// Deleting the first cell unchecks type 1 in the store and sends M_TYPE_UPDATE.
		assertFalse(FinalDb.create(a).findAll(TypeBean.class).get(0).isItemCheck());
		assertEquals("M_TYPE_UPDATE", shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void parentAdapterAddEntryAndLongPress() throws Exception {
		ParentMainAdapter ad = new ParentMainAdapter(grid(), g);
		ad.setDatas(List.of(bean(1, "a", true), bean(2, "b", true), bean(3, "点击添加", false)));
		waitFor(() -> g.getChildCount() == 3);
		assertEquals(R.drawable.main_fun_icon_7_add2, bg(2));
		// A long press alone turns on the delete icons.
		g.getOnItemLongClickListener().onItemLongClick(g, null, 0, 0);
		waitFor(() -> del(0) == View.VISIBLE);
		assertEquals(View.VISIBLE, del(1));
		assertEquals(View.GONE, del(2));
	}

	@Test
	public void phoneAdapterSplitsNameAndNumber() throws Exception {
		PhoneBean p = new PhoneBean();
		// The first four characters become the name and the rest become the number.
		p.setDetails("市公安局110");
		new PhoneAdapter(grid(), g).setDatas(List.of(p));
		waitFor(() -> g.getChildCount() == 1);
		assertEquals("市公安局", text(0, R.id.item_phone_tv_name));
		assertEquals("110", text(0, R.id.item_phone_tv_phone));
	}
}
