/*
 * Shows one question taken from a list of QstMiddleEntity. The question text is rendered as HTML
 * under a coloured type label, and the options appear in a ListView whose rows show the option
 * letter and its HTML content. The list and index reach the fragment through the constructor and
 * are stored in the arguments. onCreate reads them back and selects the entity, which initView,
 * TiContent and MyAdapter then all read. The rows mark the answer differently by type: single
 * choice and true/false compare the option letter for equality, while multiple choice and type 5
 * test whether the answer contains the row's letter.
 */
package com.talneren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.entivity.QstMiddleEntity;
import com.talneren.rongshi.R;

import java.io.Serializable;
import java.util.List;

public class Exam_Fragment extends Fragment {
	private View view;
	private MyAdapter adapter;

	private ListView listViewti;
	private WebView text_danxuanti;
	private TextView text_type_colorti;
	private List<QstMiddleEntity> list;
	/**
	 * Position of the shown question within list, both restored from the arguments in onCreate.
	 */
	private int index;
	QstMiddleEntity qstMiddleEntity;

	/** Used by the system when it restores the fragment; onCreate reads the arguments. */
	public Exam_Fragment() {
	}

	/**
	 * The entity is taken at index only when the list is non-empty; otherwise qstMiddleEntity
	 * stays null. The list and index are kept in the arguments too, so that a restored fragment
	 * gets them back.
	 */
	public Exam_Fragment(List<QstMiddleEntity> list, int index) {
		this.list = list;
		this.index = index;
		if (list != null && list.size() != 0) {
			qstMiddleEntity = list.get(index);
			String isAsr = qstMiddleEntity.getIsAsr();
			Log.i("isArsa", isAsr);
		}
		Bundle args = new Bundle();
		// The cast needs a list class that implements Serializable, such as ArrayList; any other
		// class throws ClassCastException here.
		args.putSerializable("list", (Serializable) list);
		args.putInt("index", index);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read back even when the constructor already set the fields, so a directly created
		// fragment and one restored by the system end up in the same state.
		list = (List<QstMiddleEntity>) getArguments().getSerializable("list");
		index = getArguments().getInt("index");
		// Unlike the constructor, this has no size check, so an empty list or an out-of-range
		// index throws here.
		qstMiddleEntity = list.get(index);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ti_fragment_item, null);
		initView();
		return view;
	}

	private void initView() {
		text_danxuanti = (WebView) view.findViewById(R.id.text_danxuanti);
		listViewti = (ListView) view.findViewById(R.id.listViewti);
		text_type_colorti = (TextView) view.findViewById(R.id.text_type_colorti);
		TiContent();
		adapter = new MyAdapter();
		listViewti.setAdapter(adapter);
	}

	/**
	 * 設置題目
	 */
	private void TiContent() {
		String qstContent = qstMiddleEntity.getQstContent();
		// Types 1, 2, 3 and 5 get a label; any other type leaves the label's text as the layout
		// set it.
		if (qstMiddleEntity.getQstType() == 1) {
			text_type_colorti.setText("(单选题)");
		} else if (qstMiddleEntity.getQstType() == 2) {
			text_type_colorti.setText("(多选题)");
		} else if (qstMiddleEntity.getQstType() == 3) {
			text_type_colorti.setText("(判断题)");
		} else if (qstMiddleEntity.getQstType() == 5) {
			text_type_colorti.setText("(不定项题)");
		}
		text_type_colorti.setTextColor(getResources().getColor(R.color.orange));
		// The question text is HTML, so it goes to a WebView rather than a TextView.
		text_danxuanti.loadDataWithBaseURL(null, qstContent, "text/html", "utf-8", "");
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count equals the option count of the current entity, read on every call.
			return qstMiddleEntity.getOptionList().size();
		}

		@Override
		public Object getItem(int position) {
			return qstMiddleEntity.getOptionList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// isAsr is compared against each row's option letter below.
			String isAsr = qstMiddleEntity.getIsAsr();
			ViewHolder holder;
			// Rows are inflated once and their child views cached in the tag, so a recycled row
			// has its text, content, colour and mark set again below.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.look_parser, null);
				holder = new ViewHolder();
				holder.current_content = (WebView) convertView.findViewById(R.id.current_content);
				holder.current_text = (TextView) convertView.findViewById(R.id.current_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String optOrder = qstMiddleEntity.getOptionList().get(position).getOptOrder();
			holder.current_text.setText(optOrder);
			String content = qstMiddleEntity.getOptionList().get(position).getOptContent();
			holder.current_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			holder.current_text.setTextColor(getResources().getColor(R.color.blue));
			Log.i("optOrder", optOrder);
			Log.i("isAsr", isAsr);

			// Single choice and true/false mark the row whose option letter equals the answer
			// exactly.
			if (qstMiddleEntity.getQstType() == 1 || qstMiddleEntity.getQstType() == 3) {
				// Both branches set a background, so a recycled row never keeps the previous row's
				// mark; with isAsr "B", the row with letter "B" gets yes_singleselection and every
				// other row gets no_singleselection.
				if (!optOrder.equals(isAsr)) {
					holder.current_text.setBackgroundResource(R.drawable.no_singleselection);
				} else if (optOrder.equals(isAsr)) {
					holder.current_text.setBackgroundResource(R.drawable.yes_singleselection);
				}
			} else if (qstMiddleEntity.getQstType() == 2) {
				// Multiple choice and type 5 share the containment check; isAsr "BD" marks rows 1
				// and 3.
				setDoublePostion(position, holder, isAsr);
			} else if (qstMiddleEntity.getQstType() == 5) {
				setDoublePostion(position, holder, isAsr);
			}
			return convertView;
		}

		/**
		 * Marks a row when the answer contains the letter for its position, A for 0 through J for
		 * 9; "AC" marks rows 0 and 2. Rows past 9 are never marked. A recycled row's mark is
		 * cleared first.
		 */
		private void setDoublePostion(int position, ViewHolder holder, String isAsr) {
			holder.current_text.setBackgroundResource(0);
			if (isAsr.contains("A") && position == 0) {
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if (isAsr.contains("B") && position == 1) {
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if (isAsr.contains("C") && position == 2) {
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if (isAsr.contains("D") && position == 3) {
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if (isAsr.contains("E") && position == 4) {
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if (isAsr.contains("F") && position == 5) {
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if (isAsr.contains("G") && position == 6) {
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if (isAsr.contains("H") && position == 7) {
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if (isAsr.contains("I") && position == 8) {
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if (isAsr.contains("J") && position == 9) {
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
		}

		/**
		 * Caches the two child views found once per inflated row.
		 */
		class ViewHolder {
			private WebView current_content;
			private TextView current_text;
		}
	}

}
