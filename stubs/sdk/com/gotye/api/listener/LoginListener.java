package com.gotye.api.listener;

import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;

import java.util.List;

/**
 * Stand-in for the Gotye chat SDK's login callbacks (not served by any registry).
 */
public interface LoginListener {
	void onLogin(int code, GotyeUser user);

	void onLogout(int code);

	void onReconnecting(int code, GotyeUser user);

	void onGetOfflineMessageList(int code, List<GotyeMessage> list);
}
