package com.talneren.rongshi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.talneren.stub.StubServer;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: the stand-in server and Activity_Tabs as the phone would launch it. Prints what the
 * home page shows and saves it as target/start.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Activity_Tabs activity = Robolectric.buildActivity(Activity_Tabs.class).setup().get();
		final ListView courses = (ListView) activity.findViewById(R.id.allCourse_List_one);
		final View recommended = activity.findViewById(R.id.manage_gridView);
		// These fields are private and read by reflection, so renaming them in the app breaks this
		// only at run time; the reference to the list is taken once, so the wait sees items later
		// added to that same list.
		List<Object> pages = ReflectionHelpers.getField(activity, "fragmentList");
		final List<String> banners = ReflectionHelpers.getField(pages.get(0), "bannerTitles");
		// Waits.until fails with an AssertionError after 15 seconds.
		Waits.until(() -> courses.getAdapter() != null && ((android.widget.AdapterView<?>) recommended).getAdapter() != null && !banners.isEmpty());
		// Lets requests that were still in flight when the condition held finish before printing
		// and drawing.
		Waits.settle();
		System.out.println("轮播: " + String.join(" | ", banners));
		System.out.println("推荐课程: " + names(((android.widget.AdapterView<?>) recommended).getAdapter()));
		System.out.println("全部课程: " + names(courses.getAdapter()));
		View root = activity.getWindow().getDecorView();
		// createBitmap throws if the decor view has not been laid out, leaving a width or height
		// of zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Throws if the target folder does not exist.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved to target/start.png");
	}

	private static String names(Adapter adapter) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item needs a getName method that returns a String; items A and B give "A | B",
			// and an empty adapter gives "".
			names.append(i == 0 ? "" : " | ").append((String) ReflectionHelpers.callInstanceMethod(adapter.getItem(i), "getName"));
		}
		return names.toString();
	}
}
