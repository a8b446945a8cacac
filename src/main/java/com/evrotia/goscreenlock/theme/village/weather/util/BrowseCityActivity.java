/*
 * Drives a four-level city browser. load records the new level and its parent id, shows the
 * progress dialog and starts a CityLoadTask. fetchEntries runs the HTTP request on the task's
 * thread into loadedItems and loadedLetters, and showLoadedEntries hands those to the shown lists.
 * parentIds remembers the parent each level was loaded with, so a letter pick and Back reload
 * without asking again.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.village.weather.http.HttpResult;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Browses the weather server's cities level by level: 1 continents, 2 countries, 3 states, 4 the
 * cities of a state, which a letter of the grid narrows to those starting with it. Picking a city
 * saves it and finishes with a result; Back goes up one level.
 */
public class BrowseCityActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Indexed by the letter grid's click position, so position 0 is A and 25 is Z.
	 */
	static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	int level = 1;
	// the names shown, one per entry of items
	ArrayList cityList = new ArrayList();
	LayoutInflater layoutInflater;
	CityStore cityStore = new CityStore();
	/**
	 * Set in onDestroy so a later load does not show the dialog on a destroyed window.
	 */
	boolean destroyed = false;
	ProgressDialog progressDialog;
	CityListAdapter adapter;
	ListView listView;
	boolean searching = false;

	private GridView letterGrid;
	private LetterGridAdapter letterAdapter;
	// the entries shown; below level 4 an entry's id is the parent id of the next level
	private ArrayList<CityInfo> items = new ArrayList<CityInfo>();
	// entries and letters read by the load task, taken over by showLoadedEntries
	private ArrayList<CityInfo> loadedItems = new ArrayList<CityInfo>();
	private ArrayList<String> loadedLetters = new ArrayList<String>();
	// the parent id each level was loaded with
	private int[] parentIds = new int[5];

	/**
	 * The first letters of the cities of the state shown at level 4.
	 */
	static final class CityStore {
		private ArrayList<String> letters = new ArrayList<String>();

		ArrayList<String> getLetters() {
			return letters;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.weather_browse_city_layout);
		this.layoutInflater = getLayoutInflater();
		this.listView = (ListView) findViewById(R.id.browse_city_list);
		this.adapter = new CityListAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		this.letterGrid = (GridView) findViewById(R.id.browse_city_letters);
		this.letterAdapter = new LetterGridAdapter(this);
		this.letterGrid.setAdapter(this.letterAdapter);
		this.letterGrid.setOnItemClickListener(this);
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getString(R.string.browse_loading));
		// the continents need no parent; 0 stands for none
		load(1, 0, null);
	}

	private void load(int newLevel, int parentId, String letter) {
		this.level = newLevel;
		// Only indexes 1 to 4 are used, so the array has 5 slots and slot 0 stays unused.
		this.parentIds[newLevel] = parentId;
		this.letterGrid.setVisibility(newLevel == 4 ? View.VISIBLE : View.GONE);
		if (!this.destroyed) {
			this.progressDialog.show();
		}
		if (letter == null) {
			new CityLoadTask(this).execute(Integer.valueOf(parentId));
		} else {
			new CityLoadTask(this).execute(Integer.valueOf(parentId), letter);
		}
	}

	/**
	 * Runs request into result on the load task's thread and keeps the entries it brought.
	 */
	static void fetchEntries(BrowseCityActivity activity, HttpRequest request, HttpResult result) {
		request.execute(result);
		// A code other than 1 returns with loadedItems and loadedLetters still holding the
		// previous load's entries.
		if (result.getCode() != 1) {
			return;
		}
		ArrayList<CityInfo> entries = new ArrayList<CityInfo>();
		ArrayList<String> firstLetters = new ArrayList<String>();
		try {
			JSONArray array = result.getJson().getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				JSONObject c = array.getJSONObject(i);
				// Only id and name are required; the other fields may be absent and are then null.
				entries.add(new CityInfo(c.getString("id"), c.getString("name"),
						c.optString("country", null), c.optString("continent", null),
						c.optString("state", null), c.optString("label", null)));
			}
			// The letters come as one string with one grid letter per character, e.g. "ABD" gives
			// A, B and D; a missing key gives an empty string and no letters.
			String letterString = result.getJson().optString("letters");
			for (int i = 0; i < letterString.length(); i++) {
				firstLetters.add(letterString.substring(i, i + 1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Code 2 tells the caller that the answer arrived but didn't parse; nothing is stored.
			result.setCode(2);
			return;
		}
		activity.loadedItems = entries;
		activity.loadedLetters = firstLetters;
	}

	// shows the entries of the last load
	static void showLoadedEntries(BrowseCityActivity activity) {
		activity.items = activity.loadedItems;
		for (CityInfo item : activity.items) {
			activity.cityList.add(item.getName());
		}
		activity.cityStore.letters = activity.loadedLetters;
		activity.letterAdapter.notifyDataSetChanged();
	}

	static void clearSearching(BrowseCityActivity activity) {
		activity.searching = false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent == this.letterGrid) {
			// Reloads the city level with the stored state id, now narrowed by the picked letter.
			load(4, this.parentIds[4], letters[position]);
		} else if (position < this.items.size()) {
			CityInfo item = this.items.get(position);
			if (this.level < 4) {
				// Below level 4 ids must be numeric or parseInt throws. E.g. at level 3, picking a
				// state with id 12 calls load(4, 12, null), which stores 12 in parentIds[4].
				load(this.level + 1, Integer.parseInt(item.getCityId()), null);
			} else {
				// At level 4 the pick is saved and the activity finishes with RESULT_OK and an
				// empty intent.
				WeatherPrefs.saveCity(this, item);
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// E.g. at level 4 under state 12 of country 7, Back calls load(3, 7, null); at level 1 the
		// default Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.level > 1) {
			load(this.level - 1, this.parentIds[this.level - 1], null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;
		// Dismissed here because a dialog left showing on a destroyed activity leaks its window.
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
