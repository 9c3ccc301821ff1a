/*
 * Collects feedback text, sends it in a GET request and shows a dialog with the result, closing
 * the screen on success.
 */
package com.tordanor;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.md.near.m.base.SectActivity;
import cc.md.near.m.bean.ParserBean;
import cc.md.near.m.util.PingRequest;

import com.yshchdd.kjwb2369.R;

import net.tsz.afinal.annotation.view.ViewInject;

import zline.base.DialogCallback;
import zline.lane.LaneHttp;

public class FeedbackActivity extends SectActivity {

	@ViewInject(id = R.id.feedback_et_feedback)
	EditText et_feedback;

	/**
	 * The click attribute binds the button to btnClick by its name, so renaming that method breaks
	 * the binding.
	 */
	@ViewInject(id = R.id.feedback_btn_ok, click = "btnClick")
	Button btn_ok;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);

		btn_title.setText("意见反馈");
	}

	@Override
	public void onLoad() {

	}

	@Override
	public void onListener() {

	}

	public void btnClick(View v) {

		String fk = et_feedback.getText().toString().trim();

		// The text is trimmed first, so input of only spaces counts as blank and shows an error
		// instead of sending.
		if (isBlank(fk)) {

			et_feedback.setError("反馈内容不能为空");

		} else {

			httpGet(
					PingRequest.con("feedback&content=" + Uri.encode(fk), "feedback&content="
							+ Uri.encode(fk)), true, new LaneHttp.HttpCallback() {
						@Override
						public void callback(String jsonString,
								boolean isState) {

							// A null response shows nothing; an empty body counts as success,
							// otherwise the body is parsed and only code 1 counts as success, and
							// success closes the activity once its dialog callback runs.
							if (jsonString != null) {
								if (isBlank(jsonString)) {
									showAlertDialog("反馈成功 !",
											new DialogCallback() {
												@Override
												public void callback() {
													finish();
												}
											});
								} else {
									ParserBean pb = httpFormat(jsonString,
											ParserBean.class);
									if (pb != null) {
										if (pb.getCode() == 1) {
											showAlertDialog("反馈成功 !",
													new DialogCallback() {
														@Override
														public void callback() {
															finish();
														}
													});
										} else {
											showAlertDialog("反馈失败 !");
										}
									} else {
										showAlertDialog("反馈失败 !");
									}
								}
							}
						}
					});
		}
	}
}
