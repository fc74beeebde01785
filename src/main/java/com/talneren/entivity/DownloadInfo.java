/*
 * Holds one download record as DataSet loads and saves it. path, videoId, title and createTime are
 * fixed by the constructor. Only progress, progressText and status can change afterwards, and
 * those changes reach the database when DataSet.saveData runs.
 */
package com.talneren.entivity;

import java.util.Date;

/**
 * 一条下载记录；status 100 等待，200 下载中，400 完成
 */
public class DownloadInfo {

	private String path;
	private String videoId;
	/**
	 * DataSet uses the title both as the map key and as the table's primary key, so two records
	 * with the same title replace each other.
	 */
	private String title;
	private int progress;
	private String progressText;
	private int status;
	private Date createTime;

	public DownloadInfo(String path, String videoId, String title, int progress,
			String progressText, int status, Date createTime) {
		this.path = path;
		this.videoId = videoId;
		this.title = title;
		this.progress = progress;
		this.progressText = progressText;
		this.status = status;
		this.createTime = createTime;
	}

	public String getPath() {
		return path;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getTitle() {
		return title;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}
}
