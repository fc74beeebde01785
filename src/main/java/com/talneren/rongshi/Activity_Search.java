/*
 * Paged course search. A search tap resets to page 1 with a fresh list and turns on pull-from-end
 * loading, and each pull asks for the next page. Each reply appends its courses, rebinds the
 * adapter and turns pulling off once the current page reaches the server's total page count. A
 * failed request steps page back, so the next pull asks for the same page again.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.All_Course_Adapter;
import com.talneren.entivity.AllEntity;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.entivity.PlayRecordEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索课程
 */
public class Activity_Search extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private EditText search_edit;
	private PullToRefreshListView search_list;
	private String name;
	/**
	 * Number of the most recently requested page; starts at 1.
	 */
	private int page = 1;
	private ProgressDialog progressDialog;
	private List<CourseAllEntivity> courseList = new ArrayList<CourseAllEntivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		progressDialog = new ProgressDialog(this);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_list = (PullToRefreshListView) findViewById(R.id.search_list);
		findViewById(R.id.search_btn).setOnClickListener(this);
		search_list.setOnItemClickListener(this);
		search_list.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		name = search_edit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ShowUtils.showMsg(this, "请输入搜索内容");
			return;
		}
		// 新的搜索从第一页开始，上拉加载下一页
		page = 1;
		// A new list is created rather than cleared, so the adapter showing the old results keeps
		// its old list until the next reply sets a new adapter.
		courseList = new ArrayList<CourseAllEntivity>();
		// Turns loading more back on, since an earlier search may have turned it off at its last
		// page.
		search_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		Constant.showProgressDialog(progressDialog);
		getCourse();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, so getCourse asks for the next page, for example page 2
		// after page 1.
		page++;
		getCourse();
	}

	private void getCourse() {
		// name is the query saved at the last search tap, so pulls keep paging that search even if
		// the box has been edited since.
		new AsyncHttpClient().get(Address.getSeach_Course(name, page), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				Constant.exitProgressDialog(progressDialog);
				search_list.onRefreshComplete();
				PlayRecordEntity entity = JSONObject.parseObject(result, AllEntity.class).getEntity();
				courseList.addAll(entity.getCourseList());
				// With totalPage 3, pulling stops once page 3 arrives; it also stops after the
				// first reply when totalPage is 0 or 1, since page is at least 1.
				if (page >= entity.getTotalPage()) {
					search_list.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				// Each page sets a new adapter over the whole accumulated list.
				search_list.setAdapter(new All_Course_Adapter(Activity_Search.this, courseList));
				// Checked over the whole list, so the message appears only when no page has
				// returned anything.
				if (courseList.size() == 0) {
					ShowUtils.showMsg(Activity_Search.this, "没有找到相关课程");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
				Constant.exitProgressDialog(progressDialog);
				search_list.onRefreshComplete();
				ShowUtils.showMsg(Activity_Search.this, "获取数据失败");
				// 这一页没有加载，上拉时重新请求
				page--;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CopyOfActivity_PlayVideo.class);
		// position 0 是下拉刷新的头部
		intent.putExtra("courseId", courseList.get(position - 1).getCourseId());
		startActivity(intent);
	}
}
