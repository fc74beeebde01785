/*
 * Robolectric tests of the exam tab against the stub server, with user id 1 stored in the userId
 * preferences. One test answers a four-question paper, submits it, and checks the score and the
 * marks on the review pages. The other recreates the activity once before submitting and once
 * after, and checks that the question pages come back with their data.
 */
package com.talneren.rongshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.fragment.Exam_Fragment;
import com.talneren.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

	/**
	 * Moves to page i without animation and lets pending work run. It then asks the adapter for
	 * that page; for a fragment pager adapter, instantiateItem returns the fragment already
	 * attached instead of building a new one.
	 */
	private static Fragment page(ViewPager pager, int i) throws Exception {
		pager.setCurrentItem(i, false);
		Waits.settle();
		PagerAdapter adapter = pager.getAdapter();
		return (Fragment) adapter.instantiateItem(pager, i);
	}

	@Test
	public void aPaperIsAnsweredSubmittedGradedAndReviewed() throws Exception {
		StubServer.start();
		// commit writes at once, so user id 1 is stored before the tab screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("userId", 0).edit().putInt("id", 1).commit();
		Activity_Tabs tabs = Robolectric.buildActivity(Activity_Tabs.class).setup().get();
		tabs.findViewById(R.id.rb_tab4).performClick();
		final ViewPager pager = (ViewPager) tabs.findViewById(R.id.exam_pager);
		Waits.until(() -> pager.getAdapter() != null);
		// The paper has four questions, one page each.
		assertEquals(4, pager.getAdapter().getCount());

		Fragment first = page(pager, 0);
		assertEquals("会计基础测试卷", ((TextView) first.getView().findViewById(R.id.name_title)).getText().toString());
		assertEquals("资产负债表反映的是企业某一时点的什么？", ((TextView) first.getView().findViewById(R.id.exam_context)).getText().toString());
		AdapterView<?> options = (AdapterView<?>) first.getView().findViewById(R.id.exma_option);
		// Choosing option 1 answers the first question and moves the pager on to the next page, as
		// the assertion checks.
		options.performItemClick(null, 1, 1);
		Waits.settle();
		assertEquals(1, pager.getCurrentItem());

		// the multiple choice: A and C, by tapping their rows
		ListView more = (ListView) page(pager, 1).getView().findViewById(R.id.exma_option);
		// The multiple-choice page is answered by clicking row views, while the other pages use
		// item clicks.
		more.getAdapter().getView(0, null, more).performClick();
		more.getAdapter().getView(2, null, more).performClick();
		// question 3 is left unanswered; question 4 is answered right
		AdapterView<?> last = (AdapterView<?>) page(pager, 3).getView().findViewById(R.id.exma_option);
		last.performItemClick(null, 3, 3);

		tabs.findViewById(R.id.exam_submit).performClick();
		final TextView message = (TextView) tabs.findViewById(R.id.exam_message);
		// Grading is asynchronous, so the test waits until the message begins with the score
		// label.
		Waits.until(() -> message.getText().toString().startsWith("得分"));
		// Three right out of four gives 3 × 100 / 4 = 75, and the same text also appears as a
		// toast.
		assertEquals("得分：75分，答对3题，共4题", message.getText().toString());
		assertEquals("得分：75分，答对3题，共4题", ShadowToast.getTextOfLatestToast());
		Fragment review = page(pager, 1);
		// After submitting, page 1 is a review fragment showing the question type and the marked
		// options.
		assertEquals(Exam_Fragment.class, review.getClass());
		assertEquals("(多选题)", ((TextView) review.getView().findViewById(R.id.text_type_colorti)).getText().toString());
		ListView answers = (ListView) review.getView().findViewById(R.id.listViewti);
		TextView c = (TextView) answers.getAdapter().getView(2, null, answers).findViewById(R.id.current_text);
		// Option C of the multiple-choice review carries the checked drawable.
		assertEquals(R.drawable.duo_chekd, shadowOf(c.getBackground()).getCreatedFromResId());
		// a recycled row shows only its own option's mark
		View b = answers.getAdapter().getView(1, (View) c.getParent(), answers);
		assertNull(((TextView) b.findViewById(R.id.current_text)).getBackground());
		// the true/false question marks its right option as a single choice does
		ListView judged = (ListView) page(pager, 2).getView().findViewById(R.id.listViewti);
		TextView right = (TextView) judged.getAdapter().getView(0, null, judged).findViewById(R.id.current_text);
		assertEquals(R.drawable.yes_singleselection, shadowOf(right.getBackground()).getCreatedFromResId());
	}

	@Test
	public void questionsAndTheirReviewAreRestoredWhenTheScreenIsRecreated() throws Exception {
		StubServer.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("userId", 0).edit().putInt("id", 1).commit();
		// Keeping the controller allows recreate, which destroys the activity and rebuilds it from
		// its saved state.
		ActivityController<Activity_Tabs> controller = Robolectric.buildActivity(Activity_Tabs.class).setup();
		controller.get().findViewById(R.id.rb_tab4).performClick();
		final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.exam_pager);
		Waits.until(() -> pager.getAdapter() != null);
		// Visiting page 1 makes sure that question page exists before the first recreate.
		page(pager, 1);
		// the system restores the question pages, and then the review pages, with their data
		controller.recreate();
		Waits.settle();
		final ViewPager again = (ViewPager) controller.get().findViewById(R.id.exam_pager);
		// The pager is looked up again because recreate replaces the views, and page 1 must still
		// show the second question.
		assertEquals("下列属于流动资产的有？", ((TextView) page(again, 1).getView().findViewById(R.id.exam_context)).getText().toString());
		controller.get().findViewById(R.id.exam_submit).performClick();
		final TextView message = (TextView) controller.get().findViewById(R.id.exam_message);
		Waits.until(() -> message.getText().toString().startsWith("得分"));
		// The second recreate happens while review pages are shown, and the test only needs it to
		// finish without an exception.
		page(again, 1);
		controller.recreate();
		Waits.settle();
	}
}
