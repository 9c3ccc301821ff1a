/*
 * Checks LoadingFragmentActivity's fragment handling through a host whose root is a bare Page and
 * which counts onApplyData calls.
 */
package com.garleto.near.fragment;

import static org.junit.Assert.*;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mlj.framework.fragment.BaseFragment;
import com.yshchdd.kjwb2369.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Support;

@RunWith(RobolectricTestRunner.class)
public class LoadingFragmentActivityTest extends Support {

	public static class Page extends BaseFragment {
		@Override
		public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
			return new TextView(getActivity());
		}
	}

	public static class Host extends LoadingFragmentActivity {
		int applied;

		@Override
		protected BaseFragment getRootFragment() {
			return new Page();
		}

		@Override
		protected void onApplyData() {
			applied++;
		}

		void tapBlank() {
			BlankView.performClick();
		}
	}

	@Test
	public void rootAddShowReplaceAndBlank() {
		// After recreate, the root fragment is still there exactly once, tagged "root" in the
		// container.
		ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup().recreate();
		Host h = c.get();
		FragmentManager fm = h.getFragmentManager();
		assertEquals(1, fm.getFragments().size());
		assertEquals(R.id.container, fm.findFragmentByTag("root").getId());
		Page a = new Page();
		h.addFragment(a, "a");
		fm.executePendingTransactions();
		// Adding a fragment hides the current one and pushes a back-stack entry.
		assertEquals(1, fm.getBackStackEntryCount());
		assertTrue(fm.findFragmentByTag("root").isHidden());
		h.addFragment(new Page(), "b");
		fm.executePendingTransactions();
		assertTrue(a.isHidden());
		// When the tag is already present, its existing fragment comes back instead of the new
		// one. The back stack ends with two entries.
		h.addFragment(new Page(), "a");
		fm.executePendingTransactions();
		assertFalse(a.isHidden());
		assertSame(a, fm.findFragmentByTag("a"));
		assertEquals(2, fm.getBackStackEntryCount());
		Page b = new Page();
		// With true, the tagged fragment is replaced: b takes the tag "a" and a is removed.
		h.addFragment(b, "a", true);
		fm.executePendingTransactions();
		assertSame(b, fm.findFragmentByTag("a"));
		assertFalse(a.isAdded());
		// onApplyData ran once on the recreated instance, and tapping the blank view runs it
		// again.
		assertEquals(1, h.applied);
		h.tapBlank();
		assertEquals(2, h.applied);
	}
}
