/*
 * One child row of MyAdapter: cname is the text shown, indented, under its Entity, and videoUrl,
 * isfree and videoId travel with it.
 */
package com.talneren.entivity;

/**
 * 可展开目录一节下的视频
 */
public class ChildeData {

	private String cname;
	private String videoUrl;
	private int isfree;
	/**
	 * Stored as an int here, while DownloadInfo keeps videoId as a String.
	 */
	private int videoId;

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getIsfree() {
		return isfree;
	}

	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
}
