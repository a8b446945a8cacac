/*
 * Drives FlashlightOpenService and SwitchFactory's controllers. setUp clears the static factory
 * and the running flag, then registers a receiver that records each SwitchActions broadcast's
 * STATUS extra by action. Most tests start the service, send a command in switch_state, and read
 * status: 0 refreshes, 1 Wi-Fi, 2 mobile data, 3 ringer, 4 Bluetooth, 5 torch and 6 brightness.
 * Other tests build controllers by type number straight from the factory, call broadcastState or
 * toggle, and must unregister them. tearDown destroys the service only if a test started it.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IContentService;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.switcher.SwitchActions;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The switch row's way in: start FlashlightOpenService, send the "switch" broadcast with
 * switch_state, read the SwitchActions broadcasts that come back.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightOpenServiceTest {
	private Application app;
	private ServiceController<FlashlightOpenService> service;
	/**
	 * Holds only the latest STATUS per action; the receiver writes it and the assertions read it.
	 */
	private final Map<String, Integer> status = new HashMap<String, Integer>();

	@Before
	public void setUp() throws Exception {
		// The factory cache is static: a new app gets a new factory (on a phone the service's
		// onDestroy ends the process).
		Field instance = SwitchFactory.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// running is static too, so it is reset with the factory before each test.
		FlashlightOpenService.running = false;
		app = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter();
		for (String action : SwitchActions.switchActions) {
			filter.addAction(action);
		}
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing STATUS extra is recorded as -9, so a reply without one is still seen
				// but matches no real state.
				status.put(intent.getAction(), intent.getIntExtra("STATUS", -9));
			}
		}, filter);
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
	}

	private void start() {
		service = Robolectric.buildService(FlashlightOpenService.class).create().startCommand(0, 1);
	}

	private void send(int command) {
		app.sendBroadcast(new Intent("com.evrotia.goscreenlock.theme.village.switch")
				.putExtra("switch_state", command));
		// One idle delivers the command to the service and then the replies to the status
		// receiver.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The old value is removed first, so the result comes from this command. If no reply arrives,
	 * get returns null and unboxing it throws, failing the test.
	 */
	private int statusAfter(int command, String action) {
		status.remove(action);
		send(command);
		return status.get(action);
	}

	@Test
	public void refreshReportsEveryStateOfTheRow() {
		// A settled off state makes Bluetooth answer the refresh; a transitional state would send
		// nothing, as bluetoothCommandAndStates shows.
		BluetoothAdapter.getDefaultAdapter().disable();
		start();
		send(0);
		for (String action : new String[] { "village_switch_gprs_change",
				"village_switch_wifi_change", "village_switch_ringer_change",
				"village_switch_blue_tooth_change", "village_switch_brightness_change" }) {
			assertTrue(action, status.containsKey(action));
		}
	}

	@Test
	public void wifiCommandFlipsWifiAndStateComesBack() {
		start();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		boolean was = wifi.isWifiEnabled();
		send(1);
		assertEquals(!was, wifi.isWifiEnabled());
		// The system announces the new state; the switch answers it.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		// Worked case: Wi-Fi was on, command 1 turns it off, and the change broadcast then reports
		// 0; had it been off, 1.
		assertEquals(was ? 0 : 1, (int) status.get("village_switch_wifi_change"));
	}

	/** A system that refuses to change Wi-Fi, as without the permission. */
	@Implements(WifiManager.class)
	public static class RefusingWifiManager extends ShadowWifiManager {
		@Implementation
		protected boolean setWifiEnabled(boolean enabled) {
			throw new SecurityException();
		}
	}

	@Test
	@Config(shadows = RefusingWifiManager.class)
	public void aRefusedWifiEnableIsReportedAsAFailure() {
		start();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// With Wi-Fi off, command 1 tries to enable it, which the shadow refuses with a
		// SecurityException; the last broadcast sent must then be the failure action.
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
		send(1);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("village_failed_wifi_change", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void mobileDataCommandFlipsTheSettingAndConnectivityRebroadcasts() {
		start();
		// An unset setting counts as 1. Each command-2 press reports and stores 1 - before, the
		// next press restores before, and the connectivity broadcast re-announces the stored
		// value.
		int before = Settings.Global.getInt(app.getContentResolver(), "mobile_data", 1);
		assertEquals(1 - before, statusAfter(2, "village_switch_gprs_change"));
		assertEquals(1 - before, Settings.Global.getInt(app.getContentResolver(), "mobile_data", -1));
		assertEquals(before, statusAfter(2, "village_switch_gprs_change"));
		status.clear();
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		ShadowLooper.idleMainLooper();
		assertEquals(before, (int) status.get("village_switch_gprs_change"));
	}

	@Test
	public void ringerCommandCyclesNormalVibrateSilent() {
		start();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// The cycle reports normal to vibrate as 1, vibrate to silent as 0, and silent to normal
		// as 2, so 2, 1 and 0 stand for normal, vibrate and silent.
		assertEquals(1, statusAfter(3, "village_switch_ringer_change"));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(0, statusAfter(3, "village_switch_ringer_change"));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(2, statusAfter(3, "village_switch_ringer_change"));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void bluetoothCommandAndStates() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.disable();
		start();
		send(4);
		assertTrue(adapter.isEnabled());
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		ShadowLooper.idleMainLooper();
		// The command changes the adapter, but the status comes only from the state-change
		// broadcast that follows.
		assertEquals(1, (int) status.get("village_switch_blue_tooth_change"));
		// Turning on counts as on: a second press turns it off; transitions send nothing.
		shadowOf(adapter).setState(BluetoothAdapter.STATE_TURNING_ON);
		status.clear();
		send(0);
		assertFalse(status.containsKey("village_switch_blue_tooth_change"));
		// From TURNING_ON, command 4 turns the adapter off, and the next refresh then reports 0.
		send(4);
		assertEquals(BluetoothAdapter.STATE_OFF, adapter.getState());
		assertEquals(0, statusAfter(0, "village_switch_blue_tooth_change"));
	}

	@Test
	public void bluetoothWithoutAdapterReportsUnavailable() {
		// With no adapter supported, the type-15 controller, built outside the service, reports 2
		// on the Bluetooth action.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		SwitchController bluetooth = SwitchFactory.getInstance().getSwitch(app, 15);
		bluetooth.broadcastState();
		ShadowLooper.idleMainLooper();
		assertEquals(2, (int) status.get("village_switch_blue_tooth_change"));
		bluetooth.unregister();
	}

	@Test
	public void torchCommandLightsTheCameraFlashAndTurnsItOff() throws Exception {
		start();
		// The window system creates the overlay's surface.
		TorchPreviewView view = service.get().overlayView;
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			// The surface callbacks are invoked by hand, since nothing else creates the overlay's
			// surface here.
			callback.surfaceCreated(view.getHolder());
		}
		assertEquals(1, statusAfter(5, "village_flash_light_change"));
		// The camera is only in TorchPreviewView's private field. The first press opens it,
		// previews with the torch and reports 1. The second releases it, nulls the field and
		// reports 0.
		Field field = TorchPreviewView.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(view);
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals(0, statusAfter(5, "village_flash_light_change"));
		assertTrue(shadowOf(camera).isReleased());
		assertNull(field.get(view));
		// The surface goes away: the next start waits for a new one.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(view.getHolder());
		}
		// With no surface the press still reports 1 but leaves camera null; the torch only comes
		// on once surfaceCreated runs again.
		assertEquals(1, statusAfter(5, "village_flash_light_change"));
		assertNull(field.get(view));
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
				((Camera) field.get(view)).getParameters().getFlashMode());
	}

	@Test
	public void brightnessCommandCyclesAutoAndThreeLevelsThroughTheActivity() {
		start();
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		// Starting from automatic mode, presses 1 to 3 report levels 1 to 3 and store 25, 150 and
		// 255. Each starts BrightnessSettingActivity, which sets the window brightness to
		// value/255 (150 gives about 0.588) and finishes within 10 ms.
		int[] values = { 25, 150, 255 };
		for (int level = 1; level <= 3; level++) {
			assertEquals(level, statusAfter(6, "village_switch_brightness_change"));
			assertEquals(values[level - 1], Settings.System.getInt(app.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, -1));
			Intent started = shadowOf(app).getNextStartedActivity();
			Activity activity = Robolectric.buildActivity(BrightnessSettingActivity.class, started)
					.setup().get();
			assertEquals(values[level - 1] / 255f,
					activity.getWindow().getAttributes().screenBrightness, 0.001f);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			assertTrue(activity.isFinishing());
		}
		// The fourth press reports 0, restores automatic mode and starts no activity.
		assertEquals(0, statusAfter(6, "village_switch_brightness_change"));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(
				app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void timeoutStepsRoundUpAndWrap() {
		SwitchController timeout = SwitchFactory.getInstance().getSwitch(app, 2);
		// Each row is the setting written, the status it reports, and the setting after one
		// toggle: 45000 reports 2 and goes to 300000, 1000 reports 0 and goes to 30000, 600001
		// reports 4 and goes to -1, and -1 reports 5 and goes to 15000.
		int[][] steps = { { 45000, 2, 300000 }, { 1000, 0, 30000 }, { 600001, 4, -1 }, { -1, 5, 15000 } };
		for (int[] step : steps) {
			Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", step[0]);
			// Writing the setting alone triggers the controller's state broadcast, which this idle
			// delivers.
			ShadowLooper.idleMainLooper();
			assertEquals(step[1], (int) status.get("village_switch_timeout_change"));
			timeout.toggle();
			assertEquals(step[2], Settings.System.getInt(app.getContentResolver(),
					"screen_off_timeout", 0));
		}
		timeout.unregister();
	}

	/**
	 * A copy is returned so the next clear of status does not change a snapshot being compared.
	 */
	private Map<String, Integer> stateOf(SwitchController controller) {
		status.clear();
		controller.broadcastState();
		ShadowLooper.idleMainLooper();
		return new HashMap<String, Integer>(status);
	}

	@Test
	public void everyFactoryTypeBuildsAndToggles() {
		BluetoothAdapter.getDefaultAdapter().disable();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Robolectric has no sync status service; one that takes the listeners does for SyncSwitch.
		ShadowServiceManager.addBinderService("content", IContentService.class,
				(IContentService) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class[] { IContentService.class }, (proxy, method, args) -> null));
		SwitchFactory factory = SwitchFactory.getInstance();
		int[] types = { 6, 2, 5, 10, 11, 14, 15, 17, 18, 19, 20, 21, 1 };
		for (int type : types) {
			SwitchController controller = factory.getSwitch(app, type);
			Map<String, Integer> before = stateOf(controller);
			// The broadcast count is taken before the toggle, so a changed count proves the toggle
			// sent something.
			int sent = shadowOf(app).getBroadcastIntents().size();
			controller.toggle();
			ShadowLooper.idleMainLooper();
			if (type == 6) {
				// This runtime keeps no vibrate setting: silent mode turning to vibrate shows it.
				assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
			} else if (type == 11 || type == 19) {
				// GPS asks the settings widget and airplane mode the host: they only send.
				assertNotEquals(sent, shadowOf(app).getBroadcastIntents().size());
			} else {
				assertNotEquals("type " + type, before, stateOf(controller));
			}
			controller.unregister();
		}
		// Type 1 builds a controller reporting type 21, while type 3 and an unknown 99, even with
		// a null context, yield one reporting 0.
		assertEquals(21, factory.getSwitch(app, 1).getSwitchType());
		// Types with no switch of their own do nothing.
		assertEquals(0, factory.getSwitch(app, 3).getSwitchType());
		assertEquals(0, factory.getSwitch(null, 99).getSwitchType());
	}

	@Test
	public void toastActivityShowsItsStringAndFinishes() {
		Intent intent = new Intent(app, ToastActivity.class).putExtra("stringId",
				R.string.bluetooth_no_adapter);
		// ToastActivity finishes during create, after showing the string named by stringId.
		assertTrue(Robolectric.buildActivity(ToastActivity.class, intent).create().get().isFinishing());
		assertEquals(app.getString(R.string.bluetooth_no_adapter), ShadowToast.getTextOfLatestToast());
		// Without the extra it shows switch_gps_tips.
		Robolectric.buildActivity(ToastActivity.class).create();
		assertEquals(app.getString(R.string.switch_gps_tips), ShadowToast.getTextOfLatestToast());
	}
}
