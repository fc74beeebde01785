/*
 * Robolectric test of the main tab screen. It checks that the first four tab buttons are visible
 * once the activity is set up, then that moving from the fifth tab to the second unchecks the
 * fifth.
 */
package com.talneren.rongshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_TabsTest {

	@Test
	public void startsWithTheTabButtons() {
		// setup takes the activity through create, start and resume, so its views exist before the
		// checks.
		Activity_Tabs activity = Robolectric.buildActivity(Activity_Tabs.class).setup().get();
		for (int id : new int[] { R.id.rb_tab1, R.id.rb_tab2, R.id.rb_tab3, R.id.rb_tab4 }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// after the downloads tab, only the chosen tab's button stays checked
		activity.findViewById(R.id.rb_tab5).performClick();
		activity.findViewById(R.id.rb_tab2).performClick();
		assertFalse(((RadioButton) activity.findViewById(R.id.rb_tab5)).isChecked());
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_tab2)).isChecked());
	}
}
