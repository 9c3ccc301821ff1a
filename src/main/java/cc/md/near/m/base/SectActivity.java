/*
 * Base for screens with a header bar. Setting the layout makes the left header button close the
 * screen, then runs the subclass's onLoad and onListener. The class also wraps a LaneInst created
 * in onCreate, so each screen sends HTTP requests, parses JSON, loads images and updates the
 * database through one object. Small helpers cover blank checks, broadcasts and one-button
 * dialogs.
 */
package cc.md.near.m.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.yshchdd.kjwb2369.R;

import java.util.Map;

import zline.base.DialogCallback;
import zline.base.RootActivity;
import zline.lane.LaneBase;
import zline.lane.LaneHttp;
import zline.lane.LaneInst;

/**
 * 带标题栏的页面：setContentView 之后依次调用 initialHeader、onLoad、onListener
 */
public abstract class SectActivity extends RootActivity {

	private LaneBase laneBase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is created before subclasses call setContentView in their own onCreate, so onLoad
		// can already use the request and image helpers.
		laneBase = new LaneInst(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The layout must contain header_btn_left, because its click listener is set without a
		// null check.
		initialHeader((Button) findViewById(R.id.header_btn_left),
				(Button) findViewById(R.id.header_btn_title),
				(Button) findViewById(R.id.header_btn_right));
		onLoad();
		onListener();
	}

	/**
	 * 标题栏：左边按钮返回
	 */
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public abstract void onLoad();

	public abstract void onListener();

	public boolean isBlank(String text) {
		// Text made only of spaces or line breaks counts as blank, because trim leaves a length of
		// zero.
		return text == null || text.trim().length() == 0;
	}

	public void sendBroadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	public void showAlertDialog(String message) {
		showAlertDialog(message, null);
	}

	/**
	 * 提示框：确定后执行 callback
	 */
	public void showAlertDialog(String message, final DialogCallback callback) {
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without a callback, the button only closes the dialog.
						if (callback != null) {
							callback.callback();
						}
					}
				}).show();
	}

	// ================== 封装

	public <T> T httpFormat(String jsonString, Class<T> c) {
		return laneBase.httpFormat(jsonString, c);
	}

	public void httpGet(Map<String, String> params, boolean isShowProgress,
			LaneHttp.HttpCallback callback) {
		laneBase.httpGet(params, isShowProgress, callback);
	}

	public void imageLoad(ImageView iv, String httpUrl) {
		laneBase.imageLoad(iv, httpUrl);
	}

	public void dbUpdate(Object bean) {
		laneBase.dbUpdate(bean);
	}
}
