/*
 * Plain holder for one city's text fields, filled either by the six-argument constructor, as the
 * search and browse code does, or by the empty constructor and the setters; nothing is checked, so
 * any field may be null.
 */
package com.evrotia.goscreenlock.theme.village.weather.model;

/**
 * One city of the weather server: its id, name, country, continent, state (province) and the
 * label shown in lists ("name, state, country").
 */
public class CityInfo {
	private String cityId;
	private String cityName;
	private String country;
	private String continent;
	private String state;
	private String label;

	public CityInfo() {
	}

	public CityInfo(String cityId, String cityName, String country,
			String continent, String state, String label) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.country = country;
		this.continent = continent;
		this.state = state;
		this.label = label;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Reads the state field; setProvince writes that same field.
	 */
	public String getProvince() {
		return state;
	}

	public void setProvince(String state) {
		this.state = state;
	}

	public String getDisplayName() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		// Leaves out country and state; continent is only set by the constructor and only read
		// here.
		return "CityInfo [cityId=" + cityId + ", cityName=" + cityName
				+ ", continent=" + continent + ", label=" + label + "]";
	}
}
