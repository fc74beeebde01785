/*
 * Shows a course's table of contents as a tree. onCreate reads courseId and userId from the
 * intent, builds the dialog, HTTP client and inflater, then posts both ids to the course-detail
 * address. The reply is parsed into AllEntity; on success initTree flattens its nested catalog
 * list into Element rows. TreeViewAdapter displays those rows and TreeViewItemClickListener
 * handles taps on them. addPlayer separately posts a play record for a lesson and only logs the
 * reply.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.TreeViewAdapter;
import com.talneren.entivity.AllEntity;
import com.talneren.entivity.CatalogEntity;
import com.talneren.entivity.ChildeEntity;
import com.talneren.entivity.Element;
import com.talneren.entivity.Entity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;
import com.talneren.view.NoScrollListView;
import com.talneren.view.TreeViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Activity_MuLu extends Activity {
	boolean isdian;
	private int type;// 暂时没用
	private NoScrollListView list_mulu;
	private LayoutInflater inflater;
	private StringRequest stringRequest;

	private ArrayList<Element> elements;
	private ArrayList<Element> elementsData;
	private String muluUrl;
	private int courseId;
	private int userId;
	private boolean flag;
	private RequestQueue newRequestQueue;
	private ProgressDialog progressDialog;
	/**
	 * Last id handed out by initTree; it starts at -1 so the first element gets id 0.
	 */
	private int select = -1;
	private AsyncHttpClient httpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mulu);
		getIntentMessage();
		initView();
		getHttpMuluData(courseId, userId);
	}
	private void getHttpMuluData(int courseId, int userId) {
		// initView must have run first, since it creates the progressDialog and httpClient used
		// here.
		Constant.showProgressDialog(progressDialog);
		RequestParams requestParams = new RequestParams();
		requestParams.put("courseId", courseId);
		requestParams.put("userId", userId);
		Log.i("lala", courseId+"...."+userId+"");
		httpClient.post(Address.COURSE_XQ, requestParams, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						Constant.exitProgressDialog(progressDialog);
						AllEntity allEntity;
						try {
							// An empty body skips parsing, so the list gets no adapter and no
							// message is shown.
							if (!TextUtils.isEmpty(arg2)) {
								allEntity = JSONObject.parseObject(arg2, AllEntity.class);
								String msg = allEntity.getMessage();
								boolean success = allEntity.isSuccess();
								if (success) {
									List<List<CatalogEntity>> catalogList = allEntity.getEntity().getCatalogList();
									// initTree must finish before the adapter is built, because it
									// replaces elements and elementsData with fresh lists.
									initTree(catalogList);
									TreeViewAdapter treeViewAdapter = new TreeViewAdapter(elements, elementsData,inflater);
									TreeViewItemClickListener listener = new TreeViewItemClickListener(Activity_MuLu.this, treeViewAdapter);
									list_mulu.setAdapter(treeViewAdapter);
									list_mulu.setOnItemClickListener(listener);														
								} else {
									ShowUtils.showMsg(Activity_MuLu.this, msg);
								}
							}
						} catch (Exception e) {
							ShowUtils.showMsg(Activity_MuLu.this, "获取数据失败");
						}
					
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						// A failed request only closes the dialog; the list stays empty.
						Constant.exitProgressDialog(progressDialog);

					}
				});
	}

	// 获取传递过来数据
	private void getIntentMessage() {
		Intent intent = getIntent();
		// Both ids default to 0 when the starting intent omits them, and that 0 is then sent to
		// the server unchanged.
		courseId = intent.getIntExtra("courseId", 0);
		userId = intent.getIntExtra("userId", 0);

	}

	private void initView() {
		progressDialog = new ProgressDialog(this);
		httpClient = new AsyncHttpClient();
		inflater = LayoutInflater.from(this);
		list_mulu = (NoScrollListView) findViewById(R.id.list_mulu);
	}

	class ViewHolder {
		ExpandableListView listView;
		LinearLayout lineands;
		TextView textView;
		List<Entity> list;
		ImageView item_imageView_item;

	}

	// 添加点击播放量
	public void addPlayer(int userId, int courseId, String kpointId) {
		// All three values are sent as strings; the server's reply is written only to the log.
		RequestParams params = new RequestParams();
		params.add("userId", userId + "");
		params.add("courseId", courseId + "");
		params.add("kpointId", kpointId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Address.ADDPLAYS_URL, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						Log.i("xm", "xmxmxm" + arg2);

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Log.i("xm", "xmxmxmxm" + arg2);

					}
				});
	}
	private void initTree(List<List<CatalogEntity>> catalogList) {
		// elements keeps just the chapter rows, while elementsData keeps every row of all three
		// levels in display order. Both lists are recreated even when the catalog is null or
		// empty.
		elements = new ArrayList<Element>();
		elementsData = new ArrayList<Element>();
		if (catalogList == null || catalogList.size() <= 0) {
			return;
		}
		for (int i = 0; i < catalogList.size(); i++) {
			// 章大标题
			List<CatalogEntity> list = catalogList.get(i);
			// A chapter with no entries has no title to show, and is left out.
			if (list.size() == 0) {
				continue;
			}
			// Inside a chapter list, index 0 is the chapter title and indices 1 and up are its
			// lessons, so more than one entry means the chapter has children. flag is reused at
			// each level to mean "has children".
			if (list.size() > 1) {//判断是否有子节点（第一项是章标题）
				flag = true;
			} else {
				flag = false;
			}
			select ++;
			Element elementOne = new Element(list.get(0).getCourseName(), 0,
					select, -1, flag, false, "", 0, 0);
			elements.add(elementOne);
			elementsData.add(elementOne);

			if (flag) {
				for (int j = 1; j < list.size(); j++) {
					CatalogEntity catalogEntity = list.get(j);
					if (catalogEntity.getChildList() != null
							&& catalogEntity.getChildList().size() > 0) {
						flag = true;
					} else {
						flag = false;
					}
					select ++;
					// Second-level rows link to their chapter through elementOne.getId() and carry
					// the lesson's URL, kpoint id and free flag; they go only into elementsData.
					Element elementTwo = new Element(catalogEntity
							.getVideoName(), 1, select, elementOne.getId(),
							flag, false, catalogEntity.getVideoUrl(),
							catalogEntity.getKpointId(), catalogEntity.getIsfree());
					elementsData.add(elementTwo);
					
					if (flag) {
						for (int k = 0; k < catalogEntity.getChildList().size(); k++) {
							ChildeEntity childeEntity = catalogEntity
									.getChildList().get(k);
							select ++;
							// Third-level rows never have children, and they pass the child's
							// video id in the slot where lessons pass a kpoint id.
							Element elementThree = new Element(childeEntity
									.getVideoName(), 2, select,
									elementTwo.getId(), false, false,
									childeEntity.getVideoUrl(), childeEntity.getVideoId(), childeEntity.getIsfree());
							elementsData.add(elementThree);
						}

					}
				}
			}

		}
	}
}
