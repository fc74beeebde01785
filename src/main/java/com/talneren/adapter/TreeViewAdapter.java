/*
 * Shows the currently visible tree nodes in item_tree rows, each prefixed by a sign for its
 * expansion state and indented by its level. The adapter only reads the elements list. The getters
 * return both lists themselves, not copies, so changes made through them appear in the rows once
 * the list redraws.
 */
package com.talneren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talneren.entivity.Element;
import com.talneren.rongshi.R;

import java.util.ArrayList;

/**
 * 树形目录：elements 为显示中的节点，elementsData 为全部节点
 */
public class TreeViewAdapter extends BaseAdapter {

	private ArrayList<Element> elements;
	private ArrayList<Element> elementsData;
	private LayoutInflater inflater;

	public TreeViewAdapter(ArrayList<Element> elements, ArrayList<Element> elementsData, LayoutInflater inflater) {
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
	}

	public ArrayList<Element> getElements() {
		return elements;
	}

	public ArrayList<Element> getElementsData() {
		return elementsData;
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tree, null);
		}
		Element element = elements.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.tree_text);
		// A node with children gets "－ " when expanded and "＋ " when collapsed; a leaf gets no
		// sign.
		String mark = element.isHasChildren() ? (element.isExpanded() ? "－ " : "＋ ") : "";
		text.setText(mark + element.getContentText());
		// Left padding starts at 20 and grows by 40 per level: level 0 gets 20, and level 2 gets
		// 20 + 2 × 40 = 100. The other three paddings keep their current values.
		text.setPadding(20 + element.getLevel() * 40, text.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom());
		return convertView;
	}
}
