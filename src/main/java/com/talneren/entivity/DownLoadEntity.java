/*
 * Holds one video picked for download, with positions, name, videoId and videourl, all reached
 * through plain accessors.
 */
package com.talneren.entivity;

/**
 * 选中待下载的视频
 */
public class DownLoadEntity {

	private int positions;
	private String name;
	private int videoId;
	/**
	 * Named videourl here, unlike videoUrl in the other video classes, and the accessors follow
	 * that name.
	 */
	private String videourl;

	public int getPositions() {
		return positions;
	}

	public void setPositions(int positions) {
		this.positions = positions;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
}
