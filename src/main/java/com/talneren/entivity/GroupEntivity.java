/*
 * Pairs one page of ChatEntity topics with its PageEntity paging data; the topic list is what
 * ChatAdapter shows.
 */
package com.talneren.entivity;

import java.util.List;

/**
 * 话题列表
 */
public class GroupEntivity {

	private PageEntity page;
	private List<ChatEntity> topicList;

	public PageEntity getPage() {
		return page;
	}

	public void setPage(PageEntity page) {
		this.page = page;
	}

	public List<ChatEntity> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<ChatEntity> topicList) {
		this.topicList = topicList;
	}
}
