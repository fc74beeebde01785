/*
 * Holds one video offered for download: its name, address, videoId, videoType and isfree value,
 * together with the courseId it belongs to.
 */
package com.talneren.entivity;

/**
 * 下载选课的一个视频
 */
public class Course_childListEntity {

	private String videoUrl;
	private String videoName;
	private int videoId;
	private String videoType;
	private int isfree;
	/**
	 * This is the only field ChildeEntity lacks; it ties the video to its course.
	 */
	private int courseId;

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public int getIsfree() {
		return isfree;
	}

	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
}
