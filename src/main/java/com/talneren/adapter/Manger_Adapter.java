package com.talneren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talneren.entivity.Entity_Save;

import java.util.List;

/**
 * 首页的推荐课程
 */
public class Manger_Adapter extends BaseAdapter {

	private Context context;
	private List<Entity_Save> list;

	public Manger_Adapter(Context context, List<Entity_Save> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return All_Course_Adapter.courseView(context, convertView, list.get(position).getName(), list.get(position).getLogo());
	}
}
