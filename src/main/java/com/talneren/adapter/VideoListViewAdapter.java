/*
 * Shows each title as one row of the platform's simple_list_item_1 layout, using ArrayAdapter's
 * own row handling.
 */
package com.talneren.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 已下载视频的标题列表
 */
public class VideoListViewAdapter extends ArrayAdapter<String> {

	public VideoListViewAdapter(Context context, List<String> titles) {
		super(context, android.R.layout.simple_list_item_1, titles);
	}
}
