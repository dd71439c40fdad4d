/*
 * Bound Android service that owns one BLE GATT connection to a scooter and passes its events to
 * the rest of the app as broadcasts. A client binds through LocalBinder, calls initialize to get
 * the adapter, then calls connect with a device address. The static mBluetoothGatt is the shared
 * handle: connect replaces it, and close, called from several places including the GATT callback,
 * clears it. Once connected, the callback starts service discovery, and findService picks the
 * notify (RX) and write (TX) characteristics and turns notifications on. Incoming values leave as
 * ACTION_DATA_AVAILABLE broadcasts with the raw bytes, and update_rssi requests feed getRSSI and
 * can force a disconnect.
 */
package com.zalvavex.scooter.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zalvavex.scooter.util.LogUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

@SuppressLint({ "NewApi" })
public class BluetoothScooterService extends Service {

	// Receivers filter on these exact action strings, so a changed value must be matched on the
	// receiving side as well.
	public static final String ACTION_GATT_CONNECTED = "com.zalvavex.bluetooth.scooter.ACTION_GATT_CONNECTED";
	public static final String ACTION_UPDATE_CONNECT = "com.zalvavex.bluetooth.scooter.ACTION_UPDATE_CONNECT";
	public static final String ACTION_GATT_DISCONNECTED = "com.zalvavex.bluetooth.scooter.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_CONNECTING = "com.zalvavex.bluetooth.scooter.ACTION_GATT_SERVICES_CONNECTING";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.zalvavex.bluetooth.scooter.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.zalvavex.bluetooth.scooter.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.zalvavex.bluetooth.scooter.EXTRA_DATA";
	public final static String TAG = BluetoothScooterService.class.getSimpleName();
	// findService looks these up by UUID across every discovered service, not only under
	// SERVICE_UUID.
	public final static UUID UUID_ISSC_CHAR_RX = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public final static UUID UUID_ISSC_CHAR_TX = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	public final static UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	// findService writes ENABLE_NOTIFICATION_VALUE to this descriptor so the peripheral starts
	// sending notifications. setCharacteristicNotification alone only enables delivery on the
	// phone side.
	public final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	// Static, so every instance of the service shares it. GATT callbacks can run on another thread
	// and clear it, which is why several methods read it into a local first.
	public static BluetoothGatt mBluetoothGatt;
	// Both characteristic fields are set only by findService. They stay null until discovery
	// succeeds, and close does not clear them.
	public BluetoothGattCharacteristic mWriteCharacteristic;
	public BluetoothGattCharacteristic mNotifyCharacteristic;
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	// Last RSSI in dBm reported to onReadRemoteRssi; it stays 0 until the first reading arrives.
	private int ble_rssi=0;
	// Matches by UUID plus property bits, so an RX without NOTIFY, or a TX with neither write
	// property, is ignored. ACTION_GATT_SERVICES_DISCOVERED is sent once for each characteristic
	// that matches, so receivers may get it more than once.
	public void findService() {
		if (mBluetoothGatt == null) {
			LogUtil.d(TAG, "findService", "mBluetoothGatt==null");
			return;
		}
		List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
		Log.v(TAG, "findService gattServices="+ gattServices);
		for (int i = 0; i < gattServices.size(); i++) {
			BluetoothGattService gattService = gattServices.get(i);
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();// 获取数据块
			for (int j = 0; j < gattCharacteristics.size(); j++) {
				// With a try/catch around each characteristic, one that throws is skipped and the
				// scan of the rest goes on.
				try {
					BluetoothGattCharacteristic gattCharacteristic = gattCharacteristics.get(j);
					final int charaProp = gattCharacteristic.getProperties(); // 获取属性
					if (UUID_ISSC_CHAR_RX.equals(gattCharacteristic.getUuid())) {
						LogUtil.i(TAG, "findService", "UUID_ISSC_CHAR_RX=" + gattCharacteristic.getUuid().toString());
						if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
							mNotifyCharacteristic = gattCharacteristic;
							mBluetoothGatt.setCharacteristicNotification(mNotifyCharacteristic, true);
							LogUtil.i(TAG,"findService", "UUID_ISSC_CHAR_RX=" + gattCharacteristic.getUuid().toString());
							BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
							LogUtil.i(TAG, "findService", "descriptor=" + descriptor);
							descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							mBluetoothGatt.writeDescriptor(descriptor);
							broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
						}
					} else if (UUID_ISSC_CHAR_TX.equals(gattCharacteristic.getUuid()) && ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0)) {
						mWriteCharacteristic = gattCharacteristic;
						broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
						LogUtil.i(TAG,"findService", " UUID_ISSC_CHAR_TX=" + gattCharacteristic.getUuid().toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Calls BluetoothGatt.refresh, which is not public API, through reflection to drop the cached
	// service table, then closes the handle that was passed in, so a new connect is needed
	// afterwards. Returns refresh's result, or false for a null gatt or any reflection failure.
	public boolean refreshDeviceCache(BluetoothGatt gatt){
	    if (gatt != null) {
	        try {
	            Method refresh = gatt.getClass()
	                    .getMethod("refresh");
	            if (refresh != null) {
	                boolean result = (Boolean) refresh.invoke(gatt);
	                gatt.close();
	                return result;
	            }
	        }
	        catch (Exception e) {
	            Log.i(TAG, "An exception occured while refreshing device");
	        }
	    }
	    return false;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns the same LocalBinder, whose getService hands back this instance for
		// direct calls within the same process.
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// After using a given device, you should make sure that
		// BluetoothGatt.close() is called
		// such that resources are cleaned up properly. In
		// this
		// particular example, close() is
		// invoked when the UI is disconnected from the Service.
		close();
		return super.onUnbind(intent);
	}

	public class LocalBinder extends Binder {
		public BluetoothScooterService getService() {
			return BluetoothScooterService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	// Sends the action tagged with this service's TAG in "from", which MainActivity_New checks.
	private void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		intent.putExtra("from", TAG);
		sendBroadcast(intent);
	}

	public int getRSSI(){
		return ble_rssi;
	}
	// Only sends the request. The reading arrives later in onReadRemoteRssi, so getRSSI returns
	// the previous value until then.
	public void update_rssi(){
		// A local copy: a disconnect callback on another thread can clear the shared field.
		BluetoothGatt gatt = mBluetoothGatt;
		if(gatt !=null){
			gatt.readRemoteRssi();
		}
	}
	// A null or empty value sends no broadcast at all, so receivers never get an empty EXTRA_DATA.
	private void broadcastData(final String action, final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);
		intent.putExtra("from", TAG);

		final byte[] data = characteristic.getValue();
		if (data != null && data.length > 0) {
			intent.putExtra(EXTRA_DATA, data);
			sendBroadcast(intent);
		}
	}

	// Must run before connect, which refuses while mBluetoothAdapter is null. The manager is
	// fetched once and cached, but the adapter is read again on each call. An exception is printed
	// and then caught by the adapter null check, which returns false.
	public boolean initialize() {
		try {
			// For API level 18 and above, get a reference to
			// BluetoothAdapter through
			// BluetoothManager.
			if (mBluetoothManager == null) {
				mBluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);

				if (mBluetoothManager == null) {
					Log.e(TAG, "Unable to initialize BluetoothManager.");
					return false;
				}
			}
			mBluetoothAdapter = mBluetoothManager.getAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			LogUtil.i(TAG, "mGattCallback", "status="+status+"//newState="+newState);
			// Discovery is started before ACTION_GATT_CONNECTED goes out. The characteristics are
			// not usable until onServicesDiscovered has run findService.
			if ((newState == BluetoothProfile.STATE_CONNECTED)) {
				if(gatt!=null ){
					gatt.discoverServices();
					broadcastUpdate(ACTION_GATT_CONNECTED);
				}
			} else if ((newState == BluetoothProfile.STATE_DISCONNECTED)) {
				close();
				LogUtil.i(TAG,"mGattCallback", "Disconnected from GATT server.");
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			LogUtil.w(TAG,"onServicesDiscovered", "status="+status);
			// A failed discovery leaves both characteristic fields as they were and sends no
			// broadcast.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				findService();
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Reads and notifications reach receivers as the same action, and the read status is
			// not passed on.
			broadcastData(ACTION_DATA_AVAILABLE, characteristic);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastData(ACTION_DATA_AVAILABLE, characteristic);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		}
		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			Log.e(TAG, "onDescriptorRead");
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			Log.e(TAG, "onDescriptorWrite");
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			ble_rssi=rssi;
			// A reading weaker than -100 dBm requests a disconnect. Cleanup follows in
			// onConnectionStateChange.
			if(rssi<-100){
				disconnect();
			}
			LogUtil.i(TAG, "onReadRemoteRssi", "ble_rssi="+ble_rssi);
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			LogUtil.e(TAG, "onReliableWriteCompleted","status="+status);
		}
	};

	// Closes any existing handle first so that only one gatt is open, then connects with
	// autoConnect false, which is a direct attempt. true only means the attempt started; the
	// outcome arrives in onConnectionStateChange. An address that is not a valid MAC makes
	// getRemoteDevice throw.
	public boolean connect(final String address) {
		LogUtil.w(TAG,"connect", "mGattCallback address="+address);
		if (mBluetoothAdapter == null || TextUtils.isEmpty(address)) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		if(mBluetoothGatt!=null){
			try {
				mBluetoothGatt.disconnect();
				close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		if(mBluetoothGatt==null){
			return false;
		}
		return true;
	}

	// Sends the request five times on one handle. Each try catches its own exception, so later
	// tries still run; cleanup happens in onConnectionStateChange through close.
	public void disconnect() {
		try {
			// A local copy: the callback of the first try can already clear the shared field.
			BluetoothGatt gatt = mBluetoothGatt;
			if (mBluetoothAdapter == null || gatt == null) {
				return;
			}
			for(int i=0;i<5;i++){
				try {
					gatt.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Once the field is null, further calls do nothing. If close throws, the field stays set.
	public void close() {
		if (mBluetoothGatt != null) {
			try {
				mBluetoothGatt.close();
				mBluetoothGatt = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// The value arrives asynchronously in onCharacteristicRead, which broadcasts it as
	// ACTION_DATA_AVAILABLE.
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		// A local copy: a disconnect callback on another thread can clear the shared field.
		BluetoothGatt gatt = mBluetoothGatt;
		if (mBluetoothAdapter == null || gatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		gatt.readCharacteristic(characteristic);
	}
	
	// Unlike findService, this only switches delivery on the phone side; the peripheral's
	// descriptor is not written.
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,boolean enabled) {
		BluetoothGatt gatt = mBluetoothGatt;
		if (mBluetoothAdapter == null || gatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		gatt.setCharacteristicNotification(characteristic, enabled);
	}

	// Returns null while no connection is open, otherwise the services from the last discovery.
	public List<BluetoothGattService> getSupportedGattServices() {
		BluetoothGatt gatt = mBluetoothGatt;
		if (gatt == null) return null;
		return gatt.getServices();
	}

}
