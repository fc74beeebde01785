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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.All_Course_Adapter;
import com.talneren.entivity.AllEntity;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索课程
 */
public class Activity_Search extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText search_edit;
	private ListView search_list;
	private ProgressDialog progressDialog;
	private List<CourseAllEntivity> courseList = new ArrayList<CourseAllEntivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		progressDialog = new ProgressDialog(this);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_list = (ListView) findViewById(R.id.search_list);
		findViewById(R.id.search_btn).setOnClickListener(this);
		search_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = search_edit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ShowUtils.showMsg(this, "请输入搜索内容");
			return;
		}
		Constant.showProgressDialog(progressDialog);
		new AsyncHttpClient().get(Address.getSeach_Course(name, 1), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				Constant.exitProgressDialog(progressDialog);
				AllEntity allEntity = JSONObject.parseObject(result, AllEntity.class);
				courseList = allEntity.getEntity().getCourseList();
				search_list.setAdapter(new All_Course_Adapter(Activity_Search.this, courseList));
				if (courseList.size() == 0) {
					ShowUtils.showMsg(Activity_Search.this, "没有找到相关课程");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
				Constant.exitProgressDialog(progressDialog);
				ShowUtils.showMsg(Activity_Search.this, "获取数据失败");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CopyOfActivity_PlayVideo.class);
		intent.putExtra("courseId", courseList.get(position).getCourseId());
		startActivity(intent);
	}
}
