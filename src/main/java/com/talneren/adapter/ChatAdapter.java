/*
 * Fills item_chat rows from a list of ChatEntity topics, setting title, content and creation time
 * as text and showing the image view only when the topic has an image address. When it has one,
 * the full address is stored as the view's tag and an AsyncImageLoaders task is run on that view.
 */
package com.talneren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.entivity.ChatEntity;
import com.talneren.imageloader.AsyncImageLoaders;
import com.talneren.rongshi.R;
import com.talneren.util.Address;

import java.util.List;

/**
 * 话题列表：标题、内容、时间，有图片时显示图片
 */
public class ChatAdapter extends BaseAdapter {

	private Context context;
	private List<ChatEntity> list;
	private ListView listView;

	public ChatAdapter(Context context, List<ChatEntity> list, ListView listView) {
		this.context = context;
		this.list = list;
		this.listView = listView;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat, null);
		}
		ChatEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.chat_title)).setText(entity.getTitle());
		((TextView) convertView.findViewById(R.id.chat_content)).setText(entity.getTopicContent());
		((TextView) convertView.findViewById(R.id.chat_time)).setText(entity.getCreateTime());
		ImageView image = (ImageView) convertView.findViewById(R.id.chat_image);
		// TextUtils.isEmpty treats a null and an empty address alike, so either one hides the
		// picture and GONE removes its space from the row.
		if (TextUtils.isEmpty(entity.getImageUrl())) {
			image.setVisibility(View.GONE);
		} else {
			// Visibility is set in both branches because rows are recycled: a row hidden for an
			// imageless topic must be shown again when it is reused for a topic with an image.
			image.setVisibility(View.VISIBLE);
			image.setTag(Address.IMAGE_NET + entity.getImageUrl());
			new AsyncImageLoaders(context, null).execute(image);
		}
		return convertView;
	}
}
