/*
 * Plain data holder with three fields, two strings and a list of Course_childListEntity, each
 * exposed through a getter and setter that store and return the reference as given, with no
 * copying or checks.
 */
package com.talneren.entivity;

import java.util.List;

/**
 * 下载选课的一节
 */
public class Scarde_Entity {

	private String courseNameString;
	private String vieoNameString;
	private List<Course_childListEntity> childList;

	public String getCourseNameString() {
		return courseNameString;
	}

	public void setCourseNameString(String courseNameString) {
		this.courseNameString = courseNameString;
	}

	public String getVieoNameString() {
		return vieoNameString;
	}

	public void setVieoNameString(String vieoNameString) {
		this.vieoNameString = vieoNameString;
	}

	public List<Course_childListEntity> getChildList() {
		return childList;
	}

	public void setChildList(List<Course_childListEntity> childList) {
		this.childList = childList;
	}
}
