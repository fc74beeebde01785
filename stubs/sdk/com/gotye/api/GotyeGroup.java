package com.gotye.api;

import java.io.Serializable;

/**
 * Stand-in for the Gotye chat group (its SDK is not served by any registry).
 */
public class GotyeGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	private long groupID;
	private String groupName;

	public long getGroupID() {
		return groupID;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setNeedAuthentication(boolean needAuthentication) {
	}

	public void setOwnerType(int ownerType) {
	}
}
