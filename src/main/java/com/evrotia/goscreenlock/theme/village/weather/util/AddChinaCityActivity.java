/*
 * Lets the user pick a city for the weather display in three ways. The user can tap a hot city and
 * then one of its sub-cities in a grid, type to filter cities locally into a list, or tap the list
 * header to run an online keyword search whose results come back through a callback and handler.
 * Locating the current city runs as a chain of up to three stages, and retryLocating moves on to
 * the next stage after a failure. The grid and the list are swapped by visibility, while
 * currentCityList, searchResultList and keywordMode record what each one shows. Every selection
 * ends in selectCity.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.util.AppUtils;
import com.evrotia.goscreenlock.theme.village.util.LogUtils;
import com.evrotia.goscreenlock.theme.village.weather.common.LanguageUtil;
import com.evrotia.goscreenlock.theme.village.weather.location.LocationHelper;
import com.evrotia.goscreenlock.theme.village.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.village.weather.search.CitySearchHelper;
import com.evrotia.goscreenlock.theme.village.weather.search.CitySearchTask;
import com.evrotia.goscreenlock.theme.village.weather.search.SearchListener;

import java.util.ArrayList;
import java.util.List;

public class AddChinaCityActivity extends Activity implements
		TextWatcher,
		View.OnClickListener,
		View.OnKeyListener,
		AdapterView.OnItemClickListener {
	private RelativeLayout searchCityLabel;
	private RelativeLayout searchCityPanel;
	/**
	 * Holds the paged keyword search result, with its previous-page link and its cities; page
	 * navigation in onItemClick reads it.
	 */
	CitySearchResult searchSource;
	/**
	 * Cities shown by searchResultAdapter; in keyword mode its size marks the position of the
	 * next-page row.
	 */
	ArrayList searchResults;
	/**
	 * Adapter for online keyword results, swapped onto the list when the header is tapped.
	 */
	ChinaSearchResultAdapter searchResultAdapter;
	private LinearLayout searchHeader;
	private TextView searchKeywordView;
	ProgressDialog searchProgressDialog;
	private TextView searchTipLabel;
	private TextView searchTipLine1;
	private TextView searchTipLine2;
	private TextView searchTipLine3;
	View chinaAdView;
	View curCityTitle;
	ProgressBar curCityProgress;
	ImageView curCityTarget;
	private EditText searchInput;
	private ImageView searchSubmit;
	private ImageButton searchDummy;
	ListView cityList;
	private ChinaCityListAdapter cityListAdapter;
	private GridView popularCityGrid;
	private CityGridAdapter popularCityAdapter;
	/**
	 * The list that the city list's rows map to while keywordMode is off; showSearchResults sets
	 * it.
	 */
	List searchResultList;
	private List hotCityList;
	private List secondaryCityList;
	private List filteredCityList;
	/**
	 * Which list the grid shows, hotCityList or secondaryCityList; grid taps and Back compare
	 * against it with equals, which on these ArrayLists compares their elements.
	 */
	List currentCityList;
	LayoutInflater layoutInflater;
	private TextView popularCityLabel;
	ChinaSearchHandler messageHandler;
	LocationHelper cityLocator;
	/**
	 * True while a current-city lookup runs; stopLocating clears it.
	 */
	boolean locating;
	ChinaGpsHandler refreshHandler;
	private ChinaCityQueryHandler cityDataQuery;
	/**
	 * Set at the start of onDestroy so dialog code reached afterwards does nothing.
	 */
	boolean destroyed;
	private BroadcastReceiver localeReceiver;
	CitySearchTask searchTask = null;
	boolean searchPending = false;
	/**
	 * True while the list shows online keyword results; showSearchResults clears it.
	 */
	boolean keywordMode = false;
	private SearchListener searchCallback = new AddChinaCityCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_act_add_china_city_layout);
		this.layoutInflater = getLayoutInflater();
		this.curCityTitle = findViewById(R.id.add_china_city_title_curcity);
		this.curCityTitle.setOnClickListener(this);
		this.curCityTarget = (ImageView) this.curCityTitle
				.findViewById(R.id.add_china_city_target);
		this.curCityProgress = (ProgressBar) this.curCityTitle
				.findViewById(R.id.add_china_city_curcity_progress);
		this.searchCityLabel = (RelativeLayout) findViewById(R.id.search_city_label);
		this.searchCityPanel = (RelativeLayout) findViewById(R.id.search_city_panel);
		this.searchInput = (EditText) findViewById(R.id.add_china_city_search_input);
		this.searchInput.addTextChangedListener(this);
		this.searchInput.setOnKeyListener(this);
		this.searchSubmit = (ImageView) findViewById(R.id.add_china_city_search_submit);
		this.searchSubmit.setOnClickListener(this);
		this.searchDummy = (ImageButton) findViewById(R.id.add_china_city_search_dummy);
		this.cityList = (ListView) findViewById(R.id.add_china_city_list);
		this.cityListAdapter = new ChinaCityListAdapter(this);
		this.cityList.setOnItemClickListener(this);
		// Moving focus to the dummy button keeps the search field from taking focus, so the soft
		// keyboard does not open on start.
		this.searchDummy.requestFocus();
		this.popularCityGrid = (GridView) findViewById(R.id.add_china_city_grid);
		this.popularCityAdapter = new CityGridAdapter(this);
		this.popularCityGrid.setAdapter(this.popularCityAdapter);
		this.popularCityGrid.setOnItemClickListener(this);
		this.popularCityLabel = ((TextView) findViewById(R.id.china_popular_city_label));
		this.popularCityLabel.setText(getResources().getString(
				R.string.addcity_popular_city_label));
		this.hotCityList = new ArrayList();
		this.filteredCityList = new ArrayList();
		this.secondaryCityList = new ArrayList();
		// loadHotCities fills only an empty list, so the list is cleared first.
		this.hotCityList.clear();
		loadHotCities();

		// This also sets currentCityList, which grid taps and Back expect to be non-null.
		showPopularCities(this.hotCityList);
		this.messageHandler = new ChinaSearchHandler(this);
		this.locating = false;
		this.cityLocator = new LocationHelper(this,
				LanguageUtil.getLanguage(this));
		this.refreshHandler = new ChinaGpsHandler(this);
		this.cityDataQuery = new ChinaCityQueryHandler(this,
				getContentResolver());
		this.searchResults = new ArrayList();
		this.searchResultAdapter = new ChinaSearchResultAdapter(this);
		this.searchHeader = ((LinearLayout) this.layoutInflater.inflate(
				R.layout.weather_add_china_city_list_header, null));
		this.searchHeader.setOnClickListener(this);
		this.searchKeywordView = ((TextView) this.searchHeader
				.findViewById(R.id.add_china_city_keyword));
		// The header is added before setAdapter because older platform versions reject
		// addHeaderView once an adapter is set; from here on, list positions are shifted by one.
		this.cityList.addHeaderView(this.searchHeader);
		this.cityList.setAdapter(this.cityListAdapter);
		this.searchTipLabel = ((TextView) findViewById(R.id.add_china_city_search_tip_label));
		this.searchTipLine1 = ((TextView) findViewById(R.id.add_china_city_search_tip_1));
		this.searchTipLine2 = ((TextView) findViewById(R.id.add_china_city_search_tip_2));
		this.searchTipLine3 = ((TextView) findViewById(R.id.add_china_city_search_tip_3));
		this.chinaAdView = findViewById(R.id.weather_guanggao_china);
		this.chinaAdView.setOnClickListener(new AdClickListener(this));
	}

	/**
	 * Points the list back at the local city adapter and leaves keyword mode; a caller that wants
	 * the popular label must set it again afterwards, as onTextChanged does.
	 */
	private void showSearchResults(List list) {
		this.searchResultList = list;
		if (this.popularCityLabel != null) {
			this.popularCityLabel.setText(getResources().getString(
					R.string.addcity_search_result_label));
		}
		this.cityList.setAdapter(this.cityListAdapter);
		this.keywordMode = false;
	}

	/**
	 * Records the grid's data in currentCityList; setting the same adapter again makes the grid
	 * rebuild its views.
	 */
	private void showPopularCities(List list) {
		this.currentCityList = list;
		if (this.popularCityLabel != null) {
			this.popularCityLabel.setText(getResources().getString(
					R.string.addcity_popular_city_label));
		}
		this.popularCityGrid.setAdapter(this.popularCityAdapter);
	}

	/**
	 * Builds a name-only CityInfo for each entry of the hot_location array; a non-empty list is
	 * left untouched, so repeat calls add no duplicates.
	 */
	private void loadHotCities() {
		if (this.hotCityList.size() == 0) {
			String[] stringArray = getResources().getStringArray(
					R.array.hot_location);
			for (int i = 0; i < stringArray.length; i++) {
				CityInfo cityInfo = new CityInfo(null, stringArray[i], null,
						null, null, null);
				this.hotCityList.add(cityInfo);
			}
		}
	}

	/**
	 * Hides the soft keyboard and gives focus back to the dummy button so the search field does
	 * not keep it.
	 */
	private void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
		this.searchDummy.requestFocus();
	}

	/**
	 * Every selection path ends here: the city is saved, the broadcast is sent and the activity
	 * finishes.
	 */
	void selectCity(WeatherQueryItem weatherQueryItem) {
		LogUtils.debug(null, "selectCity" + weatherQueryItem.toString());
		WeatherPrefs.saveCity(this, weatherQueryItem.city);
		sendLauncherLockBroadcast();
		finish();
	}

	final void sendLauncherLockBroadcast() {
		sendBroadcast(new Intent("com.evrotia.intent.action.LAUNCHER_LOCK"));
	}

	@Override
	public void onClick(View view) {
		if (view.equals(this.curCityTitle)) {
			// A lookup starts only when the target icon shows, meaning none is running. The title
			// becomes unclickable so repeated taps cannot start a second chain before
			// resetLocateButton.
			if (this.curCityTarget.getVisibility() == View.VISIBLE) {
				this.curCityTitle.setClickable(false);
				this.curCityTarget.setVisibility(View.GONE);
				this.curCityProgress.setVisibility(View.VISIBLE);
				this.locating = true;
				// Starts stage 1 with request type 0 and 15 as the timeout argument; retryLocating
				// moves on to later stages after failures.
				requestLocation(0, 1, 15);
				return;
			}
		} else if (view.equals(this.searchSubmit)) {
			// Clearing the text also fires onTextChanged with empty text, which empties the
			// filtered list before the hot cities are shown.
			this.searchInput.setText("");
			hideKeyboard();
			this.popularCityGrid.setVisibility(View.VISIBLE);
			this.cityList.setVisibility(View.GONE);
			this.searchCityLabel.setVisibility(View.GONE);
			this.searchCityPanel.setVisibility(View.VISIBLE);
			showPopularCities(this.hotCityList);
			return;
		} else if (view.equals(this.searchHeader)) {
			String keyword = this.searchInput.getText().toString();
			// Only one search runs at a time: any earlier task is cancelled before the new one
			// starts.
			if (this.searchTask != null) {
				this.searchTask.cancel();
			}
			this.searchTask = new CitySearchTask(this, this.searchCallback, keyword,
					LanguageUtil.getLanguage(this));
			this.searchTask.execute();
			hideKeyboard();
			String title = getResources().getString(
					R.string.addcity_search_dialog_title);
			String message = getResources().getString(
					R.string.addcity_serach_dialog_content);
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setOnDismissListener(null);
			this.searchProgressDialog = progressDialog;
			this.searchProgressDialog
					.setOnDismissListener(new CityDialogDismissListener(this));
			this.searchProgressDialog.show();
			// A list already in keyword mode keeps searchResultAdapter and is only emptied.
			// Otherwise the adapter is swapped in, and keywordMode is set later through
			// setKeywordMode.
			if (this.keywordMode) {
				this.searchResults.clear();
				this.searchResultAdapter.notifyDataSetChanged();
			} else {
				this.cityList.setAdapter(this.searchResultAdapter);
			}
			setSearchTipsVisible(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Empty text returns to the hot-city grid; the popular label is set again because
		// showSearchResults has just set the search-result text.
		if (text.toString().length() == 0) {
			this.filteredCityList.clear();
			this.cityList.setVisibility(View.GONE);
			this.popularCityGrid.setVisibility(View.VISIBLE);
			this.searchCityLabel.setVisibility(View.GONE);
			this.searchCityPanel.setVisibility(View.VISIBLE);
			showSearchResults(this.filteredCityList);
			if (this.popularCityLabel != null) {
				this.popularCityLabel.setText(getResources().getString(
						R.string.addcity_popular_city_label));
				return;
			}
			return;
		}
			this.searchCityLabel.setVisibility(View.VISIBLE);
			this.searchCityPanel.setVisibility(View.GONE);
			if (this.popularCityGrid.getVisibility() == View.VISIBLE) {
				this.popularCityGrid.setVisibility(View.GONE);
			}
			if (this.cityList.getVisibility() == View.GONE) {
				this.cityList.setVisibility(View.VISIBLE);
			}
			// Each change filters cities locally into filteredCityList; the header then shows the
			// keyword, so a tap on it starts the online search for that text.
			CitySearchHelper.searchCities(this, text.toString(),
					this.filteredCityList);
			showSearchResults(this.filteredCityList);
			setSearchTipsVisible(false);
			this.searchKeywordView.setText(text);
		

	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Enter only hides the keyboard, and returning true keeps the key from the EditText.
		if (view == this.searchInput && keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							this.searchInput.getWindowToken(), 0);
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves the result list, then the sub-city grid, and only then falls through
		// to the default handling that closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.cityList.getVisibility() == View.VISIBLE) {
				setSearchTipsVisible(false);
				// In keyword mode, Back goes back to the local filter results for the current
				// text, and showSearchResults also ends keyword mode.
				if (this.keywordMode) {
					CitySearchHelper.searchCities(this, this.searchInput.getText()
							.toString(), this.filteredCityList);
					showSearchResults(this.filteredCityList);
				} else {
					// Otherwise the search is dropped: the grid shows hot cities and the field is
					// cleared, which also runs onTextChanged.
					this.filteredCityList.clear();
					this.cityList.setVisibility(View.GONE);
					this.popularCityGrid.setVisibility(View.VISIBLE);
					this.searchCityLabel.setVisibility(View.GONE);
					this.searchCityPanel.setVisibility(View.VISIBLE);
					showPopularCities(this.hotCityList);
					this.searchInput.setText("");
				}
				return true;
			} else if (this.popularCityGrid.getVisibility() == View.VISIBLE
					&& this.currentCityList.equals(this.secondaryCityList)) {
				showPopularCities(this.hotCityList);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CityInfo cityInfo;
		// Grid taps drill down two levels: a hot city loads its sub-cities into secondaryCityList,
		// and a tapped sub-city is selected with type 1.
		if (parent instanceof GridView) {
			if (this.currentCityList != null && position >= 0
					&& position < this.currentCityList.size()) {
				cityInfo = (CityInfo) this.currentCityList.get(position);
				if (this.currentCityList.equals(this.hotCityList)) {
					CitySearchHelper.loadSubCities(this, cityInfo.getName(),
							this.secondaryCityList);
					showPopularCities(this.secondaryCityList);
				} else if (this.currentCityList.equals(this.secondaryCityList)) {
					WeatherQueryItem item = new WeatherQueryItem();
					item.city = cityInfo;
					item.type = 1;
					selectCity(item);
				}
			}
		} else if (parent instanceof ListView) {
			// position 0 is the list header, so items start at 1
			if (!this.keywordMode) {
				// Local results: position 1 is entry 0 of searchResultList, and the bounds check
				// keeps header taps and stale positions from selecting.
				if (this.searchResultList != null) {
					int index = position - 1;
					if (position > 0 && index < this.searchResultList.size()) {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										this.searchInput.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
						CityInfo city = (CityInfo) this.searchResultList
								.get(index);
						WeatherQueryItem item = new WeatherQueryItem();
						item.city = city;
						item.type = 1;
						selectCity(item);
						return;
					}
				}
			} else if (this.searchSource != null) {
				int index = position - 1;
				if (position != 0) {
					if (this.searchSource.getPrevPage() != null) {
						if (index == 0) {
							Message message = new Message();
							message.what = 2;
							message.obj = this.searchSource.getPrevPage();
							this.messageHandler.sendMessage(message);
							return;
						}
						index--;
					}
					// the item after the last result loads the next page
					if (index == this.searchResults.size()) {
						// The source moves to its next page before a new task is built from it,
						// and that task replaces any running one.
						this.searchSource.nextPage();
						if (this.searchTask != null) {
							this.searchTask.cancel();
						}
						this.searchTask = new CitySearchTask(this,
								this.searchCallback, this.searchSource);
						this.searchTask.execute();
						// The dialog from the first search is reused; if none was ever made, the
						// next page loads without one.
						if (this.searchProgressDialog != null) {
							this.searchProgressDialog
									.setTitle(getResources()
											.getString(
													R.string.addcity_search_dialog_title));
							this.searchProgressDialog
									.setMessage(getResources()
											.getString(
													R.string.addcity_serach_dialog_content));
							this.searchProgressDialog.show();
						}
					} else {
						WeatherQueryItem item = new WeatherQueryItem();
						item.city = this.searchSource.getCities().get(index);
						// Keyword results are selected with type 2, while local and grid picks use
						// type 1.
						item.type = 2;
						selectCity(item);
					}
				}
			}
		}
	}

	/**
	 * Skipped once destroyed, since a dialog cannot be shown for an activity that is gone.
	 */
	final void showMessage(String message) {
		if (!this.destroyed) {
			new CityDialogBuilder(this).prepare().setMessage(message)
					.setPositiveButton(R.string.button_ok, null).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Set first so dismissSearchProgress and showMessage skip their dialogs from now on.
		this.destroyed = true;
		if (this.cityLocator != null) {
			this.cityLocator.stop();
		}
		if (this.searchTask != null) {
			this.searchTask.cancel();
		}
		if (this.searchProgressDialog != null) {
			this.searchProgressDialog.dismiss();
		}
		if (this.localeReceiver != null) {
			unregisterReceiver(this.localeReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver registered in onPause is needed only while paused, so it is unregistered on
		// return.
		if (this.localeReceiver != null) {
			unregisterReceiver(this.localeReceiver);
		}
		// The ad view is hidden when the package named here is installed.
		if (this.chinaAdView != null
				&& AppUtils.isPackageInstalled(this,
						"com.gau.go.launcherex.gowidget.weatherwidget")) {
			this.chinaAdView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause registers a new ExitReceiver for locale changes; onResume or onDestroy
		// unregisters it.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
		this.localeReceiver = new ExitReceiver(this);
		registerReceiver(this.localeReceiver, intentFilter);
	}

	/**
	 * Undoes the locating state set in onClick: the target icon shows again and the title is
	 * clickable.
	 */
	final void resetLocateButton() {
		this.curCityProgress.setVisibility(View.GONE);
		this.curCityTarget.setVisibility(View.VISIBLE);
		this.curCityTitle.setClickable(true);
	}

	/**
	 * Ends a lookup by clearing the flag and stopping the locator; the button is restored
	 * separately through resetLocateButton.
	 */
	static void stopLocating(AddChinaCityActivity activity) {
		activity.locating = false;
		activity.cityLocator.stop();
	}

	static void clearSearchPending(AddChinaCityActivity activity) {
		activity.searchPending = false;
	}

	/**
	 * Dismisses only while the activity lives and a dialog exists.
	 */
	static void dismissSearchProgress(AddChinaCityActivity activity) {
		if (!activity.destroyed && activity.searchProgressDialog != null) {
			activity.searchProgressDialog.dismiss();
		}
	}

	// a keyword page arrived: the list now shows keyword results
	static void setKeywordMode(AddChinaCityActivity activity) {
		activity.keywordMode = true;
	}

	/**
	 * Each stage gets a new AddCityLocationListener that carries the request type and stage it
	 * serves.
	 */
	final void requestLocation(int requestType, int stage, int timeoutSeconds) {
		this.cityLocator.locate(requestType, stage, timeoutSeconds,
				new AddCityLocationListener(this, requestType, stage));
	}

	// moves on to the next locating step after the given stage failed with failCode
	final void retryLocating(int requestType, int stage, int failCode) {
		switch (stage) {
			case 1:
				// Codes 6 and 7 keep the first argument; other codes pass the failed step instead.
				// Example: after requestLocation(0, 1, 15), code 7 leads to
				// requestLocation(0, 2, 15) and code 3 to requestLocation(1, 2, 15).
				if (failCode != 6 && failCode != 7) {
					requestLocation(stage, 2, 15);
					break;
				}
				requestLocation(requestType, 2, 15);
				break;
			// Stage 2 works like stage 1, with codes 1 and 2 in place of 6 and 7. Example: after
			// requestLocation(0, 2, 15), code 1 leads to requestLocation(0, 3, 50), and code 4
			// leads to requestLocation(2, 3, 50).
			case 2:
				if (failCode != 2 && failCode != 1) {
					requestLocation(stage, 3, 50);
					break;
				}
				requestLocation(requestType, 3, 50);
				break;
			// Stage 3 is the last: its failure goes to refreshHandler as message 5 instead of
			// another request.
			case 3:
				this.refreshHandler.sendEmptyMessage(5);
				break;
			default:
				break;
		}
	}

	/**
	 * Hiding uses INVISIBLE rather than GONE, so the tip views keep their space and the layout
	 * does not shift.
	 */
	void setSearchTipsVisible(boolean visible) {
		if (visible) {
			this.searchTipLabel.setVisibility(View.VISIBLE);
			this.searchTipLine1.setVisibility(View.VISIBLE);
			this.searchTipLine2.setVisibility(View.VISIBLE);
			this.searchTipLine3.setVisibility(View.VISIBLE);
			return;
		}
		this.searchTipLabel.setVisibility(View.INVISIBLE);
		this.searchTipLine1.setVisibility(View.INVISIBLE);
		this.searchTipLine2.setVisibility(View.INVISIBLE);
		this.searchTipLine3.setVisibility(View.INVISIBLE);
	}
}
