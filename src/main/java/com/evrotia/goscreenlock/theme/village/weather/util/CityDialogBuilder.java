/*
 * Extends AlertDialog.Builder with covariant return types. A chain such as
 * prepare().setMessage(...).setPositiveButton(...).setCancelButton(...) therefore keeps the
 * subclass type and can reach setCancelButton, while create and show come from the base builder.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.village.R;

/**
 * The pickers' message dialog: the app's icon and title, a message, an OK or add button and an
 * optional cancel button. Each setter returns this builder so calls chain.
 */
final class CityDialogBuilder extends AlertDialog.Builder {

	CityDialogBuilder(Activity activity) {
		super(activity);
	}

	/**
	 * Must be called for the icon and title; the constructor sets neither.
	 */
	final CityDialogBuilder prepare() {
		setIcon(R.drawable.icon);
		setTitle(R.string.app_name);
		return this;
	}

	@Override
	public final CityDialogBuilder setMessage(CharSequence message) {
		super.setMessage(message);
		return this;
	}

	@Override
	public final CityDialogBuilder setPositiveButton(int textId,
			DialogInterface.OnClickListener listener) {
		super.setPositiveButton(textId, listener);
		return this;
	}

	final CityDialogBuilder setCancelButton(DialogInterface.OnClickListener listener) {
		// The cancel text is fixed; only the listener varies.
		super.setNegativeButton(R.string.button_cancel, listener);
		return this;
	}
}
