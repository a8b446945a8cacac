/*
 * Reads the language from the resources' current configuration locale, not from the default
 * Locale.
 */
package com.evrotia.goscreenlock.theme.village.weather.common;

import android.content.Context;

import java.util.Locale;

/**
 * The language of the current locale, as the weather server's lang parameter takes it.
 */
public final class LanguageUtil {

	/**
	 * Language code, with the country when the locale has one: "en-US", "zh-CN".
	 */
	public static String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale.getCountry().length() > 0) {
			return locale.getLanguage() + "-" + locale.getCountry();
		}
		return locale.getLanguage();
	}

	/**
	 * Only the language is compared, so zh with any country, such as zh-TW, counts as Chinese.
	 */
	public static boolean isChinese(Context context) {
		return "zh".equalsIgnoreCase(context.getResources().getConfiguration().locale
				.getLanguage());
	}
}
