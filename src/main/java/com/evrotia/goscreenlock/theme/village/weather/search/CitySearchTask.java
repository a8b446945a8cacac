/*
 * Runs one page request of the city search on an AsyncTask. doInBackground sends the keyword, the
 * requested page and the language, and returns either a CitySearchResult built from the JSON items
 * or an Integer code. onPostExecute turns that object into one SearchListener call. A task runs
 * once, so each further page needs a new task built around the result whose nextPage was called.
 */
package com.evrotia.goscreenlock.theme.village.weather.search;

import android.content.Context;
import android.os.AsyncTask;

import com.evrotia.goscreenlock.theme.village.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.village.weather.http.HttpResult;
import com.evrotia.goscreenlock.theme.village.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Searches the weather server for the cities whose name holds a keyword, one page per task, off
 * the UI thread; the listener hears the outcome on the UI thread unless the task was cancelled.
 */
public class CitySearchTask extends AsyncTask {
	private final Context context;
	private final SearchListener listener;
	private final CitySearchResult request;

	// the first page of keyword
	public CitySearchTask(Context context, SearchListener listener, String keyword,
			String language) {
		// The fresh result has page 0, so it asks for page 1 and its answer gets no prevPage.
		this(context, listener, new CitySearchResult(keyword, language));
	}

	// the page that result.nextPage() chose
	public CitySearchTask(Context context, SearchListener listener, CitySearchResult result) {
		this.context = context;
		this.listener = listener;
		this.request = result;
	}

	public void cancel() {
		// Passing true lets the thread running the request be interrupted; a cancelled AsyncTask
		// calls onCancelled instead of onPostExecute.
		cancel(true);
	}

	/**
	 * Returns the page that arrived, or the HttpResult code when none did.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		HttpRequest http = new HttpRequest("http://weather.example/weather/search");
		http.addParam("keyword", request.getKeyword());
		http.addParam("page", String.valueOf(request.getRequestPage()));
		http.setLanguage(context, request.getLanguage());
		HttpResult result = new HttpResult();
		http.execute(result);
		if (result.getCode() != 1) {
			return Integer.valueOf(result.getCode());
		}
		try {
			JSONObject json = result.getJson();
			JSONArray items = json.getJSONArray("items");
			ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject c = items.getJSONObject(i);
				cities.add(new CityInfo(c.getString("id"), c.getString("name"),
						c.getString("country"), c.getString("continent"),
						c.getString("state"), c.getString("label")));
			}
			// An empty items array still yields a result with no cities here, not onNoResult.
			return new CitySearchResult(request, json.getInt("page"), json.getInt("pages"), cities);
		} catch (JSONException e) {
			e.printStackTrace();
			// Code 2 marks an answer that arrived but didn't parse; onPostExecute reports it as
			// onSearchFailed.
			return Integer.valueOf(2);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof CitySearchResult) {
			listener.onSearchResult((CitySearchResult) result);
		} else if (((Integer) result).intValue() == 0) {
			listener.onNoResult();
		} else if (((Integer) result).intValue() == 3) {
			listener.onNoNetwork();
		} else {
			listener.onSearchFailed();
		}
	}
}
