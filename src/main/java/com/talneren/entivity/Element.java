/*
 * Holds one node of the tree catalogue: its text, level, id and parendId, whether it has children
 * and is expanded, and the video data of a leaf. Only the expanded flag can change after
 * construction.
 */
package com.talneren.entivity;

/**
 * 树形目录的一个节点：0章，1节，2视频
 */
public class Element {

	private String contentText;
	/**
	 * TreeViewAdapter indents each row by 20 + level × 40 pixels.
	 */
	private int level;
	private int id;
	private int parendId;
	private boolean hasChildren;
	/**
	 * Read by TreeViewAdapter to choose between "－ " and "＋ " for a node that has children.
	 */
	private boolean isExpanded;
	private String videoUrl;
	private int kpointId;
	private int isfree;

	public Element(String contentText, int level, int id, int parendId,
			boolean hasChildren, boolean isExpanded, String videoUrl,
			int kpointId, int isfree) {
		this.contentText = contentText;
		this.level = level;
		this.id = id;
		this.parendId = parendId;
		this.hasChildren = hasChildren;
		this.isExpanded = isExpanded;
		this.videoUrl = videoUrl;
		this.kpointId = kpointId;
		this.isfree = isfree;
	}

	public String getContentText() {
		return contentText;
	}

	public int getLevel() {
		return level;
	}

	public int getId() {
		return id;
	}

	public int getParendId() {
		return parendId;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getKpointId() {
		return kpointId;
	}

	public int getIsfree() {
		return isfree;
	}
}
