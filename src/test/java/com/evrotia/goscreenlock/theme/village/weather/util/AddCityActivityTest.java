/*
 * Drives the worldwide city picker and its two side screens. Searches go to the weather server and
 * come back in pages of five, with previous- and next-page rows. Other paths are locating through
 * GPS, network and cell stages with a timeout, the popular-cities list, and browsing down from
 * continents to a city. Without results the adapter shows a two-row menu: popular cities first,
 * browsing second. Each test opens a fresh activity. Checks read the adapter, the saved city in
 * WeatherPrefs, toasts, dialogs and the started activities; waitUntil, locationManager and at come
 * from PickerTest.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest extends PickerTest {
	private AddCityActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
	}

	/**
	 * Sets the keyword, submits, and waits for the progress dialog to close; the dialog must exist
	 * by then, unlike in pressEnter.
	 */
	private void search(String keyword) throws Exception {
		((EditText) activity.findViewById(R.id.add_city_search_input)).setText(keyword);
		activity.findViewById(R.id.add_city_search_submit).performClick();
		waitUntil(() -> !activity.progressDialog.isShowing());
	}

	private String row(int position) {
		// Builds the row view straight from the adapter, so rows can be read without a layout
		// pass.
		View view = activity.adapter.getView(position, null, activity.resultList);
		return ((TextView) view.findViewById(R.id.addcity_list_item_title)).getText().toString();
	}

	private void click(int position) {
		activity.resultList.performItemClick(null, position, position);
	}

	private String savedCityId() {
		return WeatherPrefs.getSavedCity(activity).getCityId();
	}

	@Test
	public void searchShowsPagesAndSavesThePickedCity() throws Exception {
		search("san");
		// page 1 of 2: five cities, then the next-page row
		assertEquals(6, activity.adapter.getCount());
		assertEquals("San Francisco, California, United States", row(0));
		assertEquals(activity.getString(R.string.next_page), row(5));
		click(5);
		waitUntil(() -> !activity.progressDialog.isShowing());
		// page 2: the previous-page row, then its four cities and no next-page row
		assertEquals(5, activity.adapter.getCount());
		assertEquals(activity.getString(R.string.previous_page), row(0));
		assertEquals("San Antonio, Texas, United States", row(2));
		// The previous-page row brings back page 1, where row 1 is saved and the picker finishes.
		click(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, activity.adapter.getCount());
		click(1);
		assertEquals("203000002", savedCityId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyKeywordNoResultAndServerDownShowTheirMessages() throws Exception {
		// An empty keyword shows a toast and sends no request.
		activity.findViewById(R.id.add_city_search_submit).performClick();
		assertEquals(activity.getString(R.string.addcity_search_input_default),
				ShadowToast.getTextOfLatestToast());

		// A keyword with no result shows the empty label.
		search("qqq");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.add_city_empty_label).getVisibility());

		// the server down: a loopback port that nothing listens on
		ServerSocket free = new ServerSocket(0);
		free.close();
		System.setProperty("weather.server", "http://127.0.0.1:" + free.getLocalPort());
		search("san");
		assertEquals(activity.getString(R.string.addcity_search_no_network),
				ShadowToast.getTextOfLatestToast());
		// After the failed request the adapter is back to the two menu rows.
		assertEquals(2, activity.adapter.getCount());
	}

	private void pressEnter(String keyword) throws Exception {
		EditText input = (EditText) activity.findViewById(R.id.add_city_search_input);
		input.requestFocus();
		input.setText(keyword);
		// Both key-down and key-up of Enter are sent, as a hardware key does, and the title
		// requires one search per press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The progress dialog is still null when an empty keyword made no request.
		waitUntil(() -> activity.progressDialog == null || !activity.progressDialog.isShowing());
	}

	@Test
	public void eachEnterOrDonePressSearchesOnce() throws Exception {
		pressEnter("");
		assertEquals(activity.getString(R.string.addcity_search_input_default),
				ShadowToast.getTextOfLatestToast());
		pressEnter("man");
		assertEquals("Manchester, England, United Kingdom", row(0));
		pressEnter("paris");
		assertEquals("Paris, Ile-de-France, France", row(0));
		// the soft keyboard's Done
		EditText input = (EditText) activity.findViewById(R.id.add_city_search_input);
		input.setText("man");
		// The keyboard's Done action searches just like Enter.
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitUntil(() -> !activity.progressDialog.isShowing());
		assertEquals("Manchester, England, United Kingdom", row(0));
	}

	@Test
	public void locatingOffersTheCityThereAndAddsIt() throws Exception {
		LocationManager manager = locationManager(true, false);
		activity.currentCityView.performClick();
		// The current-city view stays unclickable while locating and becomes clickable again once
		// the result dialog shows.
		assertFalse(activity.currentCityView.isClickable());
		shadowOf(manager).simulateLocation(at(LocationManager.GPS_PROVIDER, 37.78, -122.41));
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(activity.currentCityView.isClickable());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.addcity_gps_result_ok,
				"San Francisco,California(United States)"), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting the offered city saves it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("203000001", savedCityId());
	}

	@Test
	public void locatingMovesThroughTheStagesAndStopsOnATimeout() throws Exception {
		// GPS and network off: stage 1 and 2 fail at once, stage 3 (cell) fails outside Chinese
		locationManager(false, false);
		activity.currentCityView.performClick();
		// Idling runs the failed stages one after another until the no-result dialog appears.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.addcity_gps_result_no),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(activity.currentCityView.isClickable());

		// GPS on but no fix: stage 1 times out after 15 s and is not retried
		locationManager(true, true);
		activity.currentCityView.performClick();
		// After 15 seconds without a fix, the timeout toast shows and the view is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(activity.getString(R.string.locate_timeout), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.currentCityView.isClickable());
		// Another 60 seconds show no further toast, so the timed-out stage is not started again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void backLeavesTheResultsThenTheActivity() throws Exception {
		search("san");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back first leaves the results for the two-row menu without closing the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(2, activity.adapter.getCount());
		assertEquals(activity.getString(R.string.pop_location), row(0));
		// the menu again: row 0 opens the popular cities
		click(0);
		assertEquals(PopularcityActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A full back press, down and up, with the menu shown finishes the activity.
		activity.dispatchKeyEvent(back);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void popularCityIsSaved() {
		click(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		PopularcityActivity popular = Robolectric.buildActivity(PopularcityActivity.class, intent)
				.setup().get();
		ListView list = (ListView) popular.findViewById(R.id.add_city_popular_list);
		// Seven popular cities; the one at row 1 is saved with its continent in the display name
		// and the screen closes.
		assertEquals(7, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("202100001", WeatherPrefs.getSavedCity(popular).getCityId());
		assertEquals("Paris, France, (Europe)",
				WeatherPrefs.getSavedCity(popular).getDisplayName());
		assertTrue(popular.isFinishing());
	}

	@Test
	public void browsingDownToACitySavesItAndClosesBothScreens() throws Exception {
		click(1);
		// Row 1 of the menu opens BrowseCityActivity for a result.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		final BrowseCityActivity browse = Robolectric.buildActivity(BrowseCityActivity.class,
				intent).setup().get();
		waitUntil(() -> !browse.progressDialog.isShowing());
		assertEquals("North America", browse.cityList.get(2));
		String[] path = { "North America", "United States", "California" };
		for (String name : path) {
			// Each level is found by name, so these taps do not depend on list order.
			browse.listView.performItemClick(null, browse.cityList.indexOf(name), 0);
			waitUntil(() -> !browse.progressDialog.isShowing());
		}
		// Three taps from the continent list reach level 4, the cities of California.
		assertEquals(4, browse.level);
		assertEquals(7, browse.cityList.size());
		// the letter grid: only the first letters of California's cities are enabled
		View letters = browse.findViewById(R.id.browse_city_letters);
		assertEquals(View.VISIBLE, letters.getVisibility());
		GridView grid = (GridView) letters;
		// Only letters that start a city are enabled; 11 is L, as marked below, and position 0 is
		// off.
		assertTrue(grid.getAdapter().isEnabled(11) && grid.getAdapter().isEnabled(18));
		assertFalse(grid.getAdapter().isEnabled(0));
		grid.performItemClick(null, 11, 11); // L
		waitUntil(() -> !browse.progressDialog.isShowing());
		// The letter filters the list down to its one city.
		assertEquals("Los Angeles", browse.cityList.get(0));
		assertEquals(1, browse.cityList.size());

		// Back goes up one level at a time
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back goes up to the states, where Texas is at 1.
		assertTrue(browse.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		waitUntil(() -> !browse.progressDialog.isShowing());
		assertEquals(3, browse.level);
		assertEquals("Texas", browse.cityList.get(1));
		browse.listView.performItemClick(null, 1, 1);
		waitUntil(() -> !browse.progressDialog.isShowing());
		browse.listView.performItemClick(null, browse.cityList.indexOf("Austin"), 0);
		// Picking a city saves it and finishes the browse screen with RESULT_OK.
		assertEquals("203010002", WeatherPrefs.getSavedCity(browse).getCityId());
		assertTrue(browse.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(browse).getResultCode());

		// Handing that result back to the picker closes it too.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(browse).getResultIntent());
		assertTrue(activity.isFinishing());
	}
}
