/*
 * Robolectric tests of video download, run against a local stub server started before each test.
 * One test checks that the download count is written to the numb preferences. The other walks the
 * whole flow in order: a failed course fetch, choosing videos, the network check, saving records,
 * and running the download service by hand. It then checks file contents, persistence, the filter
 * on unfinished records, playback and deleting a row. DataSet state carries from step to step, so
 * the steps must keep their order.
 */
package com.talneren.rongshi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;
import com.talneren.service.DownloadServices;
import com.talneren.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/** Taps video i of section row, as the choosing screen's grid would. */
	private static void tap(ListView sections, int row, int i) {
		View section = sections.getAdapter().getView(row, null, sections);
		GridView grid = (GridView) section.findViewById(R.id.downloadview);
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void theDownloadCountIsSaved() {
		Activity_Loadnumber number = Robolectric.buildActivity(Activity_Loadnumber.class).setup().get();
		// Option three stores 5 and shows its mark; option two then stores 3 and hides option
		// three's mark.
		number.findViewById(R.id.loadnumthree).performClick();
		assertEquals(5, number.getSharedPreferences("numb", 0).getInt("select_number", 0));
		assertEquals(View.VISIBLE, number.findViewById(R.id.choosethree).getVisibility());
		number.findViewById(R.id.loadnumtwo).performClick();
		assertEquals(3, number.getSharedPreferences("numb", 0).getInt("select_number", 0));
		assertEquals(View.GONE, number.findViewById(R.id.choosethree).getVisibility());
	}

	@Test
	public void twoVideosDownloadShowOnTheFifthPagePlayAndDelete() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_DownLoad_Course.class).putExtra("courseId", 1).putExtra("userId", 1);
		// a server error closes the progress dialog and says so
		Object courses = StubServer.data().remove("courses");
		Activity_DownLoad_Course failed = Robolectric.buildActivity(Activity_DownLoad_Course.class, intent).setup().get();
		Waits.until(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// The dialog is read by reflection, as the activity has no getter for it.
		assertFalse(((Dialog) ReflectionHelpers.getField(failed, "dialog")).isShowing());
		StubServer.data().put("courses", courses);

		// Built before the downloads start; its downloaded list is checked once they finish.
		Activity_Tabs tabs = Robolectric.buildActivity(Activity_Tabs.class).setup().get();
		Activity_DownLoad_Course choose = Robolectric.buildActivity(Activity_DownLoad_Course.class, intent).setup().get();
		final ListView sections = (ListView) choose.findViewById(R.id.download);
		Waits.until(() -> sections.getAdapter() != null);
		// The course has two sections; video 1 of section 1 cannot be downloaded, so tapping it
		// only shows a toast.
		assertEquals(2, sections.getAdapter().getCount());
		tap(sections, 1, 1);
		assertEquals("此视频无法下载...", ShadowToast.getTextOfLatestToast());
		tap(sections, 0, 0);
		tap(sections, 0, 1);
		tap(sections, 1, 0);
		// Two videos are chosen, and the third tap goes past the limit of two and is refused,
		// which is why two records are saved later.
		assertEquals("最多可同时缓冲2条", ShadowToast.getTextOfLatestToast());

		NetworkInfo network = connectivity().getActiveNetworkInfo();
		// With no active network, the button refuses with a network toast; the saved NetworkInfo
		// is put back before the second press.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		choose.findViewById(R.id.downloadbtn).performClick();
		assertEquals("网络不可用，请检查网络设置！", ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity()).setActiveNetworkInfo(network);
		choose.findViewById(R.id.downloadbtn).performClick();
		// A good press saves the chosen videos and closes the screen, and the first record starts
		// at status 100, as the unfinished record added below also does.
		assertTrue(choose.isFinishing());
		List<DownloadInfo> infos = DataSet.getDownloadInfos();
		assertEquals(2, infos.size());
		assertEquals(100, infos.get(0).getStatus());

		// the system starts the service the screen asked for
		DownloadServices service = Robolectric.buildService(DownloadServices.class).create().get();
		Intent started;
		// Robolectric records startService calls rather than running them, so each recorded intent
		// goes to onStartCommand until none remain.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			service.onStartCommand(started, 0, 1);
		}
		final AdapterView<?> downloaded = (AdapterView<?>) tabs.findViewById(R.id.downloaderlist);
		// Once both downloads show in the tab screen's list, each record must have status 400 and
		// a file equal byte for byte to the server's video.
		Waits.until(() -> downloaded.getAdapter().getCount() == 2);
		for (DownloadInfo info : DataSet.getDownloadInfos()) {
			assertEquals(400, info.getStatus());
			assertArrayEquals(StubServer.video(info.getVideoId()), Files.readAllBytes(new File(info.getPath()).toPath()));
		}

		// the records survive a restart, and a video already there is not chosen again
		DataSet.init(tabs);
		assertEquals(2, DataSet.getDownloadInfos().size());
		choose = Robolectric.buildActivity(Activity_DownLoad_Course.class, intent).setup().get();
		final ListView again = (ListView) choose.findViewById(R.id.download);
		Waits.until(() -> again.getAdapter() != null);
		// Tapping a video already downloaded is refused with a file-exists toast.
		tap(again, 0, 0);
		assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());

		// an unfinished download stored before them is not listed, and each row plays and deletes its own video
		File waiting = new File(tabs.getCacheDir(), "waiting.mp4");
		assertTrue(waiting.createNewFile());
		// Status 100 marks the record unfinished; saveData and init take it through storage before
		// the list is refreshed.
		DataSet.addDownloadInfo(new DownloadInfo(waiting.getPath(), "v9", "waiting", 0, "", 100, new Date(0)));
		DataSet.saveData();
		DataSet.init(tabs);
		// The broadcast makes the tab screen reload its list, which must still show only the two
		// finished videos.
		tabs.sendBroadcast(new Intent("demo.service.downloaded"));
		Waits.settle();
		assertEquals(2, downloaded.getAdapter().getCount());
		tabs.findViewById(R.id.rb_tab5).performClick();
		// The fifth tab is page index 4.
		assertEquals(4, ((ViewPager) tabs.findViewById(R.id.viewpage)).getCurrentItem());
		String path = DataSet.getDownloadInfos().get(1).getPath();
		// Robolectric's media player plays only sources registered this way; 65000 ms is 65
		// seconds, shown as 01:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
		// Row 0 must start the player with that same path as its URL.
		downloaded.performItemClick(null, 0, 0);
		Intent play = shadowOf(tabs).getNextStartedActivity();
		assertEquals(path, play.getStringExtra("URL"));
		// Building the player from the recorded intent does what the system would do when
		// launching it, and settle lets it prepare before the time label is read.
		MediaPlayActivity_CC player = Robolectric.buildActivity(MediaPlayActivity_CC.class, play).setup().get();
		Waits.settle();
		assertEquals("00:00/01:05", ((TextView) player.findViewById(R.id.media_time)).getText().toString());
		player.findViewById(R.id.media_play).performClick();
		assertEquals("播放", ((TextView) player.findViewById(R.id.media_play)).getText().toString());

		final View row = downloaded.getAdapter().getView(0, null, downloaded);
		// The item reports row 0 as its context-menu target, so the tab screen deletes that row's
		// video.
		RoboMenuItem delete = new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row, 0, 0);
			}
		};
		delete.setGroupId(20000001);
		tabs.onMenuItemSelected(android.view.Window.FEATURE_CONTEXT_MENU, delete);
		assertEquals(1, downloaded.getAdapter().getCount());
		// The row and its file go, but the unfinished record's file stays; after a reload two
		// records remain, the other finished one and the unfinished one.
		assertFalse(new File(path).exists());
		assertTrue(waiting.exists());
		DataSet.init(tabs);
		assertEquals(2, DataSet.getDownloadInfos().size());
	}
}
