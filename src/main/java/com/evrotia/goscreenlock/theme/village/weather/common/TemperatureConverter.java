/*
 * Converts with c × 9 / 5 + 32; for example, 25 °C gives 77 °F.
 */
package com.evrotia.goscreenlock.theme.village.weather.common;

/**
 * The weather server gives degrees Celsius.
 */
public final class TemperatureConverter {

	public static float toFahrenheit(float celsius) {
		return celsius * 9.0F / 5.0F + 32.0F;
	}
}
