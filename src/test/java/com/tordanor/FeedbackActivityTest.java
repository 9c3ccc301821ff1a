/*
 * Runs the feedback screen against HTTP servers. Blank text is refused on the field and sent text
 * reaches the server whole. The reply decides between the success and failure dialogs, and only
 * success closes the screen on OK.
 */
package com.tordanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garleto.near.app.context.ApiConstant;
import com.sun.net.httpserver.HttpServer;
import com.yshchdd.kjwb2369.R;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Support;

/** The feedback screen: sends the typed text and tells how the server answered. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends Support {

	private Activity activity;

	private EditText type(String text) throws Exception {
		// Each call starts a new screen, so one test can try several texts.
		activity = start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
		EditText et = activity.findViewById(R.id.feedback_et_feedback);
		et.setText(text);
		activity.findViewById(R.id.feedback_btn_ok).performClick();
		return et;
	}

	/** Sends text, waits for the dialog with message, presses its OK; true when that closes the screen. */
	private boolean okCloses(String text, String message) throws Exception {
		type(text);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The screen's state is read only after the dialog has closed.
		waitFor(() -> !d.isShowing());
		return activity.isFinishing();
	}

	/**
	 * Starts a local server on a free port that answers every request with body, and points
	 * SERVER_URL at it so the next request goes there.
	 */
	private HttpServer answering(String body) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			byte[] b = body.getBytes("UTF-8");
			// A length of -1 tells HttpServer there is no body, which covers the empty answer.
			x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		ApiConstant.SERVER_URL = "http://127.0.0.1:" + s.getAddress().getPort() + "/api";
		return s;
	}

	@Test
	public void headerTitle() throws Exception {
		type("");
		assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.header_btn_title)).getText().toString());
	}

	@Test
	public void blankTextIsRefused() throws Exception {
		for (String text : new String[] { "", "  \n " }) {
			EditText et = type(text);
			// Both empty and whitespace-only text set the error and open no dialog.
			assertEquals("反馈内容不能为空", String.valueOf(et.getError()));
			assertNull(ShadowDialog.getLatestDialog());
		}
		// Nothing reached the test server.
		assertTrue(server.feedback.isEmpty());
	}

	@Test
	public void textArrivesWholeAndOkCloses() throws Exception {
		// Inner spaces are kept: the server records exactly the typed text.
		assertTrue(okCloses("很好 用 的软件", "反馈成功 !"));
		assertEquals(List.of("很好 用 的软件"), server.feedback);
	}

	@Test
	public void codeZeroFailsAndBlankAnswerSucceeds() throws Exception {
		HttpServer s = answering("{\"code\":0}");
		// A reply with code 0 shows the failure message, and OK leaves the screen open. An empty
		// reply counts as success.
		assertFalse(okCloses("好", "反馈失败 !"));
		s.stop(0);
		s = answering("");
		assertTrue(okCloses("好", "反馈成功 !"));
		s.stop(0);
	}
}
