/*
 * Shows a grid of course subjects above a paged course list inside a pull-to-refresh scroll view.
 * onCreateView builds the views, wires every listener to this fragment, then loads the subjects
 * and page 1 of all courses at the same time. The fields page, mark, orderString and subjectId
 * record the current filter, so a pull-up can ask the same loader for the next page. courseList
 * collects every page loaded for that filter and is cleared whenever a filter starts again at page
 * 1. Filter buttons, subject clicks and an "aPageGetData" broadcast all pick a filter the same
 * way.
 */
package com.talneren.rongshi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.All_Course_Adapter;
import com.talneren.adapter.SubjectAdapter;
import com.talneren.entivity.AllEntity;
import com.talneren.entivity.AllSubDataEntity;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.entivity.SubjectEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;
import com.talneren.view.NoScrollGridView;
import com.talneren.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 全部课程
 * **/
public class Activity_Allcourse extends Fragment implements OnClickListener,OnRefreshListener2<ScrollView> , OnItemClickListener{
	/**
	 * Mode BOTH allows pull-down reload and pull-up paging; loaders switch it to PULL_FROM_START
	 * once the last page has arrived, which stops further pull-ups until a filter resets it to
	 * BOTH.
	 */
	private PullToRefreshScrollView pullToRefreshScrollView; 
	/**
	 * One client serves every request; TextHttpResponseHandler delivers its callbacks on the
	 * thread that created the handler, here the main thread, so the callbacks may touch views and
	 * fields directly.
	 */
	private AsyncHttpClient httpClient;
	private NoScrollListView noScrollListView;
	private View view;
	/**
	 * Holds every page loaded for the current filter; both the list adapter and the list item
	 * click index into it by position.
	 */
	private List<CourseAllEntivity> courseList;
	private All_Course_Adapter adapter;
	/**
	 * Replaced wholesale by each successful subject load; a grid click reads the subject id from
	 * it by position.
	 */
	private List<SubjectEntity> sublist;
	private ProgressDialog progressDialog;
	private TextView mianfei,seachtwo,allcoursebtn,btnnewest,btntime;
	private NoScrollGridView subgriview;
    private SubjectAdapter subjectAdapter;
    private RelativeLayout subgriviewnea;
    /**
     * orderString holds "new", "hot" or "freeCourse"; a pull-up uses the parameter name
     * "freeCourse" when the value is "freeCourse" and "order" otherwise.
     */
    private String seachNameString,orderString;
    /**
     * page is the last page requested. It is incremented before each pull-up and decremented by a
     * failed request, so page 3 failing leaves page at 2 and the next pull-up asks for 3 again.
     */
    private int page = 1,subjectId;
    /**
     * Chooses the loader a pull-up repeats: 1 all courses, 2 one subject, 3 search, any other
     * value the order or free filter.
     */
    private int mark;
    /**
     * Written by the background thread in newThreadCourse.
     */
    private String courseUrl, dataString;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout_* attributes on the layout's root element are not applied.
		view = inflater.inflate(R.layout.activity_two, null);// 设置界面
		// initview must run first, because addListener and both loaders use the views and the
		// client it assigns.
		initview();
		addListener();
		// The two requests run concurrently and fill the grid and the list independently.
		getHttpSubData();
		getHttpAllCourse(page);
		return view;
	}
	/**
	 * Posts only currentPage to ALL_COURSE; despite its name, pagesize is the page number. Setting
	 * mark to 1 means later pull-ups continue the unfiltered list, even when a pull-down called
	 * this.
	 */
	private void getHttpAllCourse(final int pagesize){
		Constant.showProgressDialog(progressDialog);
		mark = 1;
		RequestParams params = new RequestParams();
		params.put("currentPage", pagesize);
		httpClient.post(Address.ALL_COURSE, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
				Constant.exitProgressDialog(progressDialog);
				pullToRefreshScrollView.onRefreshComplete();
				// The page was not loaded, so the next pull-up asks for it again.
				page = pagesize - 1;
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String result) {
				Constant.exitProgressDialog(progressDialog);
				if (TextUtils.isEmpty(result)) {
				}else{
		    		try {
		    			 // fastjson maps the body onto AllEntity; a parse error or a null entity
		    			 // throws into the catch below.
		    			 AllEntity allEntity = JSONObject.parseObject(result, AllEntity.class);
		    			 String msg = allEntity.getMessage();
		    			 if (allEntity.isSuccess()) {
		    				 int totalpage = allEntity.getEntity().getTotalPage();
							// Exact equality: with 3 total pages, requesting page 3 disables
							// pull-up. Unlike the filtered loaders, a total of 0 is not tested
							// here.
							if (totalpage==pagesize) {
								pullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
							}
		    				 // Only a non-empty page appends to courseList and rebinds the list.
		    				 if (allEntity.getEntity().getCourseList()!=null && allEntity.getEntity().getCourseList().size()>0) {
		    					for (int i = 0; i < allEntity.getEntity().getCourseList().size(); i++) {
		    						courseList.add(allEntity.getEntity().getCourseList().get(i));
								}
		    					// A new adapter over the whole accumulated list replaces the
		    					// previous one on every page.
		    					adapter = new All_Course_Adapter(getActivity(), courseList);
		    					noScrollListView.setAdapter(adapter);
		    					pullToRefreshScrollView.onRefreshComplete();
							}
		    			}else {
		    				// The server answered but reported failure; its message is shown to
		    				// the user.
		    				ShowUtils.showMsg(getActivity(), msg);
		    				pullToRefreshScrollView.onRefreshComplete();
						}
		    		} catch (Exception e) {
		    			// Reached on any exception from parsing or from a null entity or course
		    			// list.
		    			Constant.exitProgressDialog(progressDialog);
		    			pullToRefreshScrollView.onRefreshComplete();
		    		}
		    	}
			}
		});
	}
	//获取分类数据
	private void getHttpSubData(){
		// Plain GET with no parameters; the subjects do not depend on page or filter.
		httpClient.get(Address.ALL_COURSE_URL, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
				pullToRefreshScrollView.getRefreshableView();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String data) {
				if (TextUtils.isEmpty(data)) {
				} else {
					try {
						AllSubDataEntity subDataEntity = JSONObject.parseObject(data, AllSubDataEntity.class);
						String msg = subDataEntity.getMessage();
						if (subDataEntity.isSuccess()) {
							// Replaces the list even when it is empty, but the grid is rebound
							// only when there is at least one subject.
							sublist = subDataEntity.getEntity();
							if (sublist!=null && sublist.size()>0) {
								subjectAdapter = new SubjectAdapter(getActivity(), sublist);
								subgriview.setAdapter(subjectAdapter);
							}
						} else {
							ShowUtils.showMsg(getActivity(), msg);
						}
						// Ends the refresh indicator, because a pull-down triggers this load
						// alongside the course load.
						pullToRefreshScrollView.onRefreshComplete();
					} catch (Exception e) {
						pullToRefreshScrollView.getRefreshableView();
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The null check registers the receiver once per fragment instance, so repeated resumes
		// add no second registration; onDestroy removes it.
		if (myRecevice==null) {
			myRecevice = new MyRecevice();
			// Any broadcast with this action is handled by MyRecevice, which switches the filter.
			IntentFilter filter = new IntentFilter("aPageGetData");
			getActivity().registerReceiver(myRecevice, filter);
		}
	}
	// 搜索数据
	private void newThreadCourse(final String nameString,final int currentPage) {
		new Thread() {
			public void run() {
				super.run();
				Looper.prepare();
				courseUrl = Address.getSeach_Course(nameString, currentPage);
				dataString = HttpManager.getStringContent(courseUrl);
				if (dataString != null) {
					handler.obtainMessage(1).sendToTarget();
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			}
		}.start();
	}
	/**
	 * Hands the URL to Volley's NetworkImageView, which loads and shows the image through the
	 * given ImageLoader.
	 */
	public void loadImage(String url , NetworkImageView imageView ,ImageLoader imageLoader){
		imageView.setImageUrl(url, imageLoader);
	}
	/**
	 * Created with no Looper argument, so messages run on the looper of the thread that
	 * constructed the fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 2:
				break;
			}
		};
	};
	//监听事件
	private void addListener(){
		// This fragment is the single listener for refresh, both item clicks and all the buttons;
		// the callbacks dispatch on view id.
		pullToRefreshScrollView.setOnRefreshListener(this);
		subgriview.setOnItemClickListener(this);
		noScrollListView.setOnItemClickListener(this);
		btnnewest.setOnClickListener(this);
		seachtwo.setOnClickListener(this);
		btntime.setOnClickListener(this);
		mianfei.setOnClickListener(this);
		allcoursebtn.setOnClickListener(this);
		subgriviewnea.setOnClickListener(this);
	}
	private boolean isNetwork;
	//初始化界面
	private void initview(){
		// One dialog is shared by every loader: each shows it before posting, and its callbacks
		// dismiss it.
		progressDialog = new ProgressDialog(getActivity());
		httpClient = new AsyncHttpClient();
		courseList = new ArrayList<CourseAllEntivity>();
		pullToRefreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pull_refresh_scrollview);
		// Starts in BOTH; getLoadingLayoutProxy(false, true) targets only the end (pull-up)
		// loading layout for the label.
		pullToRefreshScrollView.setMode(Mode.BOTH);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		subgriview = (NoScrollGridView)view.findViewById(R.id.subgriview);
		btnnewest = (TextView)view.findViewById(R.id.btnnewest);
		seachtwo = (TextView)view.findViewById(R.id.seachtwo);
		btntime = (TextView)view.findViewById(R.id.btntime);
		mianfei = (TextView)view.findViewById(R.id.mianfei);
		allcoursebtn = (TextView)view.findViewById(R.id.allcoursebtn);
		subgriviewnea = (RelativeLayout)view.findViewById(R.id.subgriviewnea);
		noScrollListView = (NoScrollListView)view.findViewById(R.id.allCourse_List);
		// A snapshot taken at creation; onItemClick checks again before opening a course.
		isNetwork = HttpManager.isNetworkAvailable(getActivity());
		
	}
	@Override
	public void onClick(View v) {
		// Resource lookups and view calls in any branch may throw, for example getResources when
		// the fragment is detached; exceptions are only printed.
		try {
			switch (v.getId()) {
			case R.id.seachtwo:
				Intent intent = new Intent(getActivity(),Activity_Search.class);
				startActivity(intent);
				break;
			// Each filter button follows the same order: reset page to 1, highlight itself and
			// grey the other three, clear courseList, restore BOTH because an earlier filter may
			// have reached its last page, then load page 1.
			case R.id.allcoursebtn:
				page = 1;
				mark = 1;
				btnnewest.setBackgroundResource(R.drawable.buttonfalse);
				btnnewest.setTextColor(getResources().getColor(R.color.viewColor3));
				mianfei.setBackgroundResource(R.drawable.buttonfalse);
				mianfei.setTextColor(getResources().getColor(R.color.viewColor3));
				allcoursebtn.setBackgroundResource(R.drawable.buttonchoose);
				allcoursebtn.setTextColor(getResources().getColor(R.color.bgWhite));
				btntime.setBackgroundResource(R.drawable.buttonfalse);
				btntime.setTextColor(getResources().getColor(R.color.viewColor3));
				courseList.clear();
				pullToRefreshScrollView.setMode(Mode.BOTH);
				// Closes any indicator still showing from an earlier pull before the new load
				// starts.
				pullToRefreshScrollView.onRefreshComplete();
				getHttpAllCourse(page);
				break;
				
			// Newest sends order=new through newThread_where; mark 4 routes pull-ups there.
			case R.id.btnnewest:
				orderString = "new";
				page = 1;
				mark = 4;
				btnnewest.setBackgroundResource(R.drawable.buttonchoose);
				btnnewest.setTextColor(getResources().getColor(R.color.bgWhite));
				btntime.setBackgroundResource(R.drawable.buttonfalse);
				btntime.setTextColor(getResources().getColor(R.color.viewColor3));
				mianfei.setBackgroundResource(R.drawable.buttonfalse);
				mianfei.setTextColor(getResources().getColor(R.color.viewColor3));
				allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
				allcoursebtn.setTextColor(getResources().getColor(R.color.viewColor3));
				courseList.clear();
				pullToRefreshScrollView.setMode(Mode.BOTH);
				pullToRefreshScrollView.onRefreshComplete();
				newThread_where(page, "order", orderString);
				break;
			// Hot sends order=hot; the dialog is shown here and again inside newThread_where, and
			// both calls use the same dialog.
			case R.id.btntime:
				orderString = "hot";
				page = 1;
				mark = 4;
				btnnewest.setBackgroundResource(R.drawable.buttonfalse);
				btnnewest.setTextColor(getResources().getColor(R.color.viewColor3));
				mianfei.setBackgroundResource(R.drawable.buttonfalse);
				mianfei.setTextColor(getResources().getColor(R.color.viewColor3));
				allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
				allcoursebtn.setTextColor(getResources().getColor(R.color.viewColor3));
				btntime.setBackgroundResource(R.drawable.buttonchoose);
				btntime.setTextColor(getResources().getColor(R.color.bgWhite));
				courseList.clear();
				Constant.showProgressDialog(progressDialog);
				pullToRefreshScrollView.setMode(Mode.BOTH);
				pullToRefreshScrollView.onRefreshComplete();
				newThread_where(page, "order", orderString);
				break;
			// Free courses use "freeCourse" both as the parameter name and as its value.
			case R.id.mianfei:
				orderString = "freeCourse";
				page = 1;
				mark = 4;
				btnnewest.setBackgroundResource(R.drawable.buttonfalse);
				btnnewest.setTextColor(getResources().getColor(R.color.viewColor3));
				mianfei.setBackgroundResource(R.drawable.buttonchoose);
				mianfei.setTextColor(getResources().getColor(R.color.white));
				allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
				allcoursebtn.setTextColor(getResources().getColor(R.color.viewColor3));
				btntime.setBackgroundResource(R.drawable.buttonfalse);
				btntime.setTextColor(getResources().getColor(R.color.viewColor3));
				courseList.clear();
				pullToRefreshScrollView.setMode(Mode.BOTH);
				pullToRefreshScrollView.onRefreshComplete();
				newThread_where(page, "freeCourse", orderString);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts currentPage plus one extra parameter. For example, page 2 with "order" and "hot" sends
	 * currentPage=2 and order=hot to ALL_COURSE.
	 */
	public void newThread_where(final int currentPage,final String orderName, final String orderWhere){
		Constant.showProgressDialog(progressDialog);
		RequestParams params = new RequestParams();
		params.put("currentPage", currentPage);
		params.put(orderName, orderWhere);
		httpClient.post(Address.ALL_COURSE, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
				Constant.exitProgressDialog(progressDialog);
				pullToRefreshScrollView.onRefreshComplete();
				// Undoes the pull-up increment so the same page is requested next time.
				page = currentPage - 1;
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String result) {
				Constant.exitProgressDialog(progressDialog);
				if (TextUtils.isEmpty(result)) {
				}else{
		    		try {
		    			 AllEntity allEntity = JSONObject.parseObject(result, AllEntity.class);
		    			 String msg = allEntity.getMessage();
		    			 if (allEntity.isSuccess()) {
		    				 int totalPage = allEntity.getEntity().getTotalPage();
								// A total of 0 pages, meaning no results, also disables pull-up,
								// as does reaching the last page.
								if (totalPage == currentPage || totalPage ==0) {
									pullToRefreshScrollView
											.setMode(Mode.PULL_FROM_START);
								}
		    				 if (allEntity.getEntity().getCourseList()!=null && allEntity.getEntity().getCourseList().size()>0) {
		    					for (int i = 0; i < allEntity.getEntity().getCourseList().size(); i++) {
		    						courseList.add(allEntity.getEntity().getCourseList().get(i));
								}
		    					adapter = new All_Course_Adapter(getActivity(), courseList);
		    					noScrollListView.setAdapter(adapter);
		    					pullToRefreshScrollView.onRefreshComplete();
		    				}else {
		    					adapter = new All_Course_Adapter(getActivity(), courseList);
		    					noScrollListView.setAdapter(adapter);
		    					pullToRefreshScrollView.onRefreshComplete();
							}
		    			}else {
		    				ShowUtils.showMsg(getActivity(), msg);
		    				pullToRefreshScrollView.onRefreshComplete();
						}
		    		} catch (Exception e) {
		    			pullToRefreshScrollView.onRefreshComplete();
		    		}
		    	}
			}
		});
	}
	//提示信息
	public void showMsg(String string) {
		// Short toast in the host activity's context.
		Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
	}
	// 隐藏键盘
	public static void collapseSoftInputMethod(Context ctx, View v) {
		// Without a view there is no window token to pass, so nothing is done.
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	//获取分类课程数据
	public void newThread_subjectId(final int currentPage, final int subId){
		// Same flow as newThread_where, but it filters by subjectId; the grid click sets mark to 2
		// so pull-ups return here.
		Constant.showProgressDialog(progressDialog);
		RequestParams params = new RequestParams();
		params.put("currentPage", currentPage);
		params.put("subjectId", subId);
		httpClient.post(Address.ALL_COURSE, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
				Constant.exitProgressDialog(progressDialog);
				pullToRefreshScrollView.onRefreshComplete();
				page = currentPage - 1;
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String result) {
				Constant.exitProgressDialog(progressDialog);
				if (TextUtils.isEmpty(result)) {
				}else{
		    		try {
		    			 AllEntity allEntity = JSONObject.parseObject(result, AllEntity.class);
		    			 String msg = allEntity.getMessage();
		    			 if (allEntity.isSuccess()) {
							int totalPage = allEntity.getEntity().getTotalPage();
							if (totalPage == currentPage || totalPage ==0) {
								pullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
							}
		    				 if (allEntity.getEntity().getCourseList()!=null && allEntity.getEntity().getCourseList().size()>0) {
		    					for (int i = 0; i < allEntity.getEntity().getCourseList().size(); i++) {
		    						courseList.add(allEntity.getEntity().getCourseList().get(i));
								}
		    					adapter = new All_Course_Adapter(getActivity(), courseList);
		    					noScrollListView.setAdapter(adapter);
		    					pullToRefreshScrollView.onRefreshComplete();
		    				}else {
		    					adapter = new All_Course_Adapter(getActivity(), courseList);
		    					noScrollListView.setAdapter(adapter);
		    					pullToRefreshScrollView.onRefreshComplete();
							}
		    			}else {
		    				ShowUtils.showMsg(getActivity(), msg);
		    				pullToRefreshScrollView.onRefreshComplete();
						}
		    		} catch (Exception e) {
		    			pullToRefreshScrollView.onRefreshComplete();
		    		}
		    	}
			}
		});
		
	}
	
	
	//刷新加载
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Without a network it shows a message and ends the indicator, leaving the list, page and
		// mode unchanged.
		boolean netWorkState = HttpManager.isNetworkAvailable(getActivity());
		if (netWorkState) {
			// Pull-down always reloads the subjects and page 1 of the unfiltered list, whatever
			// the current filter, since getHttpAllCourse sets mark to 1.
			pullToRefreshScrollView.setMode(Mode.BOTH);
			courseList.clear();
			page = 1;
			getHttpSubData();
			getHttpAllCourse(page);
		} else {
			ShowUtils.showMsg(getActivity(), "网络不可用");
			pullToRefreshScrollView.onRefreshComplete();
		}
	}
	//上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			Constant.showProgressDialog(progressDialog);
			// Incremented before dispatch; each loader's failure callback decrements it again.
			page = page + 1;
			if (mark==1) {//全部课程
				getHttpAllCourse(page);
			}else if (mark==2) {//分类课程
				newThread_subjectId(page, subjectId);
			}else if(mark==3){//首页搜索
				newThreadCourse(seachNameString, page);
			}else {//三个新网络请求
				// Every path shown that sets mark to 4 assigns orderString first.
				if (orderString.equals("freeCourse")) {
					newThread_where(page, "freeCourse", orderString);
				}else {
					newThread_where(page, "order", orderString);
				}
			}
	}
	/**
	 * Null until the first onResume registers it.
	 */
	private MyRecevice myRecevice;
	class MyRecevice extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
                if (intent.getAction().equals("aPageGetData")) {
                	// Reads the key from the "data" extra, defaulting to 1 (newest): 1 newest, 2
                	// hot, 0 free, any other value all courses.
                	int key = intent.getIntExtra("data", 1);
                	// Set to BOTH for every key, because the previous filter may have disabled
                	// pull-up.
                	pullToRefreshScrollView.setMode(Mode.BOTH);
                	if (key==1) {//最新课程
        				orderString = "new";
        				page = 1;
        				mark = 4;
        				btnnewest.setBackgroundResource(R.drawable.buttonchoose);
        				btnnewest.setTextColor(getResources().getColor(R.color.bgWhite));
        				mianfei.setBackgroundResource(R.drawable.buttonfalse);
        				mianfei.setTextColor(getResources().getColor(R.color.lanse));
        				btntime.setBackgroundResource(R.drawable.buttonfalse);
        				btntime.setTextColor(getResources().getColor(R.color.lanse));
        				allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
        				allcoursebtn.setTextColor(getResources().getColor(R.color.lanse));
        				// This repeats the onClick flow for the newest button, but it uses the
        				// lanse colour for buttons that are not selected.
        				courseList.clear();
        				Constant.showProgressDialog(progressDialog);
        				newThread_where(page, "order", orderString);
					}else if(key==2){//热门课程
        				orderString = "hot";
        				page = 1;
        				mark = 4;
        				btnnewest.setBackgroundResource(R.drawable.buttonfalse);
        				btnnewest.setTextColor(getResources().getColor(R.color.lanse));
        				mianfei.setBackgroundResource(R.drawable.buttonfalse);
        				mianfei.setTextColor(getResources().getColor(R.color.lanse));
        				allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
        				allcoursebtn.setTextColor(getResources().getColor(R.color.lanse));
        				btntime.setBackgroundResource(R.drawable.buttonchoose);
        				btntime.setTextColor(getResources().getColor(R.color.bgWhite));
        				courseList.clear();
        				Constant.showProgressDialog(progressDialog);
        				newThread_where(page, "order", orderString);
        			}else if(key==0){//免费课程
        				orderString = "freeCourse";
        				page = 1;
        				mark = 4;
        				btnnewest.setBackgroundResource(R.drawable.buttonfalse);
        				btnnewest.setTextColor(getResources().getColor(R.color.lanse));
        				mianfei.setBackgroundResource(R.drawable.buttonchoose);
        				mianfei.setTextColor(getResources().getColor(R.color.white));
        				allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
        				allcoursebtn.setTextColor(getResources().getColor(R.color.lanse));
        				btntime.setBackgroundResource(R.drawable.buttonfalse);
        				btntime.setTextColor(getResources().getColor(R.color.lanse));
        				courseList.clear();
        				Constant.showProgressDialog(progressDialog);
        				newThread_where(page, "freeCourse", orderString);
        			}else {
        				// Any other key loads all courses; getHttpAllCourse shows the progress
        				// dialog itself and sets mark to 1 again.
        				page = 1;
    					mark = 1;
    					btnnewest.setBackgroundResource(R.drawable.buttonfalse);
    					btnnewest.setTextColor(getResources().getColor(R.color.lanse));
    					mianfei.setBackgroundResource(R.drawable.buttonfalse);
    					mianfei.setTextColor(getResources().getColor(R.color.lanse));
    					allcoursebtn.setBackgroundResource(R.drawable.buttonchoose);
    					allcoursebtn.setTextColor(getResources().getColor(R.color.bgWhite));
    					btntime.setBackgroundResource(R.drawable.buttonfalse);
    					btntime.setTextColor(getResources().getColor(R.color.lanse));
    					courseList.clear();
    					getHttpAllCourse(page);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skipped when onResume never ran, because unregistering a receiver that was never
		// registered throws.
		if (myRecevice!=null) {
			getActivity().unregisterReceiver(myRecevice);
		}
	}
	String url;
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// The grid and the course list share this listener, so the parent's id tells them apart.
		switch (parent.getId()) {
		case R.id.subgriview:
            btnnewest.setBackgroundResource(R.drawable.buttonfalse);
			btnnewest.setTextColor(getResources().getColor(R.color.viewColor3));
			mianfei.setBackgroundResource(R.drawable.buttonfalse);
			mianfei.setTextColor(getResources().getColor(R.color.viewColor3));
			// Choosing a subject highlights the all-courses button and greys the order and free
			// buttons.
			allcoursebtn.setBackgroundResource(R.drawable.buttonchoose);
			allcoursebtn.setTextColor(getResources().getColor(R.color.bgWhite));
			btntime.setBackgroundResource(R.drawable.buttonfalse);
			btntime.setTextColor(getResources().getColor(R.color.viewColor3));
			
			page = 1;
			mark = 2;
			pullToRefreshScrollView.setMode(Mode.BOTH);
			courseList.clear();
			// position indexes sublist, the same list the grid adapter was built from.
			subjectId = sublist.get(position).getSubjectId();
			// Passes the clicked position to the adapter and redraws the grid so the selection
			// shows.
			subjectAdapter.setPosition(position);
			subjectAdapter.notifyDataSetChanged();
			newThread_subjectId(page, subjectId);
			break;
			
		case R.id.allCourse_List:
			try {
				// Checks the network again; while offline the click does nothing.
				isNetwork = HttpManager.isNetworkAvailable(getActivity());
				if (isNetwork) {
					Intent intent = new Intent(getActivity(),CopyOfActivity_PlayVideo.class);
					// The list adapter was built over courseList, so the clicked position picks
					// the same course here.
					intent.putExtra("courseId", courseList.get(position).getCourseId());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}
	
}
