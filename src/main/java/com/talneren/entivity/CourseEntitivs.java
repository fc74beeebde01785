/*
 * One banner entry with the courseId it points to, a title and imagesUrl; PlayRecordEntity keeps
 * these in its indexCenterBanner list.
 */
package com.talneren.entivity;

/**
 * 轮播图
 */
public class CourseEntitivs {

	private int courseId;
	private String title;
	private String imagesUrl;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagesUrl() {
		return imagesUrl;
	}

	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}
}
