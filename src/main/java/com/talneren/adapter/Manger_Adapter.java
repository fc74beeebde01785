/*
 * Shows Entity_Save courses in the same rows as All_Course_Adapter.
 */
package com.talneren.adapter;

import android.content.Context;

import com.talneren.entivity.CourseAllEntivity;
import com.talneren.entivity.Entity_Save;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的推荐课程
 */
public class Manger_Adapter extends All_Course_Adapter {

	public Manger_Adapter(Context context, List<Entity_Save> list) {
		// Entity_Save extends CourseAllEntivity, so the list is copied into a new ArrayList of the
		// parent type; later changes to the caller's list are not seen here.
		super(context, new ArrayList<CourseAllEntivity>(list));
	}
}
