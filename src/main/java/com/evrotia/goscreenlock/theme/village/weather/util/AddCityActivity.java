/*
 * Lets the user pick a weather city in one of three ways: locating the current position, a keyword
 * search, or a popular-city or browse screen opened from a two-entry menu. A chosen city is saved,
 * a lock broadcast is sent and the screen closes. Searches run through one CitySearchTask at a
 * time, built with searchListener. Location runs in up to three stages chained by
 * continueLocation, and CityGpsHandler gets a message when the last stage ends. The static helpers
 * let those callbacks reset shared state such as locating, searchRunning and the progress dialog,
 * and destroyed stops them from touching dialogs after teardown.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.util.AppUtils;
import com.evrotia.goscreenlock.theme.village.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.village.weather.common.LanguageUtil;
import com.evrotia.goscreenlock.theme.village.weather.location.LocationHelper;
import com.evrotia.goscreenlock.theme.village.weather.search.CitySearchTask;
import com.evrotia.goscreenlock.theme.village.weather.search.SearchListener;

import java.util.ArrayList;

public class AddCityActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	private ImageView searchButton;

	LayoutInflater inflater;
	private EditText searchInput;
	private TextView emptyLabel;
	private ImageView dividerLine;
	private TextView searchTipLabel;
	private TextView searchTip1;
	private TextView searchTip2;
	private TextView searchTip3;
	private TextView searchTips;
	private PopupWindow popupWindow;
	View currentCityView;
	ImageView targetIcon;
	ProgressBar progressBar;
	ListView resultList;
	AddCityListAdapter adapter;
	/**
	 * False while the list shows the two menu entries, true while it shows search results;
	 * onItemClick and onKeyDown branch on it to read a tapped row as a menu entry or as a result.
	 */
	boolean showingCities;
	/**
	 * Row entries; in menu mode these are the two strings added in onCreate and onKeyDown, and
	 * onItemClick compares positions against its size.
	 */
	ArrayList listItems;
	CitySearchResult cityResults;
	LocationHelper locator;
	boolean locating;
	CityGpsHandler handler;
	/**
	 * Counts Enter (IME_NULL) events for onEditorAction's odd/even filter.
	 */
	private int enterCount = 0;
	ProgressDialog progressDialog;
	/**
	 * Set first thing in onDestroy; the dialog helpers check it so late callbacks do not show or
	 * dismiss dialogs on a torn-down activity.
	 */
	boolean destroyed = false;

	private AddCityQueryHandler queryHandler;

	CitySearchTask searchTask = null;

	boolean searchRunning = false;

	private BroadcastReceiver localeReceiver;

	View adView;

	/**
	 * Both are built at field initialisation with this activity, so they exist before onCreate
	 * runs.
	 */
	private SearchListener searchListener = new SearchCallback(
			this);

	AddCityHandler messageHandler = new AddCityHandler(
			this);

	/**
	 * Any earlier task is cancelled before the new one starts, so at most one task started here is
	 * live at a time.
	 */
	private void startSearch(String keyword) {
		if (this.searchTask != null)
			this.searchTask.cancel();
		this.searchTask = new CitySearchTask(this, this.searchListener,
				keyword, LanguageUtil.getLanguage(this));
		this.searchTask.execute();
	}

	/**
	 * The same requestType and stage go to both the locator and LocationCallback, so the callback
	 * knows which stage has finished.
	 */
	private void requestLocation(int requestType, int stage, int timeoutSeconds) {
		LocationCallback locationCallback = new LocationCallback(
				this, requestType, stage);
		this.locator.locate(requestType, stage, timeoutSeconds, locationCallback);
	}

	/**
	 * 根据当前定位步骤和结果继续下一步定位，最后一步结束时通知 handler
	 */
	static void continueLocation(AddCityActivity activity, int previous,
			int step, int status) {
		// Trace: onClick starts type 0 at stage 1. When step 1 ends, status 6 or 7 keeps the
		// earlier type 0 for stage 2 with a 15 s timeout; any other status moves to type 1. Step 2
		// works the same with statuses 1 and 2 and a 50 s timeout for stage 3.
		switch (step) {
		case 1:
			if (status != 6 && status != 7) {
				activity.requestLocation(step, 2, 15);
				break;
			}
			activity.requestLocation(previous, 2, 15);
			break;
		case 2:
			if (status != 2 && status != 1) {
				activity.requestLocation(step, 3, 50);
				break;
			}
			activity.requestLocation(previous, 3, 50);
			break;
		case 3:
			// Stage 3 is the last one, so no further request is made; only the handler is told.
			activity.handler.sendEmptyMessage(5);
			break;
		default:
			break;
		}
	}

	/**
	 * Undoes what onClick does when locating starts, so the current-city row can be tapped again.
	 */
	static void resetLocationButton(AddCityActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
		activity.targetIcon.setVisibility(View.VISIBLE);
		activity.currentCityView.setClickable(true);
	}

	/**
	 * Clears the flag and stops the locator together so they cannot disagree.
	 */
	static void stopLocating(AddCityActivity activity) {
		activity.locating = false;
		activity.locator.stop();
	}

	static void resetSearchState(AddCityActivity activity) {
		activity.searchRunning = false;
	}

	/**
	 * Skipped after onDestroy, because onDestroy has already dismissed the dialog.
	 */
	static void dismissProgressDialog(AddCityActivity activity) {
		if (!activity.destroyed && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = getLayoutInflater();
		setContentView(R.layout.weather_act_add_city_layout);
		this.currentCityView = findViewById(R.id.add_city_title_curcity);
		this.currentCityView.setOnClickListener(this);
		this.targetIcon = ((ImageView) this.currentCityView
				.findViewById(R.id.add_city_target));
		this.progressBar = ((ProgressBar) this.currentCityView
				.findViewById(R.id.add_city_curcity_progress));
		this.searchInput = ((EditText) findViewById(R.id.add_city_search_input));
		this.searchInput.setOnEditorActionListener(this);
		this.searchButton = ((ImageView) findViewById(R.id.add_city_search_submit));
		this.searchButton.setOnClickListener(this);
		this.emptyLabel = ((TextView) findViewById(R.id.add_city_empty_label));
		this.dividerLine = ((ImageView) findViewById(R.id.add_city_line_devide));
		this.searchTipLabel = ((TextView) findViewById(R.id.add_city_search_tip_label));
		this.searchTip1 = ((TextView) findViewById(R.id.add_city_search_tip_1));
		this.searchTip2 = ((TextView) findViewById(R.id.add_city_search_tip_2));
		this.searchTip3 = ((TextView) findViewById(R.id.add_city_search_tip_3));
		this.searchTips = ((TextView) findViewById(R.id.add_city_search_tips));
		this.searchTips.setOnClickListener(this);
		// The list starts in menu mode with no search results and the two entries below.
		this.cityResults = null;
		this.listItems = new ArrayList();
		String[] entries = { getString(R.string.pop_location),
				getString(R.string.browse_by_loction) };
		for (int i = 0; i < entries.length; i++)
			this.listItems.add(entries[i]);
		this.resultList = ((ListView) findViewById(R.id.add_city_list));
		this.adapter = new AddCityListAdapter(this);
		this.resultList.setAdapter(this.adapter);
		this.resultList.setOnItemClickListener(this);
		this.showingCities = false;

		this.locator = new LocationHelper(this,
						LanguageUtil.getLanguage(this));

		this.locating = false;
		this.handler = new CityGpsHandler(this);
		this.queryHandler = new AddCityQueryHandler(this,
				getContentResolver());

		this.adView = findViewById(R.id.weather_guanggao);
		this.adView.setOnClickListener(new AdClickListener(
				this));
	}

	/**
	 * Saving happens before the broadcast, so anything reacting to the broadcast can read the new
	 * city.
	 */
	void selectCity(CityInfo city) {
		WeatherPrefs.saveCity(this, city);
		notifyLauncherLock();
		finish();
	}


	/**
	 * 发送 LAUNCHER_LOCK 广播
	 */
	private void notifyLauncherLock() {
		Intent intent = new Intent("com.evrotia.intent.action.LAUNCHER_LOCK");
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View view) {
		// Locating only starts while the target icon is visible; once started, the icon is hidden
		// and the row made unclickable, so repeated taps do nothing until resetLocationButton
		// runs.
		if (view.equals(this.currentCityView)) {
			if ((this.targetIcon.getVisibility() == View.VISIBLE)) {
				this.currentCityView.setClickable(false);
				this.targetIcon.setVisibility(View.GONE);
				this.progressBar.setVisibility(View.VISIBLE);
				this.locating = true;
				// Type 0, stage 1, 15 s timeout; continueLocation carries on from here.
				requestLocation(0, 1, 15);
			}

		} else if (view.equals(this.searchButton)) {
			String input = this.searchInput.getText().toString();
			// An empty input starts no search and only shows a toast.
			if ((input != null) && (input.length() != 0)) {
				startSearch(input);
				hideKeyboard();
				this.progressDialog = createProgressDialog(
						this,
						getResources().getString(
								R.string.addcity_search_dialog_title),
						getResources().getString(
								R.string.addcity_serach_dialog_content));
				// The dialog is built with no dismiss listener, so the search path attaches its
				// own here.
				this.progressDialog
						.setOnDismissListener(new CityDismissListener(
								this));
				if (!this.destroyed)
					this.progressDialog.show();
				// Old result rows are dropped at once so they are not tapped while the new search
				// runs.
				if (this.showingCities) {
					this.listItems.clear();
					this.adapter.notifyDataSetChanged();
				}
				setResultsVisible(false);
			} else {
				Toast.makeText(this, R.string.addcity_search_input_default, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (view.equals(searchTips)) {
			View tipView = this.inflater.inflate(
					R.layout.weather_add_city_tip_layout, null);
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.search_tip_title)
					.setView(tipView)
					.setPositiveButton(R.string.button_ok, null).create()
					.show();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Menu mode: row 0 opens the popular-city screen and row 1 opens the browse screen; both
		// results arrive in onActivityResult.
		if (!this.showingCities) {
			if (position == 0) {
				Intent intent = new Intent();
				intent.setClass(this, PopularcityActivity.class);
				startActivityForResult(intent, 0);
			} else if (position == 1) {
				Intent intent = new Intent();
				intent.setClass(this, BrowseCityActivity.class);
				startActivityForResult(intent, 0);
			}
		} else if ((this.cityResults != null)) {

			// When a previous page exists, row 0 is treated as the previous-page row and later
			// rows shift down by one. Example: with 10 list items, tapping row 11 becomes 10,
			// which equals the size and loads the next page.
			if (this.cityResults != null
					&& this.cityResults.getPrevPage() != null) {
				if (position == 0) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = this.cityResults.getPrevPage();
					messageHandler.sendMessage(msg);
					return;
				}

				position--;

			}
			// A position equal to the item count is the row after the last item and fetches the
			// next page through a task built from the current results.
			if (position == this.listItems.size()) {
				this.cityResults.nextPage();
				if (this.searchTask != null)
					this.searchTask.cancel();
				this.searchTask = new CitySearchTask(this,
						this.searchListener, this.cityResults);
				this.searchTask.execute();
				if (this.progressDialog != null) {
					this.progressDialog.setTitle(getResources().getString(
							R.string.addcity_search_dialog_title));
					this.progressDialog.setMessage(getResources().getString(
							R.string.addcity_serach_dialog_content));
					this.progressDialog.show();
				}
			} else {
				// Other positions index the result cities directly, after the shift above.
				selectCity(this.cityResults.getCities().get(position));
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in results mode restores the two menu entries and consumes the key; in menu mode it
		// falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResultsVisible(false);
			if (this.showingCities) {
				this.cityResults = null;
				this.listItems = new ArrayList();
				String[] entries = { getString(R.string.pop_location),
						getString(R.string.browse_by_loction) };
				for (int i = 0; i < entries.length; i++)
					this.listItems.add(entries[i]);
				this.showingCities = false;
				this.adapter.notifyDataSetChanged();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
	}

	/**
	 * Hidden views are INVISIBLE, so they keep their space in the layout.
	 */
	void setResultsVisible(boolean visible) {
		if (visible) {
			this.emptyLabel.setVisibility(View.VISIBLE);
			this.dividerLine.setVisibility(View.VISIBLE);
			this.searchTipLabel.setVisibility(View.VISIBLE);
			this.searchTip1.setVisibility(View.VISIBLE);
			this.searchTip2.setVisibility(View.VISIBLE);
			this.searchTip3.setVisibility(View.VISIBLE);
		} else {
			this.emptyLabel.setVisibility(View.INVISIBLE);
			this.dividerLine.setVisibility(View.INVISIBLE);
			this.searchTipLabel.setVisibility(View.INVISIBLE);
			this.searchTip1.setVisibility(View.INVISIBLE);
			this.searchTip2.setVisibility(View.INVISIBLE);
			this.searchTip3.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
		}

		if (locator != null) {
			locator.stop();
		}

		if (searchTask != null) {
			searchTask.cancel();
		}

		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		if (this.localeReceiver != null) {
			unregisterReceiver(this.localeReceiver);
			this.localeReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * The dismiss listener is cleared here; callers attach their own if they need one.
	 */
	private static ProgressDialog createProgressDialog(Context context,
			String title, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setOnDismissListener(null);
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any non-null result data from either child screen closes this screen and sends the lock
		// broadcast.
		if (data != null) {
			finish();
			notifyLauncherLock();
		}
	}

	static void showMessageDialog(AddCityActivity activity, String message) {
		if (!activity.destroyed) {
			new CityDialogBuilder(activity).prepare()
					.setMessage(message)
					.setPositiveButton(R.string.button_ok, null).show();
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		boolean handled = true;
		// Only Done and Enter coming from the search field are handled; anything else returns
		// false so default handling goes ahead.
		if (((actionId != EditorInfo.IME_ACTION_DONE) && (actionId != EditorInfo.IME_NULL))
				|| (!view.equals(this.searchInput))) {
			handled = false;
		} else {
			if (actionId == EditorInfo.IME_NULL) {
				this.enterCount++;
				// At the limit the count wraps to 0: reaching Integer.MAX_VALUE resets it to 0,
				// which is even, so that event does not search.
				if (this.enterCount == Integer.MAX_VALUE)
					this.enterCount = 0;
			}

			// Enter (IME_NULL) counts up on each event, but a search runs only on odd counts, so
			// every second such event is ignored. Example: counts 1 and 3 search, 2 and 4 do not.
			// Done leaves the count alone and always searches.
			if (actionId == EditorInfo.IME_ACTION_DONE || this.enterCount % 2 != 0) {
				String input = this.searchInput.getText().toString();
				if (input != null && input.length() != 0) {
					// Unlike the search button path, no dismiss listener is attached to this
					// dialog.
					progressDialog = createProgressDialog(
							this,
							getResources()
									.getString(
											R.string.addcity_search_dialog_title),
							getResources().getString(
									R.string.addcity_serach_dialog_content));
					if (!this.destroyed)
						this.progressDialog.show();
					setResultsVisible(false);
					hideKeyboard();
					startSearch(input);
				} else {
					Toast.makeText(this, R.string.addcity_search_input_default,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The receiver registered in onPause is removed on return, so it only listens while the
		// activity is paused.
		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
		}

		if (adView != null) {

			// The ad view is hidden when this other weather widget package is installed.
			if (AppUtils.isPackageInstalled(this,
					"com.gau.go.launcherex.gowidget.weatherwidget")) {
				this.adView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, a locale change is delivered to a FinishReceiver built with this activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
		this.localeReceiver = new FinishReceiver(this);
		registerReceiver(this.localeReceiver, filter);
	}

}
