package com.gotye.api;

/**
 * Stand-in for a Gotye chat message (its SDK is not served by any registry): a text a user
 * sent to a group.
 */
public class GotyeMessage {

	private final String sender;
	private final long groupId;
	private final String text;

	public GotyeMessage(String sender, long groupId, String text) {
		this.sender = sender;
		this.groupId = groupId;
		this.text = text;
	}

	public String getSender() {
		return sender;
	}

	public long getGroupId() {
		return groupId;
	}

	public String getText() {
		return text;
	}
}
