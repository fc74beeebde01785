/*
 * Exam screen hosted as a support Fragment and driven by broadcasts: an "open" action loads the
 * user's paper, and a "position" action moves the pager to the given question. Each question
 * becomes its own page, either a multiple-choice or a single-choice fragment. StaticUtils is
 * initialised with the per-type counts before the pages are shown. Submitting posts the answers
 * held in StaticUtils, then replaces the pages with one result fragment per returned answer and
 * clears exam, so submit does nothing until another paper loads.
 */
package com.talneren.rongshi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.entivity.Entity_Exam;
import com.talneren.entivity.QstMiddleEntity;
import com.talneren.fragment.Exam_Fragment;
import com.talneren.fragment.Fragment_MoreSelection;
import com.talneren.fragment.Fragment_SingleSelection;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;
import com.talneren.util.StaticUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 考试：收到 "open" 时加载试卷，一页一题；交卷后显示得分和每题答案
 */
public class Activity_Exam extends Fragment implements View.OnClickListener {

	private View view;
	private ViewPager exam_pager;
	private TextView exam_message;
	private ProgressDialog progressDialog;
	/**
	 * One client serves both the paper request and the submit request.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Null until a paper loads and null again after a successful submit; onClick uses it as the
	 * gate for submitting.
	 */
	private Entity_Exam exam;
	/**
	 * Backing list for the pager adapter; showPages swaps in a whole new list and sets a new
	 * adapter.
	 */
	private List<Fragment> pages = new ArrayList<Fragment>();
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than "open" is treated as a jump; the filter admits only "open" and
			// "position", so that means "position", with page 0 when the extra is missing.
			if (intent.getAction().equals("open")) {
				getPaper();
			} else {
				exam_pager.setCurrentItem(intent.getIntExtra("position", 0));
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_exam, null);
		exam_pager = (ViewPager) view.findViewById(R.id.exam_pager);
		exam_message = (TextView) view.findViewById(R.id.exam_message);
		view.findViewById(R.id.exam_submit).setOnClickListener(this);
		progressDialog = new ProgressDialog(getActivity());
		IntentFilter filter = new IntentFilter("open");
		filter.addAction("position");
		// Registered here and unregistered in onDestroy, so broadcasts reach the fragment between
		// those two calls.
		getActivity().registerReceiver(receiver, filter);
		return view;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	private int userId() {
		return Constant.getSharedPreferencesUserId(getActivity(), "userId", Context.MODE_PRIVATE, "id", 0);
	}

	private void getPaper() {
		Constant.showProgressDialog(progressDialog);
		httpClient.get(Address.EXAM_URL + "?userId=" + userId(), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				Constant.exitProgressDialog(progressDialog);
				exam = JSONObject.parseObject(result, Entity_Exam.class);
				// On a false success the previous pages stay as they were and only the message is
				// shown.
				if (!exam.isSuccess()) {
					ShowUtils.showMsg(getActivity(), exam.getMessage());
					return;
				}
				List<Entity_Exam.Question> questions = exam.getEntity().getQueryQuestionList();
				List<Fragment> list = new ArrayList<Fragment>();
				// dan and duo count single-choice and multiple-choice questions separately, so
				// each fragment gets its global index i plus its index within its own type.
				int dan = 0, duo = 0;
				for (int i = 0; i < questions.size(); i++) {
					int type = questions.get(i).getQstType();
					// Types 2 and 5 become multiple-choice pages and every other type a
					// single-choice page. With types [1,2,1,5], i=0 and i=2 get single indexes 0
					// and 1, and i=1 and i=3 get multiple indexes 0 and 1.
					if (type == 2 || type == 5) {
						list.add(new Fragment_MoreSelection(exam, i, duo++));
					} else {
						list.add(new Fragment_SingleSelection(exam, i, dan++));
					}
				}
				// Called with the final counts, for example init(2, 2, 4) for the types above,
				// before the pages are attached.
				StaticUtils.init(dan, duo, questions.size());
				exam_message.setText(exam.getEntity().getPaperTitle());
				showPages(list);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
				Constant.exitProgressDialog(progressDialog);
				ShowUtils.showMsg(getActivity(), "获取试卷失败");
			}
		});
	}

	private void showPages(List<Fragment> list) {
		pages = list;
		// getItem and getCount read the field pages, so the adapter serves the list assigned just
		// before it was created.
		exam_pager.setAdapter(new FragmentStatePagerAdapter(getActivity().getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
	}

	/**
	 * 交卷
	 */
	@Override
	public void onClick(View v) {
		// There is nothing to submit before a paper loads or after a successful submit has cleared
		// exam.
		if (exam == null || exam.getEntity() == null) {
			return;
		}
		Constant.showProgressDialog(progressDialog);
		RequestParams params = new RequestParams();
		params.put("userId", userId());
		params.put("paperId", exam.getEntity().getPaperId());
		// All answers go as one JSON string in a single form field, not as separate parameters.
		params.put("answers", JSON.toJSONString(StaticUtils.getZongList()));
		httpClient.post(Address.SUBMIT_EXAM_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				Constant.exitProgressDialog(progressDialog);
				JSONObject jsonObject = JSONObject.parseObject(result);
				// The server message is shown whether or not success is true; on success it also
				// becomes the header text.
				ShowUtils.showMsg(getActivity(), jsonObject.getString("message"));
				if (jsonObject.getBooleanValue("success")) {
					exam_message.setText(jsonObject.getString("message"));
					// Creates one Exam_Fragment per returned entity item, each given the whole
					// list and its own index.
					List<QstMiddleEntity> answers = jsonObject.getJSONArray("entity").toJavaList(QstMiddleEntity.class);
					List<Fragment> list = new ArrayList<Fragment>();
					for (int i = 0; i < answers.size(); i++) {
						list.add(new Exam_Fragment(answers, i));
					}
					// Clearing exam before swapping the pages makes later taps on submit return
					// early until "open" loads a new paper.
					exam = null;
					showPages(list);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
				Constant.exitProgressDialog(progressDialog);
				ShowUtils.showMsg(getActivity(), "交卷失败");
			}
		});
	}
}
