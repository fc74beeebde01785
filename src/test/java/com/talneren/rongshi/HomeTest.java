/*
 * Robolectric tests drive the main tabbed screen, its home, course and search pages, the update
 * screen and the exit flow against StubServer, which setUp starts before each test. start builds
 * Activity_Tabs, keeps its controller and activity in the fields, and waits until the home course
 * list has rows, so it must run before page or any lookup on tabs. Several tests make one request
 * fail by removing a key from StubServer.data(), then put it back and pull again to check that the
 * same page is asked for a second time. names flattens a list into a comma-terminated string of
 * course names for whole-list comparisons. login writes a user id into the "userId" preferences,
 * which the screens then treat as a logged-in user.
 */
package com.talneren.rongshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.stub.StubServer;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Set by start; the controller is kept so a test can destroy the activity later and check what
	 * it releases.
	 */
	private Activity_Tabs tabs;
	private ActivityController<Activity_Tabs> controller;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/**
	 * Returns the activity and also stores it, so tests call it only for its side effects. Later
	 * tests that build a second Activity_Tabs overwrite tabs but not controller.
	 */
	private Activity_Tabs start() throws Exception {
		controller = Robolectric.buildActivity(Activity_Tabs.class).setup();
		tabs = controller.get();
		final ListView list = (ListView) tabs.findViewById(R.id.allCourse_List_one);
		// The home list fills only after its data arrives, so reading it straight after setup
		// would see no adapter or an empty one.
		Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		Waits.settle();
		return tabs;
	}

	/**
	 * T is inferred from the caller's assignment, so a wrong index fails with ClassCastException
	 * at the call site. The tests rely on index 0 being Activity_One and index 1 being
	 * Activity_Allcourse.
	 */
	private <T> T page(int i) {
		List<T> pages = ReflectionHelpers.getField(tabs, "fragmentList");
		return pages.get(i);
	}

	/**
	 * For example, a header row plus courses A and B gives "A,B,". An empty list gives "", which
	 * the search test uses to detect no results.
	 */
	private static String names(AdapterView<?> view) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// a pull-to-refresh list's header and footer have no course
			if (view.getAdapter().getItem(i) != null) {
				names.append(((CourseAllEntivity) view.getAdapter().getItem(i)).getName()).append(',');
			}
		}
		return names.toString();
	}

	/**
	 * commit writes synchronously, so the next click already sees the id.
	 */
	private static void login(int id) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userId", 0).edit().putInt("id", id).commit();
	}

	@Test
	public void tabsSwitchPagesAndTheExamTabAsksForALogin() throws Exception {
		start();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpage);
		// rb_tab2 moves the pager to page 1 and recolours the course label.
		tabs.findViewById(R.id.rb_tab2).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(tabs.getResources().getColor(R.color.tabs_color), ((TextView) tabs.findViewById(R.id.kecheng_textView)).getCurrentTextColor());
		tabs.findViewById(R.id.rb_tab4).performClick();
		// While logged out, the exam tab opens a dialog instead of switching pages.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你还没有登陆，请前去登录!", ((TextView) dialog.findViewById(R.id.textmessage)).getText().toString());
		// Cancelling goes back to page 0, not to page 1 where the pager was before.
		dialog.findViewById(R.id.dialogbtncancle).performClick();
		assertEquals(0, pager.getCurrentItem());
		tabs.findViewById(R.id.rb_tab4).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogbtnsure).performClick();
		// The confirm button starts the login screen.
		assertEquals(Activity_Login.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

		// With id 1 stored, the same tab now switches to page 3 and sends a broadcast whose action
		// is "open".
		login(1);
		tabs.findViewById(R.id.rb_tab4).performClick();
		assertEquals(3, pager.getCurrentItem());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("open", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void homePageShowsBannersAndCoursesAndPages() throws Exception {
		start();
		Activity_One one = page(0);
		List<String> banners = ReflectionHelpers.getField(one, "bannerTitles");
		// The banner titles fill in later than the course list, so the test waits for all three.
		Waits.until(() -> banners.size() == 3);
		assertEquals("初级会计考前冲刺", banners.get(0));
		AdapterView<?> recommended = (AdapterView<?>) tabs.findViewById(R.id.manage_gridView);
		// The recommended grid shows 4 courses and the home list shows its first page of 4.
		assertEquals(4, recommended.getAdapter().getCount());
		AdapterView<?> courses = (AdapterView<?>) tabs.findViewById(R.id.allCourse_List_one);
		assertEquals("会计基础入门,初级会计实务,中级会计实务,财务报表分析,", names(courses));

		// a page that fails to load is asked for again
		Object saved = StubServer.data().remove("courses");
		// With "courses" removed, this load fails. The wait ends when the progress dialog is
		// closed again.
		tabs.findViewById(R.id.imagePush).performClick();
		Waits.until(() -> !((Dialog) ReflectionHelpers.getField(one, "progressDialog")).isShowing());
		StubServer.data().put("courses", saved);
		// The retry brings 4 → 8 rows, and rows 5 to 8 are the second page's courses, so the
		// failed page was not skipped.
		one.onPullUpToRefresh(null);
		Waits.until(() -> courses.getAdapter().getCount() == 8);
		assertTrue(names(courses).endsWith("个人所得税详解,企业所得税汇算,增值税实务,税务稽查应对,"));
		// imagePush loads the next page too, and closes its progress dialog
		tabs.findViewById(R.id.imagePush).performClick();
		Waits.until(() -> courses.getAdapter().getCount() == 12);
		assertFalse(((Dialog) ReflectionHelpers.getField(one, "progressDialog")).isShowing());
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) tabs.findViewById(R.id.scrollview);
		// At 12 rows only pull-down is left. The pull-down reload then resets to the first 4
		// courses and turns pull-up back on (BOTH).
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, scroll.getMode());
		one.onPullDownToRefresh(null);
		Waits.until(() -> courses.getAdapter().getCount() == 4);
		assertEquals(PullToRefreshBase.Mode.BOTH, scroll.getMode());

		// Row 1 of the home list opens a course screen with courseId 2.
		courses.performItemClick(null, 1, 1);
		assertEquals(2, shadowOf(tabs).getNextStartedActivity().getIntExtra("courseId", 0));
		final ViewPager banner = (ViewPager) tabs.findViewById(R.id.page);
		Waits.until(() -> banner.getAdapter() != null);
		// a short drag scrolls the first banner, then a tap opens its course
		touch(banner, android.view.MotionEvent.ACTION_DOWN, 200);
		touch(banner, android.view.MotionEvent.ACTION_MOVE, 150);
		touch(banner, android.view.MotionEvent.ACTION_MOVE, 140);
		touch(banner, android.view.MotionEvent.ACTION_UP, 140);
		touch(banner, android.view.MotionEvent.ACTION_DOWN, 100);
		touch(banner, android.view.MotionEvent.ACTION_UP, 102);
		assertEquals(2, shadowOf(tabs).getNextStartedActivity().getIntExtra("courseId", 0));

		// leaving the app ends the banner's scrolling, which moves it every 5 s
		Handler scrolling = ReflectionHelpers.getField(one, "mhandler");
		controller.destroy();
		Waits.settle();
		Thread.sleep(5500);
		assertFalse(scrolling.hasMessages(0));
	}

	/**
	 * Down time is 0 and y is fixed at 10, so the events differ only in action and x.
	 */
	private static void touch(android.view.View view, int action, float x) {
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	@Test
	public void shortcutIconsOpenTheirListOnTheCoursesTab() throws Exception {
		start();
		AdapterView<?> icons = (AdapterView<?>) tabs.findViewById(R.id.Myapp_Gridview);
		// Icon 0 switches the pager to the courses tab (page 1) and lists 3 courses, one page
		// only.
		icons.performItemClick(null, 0, 0);
		Waits.settle();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpage);
		assertEquals(1, pager.getCurrentItem());
		AdapterView<?> list = (AdapterView<?>) tabs.findViewById(R.id.allCourse_List);
		Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("会计基础入门,个人所得税详解,预算管理实战,", names(list));
		// the newest list has three pages: it pages again after the one-page free list
		icons.performItemClick(null, 1, 1);
		// Icon 1 replaces those rows with 4 courses and keeps both pull directions, because more
		// pages remain.
		Waits.until(() -> list.getAdapter().getCount() == 4);
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) tabs.findViewById(R.id.pull_refresh_scrollview);
		assertEquals(PullToRefreshBase.Mode.BOTH, scroll.getMode());
		icons.performItemClick(null, 2, 2);
		Waits.until(() -> names(list).startsWith("个人所得税详解,初级会计实务,"));
	}

	@Test
	public void withoutNetworkTheCoursesComeFromTheCache() throws Exception {
		start();
		// The first launch has already loaded the lists from the server. Finishing it and clearing
		// the active network leave only what was stored then.
		tabs.finish();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		// the lists must come from the cache, not from the server
		StubServer.data().getJSONArray("courses").clear();
		// A fresh Activity_Tabs, with no network and an emptied server course array, still shows 4
		// recommended and the same 4 courses.
		tabs = Robolectric.buildActivity(Activity_Tabs.class).setup().get();
		Waits.settle();
		AdapterView<?> recommended = (AdapterView<?>) tabs.findViewById(R.id.manage_gridView);
		assertEquals(4, recommended.getAdapter().getCount());
		AdapterView<?> courses = (AdapterView<?>) tabs.findViewById(R.id.allCourse_List_one);
		assertEquals("会计基础入门,初级会计实务,中级会计实务,财务报表分析,", names(courses));
		// Cached rows keep their ids: row 1 still opens courseId 2.
		courses.performItemClick(null, 1, 1);
		assertEquals(2, shadowOf(tabs).getNextStartedActivity().getIntExtra("courseId", 0));
	}

	@Test
	public void allCoursesBySubjectStopAtTheLastPage() throws Exception {
		start();
		Activity_Allcourse all = page(1);
		final AdapterView<?> subjects = (AdapterView<?>) tabs.findViewById(R.id.subgriview);
		// The subject grid and the first page of 4 courses load separately, so each has its own
		// wait.
		Waits.until(() -> subjects.getAdapter() != null);
		final AdapterView<?> list = (AdapterView<?>) tabs.findViewById(R.id.allCourse_List);
		Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// a page that fails to load is asked for again
		Object saved = StubServer.data().remove("courses");
		all.onPullUpToRefresh(null);
		Waits.until(() -> !((Dialog) ReflectionHelpers.getField(all, "progressDialog")).isShowing());
		StubServer.data().put("courses", saved);
		all.onPullUpToRefresh(null);
		Waits.until(() -> list.getAdapter().getCount() == 8);
		assertTrue(names(list).endsWith("个人所得税详解,企业所得税汇算,增值税实务,税务稽查应对,"));
		// Subject 1 replaces the list with its own 4 courses. Pull-up is then switched off
		// (PULL_FROM_START), because that list has only one page.
		subjects.performItemClick(null, 1, 1);
		Waits.until(() -> names(list).equals("个人所得税详解,企业所得税汇算,增值税实务,税务稽查应对,"));
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) tabs.findViewById(R.id.pull_refresh_scrollview);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, scroll.getMode());
		// btntime reloads the list in another order. Its row 0 opens courseId 5.
		tabs.findViewById(R.id.btntime).performClick();
		Waits.until(() -> names(list).startsWith("个人所得税详解,初级会计实务,成本控制方法,"));
		list.performItemClick(null, 0, 0);
		assertEquals(5, shadowOf(tabs).getNextStartedActivity().getIntExtra("courseId", 0));
	}

	@Test
	public void searchListsMatchingCourses() throws Exception {
		Activity_Search search = Robolectric.buildActivity(Activity_Search.class).setup().get();
		// With an empty query, only a toast appears and no request is made.
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_edit)).setText("务");
		search.findViewById(R.id.search_btn).performClick();
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.search_list);
		final AdapterView<?> list = pull.getRefreshableView();
		Waits.until(() -> list.getAdapter() != null);
		assertEquals("初级会计实务,中级会计实务,财务报表分析,增值税实务,", names(list));
		// a page that fails to load is asked for again
		Object saved = StubServer.data().remove("courses");
		// The failed refresh shows a toast. The retry appends the next page ending with 税务稽查应对 and
		// then disables pulling altogether.
		search.onRefresh(pull);
		Waits.until(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.data().put("courses", saved);
		search.onRefresh(pull);
		Waits.until(() -> names(list).endsWith("税务稽查应对,"));
		assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());
		// row 0 is the list's pull-to-refresh header
		list.performItemClick(null, 2, 2);
		assertEquals(3, shadowOf(search).getNextStartedActivity().getIntExtra("courseId", 0));
		((EditText) search.findViewById(R.id.search_edit)).setText("没有的课");
		search.findViewById(R.id.search_btn).performClick();
		Waits.until(() -> names(list).isEmpty());
		assertEquals("没有找到相关课程", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewVersionOpensTheUpdateScreen() throws Exception {
		start();
		// With the stub's default version, launching starts no other screen.
		assertNull(shadowOf(tabs).getNextStartedActivity());
		StubServer.data().put("versionName", "2.0");
		tabs = Robolectric.buildActivity(Activity_Tabs.class).setup().get();
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		Waits.until(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		UpdateEditionActivity update = Robolectric.buildActivity(UpdateEditionActivity.class, intent).setup().get();
		assertTrue(((TextView) update.findViewById(R.id.update_text)).getText().toString().contains("2.0"));
		update.findViewById(R.id.update_ok).performClick();
		// The download intent's data is the server base from the talneren.server property plus
		// /download/app.apk, and the update screen finishes after starting it.
		assertEquals(System.getProperty("talneren.server") + "/download/app.apk", shadowOf(update).getNextStartedActivity().getDataString());
		assertTrue(update.isFinishing());
	}

	@Test
	public void exitUploadsTheDeviceAndClearsTheUser() throws Exception {
		start();
		login(1);
		tabs.getSharedPreferences("UserInfo", 0).edit().putString("userName", "小明").commit();
		// The back key opens a confirm dialog. Cancelling only dismisses it.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗?", ((TextView) dialog.findViewById(R.id.textmessage)).getText().toString());
		dialog.findViewById(R.id.dialogbtncancle).performClick();
		assertFalse(dialog.isShowing());
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		// the app leaves with System.exit(0): stop it there instead of ending the test run
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exit.findViewById(R.id.dialogbtnsure).performClick();
			// Reaching this line means the click returned without calling System.exit.
			throw new AssertionError("the app did not leave");
		} catch (SecurityException left) {
			assertEquals("exit 0", left.getMessage());
		} finally {
			// Clearing the manager in finally lets later tests exit and run normally even if an
			// assertion fails.
			System.setSecurityManager(null);
		}
		// The exit path posts the user id, type 2 and the phone brand to the device upload
		// endpoint, then sets the stored userName to "".
		Map<String, String> upload = StubServer.received("/app/device/upload").get(0);
		assertEquals("1", upload.get("userId"));
		assertEquals("2", upload.get("type"));
		assertEquals(android.os.Build.BRAND, upload.get("phoneBrand"));
		assertEquals("", tabs.getSharedPreferences("UserInfo", 0).getString("userName", null));
	}
}
