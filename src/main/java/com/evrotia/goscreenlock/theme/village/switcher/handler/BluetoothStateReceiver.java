/*
 * Calls its BluetoothSwitch owner's broadcastState for every broadcast it receives, without
 * looking at the intent, so Bluetooth and airplane-mode changes both refresh the switch.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothStateReceiver extends BroadcastReceiver
{
  
  final BluetoothSwitch owner;
  
  BluetoothStateReceiver(final BluetoothSwitch owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    owner.broadcastState();
  }
}
