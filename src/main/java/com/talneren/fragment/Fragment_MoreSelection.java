/*
 * Shows one multiple-choice question of an Entity_Exam: the paper title, the question text in a
 * TextView or a WebView, and its options in a list. Each tap on an option row toggles that
 * option's order in answerList, joins the chosen orders with commas, and writes the result to
 * StaticUtils under duoIndex and under index. The exam and both indexes travel in the arguments
 * bundle and are read back in onCreate, which runs before onCreateView calls initView, so every
 * lookup into the question list happens after they are set.
 */
package com.talneren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

/*** 
 *    多项选择界面
 */
public class Fragment_MoreSelection extends Fragment {

	private TextView name_title, exam_context;
	private WebView exam_webView;
	private NoScrollListView listView;

	private View view;
	private Entity_Exam exam_Entity;
	private int index;
	/**
	 * Slot passed to StaticUtils.setDuoListSize for this question's joined answer; index is the
	 * slot used with setZongListSize.
	 */
	private int duoIndex;
	/**
	 * One entry per option, in option order: "" when the option is not chosen, otherwise its order
	 * text.
	 */
	private List<String> answerList;
	/**
	 * Rebuilt from scratch on every tap, so it only ever holds the answer for the current state of
	 * answerList.
	 */
	private StringBuffer buffer;

	/** Used by the system when it restores the fragment; onCreate reads the arguments. */
	public Fragment_MoreSelection() {
	}

	/**
	 * Holds the exam, this question's position in the question list, and the slot passed to
	 * StaticUtils.setDuoListSize whenever the answer changes. They are kept in the arguments
	 * too, so that a restored fragment gets them back.
	 */
	public Fragment_MoreSelection(Entity_Exam objExam, int index, int duoindex) {
		this.exam_Entity = objExam;
		this.index = index;
		this.duoIndex = duoindex;
		Bundle args = new Bundle();
		args.putSerializable("exam", objExam);
		args.putInt("index", index);
		args.putInt("duoIndex", duoindex);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading from the arguments lets a fragment recreated through the empty constructor get
		// the same exam and indexes.
		exam_Entity = (Entity_Exam) getArguments().getSerializable("exam");
		index = getArguments().getInt("index");
		duoIndex = getArguments().getInt("duoIndex");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_single, null);
		initView();
		return view;
	}

	private void initView() {
		// Recreated with every slot empty each time the view is built, so it is exactly as long as
		// the option list and any tapped position is a valid slot.
		answerList = new ArrayList<String>();
		for (int i = 0; i < exam_Entity.getEntity().getQueryQuestionList()
				.get(index).getOptions().size(); i++) {
			answerList.add("");
		}
		name_title = (TextView) view.findViewById(R.id.name_title);
		exam_context = (TextView) view.findViewById(R.id.exam_context);
		exam_webView = (WebView) view.findViewById(R.id.exam_webView);
		listView = (NoScrollListView) view.findViewById(R.id.exma_option);
		name_title.setText(exam_Entity.getEntity().getPaperTitle());
		String qstContent = exam_Entity.getEntity().getQueryQuestionList()
				.get(index).getQstContent();
		/*
		 * 纯文本直接显示；只含标签的转为文本显示；
		 * 含图片、链接或实体的用WebView显示
		 */
		if (qstContent.contains(".jpg") || qstContent.contains(".png")
				|| qstContent.contains("http://") || qstContent.contains("<")
				|| qstContent.contains("&")) {
			// Text with an image name, a link or an entity goes to the WebView as raw HTML; text
			// with only tags is stripped. For example "<p>x</p>" is shown as the text "x", while
			// "a &amp; b" is rendered by the WebView.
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
		// Choosing is done by the click listener each row gets in getView; the item listener set
		// below only writes a log line.
		MyAdapter adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("lala", "我走了。。。。");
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder as its tag, so the three lookups run once per
			// inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_more_select, null);
				holder.option_text = (TextView) convertView
						.findViewById(R.id.option_text);
				holder.content_text = (TextView) convertView
						.findViewById(R.id.content_text);
				holder.content_webView = (WebView) convertView
						.findViewById(R.id.content_webView);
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
			// A new listener is attached each time the row is bound, so a recycled row acts on the
			// position it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buffer = new StringBuffer();
					TextView option_text = (TextView) v
							.findViewById(R.id.option_text);
					// An empty slot means the option is off, so the tap turns it on by storing its
					// order; otherwise the tap clears it.
					if ("".equals(answerList.get(position))) {
						answerList
								.set(position, exam_Entity.getEntity()
										.getQueryQuestionList().get(index)
										.getOptions().get(position)
										.getOptOrder());
						option_text
								.setBackgroundResource(R.drawable.checkbox_b);
						option_text.setTextColor(getResources().getColor(
								R.color.bgWhite));
						// Joins the non-empty slots in option order, each followed by a comma.
						// With options A to D, answerList ["A", "", "C", "D"] gives "A,C,D,".
						for (int i = 0; i < answerList.size(); i++) {
							String answer = answerList.get(i);
							if (answer.equals("")) {
								buffer.append("");
							} else {
								buffer.append(answer + ",");
							}
						}
						// The slot just filled guarantees at least one order plus comma in the
						// buffer, so removing the last character always succeeds here and turns
						// "A,C,D," into "A,C,D".
						buffer.deleteCharAt(buffer.length() - 1);
						StaticUtils
								.setDuoListSize(duoIndex, buffer.toString());
						StaticUtils.setZongListSize(index, buffer.toString());
						Log.i("lala", StaticUtils.getZongList().toString());
					} else {
						answerList.set(position, "");
						option_text
								.setBackgroundResource(R.drawable.checkbox_a);
						option_text.setTextColor(getResources().getColor(
								R.color.viewColor3));
						for (int i = 0; i < answerList.size(); i++) {
							String answer = answerList.get(i);
							if (answer.equals("")) {
								buffer.append("");
							} else {
								buffer.append(answer + ",");
							}
						}
						// Clearing the only chosen option leaves the buffer empty, so the trailing
						// comma is removed only when there is one, and "" is what gets stored.
						if (buffer != null && buffer.length() != 0) {
							buffer.deleteCharAt(buffer.length() - 1);
						}
						// Both branches store the same joined string under duoIndex and index, so
						// the two lists match after every tap.
						StaticUtils
								.setDuoListSize(duoIndex, buffer.toString());
						StaticUtils.setZongListSize(index, buffer.toString());
						Log.i("lala", StaticUtils.getZongList().toString());
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			private TextView option_text;
			private TextView content_text;
			private WebView content_webView;
		}
	}
}
