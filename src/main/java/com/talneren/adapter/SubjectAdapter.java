/*
 * Lists SubjectEntity names in item_subject rows and highlights the one row whose index equals the
 * stored position, using the buttonchoose background and bgWhite text. setPosition only changes
 * that index; the rows change the next time the list redraws them.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talneren.entivity.SubjectEntity;
import com.talneren.rongshi.R;

import java.util.List;

/**
 * 课程分类，选中的分类高亮
 */
public class SubjectAdapter extends BaseAdapter {

	private Context context;
	private List<SubjectEntity> list;
	/**
	 * -1 matches no row, since list positions start at 0, so nothing is highlighted until
	 * setPosition is called.
	 */
	private int position = -1;

	public SubjectAdapter(Context context, List<SubjectEntity> list) {
		this.context = context;
		this.list = list;
	}

	public void setPosition(int position) {
		this.position = position;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subject, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.allitem);
		text.setText(list.get(position).getSubjectName());
		// The parameter shadows the field, so this.position is the selected index. Both branches
		// set the background and the text colour, so a recycled row never keeps the highlight of
		// the row it showed before.
		if (position == this.position) {
			text.setBackgroundResource(R.drawable.buttonchoose);
			text.setTextColor(context.getResources().getColor(R.color.bgWhite));
		} else {
			text.setBackgroundResource(R.drawable.buttonfalse);
			text.setTextColor(context.getResources().getColor(R.color.viewColor3));
		}
		return convertView;
	}
}
