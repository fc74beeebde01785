/*
 * Robolectric tests of the play history screen. Plays are made by opening the course player and
 * pressing its play control. The history must list plays newest first and open a course when
 * tapped. In edit mode it must select rows and delete them, and the deletions must last after the
 * screen is rebuilt. DataSet is initialised at the start of each test, so the history begins from
 * what is stored.
 */
package com.talneren.rongshi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.database.DataSet;
import com.talneren.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Opens the player for a course, waits for its title to load, presses play, then pauses 5 ms
	 * so plays made one after another are apart in time for the newest-first order.
	 */
	private static void play(int courseId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyOfActivity_PlayVideo.class).putExtra("courseId", courseId);
		final CopyOfActivity_PlayVideo player = Robolectric.buildActivity(CopyOfActivity_PlayVideo.class, intent).setup().get();
		Waits.until(() -> ((TextView) player.findViewById(R.id.texttitleplay)).getText().length() > 0);
		player.findViewById(R.id.playsd).performClick();
		Thread.sleep(5);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void withoutPlaysTheHistorySaysSo() {
		DataSet.init(RuntimeEnvironment.getApplication());
		Activity_Histroy history = Robolectric.buildActivity(Activity_Histroy.class).setup().get();
		// With no stored plays the screen shows an empty-history toast and an empty list.
		assertEquals("没有播放记录....", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) history.findViewById(R.id.recordlist)).getAdapter().getCount());
	}

	@Test
	public void playsAreListedNewestFirstAndCanBeDeleted() throws Exception {
		StubServer.start();
		DataSet.init(RuntimeEnvironment.getApplication());
		RuntimeEnvironment.getApplication().getSharedPreferences("userId", 0).edit().putInt("id", 1).commit();
		// course 2's first video is paid and not bought: the purchase dialog is no play
		play(2);
		// course 1's first video is a CC video, course 9's a BAOLI one
		play(1);
		play(9);
		Activity_Histroy history = Robolectric.buildActivity(Activity_Histroy.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.recordlist);
		// Course 9 was played last, so it is row 0, and tapping it opens course 9.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("预算管理实战", text(first, R.id.record_course));
		assertEquals("1.1 预算管理实战讲解", text(first, R.id.record_video));
		first.performClick();
		assertEquals(9, shadowOf(history).getNextStartedActivity().getIntExtra("courseId", 0));

		// Edit shows each row's check mark; tapping a row selects it, and the delete button shows
		// the count.
		history.findViewById(R.id.edittext).performClick();
		View second = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, second.findViewById(R.id.imagecheck).getVisibility());
		second.performClick();
		assertEquals("删除(1)", ((TextView) history.findViewById(R.id.deleteBtn)).getText().toString());
		// choosebtn brings the count to 2 of 2 rows; tapping row 0 then deselects it, so delete
		// removes only row 1 and course 9's row remains.
		history.findViewById(R.id.choosebtn).performClick();
		assertEquals("删除(2)", ((TextView) history.findViewById(R.id.deleteBtn)).getText().toString());
		list.getAdapter().getView(0, null, list).performClick();
		history.findViewById(R.id.deleteBtn).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("预算管理实战", text(list.getAdapter().getView(0, null, list), R.id.record_course));
		// with its last row deleted the screen still leaves edit mode, and cannot enter it again
		history.findViewById(R.id.choosebtn).performClick();
		history.findViewById(R.id.deleteBtn).performClick();
		assertEquals(0, list.getAdapter().getCount());
		TextView edit = (TextView) history.findViewById(R.id.edittext);
		// Two presses on edit both leave its label reading edit, so an empty list never enters
		// edit mode.
		edit.performClick();
		assertEquals("编辑", edit.getText().toString());
		edit.performClick();
		assertEquals("编辑", edit.getText().toString());

		// A new screen built after the deletions still shows no rows, so the deletions were
		// stored.
		history = Robolectric.buildActivity(Activity_Histroy.class).setup().get();
		assertEquals(0, ((ListView) history.findViewById(R.id.recordlist)).getAdapter().getCount());
	}
}
