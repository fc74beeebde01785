/*
 * Opens the play screen for the set course when the pager is tapped rather than swiped.
 */
package com.talneren.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talneren.rongshi.CopyOfActivity_PlayVideo;

/**
 * 轮播图：点击时打开当前轮播的课程
 */
public class MeViewPager extends ViewPager {

	private Context myContext;
	private int courseId;
	private float downX;

	public MeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyContext(Context context) {
		this.myContext = context;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) < 10 && courseId != 0) {
			Intent intent = new Intent(myContext, CopyOfActivity_PlayVideo.class);
			intent.putExtra("courseId", courseId);
			myContext.startActivity(intent);
		}
		// Every event still goes on to ViewPager, so swiping keeps working.
		return super.onTouchEvent(ev);
	}
}
