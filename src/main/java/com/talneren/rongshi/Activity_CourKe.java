/*
 * Shows courses related to the current one in a list. onCreate fetches the current course's
 * details, and a successful reply makes getRelated send a second request for the first page of
 * courses in that course's subject. The current course is filtered out, and the rest fill
 * courseList and the list adapter. Tapping a row opens the player activity with that row's course
 * id.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.All_Course_Adapter;
import com.talneren.entivity.AllEntity;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 播放页的相关课程标签：同一分类的其他课程
 */
public class Activity_CourKe extends Activity implements AdapterView.OnItemClickListener {

	private ListView courke_list;
	/**
	 * One client is shared by both chained requests.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Holds exactly the rows shown, in adapter order, so a click position indexes it directly.
	 */
	private List<CourseAllEntivity> courseList = new ArrayList<CourseAllEntivity>();
	private int courseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courke);
		courke_list = (ListView) findViewById(R.id.courke_list);
		courke_list.setOnItemClickListener(this);
		// A missing extra gives 0; userId uses the same default and is only passed on into the
		// course URL.
		courseId = getIntent().getIntExtra("courseId", 0);
		httpClient.get(Address.getCourse(courseId, getIntent().getIntExtra("userId", 0)), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				JSONObject jsonObject = JSONObject.parseObject(result);
				// When success is false nothing further happens and no message is shown.
				if (jsonObject.getBooleanValue("success")) {
					getRelated(jsonObject.getJSONObject("entity").getJSONObject("course").getIntValue("subjectId"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
				ShowUtils.showMsg(Activity_CourKe.this, "获取数据失败");
			}
		});
	}

	private void getRelated(int subjectId) {
		RequestParams params = new RequestParams();
		// Only page 1 is requested, so the related list holds only what the server returns on its
		// first page.
		params.put("currentPage", 1);
		params.put("subjectId", subjectId);
		httpClient.post(Address.ALL_COURSE, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				for (CourseAllEntivity course : JSONObject.parseObject(result, AllEntity.class).getEntity().getCourseList()) {
					// Skips the course being viewed: ids 3, 7, 9 with courseId 7 leave 3 and 9.
					if (course.getCourseId() != courseId) {
						courseList.add(course);
					}
				}
				// The adapter is created once, after the whole list is built.
				courke_list.setAdapter(new All_Course_Adapter(Activity_CourKe.this, courseList));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
				ShowUtils.showMsg(Activity_CourKe.this, "获取数据失败");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CopyOfActivity_PlayVideo.class);
		// The position maps straight into courseList because this plain ListView has no header
		// row, unlike the pull-to-refresh list in Activity_Search.
		intent.putExtra("courseId", courseList.get(position).getCourseId());
		startActivity(intent);
	}
}
