/*
 * Drives the Chinese city picker under a zh-rCN configuration: hot cities that open their
 * districts, local search over the shipped city names, the header row that searches the weather
 * server in pages, and locating through the network provider. Each test opens a fresh activity and
 * checks the activity's own lists and adapters and the city saved in WeatherPrefs. waitUntil,
 * locationManager and at come from PickerTest.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

// the lock screen opens this picker under a Chinese locale
@Config(qualifiers = "zh-rCN")
@RunWith(RobolectricTestRunner.class)
public class AddChinaCityActivityTest extends PickerTest {
	/**
	 * One back key-down event, reused by every test.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private AddChinaCityActivity activity;
	private GridView grid;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.add_china_city_grid);
	}

	private String gridName(int position) {
		// Reads the activity's current list rather than the grid adapter, so it shows what the
		// grid is meant to hold.
		return ((CityInfo) activity.currentCityList.get(position)).getName();
	}

	private String savedCityId() {
		return WeatherPrefs.getSavedCity(activity).getCityId();
	}

	private void type(String text) {
		((EditText) activity.findViewById(R.id.add_china_city_search_input)).setText(text);
	}

	@Test
	public void hotCityOpensItsCitiesAndOneIsSaved() {
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("北京", gridName(0));
		// Tapping "北京" at 0 replaces the eight hot cities with its three entries.
		grid.performItemClick(null, 0, 0);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("海淀", gridName(1));
		// Back returns to the hot cities
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(8, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// Two taps, the hot city and then its entry at 1, save that entry with its id and a
		// display name that includes the parent city and country.
		grid.performItemClick(null, 1, 1);
		assertEquals("101010200", savedCityId());
		assertEquals("海淀, 北京, China", WeatherPrefs.getSavedCity(activity).getDisplayName());
	}

	@Test
	public void typingMatchesTheShippedCities() {
		type("海");
		// Any text hides the grid and shows the match list.
		assertEquals(View.VISIBLE, activity.cityList.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		// the label over the matches shows, the one over the grid goes
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_city_label).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.search_city_panel).getVisibility());
		// row 0 is the header that searches the server for the text
		assertEquals("海", ((TextView) activity.findViewById(R.id.add_china_city_keyword))
				.getText().toString());
		assertEquals(2, activity.searchResultList.size());
		// Position 2 is the second match, because the header is row 0.
		activity.cityList.performItemClick(null, 2, 2);
		assertEquals("101020100", savedCityId());
	}

	@Test
	public void headerSearchesTheServerInPagesAndBackReturnsToLocalMatches() throws Exception {
		type("san");
		// "san" has no local match, so only the header can find cities.
		assertEquals(0, activity.searchResultList.size());
		// searchHeader is private and is read by reflection.
		final View header = ReflectionHelpers.getField(activity, "searchHeader");
		header.performClick();
		waitUntil(() -> !activity.searchProgressDialog.isShowing());
		assertTrue(activity.keywordMode);
		// five names and the next-page row; list position 0 is the header
		assertEquals(6, activity.searchResultAdapter.getCount());
		// Position 6 is the next-page row: header at 0, five names at 1 to 5.
		activity.cityList.performItemClick(null, 6, 6);
		waitUntil(() -> !activity.searchProgressDialog.isShowing());
		// Page 2 has five entries, read back at index 1.
		assertEquals(5, activity.searchResultAdapter.getCount());
		assertEquals("San Antonio, Texas, United States", activity.searchResults.get(1));

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		// Back leaves keyword mode and puts the local adapter back behind the header.
		assertFalse(activity.keywordMode);
		assertTrue(((HeaderViewListAdapter) activity.cityList.getAdapter())
				.getWrappedAdapter() instanceof ChinaCityListAdapter);
	}

	@Test
	public void locatingFallsBackToTheNetworkAndAddsTheCity() throws Exception {
		// GPS off: stage 1 fails at once and stage 2 asks the network provider
		LocationManager manager = locationManager(false, true);
		activity.curCityTitle.performClick();
		// A network fix near the coordinates given gives the district that the dialog offers.
		shadowOf(manager).simulateLocation(at(LocationManager.NETWORK_PROVIDER, 39.95, 116.31));
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.addcity_gps_result_ok, "海淀,北京(China)"),
				shadowOf(dialog).getMessage());
		// Accepting the dialog saves that district.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("101010200", savedCityId());
	}
}
