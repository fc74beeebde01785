/*
 * Fetches one course's catalog from the server on a background thread and shows each section as a
 * row holding a grid of its videos, which the user taps to select or unselect for offline
 * download. onCreate reads the download limit, binds the download service and calls initview,
 * which wires the buttons, counts unfinished downloads and starts the fetch; the result comes back
 * to the main thread as handler message 0 or 1. Picks live in two parallel lists kept in step, and
 * pending picks plus unfinished downloads may not exceed select_number. The download button checks
 * the network and then save queues each pick and hands it to the service.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.download.Downloader;
import com.talneren.database.DataSet;
import com.talneren.entivity.Course_childListEntity;
import com.talneren.entivity.DownLoadEntity;
import com.talneren.entivity.DownloadInfo;
import com.talneren.entivity.Scarde_Entity;
import com.talneren.service.DownloadServices;
import com.talneren.util.Address;
import com.talneren.util.Const;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;
import com.talneren.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app下载选课界面
 */
public class Activity_DownLoad_Course extends Activity implements View.OnClickListener {
	private ListView lv_download;
	private Button downloadbtn; // 下载
	private LinearLayout back; // 返回
	private boolean ischeckwifi;
	/**
	 * Cap on pending picks plus unfinished downloads, read from the "numb" preferences under
	 * "select_number" with a default of 2.
	 */
	private int select_number;
	private String url;
	private JSONObject jsonObject, jsonObjectEntity;
	private JSONArray array_catalogList, array, childArray;
	private List<Course_childListEntity> course_List;
	/**
	 * Parallel to listint: index k here holds the entity whose composed name is at index k there,
	 * because both are appended together and removed at the same index.
	 */
	private List<DownLoadEntity> list = new ArrayList<DownLoadEntity>();
	private List<Scarde_Entity> scarde_List = new ArrayList<Scarde_Entity>();
	private Scarde_Entity scarde_Entity;
	private Course_childListEntity course_childListEntity;
	private ListView downloadListview;
	private int courseId, userId, videoId;
	private Map<String, String> map;
	private String dataString, backMessage, videourl;
	private boolean success;
	private ProgressDialog dialog;
	private List<String> listint = new ArrayList<String>();
	private boolean isnetwork, iswifi;
	/**
	 * Filled once in initData and not refreshed while the screen is open, so the cap uses the
	 * count taken at creation.
	 */
	private List<DownloadInfo> downloadingInfos;
	private DownLoadEntity downLoadEntity;
	private List<Map<String, String>> nameList;
	private Intent services;
	private DownloadServices.DownloadBinder binder;
	private SharedPreferences preferences;
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("service disconnected", name + "");
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A binder already held by Const wins, so every screen shares one binder; otherwise
			// the one from this connection is stored there for later use.
			if (Const.getBinder() != null) {
				binder = Const.getBinder();
			} else {
				binder = (DownloadServices.DownloadBinder) service;
				Const.setBinder(binder);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		preferences = getSharedPreferences("numb", MODE_PRIVATE);
		// With the default of 2 and one unfinished download, only one more video can be picked.
		select_number = preferences.getInt("select_number", 2);
		dialog = new ProgressDialog(this);
		Constant.showProgressDialog(dialog);
		Intent intent = getIntent();
		userId = intent.getIntExtra("userId", 0);
		courseId = intent.getIntExtra("courseId", 0);
		services = new Intent(this, DownloadServices.class);
		// The binder arrives later in onServiceConnected, so binder can still be null when save
		// runs; save checks for that.
		bindService(services, serviceConnection, BIND_AUTO_CREATE);
		initview();

	}

	/**
	 * 初始化list
	 */
	private void initData() {
		downloadingInfos = new ArrayList<DownloadInfo>();
		List<DownloadInfo> downloadInfos = DataSet.getDownloadInfos();
		for (DownloadInfo info : downloadInfos) {
			// Entries that are not finished stay in downloadingInfos and count against the limit
			// on how many videos can download at once.
			if (info.getStatus() != Downloader.FINISH)
				downloadingInfos.add(info);
		}
	}

