/*
 * Checks publish rows. In PublishType2Activity, rows show a name, details and a server picture,
 * and tapping a row's icon closes the screen with that item as the result. The same row in another
 * screen does nothing. A type row shows its tag only while selected.
 */
package com.garleto.near.app.view.publish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garleto.near.app.activity.publish.PublishType2Activity;
import com.garleto.near.app.entity.PublishItemEntity;
import com.garleto.near.app.entity.PublishTypeEntity;
import com.tordanor.FeedbackActivity;
import com.yshchdd.kjwb2369.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Support;

@RunWith(RobolectricTestRunner.class)
public class PublishItemsTest extends Support {

	PublishItemEntity item(String name, String pic) {
		PublishItemEntity e = new PublishItemEntity();
		e.name = name;
		// The details are the name plus 说明, so row text can be checked from the name alone.
		e.details = name + "说明";
		e.pic = server.baseUrl() + "/pic/" + pic;
		return e;
	}

	ImageView icon(View row) {
		return row.findViewById(R.id.near_iv_icon);
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listItemsReturnTheTappedItem() throws Exception {
		// The first row's picture must load. The second row keeps the head drawable, as asserted
		// below.
		ArrayList<PublishItemEntity> items = new ArrayList<>(List.of(item("说说", "icon1.png"), item("图片", "none.png")));
		PublishType2Activity a = start(new Intent(RuntimeEnvironment.getApplication(), PublishType2Activity.class).putExtra("items", items));
		ListView list = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> list.getChildCount() == 2 && icon(list.getChildAt(0)).getDrawable() instanceof BitmapDrawable d
				&& d.getBitmap().getWidth() == 32);
		View row = list.getChildAt(1);
		assertEquals("图片", text(row, R.id.item_tv_name));
		assertEquals("图片说明", text(row, R.id.item_tv_content));
		// On these rows the add icon is INVISIBLE, so it still takes up its space.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.item_iv_add).getVisibility());
		assertEquals(R.drawable.head, shadowOf(icon(row).getDrawable()).getCreatedFromResId());
		icon(row).performClick();
		// Tapping the icon finished the screen with RESULT_OK and the tapped item under "item".
		assertTrue(a.isFinishing());
		assertEquals(PublishType2Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("图片", ((PublishItemEntity) shadowOf(a).getResultIntent().getSerializableExtra("item")).name);

		FeedbackActivity f = start(new Intent(a, FeedbackActivity.class));
		PublishListItem other = new PublishListItem(f);
		other.setData(items.get(0));
		icon(other).performClick();
		// When a FeedbackActivity hosts the row, the same tap leaves the screen open.
		assertFalse(f.isFinishing());
	}

	@Test
	public void typeTagShowsOnlyWhileSelected() {
		PublishTypeListItem row = new PublishTypeListItem(RuntimeEnvironment.getApplication());
		PublishTypeEntity t = new PublishTypeEntity();
		t.name = "心情";
		t.selected = true;
		row.setData(t);
		assertEquals("心情", text(row, R.id.tvname));
		View tag = row.findViewById(R.id.imgtag);
		assertEquals(View.VISIBLE, tag.getVisibility());
		// A fresh entity is unselected, so the same row hides the tag again.
		row.setData(new PublishTypeEntity());
		assertEquals(View.GONE, tag.getVisibility());
	}
}
