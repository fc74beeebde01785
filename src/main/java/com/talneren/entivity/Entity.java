/*
 * One group of MyAdapter: name is its row text and list holds the ChildeData rows beneath it,
 * while videoUrl, kpointId and isfree belong to the group itself.
 */
package com.talneren.entivity;

import java.util.List;

/**
 * 可展开目录的一节
 */
public class Entity {

	private String name;
	private String videoUrl;
	private int kpointId;
	private int isfree;
	/**
	 * May stay null, in which case MyAdapter reports no children for this group.
	 */
	private List<ChildeData> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public List<ChildeData> getList() {
		return list;
	}

	public void setList(List<ChildeData> list) {
		this.list = list;
	}
}
