/*
 * Holds one course as the list adapters and DataSet's course cache use it: courseId, name, and a
 * logo path that All_Course_Adapter appends to Address.IMAGE_NET.
 */
package com.talneren.entivity;

/**
 * 课程列表的一门课程
 */
public class CourseAllEntivity {

	private int courseId;
	private String name;
	private String logo;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
