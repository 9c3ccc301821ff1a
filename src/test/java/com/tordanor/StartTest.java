/*
 * Launches the app from its manifest launcher intent with the test server running, waits until the
 * main grid shows six icons and the first list holds four entries, then checks the first icon's
 * label and the class id of the first three entries.
 */
package com.tordanor;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.near.m.bean.GeXingEntity;

import com.yshchdd.kjwb2369.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Support;

/** The start: the manifest's launcher against the stand-in server (README: mvn test -Dtest=StartTest). */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Support {

	@Test
	public void launcherShowsServerIconsAndFirstTab() throws Exception {
		GeXingActivity activity = start(launcher());
		GridView grid = activity.findViewById(R.id.gv_main);
		ListView first = activity.findViewById(R.id.lv_wmlist);
		// The grid and list fill from server replies handled on the main looper, so their counts
		// are polled rather than read at once.
		waitFor(() -> grid.getChildCount() == 6 && first.getCount() == 4);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("icon: " + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText());
		}
		assertEquals("网名", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// Only the first three of the four entries are checked, each for class id 1.
		for (int i = 0; i < 3; i++) {
			GeXingEntity entry = (GeXingEntity) first.getItemAtPosition(i);
			System.out.println("网名: " + entry.getName());
			assertEquals(1, entry.getOneclass_id());
		}
	}
}
