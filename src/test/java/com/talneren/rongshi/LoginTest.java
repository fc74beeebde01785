/*
 * Robolectric tests cover login input checks, login against StubServer, registration, and the
 * topics tab with its chat screen, with StubServer started before each test. login builds a fresh
 * Activity_Login, types both fields and clicks the button without waiting, so each caller then
 * waits for a toast or a started activity. type casts to EditText, so it only works for ids of
 * text fields. A server failure is made by removing a key from StubServer.data() and restoring it
 * afterwards.
 */
package com.talneren.rongshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talneren.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Each call makes a new activity, so earlier input or dialogs never carry over.
	 */
	private static Activity_Login login(String account, String password) {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		type(login, R.id.etuser, account);
		type(login, R.id.etpassword, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void badInputIsRefusedBeforeAnythingIsSent() {
		// Each row holds the account, the password and the expected toast. Lengths 1 and 21 sit
		// just outside the 2 to 20 range, and "xiaoming" is neither a phone number nor an email
		// address.
		String[][] cases = { { "", "123456", "用户名不能为空.." }, { "13800000001", "", "密码不能为空.." },
				{ "13800000001", "1", "密码只能长度只能为：2--20之间.." }, { "13800000001", "123456789012345678901", "密码只能长度只能为：2--20之间.." },
				{ "xiaoming", "123456", "输入的用户名只能是手机号或者邮箱,请重新输入.." } };
		for (String[] c : cases) {
			Activity_Login login = login(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// Refused input never leaves the progress dialog showing.
			assertFalse(((Dialog) ReflectionHelpers.getField(login, "dialog")).isShowing());
		}
	}

	@Test
	public void loginSavesTheUserAndOpensTheTabs() throws Exception {
		// A wrong password gives an error toast and starts nothing.
		final Activity_Login wrong = login("13800000001", "654321");
		Waits.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(wrong).getNextStartedActivity());

		// a server error closes the progress dialog
		Object users = StubServer.data().remove("users");
		final Activity_Login failed = login("13800000001", "123456");
		Waits.until(() -> "获取数据失败...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((Dialog) ReflectionHelpers.getField(failed, "dialog")).isShowing());
		StubServer.data().put("users", users);

		// A correct login opens Activity_Tabs and stores the id, the name and the account in three
		// separate preference files.
		final Activity_Login login = login("13800000001", "123456");
		Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(Activity_Tabs.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, login.getSharedPreferences("userId", 0).getInt("id", 0));
		assertEquals("小明", login.getSharedPreferences("userName", 0).getString("userName", null));
		assertEquals("13800000001", login.getSharedPreferences("account", 0).getString("account_name", null));
	}

	@Test
	public void registrationCreatesAnAccountThatCanLogIn() throws Exception {
		final Activity_Regist regist = Robolectric.buildActivity(Activity_Regist.class).setup().get();
		type(regist, R.id.regist_account, "new@example.com");
		type(regist, R.id.regist_password, "secret");
		// The confirmation differs only in letter case and is refused before any request.
		type(regist, R.id.regist_repassword, "secreT");
		regist.findViewById(R.id.regist_btn).performClick();
		assertEquals("两次输入的密码不一致..", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.regist_repassword, "secret");
		regist.findViewById(R.id.regist_btn).performClick();
		// A matching confirmation registers the account, finishes the screen and shows a success
		// toast.
		Waits.until(() -> regist.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		final Activity_Login login = login("new@example.com", "secret");
		Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);

		// Registering an account that already exists shows a toast and keeps the screen open.
		final Activity_Regist again = Robolectric.buildActivity(Activity_Regist.class).setup().get();
		type(again, R.id.regist_account, "13800000001");
		type(again, R.id.regist_password, "abc");
		type(again, R.id.regist_repassword, "abc");
		again.findViewById(R.id.regist_btn).performClick();
		Waits.until(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void topicsPageAndOpenTheirChatOnceLoggedIn() throws Exception {
		Activity_Tabs tabs = Robolectric.buildActivity(Activity_Tabs.class).setup().get();
		Activity_GroupChat topics = ReflectionHelpers.<java.util.List<Activity_GroupChat>>getField(tabs, "fragmentList").get(2);
		PullToRefreshListView view = (PullToRefreshListView) tabs.findViewById(R.id.chatListView);
		final ListView list = view.getRefreshableView();
		// The pull-to-refresh list adds a header and a footer row, so the count is always 2 more
		// than the number of topics.
		Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals(4, list.getAdapter().getCount() - 2);
		// The listener is read by reflection, so the test calls the same handler a pull gesture
		// would.
		PullToRefreshBase.OnRefreshListener2<ListView> refresh = ReflectionHelpers.getField(view, "mOnRefreshListener2");
		// a page that fails to load is asked for again
		Object saved = StubServer.data().remove("topics");
		// After this failed pull, the wait ends when the fragment's page field reads 1. The next
		// pulls then give 8 topics, then 10, then only the last-page toast.
		refresh.onPullUpToRefresh(view);
		Waits.until(() -> ReflectionHelpers.<Integer>getField(topics, "page") == 1);
		StubServer.data().put("topics", saved);
		refresh.onPullUpToRefresh(view);
		Waits.until(() -> list.getAdapter().getCount() - 2 == 8);
		refresh.onPullUpToRefresh(view);
		Waits.until(() -> list.getAdapter().getCount() - 2 == 10);
		refresh.onPullUpToRefresh(view);
		Waits.until(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
		// A pull-down reload goes back to the first 4 topics.
		refresh.onPullDownToRefresh(view);
		Waits.until(() -> list.getAdapter().getCount() - 2 == 4);
		// Position 1 is the first topic, just after the header row.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("新手如何入门会计", ((TextView) row.findViewById(R.id.chat_title)).getText().toString());
		assertEquals("从会计基础开始，每天一小时。", ((TextView) row.findViewById(R.id.chat_content)).getText().toString());

		// While logged out, tapping a topic shows a login dialog.
		list.performItemClick(null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("话题讨论需要登录哦！", ((TextView) dialog.findViewById(R.id.textmessage)).getText().toString());
		dialog.findViewById(R.id.dialogbtncancle).performClick();

		// This screen checks the account and userName preferences, not the userId one used
		// elsewhere.
		tabs.getSharedPreferences("account", 0).edit().putString("account_name", "13800000001").commit();
		tabs.getSharedPreferences("userName", 0).edit().putString("userName", "小明").commit();
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Chat_Activity.class.getName(), intent.getComponent().getClassName());
		Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, intent).setup().get();
		assertEquals("这是我们的一个测试群", ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());
		// An empty message is refused with a toast.
		chat.findViewById(R.id.chat_send).performClick();
		assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
		type(chat, R.id.chat_edit, "大家好");
		chat.findViewById(R.id.chat_send).performClick();
		ListView messages = (ListView) chat.findViewById(R.id.chat_list);
		// A sent message is shown as the stored userName, a full-width colon, then the text: "小明"
		// and "大家好" give "小明：大家好".
		assertEquals("小明：大家好", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
	}
}
