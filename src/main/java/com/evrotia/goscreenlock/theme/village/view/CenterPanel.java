/*
 * Builds six equal-width buttons and registers stateReceiver through ThemeRegistry, so the
 * registry's release removes it. The constructor also starts FlashlightOpenService. Clicks and
 * refresh send commands as broadcasts, and state broadcasts coming back are matched by action to a
 * button index.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.switcher.SwitchActions;
import com.evrotia.goscreenlock.theme.village.switcher.handler.FlashlightOpenService;
import com.evrotia.goscreenlock.theme.village.util.ThemeRegistry;

/**
 * The row of quick switches. Button i + 1 sends FlashlightOpenService the command i + 1 (Wi-Fi,
 * mobile data, ringer, Bluetooth, flashlight, brightness) and shows the STATUS that the switch
 * broadcasts back.
 */
final class CenterPanel extends LinearLayout implements View.OnClickListener {

	/** The SwitchActions index of each button's state broadcast. */
	private static final int[] ACTIONS = { 0, 1, 8, 3, 17, 7 };

	/**
	 * Button index i lines up with ACTIONS[i] and with labels[i], so the labels array needs at
	 * least six entries.
	 */
	private final TextView[] buttons = new TextView[ACTIONS.length];

	private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for (int i = 0; i < ACTIONS.length; i++) {
				// Every index whose action matches is updated. A missing STATUS reads as 0.
				if (SwitchActions.switchActions[ACTIONS[i]].equals(intent.getAction())) {
					showState(i, intent.getIntExtra("STATUS", 0));
				}
			}
		}
	};

	public CenterPanel(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		String[] labels = getResources().getStringArray(R.array.lock_switch_labels);
		IntentFilter filter = new IntentFilter();
		for (int i = 0; i < ACTIONS.length; i++) {
			buttons[i] = new TextView(context);
			buttons[i].setTextColor(Color.WHITE);
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(22));
			buttons[i].setTypeface(SlideLockView.helveticaTypeface);
			buttons[i].setGravity(Gravity.CENTER);
			buttons[i].setText(labels[i]);
			// The tag keeps the bare label so showState can rebuild the text as label, newline,
			// state.
			buttons[i].setTag(labels[i]);
			buttons[i].setBackgroundColor(0x40ffffff);
			buttons[i].setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			lp.leftMargin = lp.rightMargin = ScaleUtil.scaleWidth(4);
			addView(buttons[i], lp);
			filter.addAction(SwitchActions.switchActions[ACTIONS[i]]);
		}
		// Registered through ThemeRegistry rather than directly, so the registry's release is what
		// unregisters it.
		ThemeRegistry.getInstance().register(context, stateReceiver, filter);
		context.startService(new Intent(context, FlashlightOpenService.class));
	}

	/** Asks the service for every switch's state. */
	public void refresh() {
		// Command 0 asks for every switch's state at once.
		sendCommand(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < buttons.length; i++) {
			if (v == buttons[i]) {
				// Button i sends command i + 1, so the first button sends 1.
				sendCommand(i + 1);
			}
		}
	}

	private void sendCommand(int command) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.village.switch");
		intent.putExtra("switch_state", command);
		getContext().sendBroadcast(intent);
	}

	/**
	 * The ringer reports 0 silent, 1 vibrate, 2 sound; brightness 0 auto, 1 to 3 its levels;
	 * Bluetooth 2 when it cannot be used; the others 1 on, 0 off.
	 */
	void showState(int button, int status) {
		String[] states;
		if (button == 2) {
			states = getResources().getStringArray(R.array.lock_switch_ringer_states);
		} else if (button == 5) {
			states = getResources().getStringArray(R.array.lock_switch_brightness_states);
		} else {
			states = getResources().getStringArray(R.array.lock_switch_states);
		}
		// status indexes the state array directly, so each array needs status + 1 entries; the
		// ringer's 2 picks the third entry.
		buttons[button].setText(buttons[button].getTag() + "\n" + states[status]);
		// Any status above 0 gets the highlight colour, except Bluetooth's 2, which keeps the
		// constructor's default background like off. Brightness 0 (auto) is also left
		// unhighlighted.
		buttons[button].setBackgroundColor(status > 0 && !(button == 3 && status == 2) ? 0xff2e7d32 : 0x40ffffff);
	}
}
