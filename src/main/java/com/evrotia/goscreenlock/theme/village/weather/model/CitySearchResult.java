/*
 * Describes one page of a city keyword search and links the pages together. A fresh result from
 * the two-argument constructor has page 0 and asks for page 1. CitySearchTask answers it with a
 * new result built from it. Calling nextPage on that answer before handing it to a new task makes
 * the task ask for the following page, and that page's result points back through prevPage.
 */
package com.evrotia.goscreenlock.theme.village.weather.model;

import java.util.ArrayList;

/**
 * One page of a keyword search on the weather server: its cities, its page number out of the
 * page count, and the page shown before it (kept with its cities, so going back needs no request).
 */
public final class CitySearchResult {

	private final String keyword;
	private final String language;
	private int page;
	private int pages;
	// the page that the next search of this keyword asks for: 1 until nextPage() is called
	private int requestPage = 1;
	private ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
	private CitySearchResult prevPage;

	public CitySearchResult(String keyword, String language) {
		this.keyword = keyword;
		this.language = language;
	}

	/**
	 * A page that arrived for request: same keyword, the previous page is request itself when
	 * this is not page 1.
	 */
	public CitySearchResult(CitySearchResult request, int page, int pages,
			ArrayList<CityInfo> cities) {
		this(request.keyword, request.language);
		this.page = page;
		this.pages = pages;
		this.cities = cities;
		if (page > 1) {
			this.prevPage = request;
		}
	}

	public String getKeyword() {
		return keyword;
	}

	public String getLanguage() {
		return language;
	}

	public int getRequestPage() {
		return requestPage;
	}

	public ArrayList<CityInfo> getCities() {
		return cities;
	}

	public CitySearchResult getPrevPage() {
		return prevPage;
	}

	public boolean hasNextPage() {
		// E.g. page 2 of 3 gives true; an unanswered request, with both at 0, gives false.
		return page < pages;
	}

	// the next search made from this page asks for the page after it
	public void nextPage() {
		requestPage = page + 1;
	}

	public boolean isFirstPage() {
		return page <= 1;
	}

	// a later page of the same keyword
	public boolean isAppend() {
		return page > 1;
	}
}
