/*
 * Adds nothing to All_Course_Adapter; it passes its context and course list straight to the
 * parent, so rows look and behave the same.
 */
package com.talneren.adapter;

import android.content.Context;

import com.talneren.entivity.CourseAllEntivity;

import java.util.List;

/**
 * 首页的课程列表
 */
public class All_One_Course_Adapter extends All_Course_Adapter {

	public All_One_Course_Adapter(Context context, List<CourseAllEntivity> list) {
		super(context, list);
	}
}
