/*
 * Builds the whole lock screen in its constructor, in child order: info column, count line, slider
 * track, then the menu and the add button. Children added later draw on top. The host drives it
 * through the ViewCallbacks methods. onEnter starts the minute clock, and onExit resets the menu
 * each time the screen shows again. RootView pushes weather through setWeatherData and counts
 * through DisplayConstants and setCountData. Touches on the handle unlock, and the add button
 * fades slideView in or out, gated by isActive.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.util.AppUtils;
import com.evrotia.goscreenlock.theme.village.util.ThemeRegistry;

import java.util.Date;

/**
 * The lock screen: background, clock and date, weather info bar, missed calls, unread messages
 * and battery, the slider that unlocks, and the add button that shows the theme menu (slideView).
 */
public final class SlideLockView extends FrameLayout implements ViewCallbacks,
		View.OnClickListener, View.OnTouchListener {

	/**
	 * This typeface is shared across the package; SettingsPanel's buttons use it too.
	 */
	public static Typeface helveticaTypeface = Typeface.create("helvetica", Typeface.NORMAL);

	/**
	 * slideView is package-visible so the animation listeners, which receive this view, can reach
	 * it.
	 */
	ThemeChooserView slideView;
	/** False while the menu animates in or out; the add button waits for it. */
	boolean isActive = true;
	/** True when no slider hint is running. */
	boolean hintEnabled = true;

	TextView timeText;
	private TextView dateText;
	TextView cityText;
	private TextView infoBar;
	TextView rangeText;
	TextView countText;
	TextView sliderHandle;
	TextView addButton;
	private FrameLayout.LayoutParams handleParams;
	/**
	 * downX is a raw screen X, so it does not shift as the handle itself moves under the finger.
	 */
	private float downX;
	/**
	 * trackWidth is scaled once here, so DisplayConstants.initScreenMetrics must already have run.
	 */
	private final int trackWidth;

	/**
	 * This receiver fires on the minute tick and on clock changes once onEnter registers it.
	 */
	private final BroadcastReceiver clockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateClock();
		}
	};

	public SlideLockView(Context context) {
		super(context);
		// The info column sits 40 design pixels from the left and 60 from the top. Its texts stack
		// in the order they are added.
		LinearLayout info = new LinearLayout(context);
		info.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		lp.leftMargin = ScaleUtil.scaleWidth(40);
		lp.topMargin = ScaleUtil.scaleHeight(60);
		addView(info, lp);
		// Sizes are design pixels; for example, 120 becomes 180 px on a 1080-wide screen.
		timeText = addText(info, 120);
		dateText = addText(info, 30);
		cityText = addText(info, 36);
		infoBar = addText(info, 72);
		rangeText = addText(info, 30);

		countText = new TextView(context);
		countText.setTextColor(Color.WHITE);
		countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(28));
		countText.setTypeface(helveticaTypeface);
		lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		lp.bottomMargin = ScaleUtil.scaleHeight(200);
		addView(countText, lp);

		// The track; its handle is dragged to the right end to unlock.
		trackWidth = ScaleUtil.scaleWidth(600);
		FrameLayout track = new FrameLayout(context);
		track.setBackgroundColor(0x66000000);
		TextView trackLabel = new TextView(context);
		trackLabel.setText(R.string.lock_slide_to_unlock);
		trackLabel.setTextColor(0xccffffff);
		trackLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(30));
		trackLabel.setGravity(Gravity.CENTER);
		track.addView(trackLabel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		sliderHandle = new TextView(context);
		sliderHandle.setText("\u00bb");
		sliderHandle.setTextColor(Color.WHITE);
		sliderHandle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(50));
		sliderHandle.setGravity(Gravity.CENTER);
		sliderHandle.setBackgroundColor(0xff2e7d32);
		sliderHandle.setOnTouchListener(this);
		// The handle is 120 of the track's 600 design pixels wide. Dragging changes its leftMargin
		// inside the track.
		handleParams = new FrameLayout.LayoutParams(ScaleUtil.scaleWidth(120), LayoutParams.MATCH_PARENT,
				Gravity.LEFT);
		track.addView(sliderHandle, handleParams);
		lp = new FrameLayout.LayoutParams(trackWidth, ScaleUtil.scaleHeight(110),
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		lp.bottomMargin = ScaleUtil.scaleHeight(60);
		addView(track, lp);

		// The menu covers the screen above everything but the add button.
		slideView = new ThemeChooserView(context, this);
		slideView.setVisibility(GONE);
		slideView.setClickable(true);
		addView(slideView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		addButton = new TextView(context);
		addButton.setText("+");
		addButton.setTextColor(Color.WHITE);
		addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(70));
		addButton.setGravity(Gravity.CENTER);
		addButton.setOnClickListener(this);
		// At the bottom right corner: the panels' own buttons sit at the top.
		lp = new FrameLayout.LayoutParams(ScaleUtil.scaleWidth(100), ScaleUtil.scaleWidth(100),
				Gravity.RIGHT | Gravity.BOTTOM);
		addView(addButton, lp);
	}

	/**
	 * addText appends to the column, so the call order above is the on-screen order.
	 */
	private TextView addText(LinearLayout parent, int size) {
		TextView text = new TextView(getContext());
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(size));
		text.setTypeface(helveticaTypeface);
		parent.addView(text);
		return text;
	}

	public void setBackgroundRes(int resId) {
		setBackgroundResource(resId);
	}

	public TextView getInfoBar() {
		return infoBar;
	}

	/**
	 * The counts themselves are kept in DisplayConstants, which RootView fills from the bundle.
	 */
	public void setCountData(Bundle bundle) {
		String battery = getResources().getString(R.string.lock_battery, DisplayConstants.batteryPercent);
		// Any batteryState above 0 adds the charging text after the percentage.
		if (DisplayConstants.batteryState > 0) {
			battery = battery + " " + getResources().getString(R.string.lock_charging);
		}
		countText.setText(getResources().getString(R.string.lock_counts,
				DisplayConstants.missedCallCount, DisplayConstants.unreadSmsCount, battery));
	}

	/**
	 * Keys "cityname", "curr", "high", "low" and "unit", the temperatures already in the unit
	 * shown.
	 */
	public void setWeatherData(Bundle bundle) {
		String unit = bundle.getString("unit");
		cityText.setText(bundle.getString("cityname"));
		// Math.round turns 21.5 into 22 and 21.4 into 21. The unit string is appended as given.
		infoBar.setText(Math.round(bundle.getFloat("curr")) + unit);
		rangeText.setText(Math.round(bundle.getFloat("low")) + unit + " / "
				+ Math.round(bundle.getFloat("high")) + unit);
	}

	void updateClock() {
		Date now = new Date();
		// time24 == 1 gives a 24-hour clock; any other value gives a 12-hour clock with no AM or
		// PM marker.
		timeText.setText(DateFormat.format(DisplayConstants.time24 == 1 ? "kk:mm" : "h:mm", now));
		String pattern = DisplayConstants.dateFormat != null ? DisplayConstants.dateFormat : "yyyy-MM-dd";
		// The pattern is followed by the full weekday name.
		dateText.setText(DateFormat.format(pattern + " EEEE", now));
		// Visibility is set again on every update, so a change to isDisplayDate shows on the next
		// tick or the next onExit.
		dateText.setVisibility(DisplayConstants.isDisplayDate ? VISIBLE : GONE);
	}

	/** The add button turns into a close mark while the menu is open. */
	public void expandAddButton() {
		rotateAddButton(0, 45);
	}

	public void collapseAddButton() {
		rotateAddButton(45, 0);
	}

	/**
	 * The button rotates about its own center for 300 ms. fillAfter keeps the final angle, so
	 * collapse starts from 45 to mirror expand.
	 */
	private void rotateAddButton(float from, float to) {
		Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		addButton.startAnimation(animation);
	}

	void hideSlideView() {
		slideView.setVisibility(GONE);
		slideView.hideContent();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while a show or hide fade is running.
		if (v != addButton || !isActive) {
			return;
		}
		Animation animation;
		if (slideView.getVisibility() == VISIBLE) {
			collapseAddButton();
			animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setAnimationListener(new HideAnimationListener(this));
		} else {
			expandAddButton();
			// The menu is made visible before the fade-in so it is drawn during it. The fade-out
			// branch does not set GONE itself.
			slideView.setVisibility(VISIBLE);
			animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setAnimationListener(new ShowEndAnimationListener(this));
		}
		animation.setDuration(300);
		slideView.startAnimation(animation);
	}

	/**
	 * Dragging the handle to the track's end unlocks; a tap lets it nudge to the right and bounce
	 * back as a hint.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With a 720-wide screen, range is 600 - 120 = 480 pixels.
		int range = trackWidth - handleParams.width;
		// dx is computed before the switch. On ACTION_DOWN it uses the previous downX and is not
		// read.
		int dx = (int) (event.getRawX() - downX);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The margin is clamped to 0 to range; for example, dx -30 gives 0 and dx 600 gives
			// 480.
			handleParams.leftMargin = Math.max(0, Math.min(range, dx));
			sliderHandle.requestLayout();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The handle snaps back to the start on every lift or cancel, whether or not the
			// screen unlocks.
			handleParams.leftMargin = 0;
			sliderHandle.requestLayout();
			// A cancel counts the same as a lift, so a cancel at the end also unlocks.
			if (dx >= range) {
				if (DisplayConstants.isVibrateOnUnlock) {
					AppUtils.vibrate(getContext());
				}
				AppUtils.sendUnlockAction(getContext(), null);
			} else if (dx < ScaleUtil.scaleWidth(10) && hintEnabled) {
				Animation hint = new TranslateAnimation(range / 3, 0, 0, 0);
				hint.setDuration(1200);
				hint.setInterpolator(new DecelerateBounceInterpolator());
				hint.setAnimationListener(new HintAnimationListener(this));
				sliderHandle.startAnimation(hint);
			}
			break;
		}
		// Returning true consumes the down event, so the move and up events of the same gesture
		// reach this listener.
		return true;
	}

	/** Shown by the host for the first time. */
	@Override
	public void onEnter() {
		// The clock and counts are drawn at once rather than waiting up to a minute for the first
		// tick.
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		ThemeRegistry.getInstance().register(getContext(), clockReceiver, filter);
		updateClock();
		setCountData(null);
	}

	/** Shown again: a fresh lock screen with the menu closed and no theme pending. */
	@Override
	public void onExit() {
		updateClock();
		// Collapse animates from 45 degrees, so it runs only when the menu was open and the button
		// was rotated.
		if (slideView.getVisibility() == VISIBLE) {
			collapseAddButton();
		}
		slideView.setVisibility(GONE);
		slideView.hideAll();
		slideView.resetAnimations();
	}

	/** Unlocked: a theme picked in the menu is applied now. */
	@Override
	public void onPause() {
		slideView.applyTheme();
	}

	/** Called as the host destroys the lock screen. */
	@Override
	public void onResume() {
		slideView.clearAnimation();
		sliderHandle.clearAnimation();
	}
}
