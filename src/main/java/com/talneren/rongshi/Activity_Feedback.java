/*
 * Sends the trimmed feedback text to the feedback endpoint together with the stored user id
 * (preferences file "userId", key "id", 0 if absent). A blank entry is rejected locally. On a
 * reply the server's message is shown and the screen closes. A reply that is not JSON or has no
 * message field shows the generic error instead.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class Activity_Feedback extends Activity implements View.OnClickListener {

	private EditText feedback_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		feedback_edit = (EditText) findViewById(R.id.feedback_edit);
		findViewById(R.id.feedback_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming first makes input of only spaces count as empty.
		String content = feedback_edit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ShowUtils.showMsg(this, "反馈内容不能为空");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userId", getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0));
		params.put("content", content);
		new AsyncHttpClient().post(Address.FEEDBACK_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				try {
					ShowUtils.showMsg(Activity_Feedback.this, new JSONObject(result).getString("message"));
					// finish runs only after the message was read, so a malformed reply keeps the
					// screen open with the text still in the box.
					finish();
				} catch (Exception e) {
					ShowUtils.showMsg(Activity_Feedback.this, "获取数据失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
				ShowUtils.showMsg(Activity_Feedback.this, "获取数据失败");
			}
		});
	}
}
