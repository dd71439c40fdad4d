/*
 * Runs a background thread, started by the constructor, that switches BLE scanning on for 5000 ms
 * and off for 6500 ms until stopScan clears start. While GVariable.bleConnected is false, each
 * scan result can set GVariable.deviceAddress. A named device is matched when its name contains
 * "Hk_Scooter", and an unnamed one is matched against the address list loaded from preferences.
 * Results leave only through GVariable; the listener passed in is stored but not called here.
 */
package com.zalvavex.scooter.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.util.LogUtil;

import java.util.ArrayList;

/**
 * Scans for BLE device broadcasts in the background.
 */
@SuppressLint("NewApi")
public class ScanBleDevice {

	protected static final String TAG = "ScanBleDevice";
	private static final long SCAN_PERIOD = 5000;
	private BluetoothAdapter mBluetoothAdapter;
	private SearchListener mSearchListener;
	private BluetoothDevice mBluetoothDevice = null;
	private boolean mScanning = false;
	private boolean isScaning=false;
	// Set by stopScan on the caller's thread and read by the scan thread.
	private volatile boolean start=false;
	/**
	 * Despite the names, stop_interval is how long each scan runs and start_interval is the pause
	 * before the next one.
	 */
	private int stop_interval=5000;
	private int start_interval=6500;

	private ArrayList<String> device_address_list;
	
	public ScanBleDevice(Context context,SearchListener searchListener) {
		mSearchListener = searchListener;
		// Saved addresses let devices that advertise no name still be recognised in onLeScan.
		device_address_list=PreferenceUtil.getStringArray(context, "device_address_array","");
		try {
			final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(context, "Bluetooth not supported", Toast.LENGTH_SHORT).show();
			}else {	
		      // When Bluetooth is off, it is switched on and the caller's thread blocks for 1.5 s
		      // before the scan thread starts, which gives the adapter time to come up.
		      if(mBluetoothAdapter.getState()!=BluetoothAdapter.STATE_ON){
					mBluetoothAdapter.enable();
					Thread.sleep(1500);
				}
		      start=true;
		      new Thread(scanRunnable).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Runnable scanRunnable=new Runnable() {
		
		@Override
		public void run() {
			// stopScan takes effect only when the loop checks start again, so up to one full sleep
			// of 6500 ms can pass before the thread stops.
			while(start){
				if(isScaning){
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					isScaning=false;
					try {
						Thread.sleep(start_interval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else {
					
					mBluetoothAdapter.startLeScan(mLeScanCallback);
					isScaning=true;
					try {
						Thread.sleep(stop_interval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// The loop may end in its scanning phase: that scan stops too.
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	};
	/** stop scanning the device */
	public void stopScan(){
		 start=false;
	}
	

	
	/** Broadcast search device listening Callback interface */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		public void onLeScan(BluetoothDevice device,int rssi, byte[] scanRecord) {
			// Once connected, results are ignored, so deviceAddress keeps its value.
			if (!GVariable.bleConnected) {
				String device_name=device.getName();
				LogUtil.v(TAG, "onLeScan","name="+device_name+"--device.getAddress()="+device.getAddress()+"--rssi="+rssi);
				// A named device is checked by name only; if the name lacks "Hk_Scooter", the
				// saved list is not consulted. When several devices match, the last one seen wins.
				if(!TextUtils.isEmpty(device_name)){
					if(device_name.contains("Hk_Scooter")){
						GVariable.deviceAddress=device.getAddress();
					}
				}else if(device_address_list!=null && device_address_list.size()>0){
					String device_address=device.getAddress();
					if(device_address_list.contains(device_address)){
						GVariable.deviceAddress=device.getAddress();
					}
				}
			}
		}
	};

	public interface SearchListener {
		void setAddress(String address);
		void setStatus(String status);
	}
}
