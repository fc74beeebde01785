/*
 * Handles taps on the course directory tree. The adapter gives two lists: getElements, the shown
 * rows, which this listener edits in place, and getElementsData, the full set of nodes searched
 * for children. Shown rows keep each parent directly above its deeper descendants, and collapsing
 * relies on that order.
 */
package com.talneren.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talneren.adapter.TreeViewAdapter;
import com.talneren.entivity.Element;
import com.talneren.rongshi.Activity_MuLu;

import java.util.ArrayList;

/**
 * 树形目录的点击：有子节点的展开或收起，视频记录播放量并发送 "play"
 */
public class TreeViewItemClickListener implements AdapterView.OnItemClickListener {

	private Activity_MuLu activity;
	private TreeViewAdapter adapter;

	public TreeViewItemClickListener(Activity_MuLu activity, TreeViewAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<Element> elements = adapter.getElements();
		Element element = elements.get(position);
		if (element.isHasChildren()) {
			if (element.isExpanded()) {
				element.setExpanded(false);
				// 收起：去掉其后层级更深的节点
				while (position + 1 < elements.size() && elements.get(position + 1).getLevel() > element.getLevel()) {
					// Removing at that index moves the next row up, so the loop keeps testing
					// position + 1 until it meets a row at the same or a shallower level, or the
					// end.
					elements.remove(position + 1);
				}
			} else {
				element.setExpanded(true);
				// Children go straight after the parent, in their order in the full data, each
				// collapsed, so their own children stay hidden until tapped.
				int i = position + 1;
				for (Element child : adapter.getElementsData()) {
					if (child.getParendId() == element.getId()) {
						child.setExpanded(false);
						elements.add(i++, child);
					}
				}
			}
			adapter.notifyDataSetChanged();
		} else if (element.getLevel() > 0 && element.getVideoUrl() != null && !element.getVideoUrl().equals("")) {
			Intent intent = activity.getIntent();
			// userId and courseId come from the activity's launch intent, 0 when absent, and the
			// kpoint id is passed as text.
			activity.addPlayer(intent.getIntExtra("userId", 0), intent.getIntExtra("courseId", 0), element.getKpointId() + "");
			Intent play = new Intent("play");
			// Setting the package keeps the broadcast inside this app.
			play.setPackage(activity.getPackageName());
			play.putExtra("URL", element.getVideoUrl());
			play.putExtra("videoId", element.getKpointId());
			play.putExtra("Isfree", element.getIsfree());
			activity.sendBroadcast(play);
		}
	}
}
