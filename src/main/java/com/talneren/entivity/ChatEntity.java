/*
 * Holds one topic as ChatAdapter shows it, with title, topicContent, createTime and an optional
 * imageUrl, plus groupId and topicId.
 */
package com.talneren.entivity;

/**
 * 话题
 */
public class ChatEntity {

	private String groupId;
	/**
	 * Stored as a String, not a date, so ChatAdapter prints it unchanged.
	 */
	private String createTime;
	private String title;
	/**
	 * May be null or empty, in which case ChatAdapter hides the image; otherwise ChatAdapter adds
	 * the Address.IMAGE_NET prefix to it.
	 */
	private String imageUrl;
	private String topicContent;
	private int topicId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
}
