/*
 * Toggles and reports the global automatic-sync flag as STATUS 1 (on) or 0 (off). The constructor
 * broadcasts the current state first. It then registers one SyncStatusListener for pending, active
 * and settings changes and keeps the three returned handles so unregister can remove each one.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

/**
* 自动同步
*/
final class SyncSwitch implements SwitchController {
    private Context context;
    private SyncStatusListener syncObserver;
    /**
     * These are opaque handles returned by addStatusChangeListener, one per observer type; each is
     * removed and set to null in unregister, so a second call does nothing.
     */
    private Object syncListenerOne;
    private Object syncListenerTwo;
    private Object syncListenerThree;

    public SyncSwitch(final Context context) {
        this.context = context;

        // 获取当前状态
        broadcastState();

        // 初始化同步监听器
        syncObserver = new SyncStatusListener(this);

        // 注册同步系统监听
        syncListenerOne = ContentResolver.addStatusChangeListener(
                ContentResolver.SYNC_OBSERVER_TYPE_PENDING,
                syncObserver);
        // The same listener is registered three times, so a sync becoming pending or active also
        // triggers a rebroadcast even when the master flag is unchanged.
        syncListenerTwo = ContentResolver.addStatusChangeListener(
                ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE,
                syncObserver);
        syncListenerThree = ContentResolver.addStatusChangeListener(
                ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS,
                syncObserver);
    }

    @Override
    public void toggle() {
        // Only flips the flag; the settings-type registration delivers the resulting broadcast.
        if (ContentResolver.getMasterSyncAutomatically()) {
            ContentResolver.setMasterSyncAutomatically(false);
        } else {
            ContentResolver.setMasterSyncAutomatically(true);
        }
    }

    @Override
    public void broadcastState() {
        final Intent intent = new Intent(
                "village_switch_auto_sync_change");
        if (ContentResolver.getMasterSyncAutomatically()) {
            intent.putExtra("STATUS", 1);
        } else {
            intent.putExtra("STATUS", 0);
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void unregister() {
        if (syncListenerOne != null) {
            ContentResolver.removeStatusChangeListener(syncListenerOne);
            syncListenerOne = null;
        }
        if (syncListenerTwo != null) {
            ContentResolver.removeStatusChangeListener(syncListenerTwo);
            syncListenerTwo = null;
        }
        if (syncListenerThree != null) {
            ContentResolver.removeStatusChangeListener(syncListenerThree);
            syncListenerThree = null;
        }
    }

    @Override
    public int getSwitchType() {
        return 17;
    }
}
