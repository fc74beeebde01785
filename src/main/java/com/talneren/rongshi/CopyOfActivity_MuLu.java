/*
 * Fetches a course's catalogue as JSON with Volley and turns it into a column of collapsible
 * sections, one per catalogue entry, each holding an ExpandableListView of groups and their child
 * videos. onCreate builds the request URL from the courseId and userId extras and queues it; the
 * response handler parses catalogList, inflates one layout per entry, fills that entry's
 * ViewHolder list and attaches a MyAdapter over it. Group and child clicks send a "play" broadcast
 * within this package, gated by a Wi-Fi preference, the course-level isok flag, each item's isfree
 * value and whether userId is 0. addPlayer is a separate POST sent on some successful plays.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.MyAdapter;
import com.talneren.entivity.ChildeData;
import com.talneren.entivity.Entity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CopyOfActivity_MuLu extends Activity {
	private LinearLayout layout;
	LayoutInflater inflater;
	private String muluUrl;
	private RequestQueue newRequestQueue;
	private StringRequest stringRequest;
	private ProgressDialog dialog;
	private  static final String TAG = "CopyOfActivity_Mulu";
    /**
     * Scratch value overwritten for every parsed group; it is only read inside the parse loop to
     * decide whether isfree is read.
     */
    private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copyofactivity_mulu);
		layout = (LinearLayout) findViewById(R.id.loadLinea);
		inflater = LayoutInflater.from(this);
		dialog = new ProgressDialog(this);
		// The dialog is shown before the request is queued, and both the success and error
		// listeners dismiss it.
		Constant.showProgressDialog(dialog);
		Intent intent = getIntent();
		// Missing extras default to 0, and a userId of 0 is what the click handlers treat as "not
		// logged in".
		final int commonId = intent.getIntExtra("courseId", 0);
		final int userId = intent.getIntExtra("userId", 0);
		muluUrl = Address.getCourse(commonId, userId);
		Log.i("lala", muluUrl+"...");
		newRequestQueue = Volley.newRequestQueue(getApplicationContext());
		stringRequest = new StringRequest(muluUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Dismissed before parsing, so a JSON failure further down still leaves no
						// dialog on screen.
						Constant.exitProgressDialog(dialog);
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject entity = jsonObject.getJSONObject("entity");
							JSONArray array = entity.getJSONArray("catalogList");
							// Read once per response and captured by the click listeners of every
							// section, so all sections share one isok value.
							final boolean isok = entity.getBoolean("isok");
							// Each catalogList element is itself an array: index 0 only supplies
							// the section title (courseName), and indexes 1 onward are groups; an
							// element of length 3 yields a title and two groups.
							for (int i = 0; i < array.length(); i++) {
								// A fresh final holder per iteration lets each section's listeners
								// capture that section's own views and group list.
								final ViewHolder holder = new ViewHolder();
								JSONArray videoList = array
										.getJSONArray(i);
								View view = inflater.inflate(
										R.layout.layoutest, null);
								holder.textView = (TextView) view
										.findViewById(R.id.onetext);
								holder.lineands = (LinearLayout) view
										.findViewById(R.id.lineands);
								holder.item_imageView_item = (ImageView) view
										.findViewById(R.id.item_imageView_item);
								holder.textView.setText(videoList
										.getJSONObject(0)
										.getString("courseName"));
								holder.listView = (ExpandableListView) view
										.findViewById(R.id.expand);
								holder.listView.setGroupIndicator(null);
								holder.list = new ArrayList<Entity>();
								// Children are looked up in holder.list by groupPosition and
								// childPosition, which relies on MyAdapter presenting groups and
								// children in the same order as holder.list.
								holder.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
									
									@Override
									public boolean onChildClick(
											ExpandableListView parent, View v,
											final int groupPosition, int childPosition, long id) {
										Log.i("lala", groupPosition+"...."+childPosition);
										Intent intent2 = new Intent();
										intent2.setAction("play");
										intent2.setPackage(getPackageName());
										intent2.putExtra("URL",
												holder.list
														.get(groupPosition)
														.getList()
														.get(childPosition)
														.getVideoUrl());
										intent2.putExtra("Isfree", holder.list.get(groupPosition).getList().get(childPosition).getIsfree());
										intent2.putExtra("videoId", holder.list.get(groupPosition).getList().get(childPosition).getVideoId());
										// When "isboolean" in the "numb" preferences is true,
										// playback is allowed only while Wi-Fi is active;
										// otherwise a message is shown and nothing is sent.
										SharedPreferences preferences = getSharedPreferences("numb", MODE_PRIVATE);
										boolean isCheck = preferences.getBoolean("isboolean", false);
										if(isCheck){
											boolean wifiActive = HttpManager.isWifiActive(CopyOfActivity_MuLu.this);
											if (wifiActive) {
												// Order of checks: isok plays and counts the play;
												// otherwise a child with isfree 1 plays and counts;
												// otherwise userId 0 offers the login dialog;
												// otherwise the intent is broadcast with isok
												// attached and no play is counted.
												if (isok) {
													sendBroadcast(intent2);
													addPlayer(userId, commonId, holder.list.get(groupPosition).getList().get(childPosition).getVideoId()+"");
												} else if(holder.list.get(
														groupPosition).getList()
														.get(childPosition)
														.getIsfree() == 1) {
													sendBroadcast(intent2);
													addPlayer(userId, commonId, holder.list.get(groupPosition).getList().get(childPosition).getVideoId()+"");
												}
												else if (userId == 0) {
													ShowUtils
															.showDiaLog(
																	CopyOfActivity_MuLu.this,
																	"登录",
																	"您还没有登录,是否去登录？",
																	Activity_Login.class);
												}
												else {
													intent2.putExtra("isok", isok);
													sendBroadcast(intent2);
												}
											} else {
												ShowUtils.showMsg(CopyOfActivity_MuLu.this, "请在WIFI下观看！");
											}
										}else{
											
											if (isok) {
												sendBroadcast(intent2);
												addPlayer(userId, commonId, holder.list.get(groupPosition).getList().get(childPosition).getVideoId()+"");
											} else if(holder.list.get(
													groupPosition).getList()
													.get(childPosition)
													.getIsfree() == 1) {
												sendBroadcast(intent2);
												addPlayer(userId, commonId, holder.list.get(groupPosition).getList().get(childPosition).getVideoId()+"");
											}
											else if (userId == 0) {
												ShowUtils
														.showDiaLog(
																CopyOfActivity_MuLu.this,
																"登录",
																"您还没有登录,是否去登录？",
																Activity_Login.class);
											}
											else {
												intent2.putExtra("isok", isok);
												sendBroadcast(intent2);
											}
											
										}
										
										
										// Returning false leaves the child click unconsumed.
										return false;
									}
								});
								holder.listView
										.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

											@Override
											public boolean onGroupClick(
													ExpandableListView parent,
													View v,
													final int groupPosition,
													long id) {
												Log.i("lala", groupPosition+"...");
												boolean flag = false;
												// A group with a non-empty videoUrl is playable by
												// itself; its kpointId is sent as the videoId extra.
												if (!holder.list.get(
														groupPosition)
														.getVideoUrl().equals(
																"")) {
													Intent intent2 = new Intent();
													intent2.setAction("play");
													intent2.setPackage(getPackageName());
													intent2.putExtra("URL",
															holder.list.get(
																	groupPosition)
																	.getVideoUrl());
													intent2.putExtra("Isfree", holder.list.get(groupPosition).getIsfree());
													intent2.putExtra("videoId", holder.list.get(groupPosition).getKpointId());
													SharedPreferences preferences = getSharedPreferences("numb", MODE_PRIVATE);
													boolean isCheck = preferences.getBoolean("isboolean", false);
													if(isCheck){
														boolean wifiActive = HttpManager.isWifiActive(CopyOfActivity_MuLu.this);
														if (wifiActive) {
															if (isok) {
																sendBroadcast(intent2);
																addPlayer(userId, commonId, holder.list.get(groupPosition).getKpointId()+"");
															} else if(holder.list.get(groupPosition).getIsfree() == 1) {
																sendBroadcast(intent2);
															}else if (userId == 0) {
																ShowUtils
																		.showDiaLog(
																				CopyOfActivity_MuLu.this,
																				"登录",
																				"您还没有登录,是否去登录？",
																				Activity_Login.class);
															}
															else{
																intent2.putExtra("isok", isok);
																sendBroadcast(intent2);
															}
														} else {
															ShowUtils.showMsg(CopyOfActivity_MuLu.this, "请在WIFI下观看！");
														}
														
														
													}else{
														if (isok) {
															sendBroadcast(intent2);
															addPlayer(userId, commonId, holder.list.get(groupPosition).getKpointId()+"");
														} else if(holder.list.get(groupPosition).getIsfree() == 1) {
															sendBroadcast(intent2);
														}else if (userId == 0) {
															ShowUtils
																	.showDiaLog(
																			CopyOfActivity_MuLu.this,
																			"登录",
																			"您还没有登录,是否去登录？",
																			Activity_Login.class);
														}
														else{
															intent2.putExtra("isok", isok);
															sendBroadcast(intent2);
														}
													}
													// Returning true consumes the click, so a directly
													// playable group does not expand.
													flag = true;
												} else if (holder.list.get(
														groupPosition)
														.getList() == null) {
													ShowUtils
															.showMsg(
																	CopyOfActivity_MuLu.this,
																	"该目录下暂无课程");
													flag = true;
												}
												// For any other group false is returned and the list
												// view expands it normally.
												return flag;
											}
										});

								// Tapping the section title toggles the body and swaps the up/down
								// arrow drawable, using the holder's flag to remember the state.
								holder.textView
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (holder.isdian) {
													holder.lineands
															.setVisibility(View.VISIBLE);
													holder.item_imageView_item
															.setBackgroundDrawable(getResources()
																	.getDrawable(
																			R.drawable.up));
													holder.isdian = false;
												} else {
													holder.lineands
															.setVisibility(View.GONE);
													holder.item_imageView_item
															.setBackgroundDrawable(getResources()
																	.getDrawable(
																			R.drawable.down));
													holder.isdian = true;
												}

											}
										});
								
								// Starts at 1 because index 0 only held the section title.
								for (int j = 1; j < videoList.length(); j++) {
									JSONObject object = videoList
											.getJSONObject(j);
									Entity groupEntity = new Entity();
									groupEntity.setName(object
											.getString("videoName"));
									groupEntity.setVideoUrl(object
											.getString("videoUrl"));
									groupEntity.setKpointId(object
											.getInt("kpointId"));

									
									// Only groups with type 0 read isfree from JSON; other types
									// keep whatever isfree Entity has by default.
									type =	object.getInt("type");
									//判断其类型
									if (type == 0) {
										groupEntity.setIsfree(object.getInt("isfree"));
									}
									
									
									// A missing childList throws and aborts parsing of this and
									// all remaining sections.
									JSONArray childArray = object.getJSONArray("childList");
									
									List<ChildeData> data = new ArrayList<ChildeData>();// 存储儿子数据
									for (int k = 0; k < childArray.length(); k++) {
										ChildeData childeData = new ChildeData();
										childeData.setCname(childArray
												.getJSONObject(k)
												.getString("videoName"));
										
										childeData.setVideoUrl(childArray
												.getJSONObject(k)
												.getString("videoUrl"));
										childeData.setIsfree(childArray.getJSONObject(k).getInt("isfree"));
										childeData.setVideoId(childArray.getJSONObject(k).getInt("videoId"));
										data.add(childeData);
										// Re-sets the same list on every child pass; after the
										// loop the group holds all its children.
										groupEntity.setList(data);
									}
									holder.list.add(groupEntity);
								}

								// The adapter gets the same holder.list that the click handlers
								// index, so both see identical positions.
								holder.listView.setAdapter(new MyAdapter(
										CopyOfActivity_MuLu.this,
										holder.list));
								// Sections are appended to loadLinea in catalogue order.
								layout.addView(view);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or HTTP errors only dismiss the dialog and show a short toast;
						// nothing is retried.
						Constant.exitProgressDialog(dialog);
						Toast.makeText(getApplicationContext(),
								"获取数据失败", Toast.LENGTH_SHORT).show();

					}
				});

		// The request starts here, and Volley delivers both listener callbacks on the main thread,
		// which is what lets them touch views.
		newRequestQueue.add(stringRequest);
	}

	/**
	 * One instance per catalogue section, holding its views and the groups parsed for it.
	 */
	class ViewHolder {
		TextView textView;
		ExpandableListView listView;
		LinearLayout lineands;
		ImageView item_imageView_item;
		List<Entity> list;
		/**
		 * Whether this section is collapsed. Each section header toggles its own flag; it starts
		 * false, so the first click hides the section.
		 */
		boolean isdian;

	}
	
	
	/**
	 * 播放量
	 */
	public void addPlayer(int userId,int courseId,String kpointId){
		// Sends userId, courseId and kpointId as form parameters in a fire-and-forget POST on a
		// new AsyncHttpClient; the outcome is only logged and never reaches the caller.
		RequestParams params = new RequestParams();
		params.add("userId", userId+"");
		params.add("courseId", courseId+"");
		params.add("kpointId", kpointId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Address.ADDPLAYS_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				Log.i("inff", data);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// String.valueOf turns a null failure body into the text "null" before logging.
				Log.i("inff", String.valueOf(responseString));
			}
		});
	}


}