	/**
	 * 访问网络，获取确定的数据
	 */
	private void newThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// url and dataString are written on this worker thread and only read on the main
				// thread after the handler message arrives.
				url = Address.getCourse(courseId, userId);
				Log.i("lala", url);
				// A null result counts as a failed request (message 1); any non-null body goes to
				// parsing (message 0).
				dataString = HttpManager.getStringContent(url);
				if (dataString != null) {
					handler.obtainMessage(0).sendToTarget();
				} else {
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}).start();

	}

	/**
	 * 初始化监听
	 */
	private void addListener() {
		back.setOnClickListener(this);
		downloadbtn.setOnClickListener(this);
	}

	/**
	 * 初始化view
	 */
	private void initview() {
		back = (LinearLayout) findViewById(R.id.back);
		downloadbtn = (Button) findViewById(R.id.downloadbtn);
		downloadListview = (ListView) findViewById(R.id.download);
		addListener();
		initData();
		newThread();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.downloadbtn:
			isnetwork = HttpManager.isNetworkAvailable(this);
			iswifi = HttpManager.isWifiActive(this);
			// When the "isboolean" preference is true, downloading is allowed only on wifi.
			ischeckwifi = preferences.getBoolean("isboolean", false);
			// No network shows a message and stops; wifi-only on without wifi shows a message and
			// stops; every other case calls save.
			if (isnetwork) {
				if (ischeckwifi) {
					if (iswifi) {
						save();
					} else {
						ShowUtils.showMsg(this, "请在wifi下下载视频！");
						return;
					}
				} else {
					save();
				}
			} else {
				ShowUtils.showMsg(this, "网络不可用，请检查网络设置！");
				return;
			}
			break;

		}
	}

	/**
	 * 下载文件到本地的方法
	 */
	public void save() {
		DownloadInfo info = null;
		// With nothing picked, returns quietly and the screen stays open.
		if (list == null || list.size()==0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			String title = list.get(i).getName();
			// The entity's video url value is passed to the Downloader as its video id.
			String videoId = list.get(i).getVideourl();
			Log.i("inff", videoId + "--");
			File file = Const.createFile(title);
			// A null file stops the loop; entries handled earlier in the loop are already recorded
			// and saved.
			if (file == null) {
				Toast.makeText(this, "添加视频失败！", Toast.LENGTH_LONG).show();
				return;
			}
			Downloader download = new Downloader(file, videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY");
			// The downloader is registered in Const under the composed title, the same key used as
			// the name in the download record.
			Const.set(title, download);
			// Each new record starts in WAIT status, stamped with the current time, and is saved
			// at once.
			info = new DownloadInfo(file.toString(), videoId, title, 0, null, Downloader.WAIT, new Date());
			DataSet.addDownloadInfo(info);
			DataSet.saveData();
			// 下载服务是否在用
			if (binder != null && !binder.isStop()) {

				// If the service is bound and not stopped it gets a broadcast instead of a new
				// start; otherwise it is started with this entry's title. The choice is made per
				// entry inside the loop.
				Intent intent1 = new Intent("demo.service.downloading");
				sendBroadcast(intent1);
			} else {
				Intent intent = new Intent(this, DownloadServices.class);
				intent.putExtra("title", title);
				startService(intent);

			}
		}
		ShowUtils.showMsg(this, "已将视频加入离线下载,请前往查看!");
		finish();
	};

	@Override
	protected void onDestroy() {
		if (serviceConnection != null) {
			// Pairs with bindService in onCreate.
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	/**
	 * 获取网络访问到的数据
	 */
	public void getString() {
		try {
			// Expected shape: success, message, and entity.catalogList as an array of arrays; in
			// each inner array element 0 carries courseName and elements 1 onward are sections
			// with videoName and childList.
			jsonObject = new JSONObject(dataString);
			success = jsonObject.getBoolean("success");
			backMessage = jsonObject.getString("message");
			if (success) {
				jsonObjectEntity = jsonObject.getJSONObject("entity");
				Log.i("xm", jsonObjectEntity + "...");
				array_catalogList = jsonObjectEntity.getJSONArray("catalogList");
				for (int i = 0; i < array_catalogList.length(); i++) {
					array = array_catalogList.getJSONArray(i);
					// Starts at 1 because element 0 is the course header; an inner array of 3
					// elements gives 2 rows, both labelled with element 0's courseName.
					for (int j = 1; j < array.length(); j++) {
						course_List = new ArrayList<Course_childListEntity>();
						scarde_Entity = new Scarde_Entity();
						scarde_Entity.setCourseNameString(array.getJSONObject(0).getString("courseName"));
						childArray = array.getJSONObject(j).getJSONArray("childList");
						scarde_Entity.setVieoNameString(array.getJSONObject(j).getString("videoName"));
						for (int k = 0; k < childArray.length(); k++) {
							Log.i("info", "123021301230");
							course_childListEntity = new Course_childListEntity();
							course_childListEntity.setVideoUrl(childArray.getJSONObject(k).getString("videoUrl"));
							course_childListEntity.setVideoName(childArray.getJSONObject(k).getString("videoName"));
							course_childListEntity.setVideoId(childArray.getJSONObject(k).getInt("videoId"));
							course_childListEntity.setVideoType(childArray.getJSONObject(k).getString("videoType"));
							course_childListEntity.setIsfree(childArray.getJSONObject(k).getInt("isfree"));
							course_childListEntity.setCourseId(childArray.getJSONObject(k).getInt("courseId"));
							course_List.add(course_childListEntity);
						}
						scarde_Entity.setChildList(course_List);
						// scarde_List is appended to, never cleared; it is filled once per fetch.
						scarde_List.add(scarde_Entity);
					}
				}
			} else {
				ShowUtils.showMsg(this, backMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ShowUtils.showMsg(this, "获取数据失败");
		}

	}

	/**
	 * 适配器
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return scarde_List != null ? scarde_List.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return scarde_List.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_download, null);
				holder.texttitle = (TextView) convertView.findViewById(R.id.text_section);
				holder.subgriview = (NoScrollGridView) convertView.findViewById(R.id.downloadview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A fresh list of name maps is built for this row each time it is drawn, and the grid
			// binds each map's "name" to the allitem view.
			nameList = new ArrayList<Map<String, String>>();
			holder.texttitle.setText(
					scarde_List.get(position).getVieoNameString() + "(" + scarde_List.get(position).getCourseNameString() + ")");
			for (int i = 0; i < scarde_List.get(position).getChildList().size(); i++) {
				map = new HashMap<String, String>();
				map.put("name", scarde_List.get(position).getChildList().get(i).getVideoName());
				nameList.add(map);
			}
			holder.subgriview.setAdapter(new SimpleAdapter(Activity_DownLoad_Course.this, nameList, R.layout.item_subject, new String[] { "name" },
					new int[] { R.id.allitem }));

			holder.subgriview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
					TextView textview = (TextView) view.findViewById(R.id.allitem);
					// The composed key is courseName + section videoName + "--" + child videoName,
					// e.g. "A"+"B"+"--"+"C" gives "AB--C". It is the selection key, the entity
					// name, the file title and the DataSet lookup key.
					String positionName = scarde_List.get(position).getCourseNameString() + scarde_List.get(position).getVieoNameString() + "-"
							+ "-" + scarde_List.get(position).getChildList().get(position2).getVideoName();
					// 已选中则取消选中
					if (listint != null && listint.size() != 0) {
						// Tapping a picked video removes the same index from both lists, restores
						// the unpicked look and returns without the cap check.
						for (int k = 0; k < listint.size(); k++) {
							if (listint.get(k).equals(positionName)) {
								list.remove(k);
								listint.remove(k);
								view.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonfalse));
								textview.setTextColor(getResources().getColor(R.color.viewColor3));
								return;
							}
						}
					}
					// 限制同时缓冲数量
					if ((list.size() + downloadingInfos.size()) < select_number) {
						// Only videos whose type is "CC" can be picked; others get a toast.
						if (scarde_List.get(position).getChildList().get(position2).getVideoType().equals("CC")) {
							// The lookup uses the composed name, the same string save later uses
							// as the record's title.
							if (DataSet.hasDownloadInfo(positionName)) {
								Toast.makeText(Activity_DownLoad_Course.this, "文件已存在", Toast.LENGTH_SHORT).show();
							} else {
								listint.add(positionName);
								Log.i("infd", listint.toString() + "");
								view.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonchoose));
								textview.setTextColor(getResources().getColor(R.color.bgWhite));
								downLoadEntity = new DownLoadEntity();
								videourl = scarde_List.get(position).getChildList().get(position2).getVideoUrl();
								Log.i("lala", videourl);
								videoId = scarde_List.get(position).getChildList().get(position2).getVideoId();
								downLoadEntity.setPositions(position2);
								downLoadEntity.setName(positionName);
								downLoadEntity.setVideoId(videoId);
								downLoadEntity.setVideourl(videourl);
								Log.i("inff", videourl + "::传值");
								list.add(downLoadEntity);
							} 
						} else {
							Toast.makeText(Activity_DownLoad_Course.this, "此视频无法下载...", Toast.LENGTH_SHORT).show();
						}
					} else {
						// With no unfinished downloads the message gives only the cap; otherwise
						// it also reports how many unfinished downloads already count against it.
						if (downloadingInfos.size() == 0) {
							Toast.makeText(Activity_DownLoad_Course.this, "最多可同时缓冲" + select_number + "条", Toast.LENGTH_SHORT)
							.show();
						} else {
							ShowUtils.showMsg(getApplicationContext(), "同时缓冲数量为" + select_number + ",缓冲列表已存在" + downloadingInfos.size());
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Holds a row's title and grid so recycled rows skip findViewById.
		 */
		class ViewHolder {
			NoScrollGridView subgriview;
			TextView texttitle;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0 parses the response, closes the progress dialog and then shows the rows; 1 is a
			// failed request, which closes the dialog and says so.
			case 0:
				getString();
				Constant.exitProgressDialog(dialog);
				// The adapter is set even when parsing failed or was partial, so the list shows
				// whatever rows were read, possibly none.
				downloadListview.setAdapter(new MyAdapter());
				break;
			case 1:
				Constant.exitProgressDialog(dialog);
				ShowUtils.showMsg(Activity_DownLoad_Course.this, "获取数据失败");
				break;
			}
		}

	};

}
