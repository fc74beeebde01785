/*
 * Builds the home screen as a Fragment: a rotating banner, a fixed four-entry category grid, a
 * recommended-course grid and a paged list of all courses, all inside a pull-to-refresh scroll
 * view. onCreateView wires the views and then starts three asynchronous requests (banner,
 * recommended, page 1 of all courses). Each response callback fills a shared list and replaces
 * that view's adapter. Page 1 of all courses and the recommended list are saved through DataSet,
 * and initview reads them back when no network is available. Banner bitmaps are downloaded on a
 * worker thread, and a scroll thread then posts the next position to mhandler every five seconds.
 */
package com.talneren.rongshi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.All_One_Course_Adapter;
import com.talneren.adapter.Manger_Adapter;
import com.talneren.database.DataSet;
import com.talneren.entivity.AllEntity;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.entivity.CourseEntitivs;
import com.talneren.entivity.Entity_Save;
import com.talneren.entivity.PlayRecordEntity;
import com.talneren.entivity.TuiJianEntity;
import com.talneren.imageloader.AsyncImageLoaders;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpClientUtil;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;
import com.talneren.view.MeViewPager;
import com.talneren.view.NoScrollGridView;
import com.talneren.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * HandlerLeak is suppressed because handler and mhandler are anonymous Handler subclasses that
 * hold a reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class Activity_One extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>, ViewPager.OnPageChangeListener{

	private ImageView imagePush,image_lishi, search;
	/**
	 * Loop condition shared by every banner scroll thread that scoPic starts; once it is false,
	 * each thread leaves its loop after finishing its current sleep.
	 */
	private boolean scrolling = true;
	/**
	 * Banner page views, one per bitmap that downloaded successfully, so it can hold fewer entries
	 * than imageUrlList; the pager adapter counts and serves pages from this list.
	 */
	private List<ImageView> imageList=new ArrayList<ImageView>();
	private View viewone;

	private All_One_Course_Adapter mAdapater;
	private PullToRefreshScrollView scrollView;
	/**
	 * Full banner image URLs (IMAGE_NET prefix plus path), kept parallel to bannerTitles and
	 * listPagerCourseId, so index i in all three describes the same banner.
	 */
	private List<String> imageUrlList;
	private MeViewPager pager;
	private List<String> bannerTitles;
	private TextView pagertext;
	private List<CourseEntitivs> listPagerCourseId;
	private Message msg;
	/**
	 * Accumulated rows of every page loaded so far; list item clicks read a course id from it by
	 * position.
	 */
	private List<CourseAllEntivity> allEntivities;
	private NoScrollListView one_ListView;
	private GridView gridView;
	private int[] images;
	private String[] names;
	private List<Map<String, Object>> myList;
	private NoScrollGridView manage_gridView;
	private Manger_Adapter manger_Adapter;
	/**
	 * 1-based page of the all-course list. Pull-up and imagePush increment it before requesting,
	 * pull-down resets it to 1, and a failed request steps it back one.
	 */
	private int currentPage=1;
	Intent intenst = new Intent();
	/**
	 * EntityList receives the offline cache of all courses; Manger_List backs the recommended grid
	 * and is indexed by position on item clicks.
	 */
	private List<Entity_Save> EntityList, Manger_List=new ArrayList<Entity_Save>();
	ArrayList<String> mList = new ArrayList<String>();

	//轮播图片显示下面的提示点点
	private ImageView[] tips;
	private  String imagerTitlePager, imagerUrl;
	List<Integer> lit=new ArrayList<Integer>();
	private AsyncHttpClient httpClient;
	private ProgressDialog progressDialog;
	private String course;
	private String bannerData;
	private int courseId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root layout params are not resolved
		// against the container.
		viewone = inflater.inflate(R.layout.activity_home,null);

		// initview must run first because it creates httpClient, progressDialog and the lists that
		// the three loaders below use.
		initview();

		addListener();

		ImagePager();

		getTuiJianData();

		getAll_LoadData(currentPage);

		return viewone;
	}

	/**
	 * 获取所有数据*/

	public void  getAll_LoadData(final int currentPage){
		Constant.showProgressDialog(progressDialog);
		// Requests one page of the all-course list; the callbacks below run on the thread that
		// made the request, which here is the main thread.
		httpClient.get(Address.getAll(currentPage),new TextHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Constant.exitProgressDialog(progressDialog);
				// The page was not loaded, so the next pull-up asks for it again.
				Activity_One.this.currentPage = currentPage - 1;
				scrollView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				Log.i("xm", Address.getAll(1)+"...");
				Constant.exitProgressDialog(progressDialog);

				if(!TextUtils.isEmpty(responseString)){
					try{
						AllEntity allEntity=JSONObject.parseObject(responseString, AllEntity.class);

						boolean success=allEntity.isSuccess();

						if(success){
							PlayRecordEntity playRecordEntity=allEntity.getEntity();

							// When the server reports this page as the last one, pull-up is
							// switched off. For example, with totalPage 3 and currentPage 3 the
							// mode becomes PULL_FROM_START, and pull-down later restores BOTH.
							int totalPage=playRecordEntity.getTotalPage(); 
							if(totalPage==currentPage){
								scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							//获取全部集合的实体类
							List<CourseAllEntivity> courseAllEntivities=playRecordEntity.getCourseList();
							//判断一下是否集合为空
							if(courseAllEntivities!=null && courseAllEntivities.size()>0){
								// Appends rather than replaces, so the list grows page by page
								// until pull-down clears it.
								for (int i = 0; i <courseAllEntivities.size(); i++) {
									allEntivities.add(courseAllEntivities.get(i));
								}
								// Only page 1 is cached under "allcourse", which is the key
								// initview reads when offline.
								if(currentPage==1){
									DataSet.saveMangercourse("allcourse", courseAllEntivities);
								}
								// A new adapter over the whole accumulated list is set each time,
								// which rebuilds the list from its first row.
								mAdapater=new All_One_Course_Adapter(getActivity(), allEntivities);
								one_ListView.setAdapter(mAdapater);
								scrollView.onRefreshComplete();
							}
						}

					}catch(Exception e){
						// A parse or field error only stops the refresh spinner; rows already
						// shown stay in place.
						scrollView.onRefreshComplete();
					}
				}
			}
		});
	}


	public void showMsg(String error){
		Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stores the full image URL as the view's tag before passing the view to AsyncImageLoaders; a
	 * null url leaves the view unchanged.
	 */
	public void initImages(final String url, final ImageView imageView){
		if(url!=null){
			imageView.setTag(Address.IMAGE_NET+url);
			new AsyncImageLoaders(getActivity(), null).execute(imageView);
		}
	}

	/**轮播图片滚动的方法**/
	public void scoPic() {
		// Every call starts another scrolling thread. It keeps running as long as scrolling
		// stays true; onDestroy clears it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends the current position immediately, waits five seconds, then advances. With
				// three banners the pager shows 0, 1, 2, 0, and so on.
				while (scrolling) {
					try {
						msg = mhandler.obtainMessage();
						msg.arg1 = bannerPosition;
						mhandler.sendMessage(msg);
						Thread.sleep(5000);
						bannerPosition++;
						// Wraps on the count of course entries, not on imageList, so positions can
						// point past the downloaded pages if some bitmaps failed.
						if (bannerPosition > listPagerCourseId.size()-1) {
							bannerPosition = 0;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		scrolling = false;
		super.onDestroy();
	}

	/**
	 * 设置轮播适配器并开始滚动*/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 3 is acted on; any other message what is ignored.
			switch (msg.what) {
			case 3:
				pager.setAdapter(adapter);
				scoPic();
				break;
			}
		}
	};

	/**设置滚动的自定义handler**/
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread and moves the pager to the position posted by the scroll
			// thread; the title is set only when that index exists in bannerTitles.
			pager.setCurrentItem(msg.arg1);
			if (msg.arg1 < bannerTitles.size()) {
				pagertext.setText(bannerTitles.get(msg.arg1));
			}
		}
	};

	/**子线程请求轮播图数据**/
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Gives the calling worker thread a Looper before it makes its blocking request.
			Looper.prepare();
			// 网络请求，获取服务器的图片列表
			String url = Address.BASE_IMAGER_URL;
			// Blocking fetch of the banner endpoint. The result is kept in bannerData, and a
			// what-5 message (content) or what-2 message (null) is posted to handler.
			bannerData = HttpManager.getStringContent(url);
			if (bannerData != null) {
				handler.obtainMessage(5).sendToTarget();
			} else {
				handler.obtainMessage(2).sendToTarget();
			}

		}
	};

	//当前轮播位置
	private int bannerPosition=0;

	/**定义Adapter实例**/
	private PagerAdapter adapter = new PagerAdapter() {
		// 判断是否由对象生成
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its ImageView itself, so a view belongs to a key only when
			// they are the same instance.
			return arg0 == arg1;
		}
		// 返回要滑动的数量
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view for a position is attached to the pager and also returned as that page's
			// key.
			container.addView(imageList.get(position));
			return imageList.get(position);
		}
		// 销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageList.get(position));
		}
	};
	/**
	 * 初始化控件*/
	public void initview(){
		httpClient = new AsyncHttpClient();
		progressDialog=new ProgressDialog(getActivity());
		imageUrlList=new ArrayList<String>();
		bannerTitles=new ArrayList<String>();
		listPagerCourseId=new ArrayList<CourseEntitivs>();
		EntityList=new ArrayList<Entity_Save>();
		allEntivities=new ArrayList<CourseAllEntivity>();
		scrollView=(PullToRefreshScrollView) viewone.findViewById(R.id.scrollview);
		// Both pull directions start enabled; getAll_LoadData narrows this on the last page and
		// pull-down restores it.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		imagePush=(ImageView) viewone.findViewById(R.id.imagePush);
		image_lishi=(ImageView) viewone.findViewById(R.id.image_lishi);
		search=(ImageView) viewone.findViewById(R.id.image_shousuo);
		pager=(MeViewPager) viewone.findViewById(R.id.page);
		pagertext=(TextView) viewone.findViewById(R.id.pagertext);
		gridView=(GridView) viewone.findViewById(R.id.Myapp_Gridview);
		manage_gridView=(NoScrollGridView) viewone.findViewById(R.id.manage_gridView);
		one_ListView=(NoScrollListView) viewone.findViewById(R.id.allCourse_List_one);


		// Needs pager to be assigned already, since it resizes the pager view.
		setPageLayout();
		images = new int[] { R.drawable.mianfei, R.drawable.zuixin,R.drawable.remen, R.drawable.gengduo};
		names = new String[] { "免费","最新","热门","更多"};
		myList = new ArrayList<Map<String, Object>>();
		// Builds the four static category cells; the map keys "image" and "name" must match the
		// from-array given to SimpleAdapter below.
		for (int i = 0; i < images.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", images[i]);
			map.put("name", names[i]);
			myList.add(map);

		}
		SimpleAdapter madapter = new SimpleAdapter(getActivity(), myList,
				R.layout.myapp_gradview, new String[] { "image", "name" },
				new int[] { R.id.myapp_imageview, R.id.myapp_textView });
		gridView.setAdapter(madapter);

		//判断是否有网络
		boolean flags=HttpManager.isNetworkAvailable(getActivity());

		// Offline start: both lists are filled from the DataSet caches written by earlier
		// successful loads, and the network requests still run afterward.
		if(!flags){ 
			// 获取全部列表课程
			EntityList=DataSet.selectCourse("allcourse");
			allEntivities.addAll(EntityList);
			mAdapater=new All_One_Course_Adapter(getActivity(), allEntivities);
			one_ListView.setAdapter(mAdapater);

			// 获取推荐列表课程
			Manger_List=DataSet.selectMangerCourse("manger");
			// The recommended grid keeps no adapter when the cache is null or empty.
			if(Manger_List!=null && Manger_List.size()!=0){
				manger_Adapter=new Manger_Adapter(getActivity(), Manger_List);
				manage_gridView.setAdapter(manger_Adapter);
			}
		}
	}

	private void setPageLayout() {
		// 获取屏幕的宽
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		// The banner is as wide as the screen and half as tall; on a screen 1080 pixels wide the
		// pager becomes 1080 by 540.
		params.height = width / 2;
		params.width = width;
		pager.setLayoutParams(params);
		pager.setMyContext(getActivity());
	}

	/**
	 * 添加事件监听器*/
	public void addListener(){
		// All three grid and list views send item clicks to this fragment, and onItemClick tells
		// them apart by parent id.
		scrollView.setOnRefreshListener(this);
		manage_gridView.setOnItemClickListener(this);
		one_ListView.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);
		imagePush.setOnClickListener(this);
		image_lishi.setOnClickListener(this);
		search.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_lishi://历史搜索

			startActivity(new Intent(getActivity(),Activity_Search.class));
			break;
		case R.id.image_shousuo://搜索功能
			startActivity(new Intent(getActivity(),Activity_Search.class));
			break;
		// Loads the next page like a pull-up, but does not reload the recommended grid.
		case R.id.imagePush:
			currentPage=currentPage+1;
			Constant.showProgressDialog(progressDialog);
			getAll_LoadData(currentPage);
			break;
		default:
			break;
		}
	}
	
	//获取推荐列表数据
	public void getTuiJianData(){
		Constant.showProgressDialog(progressDialog);
		// Fetches the recommended courses; the callbacks run on the thread that made the request,
		// which here is the main thread.
		httpClient.get(Address.COURSE_RECOMMEND,new TextHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String detailContent) {
				Constant.exitProgressDialog(progressDialog);

				if(!TextUtils.isEmpty(detailContent)){
					try{
						TuiJianEntity tuiJianEntity=JSONObject.parseObject(detailContent, TuiJianEntity.class);
						boolean isSuccess=tuiJianEntity.isSuccess();

						if(isSuccess){
							// Replaces the list object, so later clears and item clicks use the
							// server's list.
							Manger_List=tuiJianEntity.getEntity();
							if(Manger_List!=null && Manger_List.size()>0){
								manger_Adapter=new Manger_Adapter(getActivity(), Manger_List);
								manage_gridView.setAdapter(manger_Adapter);
							}
							// Cached under "manger" even when empty, which overwrites the earlier
							// offline copy.
							DataSet.saveMangercourse("manger",Manger_List);
							scrollView.onRefreshComplete();
						}
					}catch(Exception e){
						Constant.exitProgressDialog(progressDialog);
						scrollView.onRefreshComplete();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String errorContent, Throwable error) {
				Constant.exitProgressDialog(progressDialog);
				scrollView.onRefreshComplete();
			}
		});
	}

	public  Bitmap loadImageDisplay(final String imageUrl) {
		Bitmap bitmap_new=null;
		if(imageUrl!=null){
			bitmap_new = HttpClientUtil.getBitmap(imageUrl);
		}
		return bitmap_new;
	}

	/**
	 * 获取轮播图片的地址*/
	public void ImagePager(){
		httpClient.get(Address.BASE_IMAGER_URL,new TextHttpResponseHandler(){
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				
					// Unlike the other loaders, this one has no try block, so its spinner and
					// refresh state are not touched.
					if(!TextUtils.isEmpty(responseString)){
						AllEntity allEntity=JSONObject.parseObject(responseString, AllEntity.class);
						
						boolean success=allEntity.isSuccess();
						
						if(success){
							// 获取轮播图中心部分的数据
							PlayRecordEntity playRecordEntity=allEntity.getEntity();
							// 获取List<CourseEntitivs>集合来获取轮播图片和相关的数据
							List<CourseEntitivs> courseEntitivs=playRecordEntity.getIndexCenterBanner();
							// Fills the three parallel banner lists in the same order, one entry
							// per banner.
							if(courseEntitivs!=null && courseEntitivs.size()>0){
									for (int i = 0; i < courseEntitivs.size(); i++) {
										// 获取数据的轮播图片集合
										imageUrlList.add(Address.IMAGE_NET+courseEntitivs.get(i).getImagesUrl());
										bannerTitles.add(courseEntitivs.get(i).getTitle());
										//获取实体类里面的集合
										listPagerCourseId.add(courseEntitivs.get(i));
									}
							}
							
							// 要填充布局
							ViewGroup group=(ViewGroup) viewone.findViewById(R.id.diandian);
							// One 10 by 10 indicator dot per banner URL, each with 10 pixel side
							// margins. The first dot starts selected and the rest start
							// unselected.
							tips=new ImageView[imageUrlList.size()];
							for (int i = 0; i < tips.length; i++) {
								ImageView imageV=new ImageView(getActivity());
								ViewGroup.LayoutParams layoutPa=new ViewGroup.LayoutParams(10, 10);
								imageV.setLayoutParams(layoutPa); 
								tips[i]=imageV;
								if(i==0){
									tips[0].setBackgroundResource(R.drawable.chooesbar);
								}else{
									tips[i].setBackgroundResource(R.drawable.nochooese);
									imagerTitlePager=courseEntitivs.get(imageUrlList.size()-i).getTitle();
								}
								LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
								
								layoutParams.leftMargin=10;
								layoutParams.rightMargin=10;
								group.addView(imageV,layoutParams);
							}
							
							//从网络下载轮播图片
							new Thread(new Runnable() {
								@Override
								public void run() {

										for (int i = 0; i < imageUrlList.size(); i++) {
											Log.i("inff", imageUrlList.get(i)+"---beanr图");
											Bitmap bitmap_image = loadImageDisplay(imageUrlList.get(i));
											if(bitmap_image!=null){
												ImageView imageView=new ImageView(getActivity());
												imageView.setScaleType(ImageView.ScaleType.FIT_XY);
												imageView.setImageBitmap(bitmap_image);
												imageList.add(imageView);
											}
										}
										if(imageList!=null){
											// Attaching the adapter and starting the scroll thread
											// are posted to the UI thread because the views were
											// built on this worker thread.
											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													pager.setAdapter(adapter);
													scoPic();
												}
											});
										}
										else{
											handler.obtainMessage(40).sendToTarget();
										}
								}
							}).start();	
						}
					}
			}
		});
	}

	@Override
	public void  onItemClick(final AdapterView<?> prant, final View view, final int position,final long id) {

		Intent intent=new Intent();

		// Tapping a category cell broadcasts action "guangbo" with extra "name" set to its index.
		// Positions 0 to 2 map directly, and any other position sends 3, so tapping 最新 (position
		// 1) sends name 1.
		switch(prant.getId()){
		case R.id.Myapp_Gridview:
			intent.setAction("guangbo");// 通过广播通知切换界面
			if(position==0){
				intent.putExtra("name",0);//广播携带所点击的分类下标
				getActivity().sendBroadcast(intent);
			}else if(position==1){
				intent.putExtra("name",1);
				getActivity().sendBroadcast(intent);
			}else if(position==2){
				intent.putExtra("name",2);
				getActivity().sendBroadcast(intent);
			}else{
				intent.putExtra("name",3);
				getActivity().sendBroadcast(intent);
			}
			break;
		case R.id.manage_gridView:

			intent.setClass(getActivity(),CopyOfActivity_PlayVideo.class);
			// Reads the course id by position, so the grid must still be backed by the current
			// Manger_List.
			intent.putExtra("courseId", Manger_List.get(position).getCourseId());
			startActivity(intent);
			break;
		case R.id.allCourse_List_one:
			intent.setClass(getActivity(),CopyOfActivity_PlayVideo.class);
			intent.putExtra("courseId", allEntivities.get(position).getCourseId());
			startActivity(intent);

			break;
		}

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down first checks the network; when it is unavailable, a message is shown and the
		// spinner stops without touching the lists.
		boolean network=HttpManager.isNetworkAvailable(getActivity());
		// 执行下拉刷新的时候要去判断当前网络是否可用。
		if(network){
			// Resets to page 1, pull-up included, and clears the lists before refetching, so
			// pull-down does not append duplicates.
			currentPage=1;
			scrollView.setMode(PullToRefreshBase.Mode.BOTH);
			EntityList.clear();
			Manger_List.clear();
			allEntivities.clear();
			getTuiJianData();
			getAll_LoadData(currentPage);
		}else{
			ShowUtils.showMsg(getActivity(), "网络不可用");
			scrollView.onRefreshComplete();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Each pull-up advances the page and also clears and reloads the recommended grid along
		// with appending the next page of courses.
		currentPage=currentPage+1;
		Manger_List.clear();
		getTuiJianData();
		getAll_LoadData(currentPage);
	}

	//监听ViewPager的滑动状态
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	//监听ViewPager的滑动
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Highlights the dot whose index equals the page number, then shows that banner's title
		// and passes its course id to the pager. Until banner data arrives tips is null, so the
		// loop throws; the catch prints the exception and the frame is skipped.
		try {
			for (int i = 0; i < tips.length; i++) {
				if(i==arg0){
					tips[i].setBackgroundResource(R.drawable.chooesbar);
				}else{
					tips[i].setBackgroundResource(R.drawable.nochooese);
				}
			}
			if(bannerTitles.size()>0){
				pagertext.setText(bannerTitles.get(arg0));
			}if(listPagerCourseId.size()>0){
				//课程id设置
				pager.setCourseId(listPagerCourseId.get(arg0).getCourseId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//监听ViewPager滑动的下标
	@Override
	public void onPageSelected(int arg0) {

	}
}
