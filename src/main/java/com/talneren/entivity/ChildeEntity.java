/*
 * Holds one video under a CatalogEntity: its name, address, videoId, isfree value and videoType,
 * all reached through plain accessors.
 */
package com.talneren.entivity;

/**
 * 目录中一节下的视频
 */
public class ChildeEntity {

	private String videoName;
	private String videoUrl;
	private int videoId;
	private int isfree;
	/**
	 * Apart from this added field and the name field being called videoName, the fields match
	 * ChildeData.
	 */
	private String videoType;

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

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public int getIsfree() {
		return isfree;
	}

	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
}
