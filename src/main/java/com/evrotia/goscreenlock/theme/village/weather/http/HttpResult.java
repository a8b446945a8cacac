/*
 * Carries one request's outcome. json is package-private, so only classes in this http package set
 * it. code reads 0 until setCode is called, and json stays null on error codes.
 */
package com.evrotia.goscreenlock.theme.village.weather.http;

import org.json.JSONObject;

/**
 * Outcome of one HttpRequest.execute: code 0 no result, 1 ok, 3 network error, 6 timeout, any
 * other a server error; json is the answer's body when code is 0 or 1.
 */
public class HttpResult {
	private int code;
	JSONObject json;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public JSONObject getJson() {
		return json;
	}
}
