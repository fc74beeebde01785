/*
 * Carries the body of the responses wrapped by AllEntity: a course list with totalPage, the banner
 * list of CourseEntitivs, and the catalogue.
 */
package com.talneren.entivity;

import java.util.List;

/**
 * 接口的entity部分
 */
public class PlayRecordEntity {

	private int totalPage;
	private List<CourseAllEntivity> courseList;
	private List<CourseEntitivs> indexCenterBanner;
	/**
	 * A list of lists: each inner list is one group of CatalogEntity entries, and CatalogEntity's
	 * note puts the chapter at index 0.
	 */
	private List<List<CatalogEntity>> catalogList;

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<CourseAllEntivity> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<CourseAllEntivity> courseList) {
		this.courseList = courseList;
	}

	public List<CourseEntitivs> getIndexCenterBanner() {
		return indexCenterBanner;
	}

	public void setIndexCenterBanner(List<CourseEntitivs> indexCenterBanner) {
		this.indexCenterBanner = indexCenterBanner;
	}

	public List<List<CatalogEntity>> getCatalogList() {
		return catalogList;
	}

	public void setCatalogList(List<List<CatalogEntity>> catalogList) {
		this.catalogList = catalogList;
	}
}
