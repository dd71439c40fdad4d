/*
 * Plays a Bluetooth LE scooter against the app through Robolectric's Bluetooth shadows and checks
 * the dashboard, the controls, the anti-theft password flow, the setting screens and the device
 * dialogs. connect feeds a scan result to the main screen, waits for the service's GATT, then
 * installs a service and a callback wrapper that records each frame the app writes. Frames from
 * the scooter are built by frame with an XOR check byte and sent by notify. While a wait polls
 * reporting, the last type-4 frame is sent again every second, updated by what the app wrote.
 * written finds the next recorded write that matches and checks its head and check byte, so tests
 * assert on frame content rather than exact write order.
 */
package com.zalvavex.scooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvavex.scooter.activity.ModleSettingActivity;
import com.zalvavex.scooter.activity.ScooterSettingActivity;
import com.zalvavex.scooter.activity.ScooterStateActivity;
import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.dialog.BoundBleDialog;
import com.zalvavex.scooter.dialog.UnbindBleDialog;
import com.zalvavex.scooter.fragment.HomeFragment;
import com.zalvavex.scooter.service.BluetoothScooterService;
import com.zalvavex.xianping.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The scooter, played through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class ScooterTest {

	/**
	 * One address serves for the scanned device, the GATT connection notices and the reconnect
	 * checks.
	 */
	private static final String ADDRESS = "AA:BB:CC:DD:EE:01";
	private Context context;
	private ActivityController<Activity> controller;
	private Activity main;
	/**
	 * The app's own GATT, taken from the service once connect sees it open.
	 */
	private BluetoothGatt gatt;
	/**
	 * The notify characteristic through which the scooter's frames reach the app.
	 */
	private BluetoothGattCharacteristic rx;
	/**
	 * The type-4 frame that reporting sends again; null until notify sends one, and the write
	 * wrapper only changes it once it is set.
	 */
	private byte[] lastReport;
	/**
	 * Uptime of the last frame sent to the app; reporting sends again once 1000 ms have passed
	 * since it.
	 */
	private long beat;
	/** Every frame the scooter received from the app, in order. */
	private final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		Host.prepare();
		context = RuntimeEnvironment.getApplication();
		// no update dialog over the dashboard
		PreferenceUtil.setBoolean(context, "auto_check_update", false);
		// Every test launches the main screen, so its scan is running from the start.
		controller = Host.launch();
		main = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			Host.end(controller);
		}
	}

	private BluetoothAdapter adapter() {
		return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	/** The scooter shows up in a scan, the app connects and finds its service. */
	private void connect() throws Exception {
		// The main screen starts scanning by itself; wait until it has registered a callback.
		assertTrue(Host.waitFor(() -> !shadowOf(adapter()).getLeScanCallbacks().isEmpty(), 5000));
		BluetoothDevice device = adapter().getRemoteDevice(ADDRESS);
		shadowOf(device).setName("Hk_Scooter_01");
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter()).getLeScanCallbacks()) {
			// The named device, with signal -40 and an empty scan record, goes to every registered
			// callback; the screen must pick it and store its address.
			callback.onLeScan(device, -40, new byte[0]);
		}
		assertEquals(ADDRESS, GVariable.deviceAddress);
		// The service opens GATT after the scan; wait for it.
		assertTrue(Host.waitFor(() -> BluetoothScooterService.mBluetoothGatt != null, 10000));
		gatt = BluetoothScooterService.mBluetoothGatt;
		// The service and its rx and tx characteristics use the UUIDs the app looks up; rx carries
		// a config descriptor so the app can enable notification.
		BluetoothGattService service = new BluetoothGattService(BluetoothScooterService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		rx = new BluetoothGattCharacteristic(BluetoothScooterService.UUID_ISSC_CHAR_RX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		rx.addDescriptor(new BluetoothGattDescriptor(BluetoothScooterService.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(rx);
		service.addCharacteristic(new BluetoothGattCharacteristic(BluetoothScooterService.UUID_ISSC_CHAR_TX, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		// The app's callback is kept so the wrapper can forward every event to it.
		BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
		shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				app.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			@Override
			public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
				app.onCharacteristicChanged(g, c);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				// Copied because later writes reuse the characteristic's value.
				byte[] data = c.getValue().clone();
				received.add(data);
				// When the app writes a type-4 or type-6 frame after a report exists, bytes 3, 4,
				// 5, 8 and 18 pass into the next report. The scooter thus seems to apply the
				// settings, and frame computes a new check byte.
				if ((data[1] == 4 || data[1] == 6) && lastReport != null) {
					lastReport = frame(4, 3, data[3], 4, data[4], 5, data[5], 8, data[8], 18, data[18]);
				}
				app.onCharacteristicWrite(g, c, status);
			}
		});
		// Service discovery, the notification permit and the connection notice happen in this
		// order, and idle then lets the app discover the service and enable notification.
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(rx);
		shadowOf(gatt).notifyConnection(ADDRESS);
		Host.idle();
		assertTrue(GVariable.bleConnected);
		// The app enabled notification on rx by writing the config descriptor.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, rx.getDescriptor(BluetoothScooterService.CLIENT_CHARACTERISTIC_CONFIG).getValue());
	}

	/** A frame from the scooter: 0x01, type, the given bytes, and the XOR check in byte 19. */
	private static byte[] frame(int type, int... indexValue) {
		// Example: frame(4, 18, 0x19) sets byte 0 to 1, byte 1 to 4 and byte 18 to 0x19, and
		// leaves the rest 0. Byte 19 is then 1 ^ 4 ^ 0x19 = 0x1C.
		byte[] data = new byte[20];
		data[0] = 1;
		data[1] = (byte) type;
		// Arguments go in (index, value) pairs; an odd count throws on i + 1. A value above 127
		// becomes a negative byte, so 150 is stored as -106.
		for (int i = 0; i < indexValue.length; i += 2) {
			data[indexValue[i]] = (byte) indexValue[i + 1];
		}
		// The check starts from byte 0 and XORs bytes 1 to 18 into it.
		data[19] = data[0];
		for (int i = 1; i < 19; i++) {
			data[19] ^= data[i];
		}
		return data;
	}

	private void notify(byte[] data) throws Exception {
		// Only type-4 frames become the report that is sent again; other types go once.
		if (data[1] == 4) {
			lastReport = data;
		}
		rx.setValue(data);
		// The shadow's callback is the wrapper from connect, which passes the frame on to the app.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, rx);
		// Restarting the beat and waiting 300 ms lets the app handle the frame before any repeat.
		beat = SystemClock.uptimeMillis();
		Host.waitFor(this::reporting, 300);
	}

	/**
	 * While linked, the scooter goes on reporting: its last P2 frame again every second, with the
	 * settings the app last sent it. Always false, so waits can use it while they pass time.
	 */
	private boolean reporting() {
		// Sends again only when a wait polls this, so the repeats are never faster than the
		// polling.
		if (lastReport != null && SystemClock.uptimeMillis() - beat >= 1000) {
			beat = SystemClock.uptimeMillis();
			rx.setValue(lastReport);
			shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, rx);
		}
		return false;
	}

	/** The next frame the app writes that matches; checks its head and its XOR byte. */
	private byte[] written(Predicate<byte[]> match) throws Exception {
		// Single-element arrays let the lambda below store its result and cursor.
		byte[][] found = new byte[1][];
		// Starts after the frames already recorded, so an earlier write cannot match.
		int[] seen = { received.size() };
		beat = SystemClock.uptimeMillis();
		Host.waitFor(() -> {
			// Keeps the scooter reporting while the test waits for the app to write.
			reporting();
			// Each new frame is tested once, in arrival order, and the first match ends the wait.
			while (seen[0] < received.size()) {
				byte[] data = received.get(seen[0]++);
				if (match.test(data)) {
					found[0] = data;
					return true;
				}
			}
			return false;
		}, 5000);
		byte[] data = found[0];
		assertNotNull("no such frame among " + received.size(), data);
		assertEquals(20, data.length);
		// Frames from the app start with 4, not the scooter's 1, and carry the same XOR check.
		assertEquals(4, data[0]);
		byte check = data[0];
		for (int i = 1; i < 19; i++) {
			check ^= data[i];
		}
		assertEquals(check, data[19]);
		return data;
	}

	private int imageOf(int id) {
		// The resource id the ImageView's drawable was created from.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String textOf(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The scooter reports in: unlocked, top gear 9, begin gear 1, then gear 2. */
	private void report() throws Exception {
		notify(frame(4, 18, 0x19));
		notify(frame(3, 4, 0x02));
		// The type-3 frame must mark data as received.
		assertTrue(GVariable.receiverData);
	}

	@Test
	public void scannedScooterIsConnectedAndCommandFramesFollow() throws Exception {
		connect();
		notify(frame(4, 18, 0x19));
		// After the first report the portrait dashboard shows the link.
		assertEquals("Connected", textOf(R.id.connect_state_port));
		assertEquals(R.drawable.scooter_flag_connect, imageOf(R.id.connect_scooter_state_port));
		// The app answers with a type-4 frame whose low five bits of byte 18 repeat the reported
		// 0x19, then with a type-3 frame.
		byte[] p2 = written(d -> d[1] == 4);
		assertEquals(0x19, p2[18] & 0x1F);
		written(d -> d[1] == 3);

		// Bound service connections are counted before the link drops.
		int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
		// Dropping the link must clear the connected flag and the stored address.
		shadowOf(gatt).notifyDisconnection(ADDRESS);
		Host.idle();
		assertFalse(GVariable.bleConnected);
		assertNull(GVariable.deviceAddress);
		assertEquals("Disconnected", textOf(R.id.connect_state_port));
		// the main screen takes the service's broadcast and sets up the link again
		assertEquals(bound + 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

		// after more link losses one connect loop is left to set up the link, not one for each loss
		for (int i = 0; i < 2; i++) {
			// Two more disconnect broadcasts, marked as coming from the service.
			context.sendBroadcast(new Intent(BluetoothScooterService.ACTION_GATT_DISCONNECTED).putExtra("from", BluetoothScooterService.TAG));
		}
		Host.idle();
		BluetoothDevice device = adapter().getRemoteDevice(ADDRESS);
		// GATT count taken before the address is set, which is when a connect loop can act.
		int gatts = shadowOf(device).getBluetoothGatts().size();
		GVariable.deviceAddress = ADDRESS;
		Host.waitFor(() -> false, 1500);
		// During the 1.5 s wait at most one new GATT may appear.
		assertTrue(shadowOf(device).getBluetoothGatts().size() - gatts <= 1);
	}

	@Test
	public void endingTheMainScreenStopsItsScanAndItsConnectLoop() throws Exception {
		// The scan must have started before the screen ends.
		assertTrue(Host.waitFor(() -> !shadowOf(adapter()).getLeScanCallbacks().isEmpty(), 5000));
		Host.end(controller);
		controller = null;
		// An address now would let a connect loop that still runs open a GATT; the next two checks
		// need none.
		GVariable.deviceAddress = ADDRESS;
		// The scan callbacks must be gone within 8 s.
		assertTrue(Host.waitFor(() -> shadowOf(adapter()).getLeScanCallbacks().isEmpty(), 8000));
		assertNull(BluetoothScooterService.mBluetoothGatt);
	}

	@Test
	public void commandFramesFollowAgainWhenTheMainScreenIsStartedAnew() throws Exception {
		connect();
		notify(frame(4, 18, 0x19));
		written(d -> d[1] == 4);
		// as after logging out and in: the main screen ends and a new one starts in this process
		Host.end(controller);
		// A new screen in the same process must scan, connect and write command frames again.
		controller = Host.launch();
		main = controller.get();
		connect();
		notify(frame(4, 18, 0x19));
		written(d -> d[1] == 4);
	}

	@Test
	public void framesUpdateTheDashboardAndBadOnesChangeNothing() throws Exception {
		connect();
		// speed 15.0, lamp on, battery 3 of 5, top gear 5
		notify(frame(4, 6, 0, 7, 150, 11, 0x02, 17, 3, 18, 0x15));
		// Bytes 6 and 7 (0 and 150) show as 15.0, and currentSpeed holds the whole 15.
		assertEquals("15.0", textOf(R.id.current_speed_port));
		assertEquals("15.0", textOf(R.id.current_speed));
		assertEquals(15, GVariable.currentSpeed);
		assertEquals(R.drawable.scooter_lamp_on_bg, imageOf(R.id.scooter_lamp_port));
		assertEquals(R.drawable.battery_3, imageOf(R.id.battery_img_port));
		// Battery 3 of 5 shows as 3 / 5 = 60%.
		assertEquals("60%", textOf(R.id.battery_percent_port));
		assertEquals("60%", textOf(R.id.battery_percent));
		// Top gear is the low nibble of byte 18: 0x15 & 0x0F = 5.
		assertEquals(5, GVariable.topGear);
		// gear 2, single 30.0, total 256.0, remaining 20, powered on, miles
		notify(frame(3, 3, 0x40, 4, 0x02, 5, 0, 6, 1, 7, 44, 10, 0x20, 13, 0, 14, 10, 15, 0, 16, 20));
		// Gear 2 comes from byte 4 = 0x02.
		assertEquals(R.drawable.gears_2, imageOf(R.id.show_gears_port));
		assertEquals(R.drawable.gears_2, imageOf(R.id.show_gears));
		// Single mileage: bytes 5 to 7 are 0, 1, 44, i.e. 0x012C = 300, shown as 30.0. Total:
		// bytes 13 to 15 are 0, 10, 0, i.e. 0x0A00 = 2560, shown as 256.0.
		assertEquals("30.0", textOf(R.id.text_danci_licheng_port).trim());
		assertEquals("256.0", textOf(R.id.text_zong_licheng_port).trim());
		assertEquals("20.0", textOf(R.id.text_shengyu_licheng_port).trim());
		assertEquals(R.drawable.land_switch_bg, imageOf(R.id.button_scooter_switch_port));
		assertEquals("miles/h", textOf(R.id.speed_unit_port));

		byte[] bad = frame(4, 6, 0, 7, 200, 17, 5);
		bad[19] ^= 1;
		// Flipping bit 0 of the check byte breaks the XOR, so speed 20.0 and battery 5 must not
		// show.
		notify(bad);
		assertEquals("15.0", textOf(R.id.current_speed_port));
		assertEquals(R.drawable.battery_3, imageOf(R.id.battery_img_port));
		// A data broadcast with no payload changes nothing either.
		context.sendBroadcast(new Intent(BluetoothScooterService.ACTION_DATA_AVAILABLE));
		Host.idle();
		assertEquals("15.0", textOf(R.id.current_speed_port));

		// the mileage selector shows one of the three
		main.findViewById(R.id.buton_total_licheng_port).performClick();
		// Choosing total shows only total mileage.
		assertEquals(View.VISIBLE, main.findViewById(R.id.text_zong_licheng_port).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.text_danci_licheng_port).getVisibility());
	}

	@Test
	public void turningToLandscapeShowsTheLandscapeDashboard() throws Exception {
		// The choice is made in portrait so the check after rotation shows it carries over.
		main.findViewById(R.id.buton_total_licheng_port).performClick();
		android.content.res.Configuration landscape = new android.content.res.Configuration(main.getResources().getConfiguration());
		landscape.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_land).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_port).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_bottom).getVisibility());
		// The landscape radio group shows the total choice made in portrait.
		assertEquals(R.id.buton_total_licheng, ((android.widget.RadioGroup) main.findViewById(R.id.licheng_radiogroup)).getCheckedRadioButtonId());
	}

	@Test
	public void controlsShowInTheNextFrames() throws Exception {
		connect();
		report();
		// From reported gear 2, one press asks for gear 3 in byte 4 of a type-5 frame.
		main.findViewById(R.id.button_add_gears_port).performClick();
		assertEquals(0x03, written(d -> d[1] == 5)[4]);
		// The scooter confirms 3, then reports 6.
		notify(frame(3, 4, 0x03));
		notify(frame(3, 4, 0x06));
		main.findViewById(R.id.button_add_gears_port).performClick();
		// From 6, one press gives 9, the top gear 0x19 & 0x0F = 9 that report() sent; one press
		// down gives 6 again.
		assertEquals(9, GVariable.currentGear);
		assertEquals(0x09, written(d -> d[1] == 5 && d[4] == 9)[4]);
		main.findViewById(R.id.button_reduce_gears_port).performClick();
		assertEquals(6, GVariable.currentGear);

		main.findViewById(R.id.button_scooter_switch_port).performClick();
		// The power switch sets the top bit of byte 10 in a type-5 frame.
		assertEquals(0x80, written(d -> d[1] == 5)[10] & 0x80);

		View horn = main.findViewById(R.id.scooter_horn_port);
		long now = SystemClock.uptimeMillis();
		horn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Holding the horn writes 1 in byte 11 of a type-4 frame, and letting go writes 0; the
		// lamp writes 4.
		assertEquals(0x01, written(d -> d[1] == 4 && d[11] != 0)[11]);
		horn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		written(d -> d[1] == 4 && d[11] == 0);
		View lamp = main.findViewById(R.id.scooter_lamp_port);
		lamp.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(0x04, written(d -> d[1] == 4 && d[11] != 0)[11]);
		lamp.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));

		main.findViewById(R.id.buton_single_licheng_port).performLongClick();
		// A long press on single mileage sets the top bit of byte 12 in a type-6 frame.
		assertEquals(0x80, written(d -> d[1] == 6 && d[12] != 0)[12] & 0x80);
	}

	@Test
	public void notConnectedOrLockedControlsOnlyShowTheToast() throws Exception {
		// Before any link, the switch and gear buttons only show the toast; the gear stays 0 and
		// no update is pending.
		main.findViewById(R.id.button_scooter_switch_port).performClick();
		assertEquals(context.getString(R.string.unconnect_or_locked), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		main.findViewById(R.id.button_add_gears_port).performClick();
		assertEquals(context.getString(R.string.unconnect_or_locked), ShadowToast.getTextOfLatestToast());
		assertEquals(0, GVariable.currentGear);
		assertFalse(GVariable.isUpdate);

		connect();
		// With 0xC5 in byte 18 the scooter reads as locked, and the gear buttons still refuse.
		notify(frame(4, 18, 0xC5));
		assertTrue(GVariable.isLock);
		ShadowToast.reset();
		main.findViewById(R.id.button_reduce_gears_port).performClick();
		assertEquals(context.getString(R.string.unconnect_or_locked), ShadowToast.getTextOfLatestToast());
		assertEquals(0, GVariable.currentGear);
	}

	private void answer(String[] texts, int... ids) {
		// Fills the latest alert dialog's fields in the given order, then presses its positive
		// button.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < ids.length; i++) {
			((EditText) dialog.findViewById(ids[i])).setText(texts[i]);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	private static void assertDigits(byte[] data, int from, String digits) {
		for (int i = 0; i < digits.length(); i++) {
			// Each character's digit value, not its character code, sits in consecutive bytes from
			// from.
			assertEquals(digits.charAt(i) - '0', data[from + i]);
		}
	}

	private static byte[] reply(int code, String password) {
		// Byte 2 holds code and digit i goes to byte 12 + i; reply(22, "123456") puts 22 in byte 2
		// and 1 to 6 in bytes 12 to 17.
		int[] bytes = new int[2 + 2 * password.length()];
		bytes[0] = 2;
		bytes[1] = code;
		for (int i = 0; i < password.length(); i++) {
			bytes[2 + 2 * i] = 12 + i;
			bytes[3 + 2 * i] = password.charAt(i) - '0';
		}
		return frame(7, bytes);
	}

	@Test
	public void antiTheftPasswordSetLockUnlockModifyCancelAndForget() throws Exception {
		connect();
		report();
		// first lock asks for a new password
		main.findViewById(R.id.button_lock_scooter_port).performClick();
		answer(new String[] { "123456", "123456" }, R.id.first_pwd, R.id.second_pwd);
		byte[] set = written(d -> d[1] == 7);
		// A set-password frame has 6 in byte 2 and the digits from byte 4.
		assertEquals(6, set[2]);
		assertDigits(set, 4, "123456");
		notify(reply(22, "123456"));
		// Reply code 22 gives the success toast.
		assertEquals(context.getString(R.string.set_lock_password_success), ShadowToast.getTextOfLatestToast());
		notify(frame(4, 18, 0xD9));
		// 0xD9 in byte 18 reads as password set and locked, and the password is kept in
		// preferences.
		assertTrue(GVariable.isSetLock && GVariable.isLock);
		assertEquals("123456", PreferenceUtil.getString(context, "LOCK_PASSWORD", ""));

		// unlock: a wrong password is refused, the right one unlocks
		main.findViewById(R.id.button_unlock_scooter_port).performClick();
		answer(new String[] { "111111" }, R.id.enter_password);
		// A wrong password is still sent, with 2 in byte 2; reply code 2 gives the wrong-password
		// toast.
		assertEquals(2, written(d -> d[1] == 7 && d[2] == 2)[2]);
		notify(reply(2, "123456"));
		assertEquals(context.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.button_unlock_scooter_port).performClick();
		answer(new String[] { "123456" }, R.id.enter_password);
		// The right password is sent with its first digit, 1, in byte 4.
		assertDigits(written(d -> d[1] == 7 && d[4] == 1), 4, "123456");
		notify(reply(18, "123456"));
		notify(frame(4, 18, 0x99));
		assertFalse(GVariable.isLock);
		assertTrue(GVariable.isSetLock);
		// six zero digits are no password: the stored one stays
		notify(reply(18, "000000"));
		assertEquals("123456", PreferenceUtil.getString(context, "LOCK_PASSWORD", ""));

		// modify through the password menu
		main.findViewById(R.id.button_unlock_scooter_port).performLongClick();
		// A long press opens the password menu, and its modify button opens a three-field dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mod_pwd_btn).performClick();
		answer(new String[] { "123456", "654321", "654321" }, R.id.old_pwd, R.id.new_pwd1, R.id.new_pwd2);
		// A modify frame has 3 in byte 2 and the new digits from byte 4.
		byte[] modify = written(d -> d[1] == 7 && d[2] == 3);
		assertDigits(modify, 4, "654321");
		notify(reply(19, "654321"));
		assertEquals(context.getString(R.string.modify_lock_password_success), ShadowToast.getTextOfLatestToast());
		// The stored password follows reply code 19.
		assertEquals("654321", PreferenceUtil.getString(context, "LOCK_PASSWORD", ""));
		notify(frame(4, 18, 0xD9));

		// forget: the 8-digit code from the maker
		main.findViewById(R.id.button_unlock_scooter_port).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.forget_pwd_btn).performClick();
		answer(new String[] { "12345678" }, R.id.enter_password);
		// A forget frame has 5 in byte 2 and all eight digits from byte 4; reply code 5 gives the
		// failure toast.
		byte[] forget = written(d -> d[1] == 7 && d[2] == 5);
		assertDigits(forget, 4, "12345678");
		notify(reply(5, "123456"));
		assertEquals(context.getString(R.string.cancel_lock_password_failed), ShadowToast.getTextOfLatestToast());

		// cancel, with the stored password
		PreferenceUtil.setString(context, "LOCK_PASSWORD", "123456");
		main.findViewById(R.id.button_unlock_scooter_port).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_pwd_btn).performClick();
		answer(new String[] { "123456" }, R.id.enter_password);
		// A cancel frame has 4 in byte 2; reply code 21 gives the success toast and clears the set
		// flag.
		assertEquals(4, written(d -> d[1] == 7 && d[2] == 4)[2]);
		notify(reply(21, "000000"));
		assertEquals(context.getString(R.string.cancel_lock_password_success), ShadowToast.getTextOfLatestToast());
		assertFalse(GVariable.isSetLock);
	}

	@Test
	public void passwordDialogsRefuseShortOrDifferentPasswords() throws Exception {
		connect();
		report();
		main.findViewById(R.id.button_lock_scooter_port).performClick();
		answer(new String[] { "123456", "123457" }, R.id.first_pwd, R.id.second_pwd);
		// A mismatched pair gives only the same-password toast.
		assertEquals(context.getString(R.string.please_enter_the_same_pwd), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.button_lock_scooter_port).performClick();
		answer(new String[] { "123", "123" }, R.id.first_pwd, R.id.second_pwd);
		assertEquals(context.getString(R.string.please_enter_six_number_for_password), ShadowToast.getTextOfLatestToast());
		// Neither refused dialog starts sending a password.
		assertFalse(GVariable.isSendPassword);
	}

	@Test
	public void framesParsedAfterTheDashboardIsGoneAreDropped() throws Exception {
		// The fragment is kept so analysisData can be called after its screen has ended.
		HomeFragment home = (HomeFragment) main.getFragmentManager().getFragments().get(0);
		Host.end(controller);
		controller = null;
		Throwable[] thrown = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Collects any exception thrown on another thread, and the 500 ms sleep gives posted work
		// time to fail.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
		try {
			home.analysisData(frame(3, 5, 0, 6, 1, 7, 44, 13, 0, 14, 10, 15, 0));
			Thread.sleep(500);
		} finally {
			// Restores the handler even if the call throws.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertNull(thrown[0]);
	}

	@Test
	public void stateScreenShowsTheFaultFlags() throws Exception {
		connect();
		// Byte 9 carries bits 0x40 and 0x02; state_dianji and state_shaba must read Fault and
		// state_kongzhi Normal.
		notify(frame(4, 9, 0x40 | 0x02, 18, 0x15));
		Activity state = Robolectric.buildActivity(ScooterStateActivity.class).setup().get();
		assertEquals("Fault", ((TextView) state.findViewById(R.id.state_dianji)).getText().toString());
		assertEquals("Fault", ((TextView) state.findViewById(R.id.state_shaba)).getText().toString());
		assertEquals("Normal", ((TextView) state.findViewById(R.id.state_kongzhi)).getText().toString());
	}

	private void pick(String item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.unit_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Clicks the first list item whose text equals item, and fails if there is none.
			if (item.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	@Test
	public void settingAndModeScreensChangeTheNextFrames() throws Exception {
		Activity early = Robolectric.buildActivity(ScooterSettingActivity.class).setup().get();
		early.findViewById(R.id.layout_voltage).performClick();
		// Before any link, the voltage option only shows the toast.
		assertEquals(context.getString(R.string.unconnect_or_locked), ShadowToast.getTextOfLatestToast());

		connect();
		report();
		Activity setting = Robolectric.buildActivity(ScooterSettingActivity.class).setup().get();
		setting.findViewById(R.id.layout_voltage).performClick();
		pick("48.0");
		byte[] voltage = written(d -> d[1] == 6 && d[4] == 1);
		// Picking 48.0 writes a type-6 frame with 1 in byte 4 and 224, read unsigned, in byte 5.
		assertEquals(224, voltage[5] & 0xFF);
		// the scooter reports the new voltage back, which ends the update
		notify(lastReport);
		assertFalse(GVariable.isUpdate);
		setting.findViewById(R.id.layout_top_gear).performClick();
		pick("3");
		// The top gear goes in the low nibble of byte 18.
		assertEquals(0x03, written(d -> d[1] == 6 && (d[18] & 0x0F) == 3)[18] & 0x0F);
		notify(lastReport);
		// The report sent again carries byte 18 from the write, so the top gear now reads 3.
		assertEquals(3, GVariable.topGear);

		ModleSettingActivity mode = Robolectric.buildActivity(ModleSettingActivity.class).setup().get();
		mode.findViewById(R.id.button_xunhang).performClick();
		// Cruise sets bit 0x10 of byte 4 in a type-5 frame.
		assertEquals(0x10, written(d -> d[1] == 5 && (d[4] & 0x10) != 0)[4] & 0x10);
		// The echo keeps gear 2 with bit 0x10 set.
		notify(frame(3, 4, 0x12));
		mode.findViewById(R.id.layout_qudong_fangshi).performClick();
		pick(context.getString(R.string.activity_electric));
		// Electric drive writes 0x04 in bits 0x0C of byte 3; assist clears both bits.
		assertEquals(0x04, written(d -> d[1] == 5 && (d[3] & 0x0C) == 0x04)[3] & 0x0C);
		notify(frame(3, 3, 0x04, 4, 0x12));
		mode.findViewById(R.id.layout_qudong_fangshi).performClick();
		pick(context.getString(R.string.activity_assist));
		byte[] assist = written(d -> d[1] == 5 && (d[3] & 0x0C) == 0);
		// the first echo ends the update, the next one is read as the scooter's mode
		notify(frame(3, 3, assist[3], 4, 0x12));
		notify(frame(3, 3, assist[3], 4, 0x12));
		// A new screen reads the drive mode that the second echo left.
		Activity shown = Robolectric.buildActivity(ModleSettingActivity.class).setup().get();
		assertEquals(context.getString(R.string.activity_assist), ((TextView) shown.findViewById(R.id.text_qudong_fangshi)).getText().toString());
	}

	@Test
	public void settingScreensStopRefreshingOnceClosed() throws Exception {
		ActivityController<ModleSettingActivity> mode = Robolectric.buildActivity(ModleSettingActivity.class).setup();
		ActivityController<ScooterSettingActivity> setting = Robolectric.buildActivity(ScooterSettingActivity.class).setup();
		Host.idle();
		TextView drive = (TextView) mode.get().findViewById(R.id.text_qudong_fangshi);
		TextView beginGear = (TextView) setting.get().findViewById(R.id.text_begingear);
		assertEquals(context.getString(R.string.activity_assist), drive.getText().toString());
		// Both screens open with assist and begin gear 1.
		assertEquals("1", beginGear.getText().toString());
		mode.pause().stop().destroy();
		setting.pause().stop().destroy();
		GVariable.DRIVING_MODE = 1;
		GVariable.beginGear = 0;
		// Four seconds on the main looper after both screens are destroyed must not show the new
		// globals.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertEquals(context.getString(R.string.activity_assist), drive.getText().toString());
		assertEquals("1", beginGear.getText().toString());
	}

	@Test
	public void deviceDialogsHandOnThePickedAddressAndUnbindOnlyOnOk() throws Exception {
		TextView field = new TextView(main);
		String[] picked = new String[1];
		// The callback records the picked address so the test can check it.
		BoundBleDialog bound = new BoundBleDialog(main, "Bind", field, (address, textView) -> picked[0] = address);
		bound.show();
		Host.idle();
		BluetoothDevice unnamed = adapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
		BluetoothDevice named = adapter().getRemoteDevice("AA:BB:CC:DD:EE:03");
		shadowOf(named).setName("Scale");
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter()).getLeScanCallbacks()) {
			callback.onLeScan(unnamed, -40, new byte[0]);
			callback.onLeScan(named, -40, new byte[0]);
			// The unnamed device is not listed, and the named one appears once although it was
			// scanned twice.
			callback.onLeScan(named, -40, new byte[0]);
		}
		Host.idle();
		ListView list = (ListView) bound.findViewById(R.id.scale_device_listview);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("AA:BB:CC:DD:EE:03", picked[0]);
		// Picking passes the address on and closes the dialog.
		assertFalse(bound.isShowing());

		// closed without a pick, the dialog's scan ends, and its timeout does not start it again
		BoundBleDialog closed = new BoundBleDialog(main, "Bind", field, (address, textView) -> picked[0] = address);
		closed.show();
		Host.idle();
		closed.cancel();
		// 21 s of main-looper time covers the scan timeout.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
		// The class-name prefix also matches the dialog's inner and anonymous classes.
		assertTrue(shadowOf(adapter()).getLeScanCallbacks().stream().noneMatch(c -> c.getClass().getName().startsWith(BoundBleDialog.class.getName())));

		int[] calls = new int[1];
		UnbindBleDialog unbind = new UnbindBleDialog(main, field, "Unbind", textView -> calls[0]++);
		unbind.show();
		unbind.findViewById(R.id.btn_cancle).performClick();
		// Cancel must not call back, and OK must call back once.
		assertEquals(0, calls[0]);
		unbind.show();
		unbind.findViewById(R.id.btn_ok).performClick();
		assertEquals(1, calls[0]);
	}
}
