/*
 * Shows a dialog that scans for Bluetooth LE devices with the legacy startLeScan API, lists the
 * devices that report a name, and returns the tapped device's address to a listener. The listener
 * also gets the TextView passed to the constructor. onCreate builds the views and looks up the
 * adapter in initView, and starts a scan only if an adapter was found. Each scan round lasts
 * SCAN_PERIOD; the scan callback adds devices on the UI thread and sends message 1 to mHandler to
 * redraw the list. The mScanning flag is shared by the timeout, the item click and onStop, so
 * stopLeScan runs only while a scan is marked active.
 */
package com.zalvavex.scooter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavex.scooter.adapter.LeDeviceListAdapter;
import com.zalvavex.xianping.R;

/**
 * 绑定蓝牙设备弹出框
 */
@SuppressLint("NewApi")
public class BoundBleDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Set in initView; it stays null when getting the Bluetooth service throws or reports no
	 * adapter, and then no scan is started.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	private Activity mActivity;
	private SelectListener mSelectListener;
	// Stops scanning after 20 seconds.
	private static final long SCAN_PERIOD = 20000;
	/**
	 * True from startLeScan until the timeout, an item pick or onStop ends the scan.
	 */
	private boolean mScanning = false;
	private LeDeviceListAdapter mLeDeviceListAdapter;
	private ListView mDeviceListView;
	private String mTitle;
	private TextView mTextView, text_search_ble, tv_title;
	private ProgressBar search_progressbar;

	/**
	 * The dialog never reads or changes textView; it only hands it back through SelectListener so
	 * the caller can tell which field the address is for.
	 */
	public BoundBleDialog(Activity activity, String title, TextView textView, SelectListener listener) {
		super(activity, R.style.MyDialog2);
		mActivity = activity;
		mSelectListener = listener;
		mTitle = title;
		mTextView = textView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.bound_ble_dialog, null);
		setContentView(view);
		initView();
		if (mBluetoothAdapter != null) {
			scanLeDevice(true);
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mTitle);
		text_search_ble = (TextView) findViewById(R.id.text_search_ble);
		search_progressbar = (ProgressBar) findViewById(R.id.search_progressbar);
		mDeviceListView = (ListView) findViewById(R.id.scale_device_listview);
		// The list adapter is bound before any scan starts, so the first callback already has a
		// list to add to.
		mLeDeviceListAdapter = new LeDeviceListAdapter(mActivity);
		mDeviceListView.setAdapter(mLeDeviceListAdapter);
		mDeviceListView.setOnItemClickListener(this);
		try {
			// Initializes a Bluetooth adapter. For API level 18 and above, get
			// a reference to
			// BluetoothAdapter through BluetoothManager.
			final BluetoothManager bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();

			// Checks if Bluetooth is supported on the device.
			if (mBluetoothAdapter == null) {
				Toast.makeText(mActivity, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
				// onCreate checks the same null adapter afterwards and skips the scan, so no scan
				// call is made on a null adapter.
				cancel();
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 扫描设备
	 * 
	 * @param enable
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mScanning) {
						search_progressbar.setVisibility(View.GONE);
						mScanning = false;
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						// With no named device after 20000 ms, a new round starts with its own
						// timeout, so scanning goes on in 20-second rounds until a device appears
						// or the dialog closes.
						if (mLeDeviceListAdapter.getCount() == 0) {
							text_search_ble.setText("未搜到设备");
							// 未搜到设备
							scanLeDevice(true);
						}
					}
				}
			}, SCAN_PERIOD);

			mScanning = true;

			search_progressbar.setVisibility(View.VISIBLE);
			text_search_ble.setText("正在搜索...");
			// Earlier results are dropped at the start of every round, and message 1 redraws the
			// now empty list.
			mLeDeviceListAdapter.clear();
			mHandler.sendEmptyMessage(1);
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			search_progressbar.setVisibility(View.GONE);
			text_search_ble.setVisibility(View.GONE);
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	// Closing the dialog any way (back, a tap outside, a pick) ends its scan and the timeout that
	// would start it again.
	@Override
	protected void onStop() {
		if (mScanning) {
			scanLeDevice(false);
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The scan is stopped before the listener is called so no more devices are added, and
		// because mScanning is cleared, onStop does not call stopLeScan a second time.
		if (mScanning) {
			search_progressbar.setVisibility(View.GONE);
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		// The cast relies on the list adapter holding the BluetoothDevice objects added in the
		// scan callback.
		final BluetoothDevice device = (BluetoothDevice) parent.getAdapter().getItem(position);
		mSelectListener.address(device.getAddress(), mTextView);
		dismiss();
	}

	// Device scan callback.
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Scan results can arrive off the main thread, and the adapter and views may only be
			// touched on the UI thread; devices whose name is null are not listed.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String name = device.getName();
					if (name != null) {
						mLeDeviceListAdapter.addDevice(device);
						mHandler.sendEmptyMessage(1);
						text_search_ble.setVisibility(View.GONE);
					}
				}
			});
		}
	};

	/**
	 * 显示列表
	 */
	public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is the only one handled; it redraws the list after clear or addDevice.
			switch (msg.what) {
			case 1:
				mLeDeviceListAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Gets the picked device's MAC address string and the TextView given to the dialog.
	 */
	public interface SelectListener {
		public void address(String address, TextView textView);
	}
}
