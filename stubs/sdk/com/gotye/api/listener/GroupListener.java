/*
 * Declares only the signatures of the group callbacks and holds no behaviour; fifteen of them lead
 * with an int code, and the four onUser callbacks do not.
 */
package com.gotye.api.listener;

import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;

import java.util.List;

/**
 * Stand-in for the Gotye chat SDK's group callbacks (not served by any registry).
 */
public interface GroupListener {
	void onChangeGroupOwner(int code, GotyeGroup group);

	void onCreateGroup(int code, GotyeGroup group);

	void onDismissGroup(int code, GotyeGroup group);

	void onGetGroupList(int code, List<GotyeGroup> list);

	void onGetGroupMemberList(int code, List<GotyeUser> all, List<GotyeUser> current, GotyeGroup group, int page);

	void onJoinGroup(int code, GotyeGroup group);

	void onKickOutUser(int code, GotyeGroup group);

	void onLeaveGroup(int code, GotyeGroup group);

	void onModifyGroupInfo(int code, GotyeGroup group);

	void onReceiveGroupInvite(int code, GotyeGroup group, GotyeUser sender, String message);

	void onReceiveReplayJoinGroup(int code, GotyeGroup group, GotyeUser user, String message, boolean agree);

	void onReceiveRequestJoinGroup(int code, GotyeGroup group, GotyeUser user, String message);

	void onRequestGroupInfo(int code, GotyeGroup group);

	void onSearchGroupList(int code, List<GotyeGroup> list, List<GotyeGroup> current, int page);

	void onSendNotify(int code, GotyeNotify notify);

	void onUserDismissGroup(GotyeGroup group, GotyeUser user);

	void onUserJoinGroup(GotyeGroup group, GotyeUser user);

	void onUserKickdFromGroup(GotyeGroup group, GotyeUser kicked, GotyeUser actor);

	void onUserLeaveGroup(GotyeGroup group, GotyeUser user);
}
