/*
 * Exposes Bluetooth as an on/off switch: it reads the default adapter state, flips it on toggle,
 * and reports the result as a STATUS broadcast. The constructor registers a BluetoothStateReceiver
 * for adapter-state and airplane-mode changes, and each such broadcast calls back into
 * broadcastState, so listeners stay current until unregister is called. STATUS is 1 for on, 0 for
 * off and 2 when there is no adapter or airplane mode blocks Bluetooth; the transitional states
 * send nothing.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.village.R;

/**
* 蓝牙开关
*/
final class BluetoothSwitch implements SwitchController {
    /**
     * Null when the device has no Bluetooth adapter; each place that reads the state checks for
     * this, and the broadcast methods map it to -1.
     */
    private BluetoothAdapter adapter;
    /**
     * Held so unregister can remove it; it is set to null afterwards, so a second unregister does
     * nothing.
     */
    private BluetoothStateReceiver receiver;
    private Context context;

    public BluetoothSwitch(final Context context) {
        this.context = context;
        adapter = BluetoothAdapter.getDefaultAdapter();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        receiver = new BluetoothStateReceiver(this);

        // Registered once per instance; the receiver stays bound to the context until unregister
        // runs.
        context.registerReceiver(receiver, filter);

    }

    /**
     * 本方法用于广播当前状态
     */
    private void broadcastCurrentState() {
        // Uses the same mapping as broadcastState; toggle calls it so the switch shows STATUS 2
        // before the tip appears.
        int state;
        final Intent intent = new Intent("village_switch_blue_tooth_change");
        // Airplane mode counts as blocking Bluetooth only on API levels below 11; on later levels
        // the adapter's own state is reported.
        if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1
                && Build.VERSION.SDK_INT < 11) {
            // 飞行模式下不允许开启蓝牙
            state = -2;
        } else {
            state = adapter == null ? -1 : adapter.getState();
        }

        // STATE_ON gives 1, STATE_OFF gives 0, and -1 (no adapter) and -2 (airplane mode) give 2;
        // STATE_TURNING_ON and STATE_TURNING_OFF fall to default and broadcast nothing, so
        // listeners wait for the final state.
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                intent.putExtra("STATUS", 1);
                context.sendBroadcast(intent);
                break;
            case -2:
            case -1:
                intent.putExtra("STATUS", 2);
                context.sendBroadcast(intent);
                break;
            case BluetoothAdapter.STATE_OFF:
                intent.putExtra("STATUS", 0);
                context.sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void toggle() {
        if (adapter != null) {
            int state;
            // 设置为不可点击
            Intent intentFailed = new Intent(
                    "village_failed_bluth_clickable");
            context.sendBroadcast(intentFailed);
            if (adapter == null) {
                state = -1;
            } else if (Build.VERSION.SDK_INT < 11
                    && Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1) {
                // 飞行模式下不允许开启蓝牙
                state = -2;
            } else {
                // Collapses the adapter state into a direction: STATE_ON and STATE_TURNING_ON
                // become 1, so the next step disables; STATE_OFF and STATE_TURNING_OFF become 0,
                // so the next step enables. For example, a press while the radio is turning on
                // disables it.
                state = adapter.getState();
                if (state == BluetoothAdapter.STATE_ON
                        || state == BluetoothAdapter.STATE_TURNING_ON) {
                    state = 1;
                } else {
                    state = 0;
                }
            }

            if (state == 1) {
                try {
                    // disable() only starts the change; the new state arrives later through
                    // BluetoothStateReceiver, which then rebroadcasts it.
                    adapter.disable();
                } catch (SecurityException ex) {
                    // 无此权限
                    Intent toastIntent = new Intent(
                            "com.gau.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
                    // On a SecurityException the user gets a toast through the widget framework
                    // broadcast, and a second broadcast reports that the change failed.
                    toastIntent
                            .putExtra("extra_toast_string",
                                    context.getResources()
                                            .getString(
                                                    R.string.bluetooth_internal_error));
                    context.sendBroadcast(toastIntent);
                    // 正在开启或关闭 或者 无此权限
                    try {
                        Intent intentChange = new Intent(
                                "village_failed_bluth_change");
                        context.sendBroadcast(intentChange);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            } else if (state == 0) {
                // Also asynchronous; the final STATE_ON reaches listeners through the receiver.
                adapter.enable();
            } else if (state == -2) {
                // Broadcasts STATUS 2 first, then opens ToastActivity with the airplane-mode tip;
                // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a context that
                // is not an activity.
                broadcastCurrentState();
                final Intent intent = new Intent(context, ToastActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("stringId",
                        R.string.bluetooth_airplane_on_tips);
                context.startActivity(intent);
            } else {
                broadcastCurrentState();

                final Intent intent = new Intent(context, ToastActivity.class);
                intent.putExtra("stringId",
                        R.string.bluetooth_no_adapter);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void broadcastState() {
        final Intent intent = new Intent("village_switch_blue_tooth_change");
        int state;
        if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1
                && Build.VERSION.SDK_INT < 11) {
            // 飞行模式下不允许开启蓝牙
            state = -2;
        } else {
            if (adapter != null) {
                state = adapter.getState();
            } else {
                state = -1;
            }
        }

        switch (state) {
            case BluetoothAdapter.STATE_ON:
                intent.putExtra("STATUS", 1);
                context.sendBroadcast(intent);
                break;
            case BluetoothAdapter.STATE_OFF:
                intent.putExtra("STATUS", 0);
                context.sendBroadcast(intent);
                break;
            case -1:
                intent.putExtra("STATUS", 2);
                context.sendBroadcast(intent);
                break;
            case -2:
                intent.putExtra("STATUS", 2);
                context.sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public int getSwitchType() {
        return 15;
    }
}
