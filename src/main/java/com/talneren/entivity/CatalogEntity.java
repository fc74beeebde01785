/*
 * Describes one catalogue entry: course and video names, a video address, the kpointId, isfree and
 * type numbers, and a list of ChildeEntity videos beneath it. PlayRecordEntity holds these entries
 * as a list of lists.
 */
package com.talneren.entivity;

import java.util.List;

/**
 * 目录中的一章(下标0)或一节
 */
public class CatalogEntity {

	private String courseName;
	private String videoName;
	private String videoUrl;
	private int kpointId;
	private int isfree;
	private int type;
	/**
	 * Null until set; the getter and setter pass the list by reference.
	 */
	private List<ChildeEntity> childList;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getKpointId() {
		return kpointId;
	}

	public void setKpointId(int kpointId) {
		this.kpointId = kpointId;
	}

	public int getIsfree() {
		return isfree;
	}

	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<ChildeEntity> getChildList() {
		return childList;
	}

	public void setChildList(List<ChildeEntity> childList) {
		this.childList = childList;
	}
}
