/*
 * Lists the play records that DataSet.getPlayRecords returns, and lets the user open or delete
 * them. The inner HistoryAdapter reads the activity's records, checked and ischoose fields
 * directly, so each handler changes those fields and then calls notifyDataSetChanged. Tapping the
 * edit label switches edit mode on odd click counts and off on even ones; in edit mode row taps
 * toggle entries in checked, choose-all checks every row, and delete removes each checked record
 * by courseId and reloads the list. Outside edit mode a row tap opens CopyOfActivity_PlayVideo for
 * that record's courseId.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talneren.database.DataSet;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 播放记录界面 
 */
public class Activity_Histroy extends Activity implements View.OnClickListener {

	private ListView recordlist;
	private HistoryAdapter adapter;
	private ImageView back;
	private TextView edittext,lookrecord;
	private LinearLayout recordlayout;
	private Button btnchoose, deletebtn;
	private boolean ischoose = false;//是否处于可编辑状态
	/**
	 * Odd means edit mode is on; e.g. the first tap takes 0 to 1 and shows the check boxes, the
	 * second takes it to 2 and hides them.
	 */
	private int clickCount;//点击计数器
	private int number=0,cont;//选中待删除的条数，列表条数
	private List<Map<String, Object>> records;//播放记录
	/**
	 * Holds row positions, which are indices into records, so it is cleared whenever records is
	 * reloaded.
	 */
	private Set<Integer> checked = new HashSet<Integer>();//选中的行
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		initview();
		addListener();
		// cont is read after the adapter is set and again after a delete; with no records edit
		// mode cannot be entered.
		cont=recordlist.getCount();
		if(cont==0){
			Toast.makeText(this, "没有播放记录....", Toast.LENGTH_SHORT).show();
		}
	}

	public void initview() {
		recordlist = (ListView) findViewById(R.id.recordlist);
		records = DataSet.getPlayRecords();
		adapter = new HistoryAdapter(this);
		recordlist.setAdapter(adapter);
		back = (ImageView) findViewById(R.id.back);
		edittext = (TextView) findViewById(R.id.edittext);
		recordlayout = (LinearLayout) findViewById(R.id.recordlayout);
		btnchoose = (Button) findViewById(R.id.choosebtn);
		deletebtn = (Button) findViewById(R.id.deleteBtn);
		lookrecord=(TextView) findViewById(R.id.lookrecord);
	}

	public void addListener() {
		back.setOnClickListener(this);
		edittext.setOnClickListener(this);
		btnchoose.setOnClickListener(this);
		deletebtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.edittext:
			// 没有记录时不能进入编辑，编辑中总能取消
			if(cont==0 && clickCount % 2 == 0){
				Toast.makeText(this, "没有播放记录....", Toast.LENGTH_SHORT).show();
				return;
			}
			clickCount++;
			// Leaving edit mode discards every selection and resets the delete label.
			if (clickCount % 2 == 0) {
				recordlayout.setVisibility(View.GONE);
				edittext.setText("编辑");
				lookrecord.setText("观看记录");
				ischoose = false;
				adapter.notifyDataSetChanged();
				deletebtn.setText("删除");
				number=0;
				checked.clear();
			} else {
				recordlayout.setVisibility(View.VISIBLE);
				edittext.setText("取消");
				lookrecord.setText("管理记录");
				ischoose = true;//改状态，显示复选框
				adapter.notifyDataSetChanged();//adapter发生改变刷新列表
			}
			break;
		case R.id.choosebtn:
			// Adds indices 0 to size-1; because checked is a set, number comes from its size and
			// pressing twice does not double the count.
			for (int i = 0; i < records.size(); i++) {
				checked.add(i);
			}
			number = checked.size();
			deletebtn.setText("删除("+number+")");
			adapter.notifyDataSetChanged();
			break;
		case R.id.deleteBtn:
			// Course ids are read from the old records while the loop runs, and records is
			// reloaded only afterwards, so the indices stay valid.
			for (int i : checked) {
				DataSet.removePlayRecord((Integer) records.get(i).get("courseId"));
			}
			records = DataSet.getPlayRecords();
			// Updating cont lets the edit label refuse edit mode once every record is gone.
			cont = records.size();
			checked.clear();
			number = 0;
			deletebtn.setText("删除");
			adapter.notifyDataSetChanged();
			break;
		}
	}

	class HistoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public HistoryAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; callers that need the record read
			// records.get(position).
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused, so the check box state below is set again on every call instead of
			// being trusted from the old row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_histroy, null);
			}
			final CheckBox box = (CheckBox) convertView
					.findViewById(R.id.imagecheck);
			final Map<String, Object> record = records.get(position);
			((TextView) convertView.findViewById(R.id.record_course)).setText((String) record.get("courseName"));
			((TextView) convertView.findViewById(R.id.record_video)).setText((String) record.get("videoName"));
			((TextView) convertView.findViewById(R.id.record_time)).setText(new SimpleDateFormat("MM-dd HH:mm").format(record.get("time")));
			if (ischoose) {
				box.setVisibility(View.VISIBLE);
				// The check state comes from checked, so a scrolled-in row shows its own selection
				// rather than the one its recycled view held.
				box.setChecked(checked.contains(position));
			}else {
				box.setVisibility(View.GONE);//改变状态隐藏复选框
				box.setChecked(false);//处理状态改变后，adapter已经保留了复选框的一些东西，需要手动重置
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(edittext.getText().equals("取消")){
						if (box.isChecked()) {
							box.setChecked(false);
							// number follows the size of checked; e.g. with two rows checked,
							// unticking one shows a count of 1, and unticking the last restores
							// the plain label.
							checked.remove(position);
							number--;
							if(number==0){
								deletebtn.setText("删除");
							}else {
								deletebtn.setText("删除("+number+")");
							}
						} else {
							number++;
							box.setChecked(true);
							checked.add(position);
							deletebtn.setText("删除("+number+")");
						}
					}else {
						// Opens the player for the record this row was bound to, passing its
						// courseId.
						startActivity(new Intent(Activity_Histroy.this,CopyOfActivity_PlayVideo.class).putExtra("courseId", (Integer) record.get("courseId")));
					}
					

				}
			});

			return convertView;
		}
	}

	public void showMsg(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
}
