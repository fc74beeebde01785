/*
 * Shows one single-choice question of an Entity_Exam: the paper title, the question text as plain
 * text or in a WebView, and its options in a list. Tapping an option stores that option's order in
 * StaticUtils under danIndex and under index, records the row in the adapter so only that row is
 * drawn as chosen, and sends a "position" broadcast carrying index + 1. The exam and both indexes
 * are kept in the arguments bundle and read back in onCreate, before initView needs them.
 */
package com.talneren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talneren.entivity.Entity_Exam;
import com.talneren.rongshi.R;
import com.talneren.util.StaticUtils;
import com.talneren.view.NoScrollListView;

/*** 
 *    单项选择界面
 */
public class Fragment_SingleSelection extends Fragment {

	private TextView name_title, exam_context;
	private WebView exam_webView;
	private NoScrollListView listView;
	private MyAdapter adapter;

	private View view;
	private Entity_Exam exam_Entity;
	private int index;
	private int danIndex;

	/** Used by the system when it restores the fragment; onCreate reads the arguments. */
	public Fragment_SingleSelection() {
	}

	/**
	 * Holds the exam, this question's position in the question list, and the slot passed to
	 * StaticUtils.setDanListSize when an option is picked. They are kept in the arguments too,
	 * so that a restored fragment gets them back.
	 */
	public Fragment_SingleSelection(Entity_Exam objExam, int index,
			int danindex) {
		this.exam_Entity = objExam;
		this.index = index;
		this.danIndex = danindex;
		Bundle args = new Bundle();
		args.putSerializable("exam", objExam);
		args.putInt("index", index);
		args.putInt("danIndex", danindex);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same keys the constructor writes; a recreated fragment gets its values only from here.
		exam_Entity = (Entity_Exam) getArguments().getSerializable("exam");
		index = getArguments().getInt("index");
		danIndex = getArguments().getInt("danIndex");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_single, null);
		initView();
		return view;
	}

	private void initView() {
		name_title = (TextView) view.findViewById(R.id.name_title);
		exam_context = (TextView) view.findViewById(R.id.exam_context);
		exam_webView = (WebView) view.findViewById(R.id.exam_webView);
		listView = (NoScrollListView) view.findViewById(R.id.exma_option);
		name_title.setText(exam_Entity.getEntity().getPaperTitle());
		String qstContent = exam_Entity.getEntity().getQueryQuestionList()
				.get(index).getQstContent();
		// Text with an image name, a link or an entity goes to the WebView as raw HTML; text with
		// only tags is stripped to plain text; anything else is shown as it is. For example
		// "<b>x</b>" shows as "x".
		if (qstContent.contains(".jpg") || qstContent.contains(".png")
				|| qstContent.contains("http://") || qstContent.contains("<")
				|| qstContent.contains("&")) {
			if (qstContent.contains(".jpg") || qstContent.contains(".png")
					|| qstContent.contains("http://")
					|| qstContent.contains("&")) {
				setContentWebView(qstContent);
			} else {
				String content = Html.fromHtml(qstContent).toString();
				setContentText(content);
			}
		} else {
			setContentText(qstContent);
		}
		// Kept in a field so the item listener can tell it which row is chosen.
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes the same option list the adapter draws from, so it
				// names the option the user saw.
				String optOrder = exam_Entity.getEntity()
						.getQueryQuestionList().get(index).getOptions()
						.get(position).getOptOrder();
				// Each tap overwrites both slots, so only the last choice is kept; choosing B
				// after A leaves "B" in both.
				StaticUtils.setDanListSize(danIndex, optOrder);
				StaticUtils.setZongListSize(index, optOrder);
				// The adapter must learn the new row before notifyDataSetChanged, since the redraw
				// reads it to decide which row looks chosen.
				adapter.setItem(position);
				adapter.notifyDataSetChanged();
				// Broadcast with the action "position" and the value index + 1, sent only after
				// the answer is stored.
				Intent intent = new Intent("position");
				intent.putExtra("position", index + 1);
				getActivity().sendBroadcast(intent);
			}
		});
	}

	/**
	 * 设置纯文本
	 */
	private void setContentText(String qstContent) {
		exam_webView.setVisibility(View.GONE);
		exam_context.setVisibility(View.VISIBLE);
		exam_context.setText(qstContent);
	}

	/**
	 * 设置插入图片显示的WebView
	 */
	private void setContentWebView(String qstContent) {
		exam_webView.setVisibility(View.VISIBLE);
		exam_context.setVisibility(View.GONE);
		exam_webView.loadDataWithBaseURL(null, qstContent, "text/html",
				"utf-8", null);
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * Position of the chosen row; the start value -1 matches no position, so every row starts
		 * unchosen.
		 */
		private int item = -1;

		@Override
		public int getCount() {
			return exam_Entity.getEntity().getQueryQuestionList().get(index)
					.getOptions().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setItem(int position) {
			this.item = position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows get their views looked up once and kept as the tag; recycled rows reuse
			// that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_single_select, null);
				holder.option_text = (TextView) convertView.findViewById(R.id.option_text);
				holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
				holder.content_webView = (WebView) convertView.findViewById(R.id.content_webView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.option_text.setText(exam_Entity.getEntity()
					.getQueryQuestionList().get(index).getOptions()
					.get(position).getOptOrder());
			String optContent = exam_Entity.getEntity().getQueryQuestionList()
					.get(index).getOptions().get(position).getOptContent();
			// Option content is always stripped of HTML and shown as text; the row's WebView stays
			// hidden.
			String content = Html.fromHtml(optContent).toString();
			holder.content_text.setVisibility(View.VISIBLE);
			holder.content_webView.setVisibility(View.GONE);
			holder.content_text.setText(content);
			// Both branches set the look, so a recycled row that showed the chosen style is reset
			// when it now holds another option.
			if (item == position) {
				holder.option_text.setBackgroundResource(R.drawable.radio_b);
				holder.option_text.setTextColor(getResources().getColor(R.color.bgWhite));
			} else {
				holder.option_text.setBackgroundResource(R.drawable.radio_a);
				holder.option_text.setTextColor(getResources().getColor(R.color.viewColor3));
			}
			return convertView;
		}

		class ViewHolder {
			private TextView option_text;
			private TextView content_text;
			private WebView content_webView;
		}
		class Holder {
			private TextView option_text;
			private TextView content_text;
		}
	}
}
