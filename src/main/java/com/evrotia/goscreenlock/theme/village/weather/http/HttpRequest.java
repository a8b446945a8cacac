/*
 * Collects URL-encoded query parameters, then execute opens a blocking GET and writes a status
 * code and the parsed JSON body into an HttpResult. Because execute blocks, callers run it off the
 * main thread. An optional system property swaps the host prefix so the same paths can target
 * another server.
 */
package com.evrotia.goscreenlock.theme.village.weather.http;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP GET to the weather server. The host http://weather.example is a setting: when the system
 * property weather.server is set, requests go there instead.
 */
public class HttpRequest {
	private static final String HOST = "http://weather.example";
	/**
	 * Milliseconds, applied separately to the connect and to each read.
	 */
	private static final int TIMEOUT = 15000;

	private final String url;
	private final StringBuilder query = new StringBuilder();

	public HttpRequest(String url) {
		this.url = url;
	}

	/**
	 * The first parameter starts the query with '?' and later ones with '&'. For example, lat 1.5
	 * then lng 2 gives ?lat=1.5&lng=2. Names and values are form-encoded, so a space becomes '+'.
	 */
	public void addParam(String name, String value) {
		try {
			query.append(query.length() == 0 ? '?' : '&')
					.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}

	public void setLanguage(Context context, String language) {
		addParam("lang", language);
	}

	/**
	 * Runs the request on the calling thread and fills result: 1 with the JSON body, 0 when its
	 * "items" list is empty, 3 on a network error, 6 on a timeout, 2 on any other answer.
	 */
	public void execute(HttpResult result) {
		String target = url;
		String server = System.getProperty("weather.server");
		// Only URLs that begin with HOST are redirected. A property value S turns
		// HOST/weather/locate into S/weather/locate.
		if (server != null && target.startsWith(HOST)) {
			target = server + target.substring(HOST.length());
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(target + query).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 counts as a server error without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				result.setCode(2);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			result.json = new JSONObject(body.toString("UTF-8"));
			JSONArray items = result.json.optJSONArray("items");
			// A missing items key still counts as 1; only a present but empty list gives 0.
			result.setCode(items != null && items.length() == 0 ? 0 : 1);
		} catch (SocketTimeoutException e) {
			result.setCode(6);
		} catch (IOException e) {
			result.setCode(3);
		} catch (JSONException e) {
			result.setCode(2);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
