/*
 * Binds a list of CourseAllEntivity items to item_course rows, one row per element, showing the
 * name and, when a logo is set, an image loaded through AsyncImageLoaders. Rows are recycled, so
 * getView resets the image every time before deciding whether to start a new load.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talneren.entivity.CourseAllEntivity;
import com.talneren.imageloader.AsyncImageLoaders;
import com.talneren.rongshi.R;
import com.talneren.util.Address;

import java.util.List;

/**
 * 课程列表：图片和课程名
 */
public class All_Course_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as given, not copied, so getCount and getView always read the list's current contents.
	 */
	private List<CourseAllEntivity> list;

	public All_Course_Adapter(Context context, List<CourseAllEntivity> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course, null);
		}
		((TextView) convertView.findViewById(R.id.course_name)).setText(list.get(position).getName());
		ImageView image = (ImageView) convertView.findViewById(R.id.course_image);
		// Clears any image a recycled row still shows, so a course with a null logo stays blank
		// instead of showing another course's picture.
		image.setImageDrawable(null);
		if (list.get(position).getLogo() != null) {
			// 图片按地址异步加载
			image.setTag(Address.IMAGE_NET + list.get(position).getLogo());
			new AsyncImageLoaders(context, null).execute(image);
		}
		return convertView;
	}
}
