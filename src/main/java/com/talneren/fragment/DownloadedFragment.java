/*
 * Lists the titles of downloads that DataSet reports as finished. Tapping a row opens
 * MediaPlayActivity_CC with that download's saved path. A long press offers a delete action that
 * removes the DataSet record and the file, then rebuilds the list. initData fills the title list
 * and the DownloadInfo list in step, so one list position indexes both. A receiver registered in
 * onCreateView rebuilds the list on each "demo.service.downloaded" broadcast, and onDestroy
 * unregisters it.
 */
package com.talneren.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.talneren.adapter.VideoListViewAdapter;
import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;
import com.talneren.rongshi.MediaPlayActivity_CC;
import com.talneren.rongshi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends Fragment {
	private ListView downloadedListView;
	private View view;
	private Context context;
	private FragmentActivity activity;
	private File file;
	/**
	 * Parallel to pairs: entry i here is the download whose title is pairs[i], which lets the
	 * click and delete handlers use the list position directly.
	 */
	List<DownloadInfo> downloadInfos;
	private VideoListViewAdapter videoListViewAdapter;
	private DownloadedReceiver receiver;
	private List<String> pairs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		context = activity.getApplicationContext();
		view = inflater.inflate(R.layout.downloadedview, null);
		
		// Registered on the activity, so the activity's unregisterReceiver in onDestroy must be
		// handed this same instance.
		receiver = new DownloadedReceiver();
		IntentFilter filter = new IntentFilter("demo.service.downloaded");
		activity.registerReceiver(receiver, filter);
		downloadedListView = (ListView) view.findViewById(R.id.downloaderlist);
		initData();
		// A long press shows the menu built below, and the chosen item comes back through
		// onContextItemSelected.
		downloadedListView.setOnCreateContextMenuListener(onCreateContextMenuListener);
		return view;
	}

	private void initData() {
		downloadInfos = new ArrayList<DownloadInfo>();
		Log.i("infd", DataSet.getDownloadInfos().size() + "下载过的");
		pairs = new ArrayList<String>();
		for (DownloadInfo downloadInfo : DataSet.getDownloadInfos()) {
			// Only finished entries are listed, and downloadInfos holds the same rows.
			if (downloadInfo.getStatus() == Downloader.FINISH) {
				String pair = downloadInfo.getTitle();
				pairs.add(pair);
				downloadInfos.add(downloadInfo);
			}
		}
		// Each call builds a new adapter over the fresh titles and replaces the list's previous
		// adapter.
		videoListViewAdapter = new VideoListViewAdapter(context, pairs);
		downloadedListView.setAdapter(videoListViewAdapter);
		downloadedListView.setOnItemClickListener(onItemClickListener);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, MediaPlayActivity_CC.class);
			// The position indexes downloadInfos because initData added its rows in the same order
			// as the adapter's titles.
			intent.putExtra("URL", downloadInfos.get(position).getPath());
			intent.putExtra("playType", true);
			startActivity(intent);
		}
	};
	View.OnCreateContextMenuListener onCreateContextMenuListener = new View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			menu.setHeaderTitle("操作");
			menu.add(20000001, 0, 0, "删除");
			// 这里的20000001表示组号，0，0表示item的ID和序号
		}

	};

	/**
	 * 为新添加的菜单项指定动作
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Items from any other group return false, so other handlers can still process them.
		if (item.getGroupId() != 20000001) {
			return false;
		}
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = menuInfo.position;
		// The adapter item is a title, so DataSet.removeDownloadInfo is looked up by title.
		String pair = (String) videoListViewAdapter.getItem(position);
		DataSet.removeDownloadInfo(pair);
		// The path is read before initData rebuilds the lists, because afterwards this position
		// may refer to a different row.
		file = new File(downloadInfos.get(position).getPath());
		file.delete();
		initData();
		videoListViewAdapter.notifyDataSetChanged();
		downloadedListView.invalidate();
		// The user-visible hint is returned as the handled flag.
		return getUserVisibleHint();
	}

	private class DownloadedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			initData();
			videoListViewAdapter.notifyDataSetChanged();
			downloadedListView.invalidate();
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView.
		activity.unregisterReceiver(receiver);
		super.onDestroy();
	}
}
