/*
 * Robolectric tests exercise the video player screen, its catalogue screens, the course detail
 * tabs, payment and feedback against StubServer. setUp starts the stub, initialises DataSet, and
 * registers three video URLs with ShadowMediaPlayer at 65000 ms, which the player shows as
 * "01:05". playing opens CopyOfActivity_PlayVideo for a courseId, waits for the course title, then
 * reports the surface to every registered callback, so players built through it are ready to play.
 * player returns just the activity, and login stores user id 1, which later player builds read.
 * dialogMessage casts the latest dialog to AlertDialog, so it only works after an AlertDialog was
 * shown.
 */
package com.talneren.rongshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talneren.database.DataSet;
import com.talneren.pay.PayService;
import com.talneren.stub.StubServer;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// as the launcher, Activity_Tabs, does
		DataSet.init(RuntimeEnvironment.getApplication());
		// Each URL is the talneren.server base plus /video/ plus the name. MediaInfo takes a 65000
		// ms duration and a preparation delay of 0.
		for (String video : new String[] { "cc111", "cc211", "cc212" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("talneren.server") + "/video/" + video),
					new ShadowMediaPlayer.MediaInfo(65000, 0));
		}
	}

	private static void login() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userId", 0).edit().putInt("id", 1).commit();
	}

	private static CopyOfActivity_PlayVideo player(int courseId) throws Exception {
		return playing(courseId).get();
	}

	/**
	 * The controller is returned so a test can destroy the activity and check what it releases.
	 */
	private static ActivityController<CopyOfActivity_PlayVideo> playing(int courseId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyOfActivity_PlayVideo.class).putExtra("courseId", courseId);
		ActivityController<CopyOfActivity_PlayVideo> controller = Robolectric.buildActivity(CopyOfActivity_PlayVideo.class, intent).setup();
		final CopyOfActivity_PlayVideo player = controller.get();
		// The title fills in when the course data arrives, so the surface is only reported after
		// that.
		Waits.until(() -> ((TextView) player.findViewById(R.id.texttitleplay)).getText().length() > 0);
		// the surface appears, as on a phone
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.playerSurfaceView);
		// The fake holder does not report a surface on its own, so each callback is called by
		// hand.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		return controller;
	}

	private static String dialogMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void aFreeVideoPlaysWithItsTimeAndGoesFullScreen() throws Exception {
		ActivityController<CopyOfActivity_PlayVideo> controller = playing(1);
		final CopyOfActivity_PlayVideo player = controller.get();
		assertEquals("会计基础入门", ((TextView) player.findViewById(R.id.texttitleplay)).getText().toString());
		// Course 1 is free: playing hides the play button, shows the 65 s duration and records
		// kpointId 111 on the stub.
		player.findViewById(R.id.playsd).performClick();
		Waits.until(() -> ((TextView) player.findViewById(R.id.videoDuration)).getText().toString().equals("01:05"));
		assertEquals(View.GONE, player.findViewById(R.id.playsd).getVisibility());
		assertEquals("111", StubServer.received("/app/play/add").get(0).get("kpointId"));
		// The first click switches to landscape and sets FLAG_FULLSCREEN. The second click goes
		// back to portrait.
		player.findViewById(R.id.playScreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		player.findViewById(R.id.playScreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

		// leaving the player stops its timer and releases the player
		MediaPlayer media = ReflectionHelpers.getField(player, "mediaPlayer");
		final Timer timer = ReflectionHelpers.getField(player, "timer");
		controller.destroy();
		// END is the released state. A timer that has been cancelled throws IllegalStateException
		// on schedule, which proves destroy cancelled it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void aBaoliVideoPlaysInTheVideoView() throws Exception {
		login();
		// Course 9 plays in the VideoView at /video/bl911.
		CopyOfActivity_PlayVideo player = player(9);
		player.findViewById(R.id.playsd).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.videoview).getVisibility());
		assertEquals(System.getProperty("talneren.server") + "/video/bl911", shadowOf((android.widget.VideoView) player.findViewById(R.id.videoview)).getVideoURIString());
		// a video the catalogue sends plays in the same view
		player.sendBroadcast(new Intent("play").setPackage(player.getPackageName()).putExtra("URL", "bl922").putExtra("videoId", 922).putExtra("Isfree", 1));
		Waits.settle();
		assertEquals(System.getProperty("talneren.server") + "/video/bl922", shadowOf((android.widget.VideoView) player.findViewById(R.id.videoview)).getVideoURIString());
	}

	@Test
	public void aPaidVideoAsksForALoginThenForThePurchase() throws Exception {
		// For paid course 2, a logged-out user gets a login prompt, and a logged-in user without a
		// purchase gets a purchase prompt.
		player(2).findViewById(R.id.playsd).performClick();
		assertEquals("你还没有登陆，是否去登陆？", dialogMessage());

		login();
		CopyOfActivity_PlayVideo player = player(2);
		player.findViewById(R.id.playsd).performClick();
		assertEquals("您未购买该课程,是否购买该课程!", dialogMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Waits.settle();
		Intent intent = shadowOf(player).getNextStartedActivity();
		assertEquals("初级会计实务", intent.getStringExtra("sellName"));

		Activity_Payment_Method pay = Robolectric.buildActivity(Activity_Payment_Method.class, intent).setup().get();
		assertEquals("李强老师主讲的初级会计实务课程。", ((TextView) pay.findViewById(R.id.pay_detail)).getText().toString());
		// Without a paid result, the payment screen shows a toast and stays open.
		pay.findViewById(R.id.pay_btn).performClick();
		assertEquals("支付未完成，课程未购买", ShadowToast.getTextOfLatestToast());
		// The flag is reset in finally so that other tests see unpaid again.
		PayService.setPaidForTest(true);
		try {
			pay.findViewById(R.id.pay_btn).performClick();
		} finally {
			PayService.setPaidForTest(false);
		}
		// A completed payment finishes the screen and sends a "purchase_ok" broadcast.
		assertTrue(pay.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("purchase_ok", sent.get(sent.size() - 1).getAction());

		// Once StubServer.addPurchase(1, 2) is done, a new player for course 2 plays and shows its
		// duration.
		StubServer.addPurchase(1, 2);
		final CopyOfActivity_PlayVideo bought = player(2);
		bought.findViewById(R.id.playsd).performClick();
		Waits.until(() -> ((TextView) bought.findViewById(R.id.videoDuration)).getText().toString().equals("01:05"));
	}

	@Test
	public void theCatalogTreeOpensAndSendsThePlayThePlayerDecides() throws Exception {
		login();
		CopyOfActivity_PlayVideo player = player(2);
		// 目录 opens the catalogue tab; its intent starts Activity_MuLu as the tab host would
		player.findViewById(R.id.bottom_menu_log).performClick();
		TabHost tabs = (TabHost) player.findViewById(android.R.id.tabhost);
		assertEquals("Course_Folder", tabs.getCurrentTabTag());
		Intent intent = shadowOf(shadowOf(tabs).getSpecByTag("Course_Folder")).getContentAsIntent();
		Activity_MuLu mulu = Robolectric.buildActivity(Activity_MuLu.class, intent).setup().get();
		final AdapterView<?> tree = (AdapterView<?>) mulu.findViewById(R.id.list_mulu);
		Waits.until(() -> tree.getAdapter() != null);
		assertEquals(1, tree.getAdapter().getCount());
		// Expanding row 0 adds 2 rows (1 → 3), and expanding row 1 adds 2 more (3 → 5).
		tree.performItemClick(null, 0, 0);
		assertEquals(3, tree.getAdapter().getCount());
		tree.performItemClick(null, 1, 1);
		assertEquals(5, tree.getAdapter().getCount());
		// Row 2 records kpointId 211 and broadcasts cc211 with Isfree 0. The player then shows the
		// purchase prompt, because course 2 is not bought.
		tree.performItemClick(null, 2, 2);
		Waits.until(() -> StubServer.received("/app/play/add").size() == 1);
		assertEquals("211", StubServer.received("/app/play/add").get(0).get("kpointId"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent play = sent.get(sent.size() - 1);
		assertEquals("cc211", play.getStringExtra("URL"));
		assertEquals(0, play.getIntExtra("Isfree", -1));
		Waits.settle();
		assertEquals("您未购买该课程,是否购买该课程!", dialogMessage());
		// Row 3 makes the player start buffering.
		tree.performItemClick(null, 3, 3);
		Waits.until(() -> player.findViewById(R.id.bufferProgressBar).getVisibility() == View.VISIBLE);
		// Tapping row 1 again collapses it, back to 3 rows.
		tree.performItemClick(null, 1, 1);
		assertEquals(3, tree.getAdapter().getCount());
	}

	@Test
	public void theSectionListSendsWhetherAVideoIsFree() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyOfActivity_MuLu.class).putExtra("courseId", 1).putExtra("userId", 1);
		// a server error closes the progress dialog
		Object courses = StubServer.data().remove("courses");
		CopyOfActivity_MuLu failed = Robolectric.buildActivity(CopyOfActivity_MuLu.class, intent).setup().get();
		Waits.until(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((Dialog) ReflectionHelpers.getField(failed, "dialog")).isShowing());
		StubServer.data().put("courses", courses);
		final CopyOfActivity_MuLu mulu = Robolectric.buildActivity(CopyOfActivity_MuLu.class, intent).setup().get();
		final android.widget.LinearLayout sections = (android.widget.LinearLayout) mulu.findViewById(R.id.loadLinea);
		// Course 1 yields one section view.
		Waits.until(() -> sections.getChildCount() == 1);
		ExpandableListView expand = (ExpandableListView) sections.getChildAt(0).findViewById(R.id.expand);
		expand.expandGroup(0);
		// Flat position 1 is the first child of the expanded group 0. It broadcasts cc111 with
		// Isfree 1 and videoId 111.
		expand.performItemClick(null, 1, 0);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent play = sent.get(sent.size() - 1);
		assertEquals("cc111", play.getStringExtra("URL"));
		assertEquals(1, play.getIntExtra("Isfree", -1));
		assertEquals(111, play.getIntExtra("videoId", -1));
		TextView header = (TextView) sections.getChildAt(0).findViewById(R.id.onetext);
		// Tapping the section header hides its lineands view.
		header.performClick();
		assertEquals(View.GONE, sections.getChildAt(0).findViewById(R.id.lineands).getVisibility());
	}

	@Test
	public void theCourseTabsShowTheCourseAndItsSubject() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Course.class).putExtra("courseId", 6);
		final Activity_Course course = Robolectric.buildActivity(Activity_Course.class, intent).setup().get();
		// Title and description arrive together. The description is the teacher's name followed by
		// the course name.
		Waits.until(() -> ((TextView) course.findViewById(R.id.course_title)).getText().length() > 0);
		assertEquals("企业所得税汇算", ((TextView) course.findViewById(R.id.course_title)).getText().toString());
		assertEquals("杨帆老师主讲的企业所得税汇算课程。", ((TextView) course.findViewById(R.id.course_context)).getText().toString());

		intent = new Intent(RuntimeEnvironment.getApplication(), Activity_CourKe.class).putExtra("courseId", 6);
		final Activity_CourKe related = Robolectric.buildActivity(Activity_CourKe.class, intent).setup().get();
		final AdapterView<?> list = (AdapterView<?>) related.findViewById(R.id.courke_list);
		Waits.until(() -> list.getAdapter() != null);
		// Course 6's related list has 3 rows, and row 2 opens courseId 8.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		assertEquals(8, shadowOf(related).getNextStartedActivity().getIntExtra("courseId", 0));
	}

	@Test
	public void collectShareAndFeedbackNeedALogin() throws Exception {
		CopyOfActivity_PlayVideo player = player(3);
		// Logged out, each of collect, share and feedback shows the same login prompt.
		for (int id : new int[] { R.id.only_layout, R.id.share_layout, R.id.feels_layout }) {
			player.findViewById(id).performClick();
			assertEquals("你还没有登陆，请前去登录!", dialogMessage());
		}
		login();
		player = player(3);
		player.findViewById(R.id.only_layout).performClick();
		// Logged in, collect shows a success toast.
		Waits.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		player.findViewById(R.id.share_layout).performClick();
		// Share starts a chooser. The wrapped intent's text is the course name, a newline, then
		// the server base plus /front/couinfo/3.
		Intent share = shadowOf(player).getNextStartedActivity();
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("中级会计实务\n" + System.getProperty("talneren.server") + "/front/couinfo/3", send.getStringExtra(Intent.EXTRA_TEXT));
		player.findViewById(R.id.feels_layout).performClick();
		assertEquals(Activity_Feedback.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

		final Activity_Feedback feedback = Robolectric.buildActivity(Activity_Feedback.class).setup().get();
		// Empty feedback is refused before any request, so the stub records none.
		feedback.findViewById(R.id.feedback_btn).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.received("/app/feedback").size());
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("视频很清楚");
		// Non-empty feedback posts the user id and the text, finishes the screen and shows a
		// thank-you toast.
		feedback.findViewById(R.id.feedback_btn).performClick();
		Waits.until(() -> feedback.isFinishing());
		Map<String, String> kept = StubServer.received("/app/feedback").get(0);
		assertEquals("1", kept.get("userId"));
		assertEquals("视频很清楚", kept.get("content"));
		assertEquals("反馈成功，谢谢！", ShadowToast.getTextOfLatestToast());
	}
}
