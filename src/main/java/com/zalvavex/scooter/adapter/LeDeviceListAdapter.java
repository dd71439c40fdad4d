/*
 * Holds scanned Bluetooth devices in the order they were added and binds each one to a
 * listitem_device row. Callers change the list with addDevice and clear. The adapter never calls
 * notifyDataSetChanged itself, so the list view sees changes only after the caller notifies it.
 */
package com.zalvavex.scooter.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvavex.xianping.R;

import java.util.ArrayList;

/**
 * Scanned Bluetooth devices, each listed once with its name and address.
 */
public class LeDeviceListAdapter extends BaseAdapter {

	private final ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
	private final Activity mActivity;

	public LeDeviceListAdapter(Activity activity) {
		mActivity = activity;
	}

	public void addDevice(BluetoothDevice device) {
		// contains relies on BluetoothDevice.equals, which compares addresses, so a device
		// reported many times during a scan is kept once.
		if (!mLeDevices.contains(device)) {
			mLeDevices.add(device);
		}
	}

	public void clear() {
		mLeDevices.clear();
	}

	@Override
	public int getCount() {
		return mLeDevices.size();
	}

	@Override
	public Object getItem(int i) {
		return mLeDevices.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = mActivity.getLayoutInflater().inflate(R.layout.listitem_device, viewGroup, false);
		}
		// getName can be null for a device that reported no name; the name view then shows empty.
		BluetoothDevice device = mLeDevices.get(i);
		((TextView) view.findViewById(R.id.device_name)).setText(device.getName());
		((TextView) view.findViewById(R.id.device_address)).setText(device.getAddress());
		return view;
	}
}
