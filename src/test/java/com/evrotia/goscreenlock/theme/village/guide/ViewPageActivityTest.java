/*
 * Checks ViewPageActivity's three-page guide and its buttons under Robolectric. One test polls the
 * pager in real time: autoplay advances 0, 1, 2 and wraps to 0, uses a 200 ms scroll, and stops
 * once the pager is touched. The other clicks the install, preview and start buttons, then opens
 * the install prompt they started and presses its OK button, checking which activities start and
 * which finish.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.evrotia.goscreenlock.theme.village.GOScreenLockInstallDialog;
import com.evrotia.goscreenlock.theme.village.PreviewTheme;
import com.evrotia.goscreenlock.theme.village.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewPageActivityTest {

	/**
	 * The loop polls up to 200 times with 20 ms sleeps, about 4 seconds, idling the main looper
	 * each round so posted page changes run. It asserts the page was reached and returns the
	 * wall-clock millisecond of arrival, so two calls measure the time between pages.
	 */
	private static long waitForPage(ViewPager pager, int page) throws InterruptedException {
		for (int i = 0; i < 200 && pager.getCurrentItem() != page; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(page, pager.getCurrentItem());
		return System.nanoTime() / 1000000;
	}

	@Test
	public void showsItsPagesAndMovesOnByItselfUntilTouched() throws Exception {
		ActivityController<ViewPageActivity> controller = Robolectric.buildActivity(ViewPageActivity.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.guide_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(pager.getChildCount() > 0);

		waitForPage(pager, 1);
		long second = waitForPage(pager, 2);
		// The scroll duration is only in ViewPager's private mScroller, so it is read by
		// reflection.
		Field field = ViewPager.class.getDeclaredField("mScroller");
		field.setAccessible(true);
		assertEquals(200, ((Scroller) field.get(pager)).getDuration());
		// The gap from page 2 to the wrap back to page 0 must lie in [1400, 4000) ms.
		long gap = waitForPage(pager, 0) - second;
		assertTrue("gap " + gap, gap >= 1400 && gap < 4000);

		// After a touch-down, waiting 1700 ms, longer than the 1400 ms minimum gap, must leave the
		// pager on page 0.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(1700);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		controller.pause().stop().destroy();
	}

	@Test
	public void buttonsShowTheInstallPromptWhoseButtonOpensTheStoreAndThePreview() {
		ActivityController<ViewPageActivity> controller = Robolectric.buildActivity(ViewPageActivity.class).setup();
		ViewPageActivity activity = controller.get();
		activity.autoPlayStopped = true;
		GuidePagerAdapter adapter = (GuidePagerAdapter) ((ViewPager) activity.findViewById(R.id.guide_pager))
				.getAdapter();

		((View) adapter.views.get(0)).findViewById(R.id.guide_page_install).performClick();
		Intent prompt = shadowOf(activity).getNextStartedActivity();
		assertEquals(GOScreenLockInstallDialog.class.getName(), prompt.getComponent().getClassName());
		// The page's install button starts the prompt and leaves the guide open.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.guide_preview).performClick();
		assertEquals(PreviewTheme.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The start button starts the same prompt component, but unlike the page button it also
		// finishes the guide.
		activity.findViewById(R.id.guide_start).performClick();
		assertEquals(prompt.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
		assertTrue(activity.isFinishing());

		// The prompt is built from the very intent the guide started, so it gets the same extras.
		GOScreenLockInstallDialog dialog = Robolectric.buildActivity(GOScreenLockInstallDialog.class, prompt).setup()
				.get();
		dialog.findViewById(R.id.install_dialog_ok).performClick();
		Intent store = shadowOf(dialog).getNextStartedActivity();
		assertEquals("market://details?id=com.evrotia.goscreenlock", store.getDataString());
		// The store intent is pinned to one package rather than left to a chooser.
		assertEquals("com.android.vending", store.getPackage());
		assertTrue(dialog.isFinishing());
		controller.pause().stop().destroy();
	}
}
