/*
 * Drives an expandable list in which each Entity is a group showing its name, and each ChildeData
 * in that group's list is a child showing its cname indented by four spaces. Group and child rows
 * use the platform's simple layouts and are filled by the shared text helper. Ids are plain
 * positions, which is why hasStableIds reports false.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talneren.entivity.Entity;

import java.util.List;

/**
 * 可展开目录：一节为组，其下视频为子项
 */
public class MyAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Entity> list;

	public MyAdapter(Context context, List<Entity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null counts as having no children; getChild and getChildView
		// do not check for null, so they depend on the list asking only for positions below this
		// count.
		return list.get(groupPosition).getList() == null ? 0 : list.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(convertView, android.R.layout.simple_expandable_list_item_1, list.get(groupPosition).getName());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(convertView, android.R.layout.simple_list_item_1, "    " + list.get(groupPosition).getList().get(childPosition).getCname());
	}

	/**
	 * Inflates the given layout only when no view is passed in, then writes the text into
	 * android.R.id.text1, which both built-in layouts used here contain.
	 */
	private View text(View convertView, int layout, String text) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows be selected and clicked.
		return true;
	}
}
