/*
 * Shows a paged list of discussion topics loaded over HTTP with Volley, and opens a group chat
 * when a row is tapped. initView sets up the Gotye API with this fragment as its login and group
 * listener, wires the pull-to-refresh list and requests page 1. getVolleyData parses each JSON
 * reply into ChatEntity objects in chatList and adds one GotyeGroup to group_List per topic, so
 * both lists share row indices, then rebinds a new ChatAdapter. onItemClick reads a stored account
 * name and either starts Chat_Activity with the group at the tapped row or shows a login prompt.
 */
package com.talneren.rongshi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;
import com.gotye.api.listener.GroupListener;
import com.gotye.api.listener.LoginListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talneren.adapter.ChatAdapter;
import com.talneren.entivity.ChatEntity;
import com.talneren.entivity.GroupEntivity;
import com.talneren.entivity.PageEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GroupChat extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, LoginListener, GroupListener {

	/**
	 * Supplies the pull gestures; the rows themselves live in actualListView, its inner ListView.
	 */
	private PullToRefreshListView chatListView;
	private ListView actualListView;
	private WebView webView;

	private View view;

	private GotyeAPI api;

	private GotyeGroup group;
	/**
	 * onCreateGroup acts only while this dialog is non-null and showing.
	 */
	private ProgressDialog dialog;

	private ChatEntity chatEntity;
	/**
	 * Holds topics from every page loaded since the last pull-down, in display order.
	 */
	private List<ChatEntity> chatList;
	private GroupEntivity groupEntivity;
	private PageEntity pageEntity;

	private Dialog dialog_Login;

	/**
	 * Every reply path, success, failure, empty page, parse error and network error, passes this
	 * to Constant.exitProgressDialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Kept index-aligned with chatList: both gain one entry per topic and both are replaced
	 * together on pull-down.
	 */
	private List<GotyeGroup> group_List = new ArrayList<GotyeGroup>();
	private String name;
	/**
	 * Last page requested; pull-down resets it to 1, pull-up increments it and a network error
	 * steps it back.
	 */
	private int page = 1;
	private SharedPreferences preferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_group_chat, null);
		// initView calls view.findViewById, so view must be inflated first.
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		// initView adds this fragment as a listener each time the view is made.
		api.removeListener(this);
		super.onDestroyView();
	}

	/**
	 * 获取数据
	 * 
	 * @param currentPage
	 */
	private void getVolleyData(int currentPage) {

		// Each call fetches one page from the URL that Address.get_ChatGroup builds for
		// currentPage; Volley delivers both listeners on the main thread.
		StringRequest stringRequest = new StringRequest(
				Address.get_ChatGroup(currentPage), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response);
							// message is read before success is checked because the failure branch
							// shows it; a missing key throws JSONException and lands in the catch
							// below.
							String message = jsonObject.getString("message");
							boolean success = jsonObject.getBoolean("success");

							if (success) {

								JSONObject entityObject = jsonObject
										.getJSONObject("entity");

								JSONObject pageObject = entityObject
										.getJSONObject("page");

								// A fresh PageEntity per reply, so groupEntivity always carries
								// the paging data of the latest page only.
								pageEntity = new PageEntity();
								pageEntity.setTotalResultSize(pageObject
										.getInt("totalResultSize"));
								pageEntity.setTotalPageSize(pageObject
										.getInt("totalPageSize"));
								pageEntity.setPageSize(pageObject
										.getInt("pageSize"));
								pageEntity.setCurrentPage(pageObject
										.getInt("currentPage"));
								pageEntity.setStartRow(pageObject
										.getInt("startRow"));
								pageEntity.setFirst(pageObject
										.getBoolean("first"));
								pageEntity.setLast(pageObject.getBoolean("last"));

								JSONArray jsonArray = entityObject
										.getJSONArray("topicList");
								// An empty topicList means the request went past the last page;
								// the toast is shown and the list is left as it was.
								if (jsonArray.length() == 0) {
									ShowUtils.showMsg(getActivity(), "已经是最后一页");
									Constant.exitProgressDialog(progressDialog);
									chatListView.onRefreshComplete();
								} else {

									for (int i = 0; i < jsonArray.length(); i++) {

										JSONObject topicObject = jsonArray
												.getJSONObject(i);

										chatEntity = new ChatEntity();
										chatEntity
												.setGroupId(topicObject
														.getString("groupId"));
										chatEntity
												.setCreateTime(topicObject
														.getString("createTime"));
										chatEntity.setTitle(topicObject
												.getString("title"));

										// Topics without an imageUrl get an empty string rather
										// than null.
										if (topicObject.toString().contains(
												"imageUrl")) {

											chatEntity.setImageUrl(topicObject
													.getString("imageUrl"));

										} else {

											chatEntity.setImageUrl("");

										}
										chatEntity.setTopicContent(topicObject
												.getString("topicContent"));
										chatEntity.setTopicId(topicObject
												.getInt("topicId"));
										// Appended, not replaced, so a pull-up adds the new page
										// below the rows already shown.
										chatList.add(chatEntity);

										// Every entry added here is the same group field object
										// with the same values, so group_List has one entry per
										// topic but they all refer to one group.
										group.setGroupID(19292);
										group.setGroupName("这是我们的一个测试群");
										group.setNeedAuthentication(false);
										group.setOwnerType(0);
										group_List.add(group);

									}

									groupEntivity.setPage(pageEntity);
									groupEntivity.setTopicList(chatList);
									Constant.exitProgressDialog(progressDialog);
									chatListView.onRefreshComplete();
									// The new adapter covers the whole chatList, so after a
									// pull-up from page 1 to page 2 it shows both pages' topics.
									actualListView.setAdapter(new ChatAdapter(
											getActivity(), chatList,
											actualListView));

								}

							} else {

								Constant.exitProgressDialog(progressDialog);
								ShowUtils.showMsg(getActivity(), message);
								chatListView.onRefreshComplete();
							}

						} catch (JSONException e) {
							// A malformed reply only closes the dialog and stops the refresh
							// indicator; page keeps the number that was requested.
							Constant.exitProgressDialog(progressDialog);
							e.printStackTrace();
							chatListView.onRefreshComplete();

						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Constant.exitProgressDialog(progressDialog);
						chatListView.onRefreshComplete(); 
						// The page was not loaded, so the next pull-up asks for it again.
						page = currentPage - 1;
					}
				});

		// Each request builds its own request queue from the hosting activity.
		Volley.newRequestQueue(getActivity()).add(stringRequest);

	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		// Registering the fragment as listener routes login and group callbacks such as
		// onCreateGroup here; onDestroyView removes it again.
		api = GotyeAPI.getInstance();
		api.init(getActivity(), Address.AppKey, Address.Package);
		api.addListener(this);

		// Created again each time the view is built, so a rebuilt view starts with empty topics.
		group = new GotyeGroup();
		groupEntivity = new GroupEntivity();
		chatList = new ArrayList<ChatEntity>();
		webView = (WebView) view.findViewById(R.id.webView);
		chatListView = (PullToRefreshListView) view
				.findViewById(R.id.chatListView);
		// BOTH enables pull-down and pull-up, handled by the OnRefreshListener2 below.
		chatListView.setMode(PullToRefreshBase.Mode.BOTH);
		actualListView = chatListView.getRefreshableView();

		registerForContextMenu(actualListView);

		// 下拉重新加载第一页，上拉加载下一页
		chatListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after pages 1 and 2 are shown, page is 2; pull-down sets it to 1,
				// empties both lists and reloads from the start.
				page = 1;
				chatList = new ArrayList<ChatEntity>();
				group_List = new ArrayList<GotyeGroup>();
				getVolleyData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: with page 2 shown, pull-up asks for page 3; if that request fails, the
				// error listener puts page back to 2.
				page++;
				getVolleyData(page);
			}
		});
		// First load when the view is created.
		getVolleyData(page);

		actualListView.setOnItemClickListener(this);

		addClickListener();

		HttpManager.isNetworkAvailable(getActivity());

		// A plain WebViewClient makes link navigation stay inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("http://portal.example/api/initpage");

	}

	/**
	 * 监听事件
	 */
	private void addClickListener() {

		actualListView.setOnItemClickListener(this);

	}

	@Override
	public void onGetOfflineMessageList(int arg0, List<GotyeMessage> arg1) {

	}

	@Override
	public void onLogin(int arg0, GotyeUser arg1) {

	}

	@Override
	public void onLogout(int arg0) {

	}

	@Override
	public void onReconnecting(int arg0, GotyeUser arg1) {

	}

	@Override
	public void onChangeGroupOwner(int arg0, GotyeGroup arg1) {

	}

	@Override
	public void onCreateGroup(int code, GotyeGroup group) {

		// Code 0 is taken as success; the new group is joined, kept in this.group and opened in
		// Chat_Activity by id and object.
		if (code == 0 && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			this.group = group;
			api.joinGroup(group);
			Intent intent = new Intent(getActivity(), Chat_Activity.class);
			intent.putExtra("group_id", group.getGroupID());
			intent.putExtra("group", group);
			startActivity(intent);
		}

	}

	@Override
	public void onDismissGroup(int arg0, GotyeGroup arg1) {

	}

	@Override
	public void onGetGroupList(int arg0, List<GotyeGroup> arg1) {

	}

	@Override
	public void onGetGroupMemberList(int arg0, List<GotyeUser> arg1,
			List<GotyeUser> arg2, GotyeGroup arg3, int arg4) {

	}

	@Override
	public void onJoinGroup(int arg0, GotyeGroup arg1) {

	}

	@Override
	public void onKickOutUser(int arg0, GotyeGroup arg1) {

	}

	@Override
	public void onLeaveGroup(int arg0, GotyeGroup arg1) {

	}

	@Override
	public void onModifyGroupInfo(int arg0, GotyeGroup arg1) {

	}

	@Override
	public void onReceiveGroupInvite(int arg0, GotyeGroup arg1, GotyeUser arg2,
			String arg3) {

	}

	@Override
	public void onReceiveReplayJoinGroup(int arg0, GotyeGroup arg1,
			GotyeUser arg2, String arg3, boolean arg4) {

	}

	@Override
	public void onReceiveRequestJoinGroup(int arg0, GotyeGroup arg1,
			GotyeUser arg2, String arg3) {

	}

	@Override
	public void onRequestGroupInfo(int arg0, GotyeGroup arg1) {

	}

	@Override
	public void onSearchGroupList(int arg0, List<GotyeGroup> arg1,
			List<GotyeGroup> arg2, int arg3) {

	}

	@Override
	public void onSendNotify(int arg0, GotyeNotify arg1) {

	}

	@Override
	public void onUserDismissGroup(GotyeGroup arg0, GotyeUser arg1) {

	}

	@Override
	public void onUserJoinGroup(GotyeGroup arg0, GotyeUser arg1) {

	}

	@Override
	public void onUserKickdFromGroup(GotyeGroup arg0, GotyeUser arg1,
			GotyeUser arg2) {

	}

	@Override
	public void onUserLeaveGroup(GotyeGroup arg0, GotyeUser arg1) {

	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

		try {
			// A stored account_name is taken to mean the user is logged in; null sends them to the
			// login prompt.
			preferences = getActivity().getSharedPreferences("account",
					Context.MODE_PRIVATE);
			name = preferences.getString("account_name", null);
			Log.i("lala", String.valueOf(name));
			if (name != null) {
				Intent intent = new Intent(getActivity(), Chat_Activity.class);
				// The pull-to-refresh list puts its header view at position 0, so the first topic
				// arrives as position 1 and maps to group_List index 0.
				intent.putExtra("group_id", group_List.get(position - 1)
						.getGroupID());
				intent.putExtra("group", group_List.get(position - 1));
				startActivity(intent);
			} else {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_show, null);
				// Not cancelable, so only the two buttons below close it.
				dialog_Login = new Dialog(getActivity(), R.style.custom_dialog);
				dialog_Login.setCancelable(false);
				dialog_Login.setContentView(view);
				dialog_Login.show();
				Button btnsure = (Button) view.findViewById(R.id.dialogbtnsure);
				((TextView) view.findViewById(R.id.textmessage))
						.setText("话题讨论需要登录哦！");
				((TextView) view.findViewById(R.id.texttitles)).setText("溫馨提示");
				btnsure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the login screen, then closes the prompt.
						getActivity().startActivity(
								new Intent(getActivity(), Activity_Login.class));
						dialog_Login.cancel();
					}
				});
				Button btncancle = (Button) view
						.findViewById(R.id.dialogbtncancle);
				btncancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_Login.cancel();
					}
				});
			}
		} catch (Exception e) {
			// Any exception here, including a position past the end of group_List, is only printed
			// and the tap does nothing further.
			e.printStackTrace();
		}
	}

}
