package com.talneren.rongshi;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_TabsTest {

	@Test
	public void startsWithTheTabButtons() {
		Activity_Tabs activity = Robolectric.buildActivity(Activity_Tabs.class).setup().get();
		for (int id : new int[] { R.id.rb_tab1, R.id.rb_tab2, R.id.rb_tab3, R.id.rb_tab4 }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
	}
}
