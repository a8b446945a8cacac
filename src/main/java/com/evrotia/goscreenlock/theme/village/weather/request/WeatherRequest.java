/*
 * Builds a forecast request for info.cityId, sends it, parses the JSON answer into info.current
 * and info.forecasts, and reports through WeatherCallback. prepare must run before setLanguage and
 * start, since both use the request it creates. start blocks on the network, so it belongs off the
 * UI thread.
 */
package com.evrotia.goscreenlock.theme.village.weather.request;

import android.content.Context;

import com.evrotia.goscreenlock.theme.village.weather.bean.ForecastInfo;
import com.evrotia.goscreenlock.theme.village.weather.bean.WeatherInfo;
import com.evrotia.goscreenlock.theme.village.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.village.weather.http.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the forecast of info's city id from the weather server on the calling thread and fills
 * info before handing it to the callback.
 */
public class WeatherRequest {
	private final Context context;
	private final WeatherInfo info;
	private final WeatherCallback callback;
	private HttpRequest request;

	public WeatherRequest(Context context, WeatherInfo info,
			WeatherCallback callback) {
		this.context = context;
		this.info = info;
		this.callback = callback;
	}

	public void prepare() {
		request = new HttpRequest("http://weather.example/weather/forecast");
		request.addParam("cityid", info.cityId);
	}

	/**
	 * Takes the language that the answer's names are asked in.
	 */
	public void setLanguage(String language) {
		request.setLanguage(context, language);
	}

	public void start() {
		callback.onFetchStart();
		HttpResult result = new HttpResult();
		request.execute(result);
		boolean success = false;
		// Only result code 1 is parsed; any other code goes straight to onFetchError.
		if (result.getCode() == 1) {
			try {
				JSONObject json = result.getJson();
				String cityCode = json.getJSONObject("city").getString("id");
				// info.current is replaced before the forecasts are read, so a JSONException
				// further on leaves the new current reading in info even though onFetchError is
				// reported.
				JSONObject current = json.getJSONObject("current");
				info.current = new ForecastInfo(cityCode,
						(float) current.getDouble("temp"),
						(float) current.getDouble("high"),
						(float) current.getDouble("low"), current.getInt("type"));
				JSONArray days = json.getJSONArray("forecasts");
				info.forecasts = new ArrayList<ForecastInfo>();
				for (int i = 0; i < days.length(); i++) {
					JSONObject day = days.getJSONObject(i);
					// A forecast day carries no current temperature in the answer, so 0.0F fills
					// that slot; a day array of length 0 leaves an empty list.
					info.forecasts.add(new ForecastInfo(cityCode, 0.0F,
							(float) day.getDouble("high"),
							(float) day.getDouble("low"), day.getInt("type")));
				}
				success = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (success) {
			callback.onFetchSuccess(info);
		} else {
			callback.onFetchError();
		}
		callback.onFetchEnd();
	}
}
