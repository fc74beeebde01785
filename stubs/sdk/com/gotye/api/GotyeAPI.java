package com.gotye.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Gotye chat service (its SDK is not served by any registry): it keeps each
 * group's messages in this process.
 */
public class GotyeAPI {

	private static GotyeAPI instance;
	private Map<Long, List<GotyeMessage>> messages = new HashMap<Long, List<GotyeMessage>>();

	public static synchronized GotyeAPI getInstance() {
		if (instance == null) {
			instance = new GotyeAPI();
		}
		return instance;
	}

	public void init(Context context, String appKey, String packageName) {
	}

	public void addListener(Object listener) {
	}

	public void removeListener(Object listener) {
	}

	public void logout() {
	}

	public void joinGroup(GotyeGroup group) {
	}

	public synchronized void sendMessage(GotyeMessage message) {
		getMessageList(message.getGroupId()).add(message);
	}

	public synchronized List<GotyeMessage> getMessageList(long groupId) {
		List<GotyeMessage> list = messages.get(groupId);
		if (list == null) {
			list = new ArrayList<GotyeMessage>();
			messages.put(groupId, list);
		}
		return list;
	}
}
