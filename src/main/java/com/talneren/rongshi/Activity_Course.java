/*
 * Fetches one course using the courseId and userId extras, both 0 when absent. A successful reply
 * writes the name and context of entity.course into the title and description views. A false
 * success shows the server's message, and a network failure shows a fixed error.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import org.apache.http.Header;

/**
 * 播放页的课程标签：课程名和介绍
 */
public class Activity_Course extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		int courseId = getIntent().getIntExtra("courseId", 0);
		int userId = getIntent().getIntExtra("userId", 0);
		new AsyncHttpClient().get(Address.getCourse(courseId, userId), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				JSONObject jsonObject = JSONObject.parseObject(result);
				if (jsonObject.getBooleanValue("success")) {
					// Expects the reply to nest the course object under entity; name and context
					// are read as strings.
					JSONObject course = jsonObject.getJSONObject("entity").getJSONObject("course");
					((TextView) findViewById(R.id.course_title)).setText(course.getString("name"));
					((TextView) findViewById(R.id.course_context)).setText(course.getString("context"));
				} else {
					ShowUtils.showMsg(Activity_Course.this, jsonObject.getString("message"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
				ShowUtils.showMsg(Activity_Course.this, "获取数据失败");
			}
		});
	}
}
