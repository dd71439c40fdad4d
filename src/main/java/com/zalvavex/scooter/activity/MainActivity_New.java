/*
 * Main scooter screen: a bottom bar of four tabs swaps fragments inside one container, while the
 * activity also owns the Bluetooth LE link to the scooter. On creation it turns Bluetooth on if
 * needed, creates a scanner, binds the scooter service and starts a background loop that connects
 * whenever GVariable holds a device address and no link is up. GATT broadcasts update the
 * GVariable link flags that the loop reads. It also binds a travel record service chosen by
 * locale, can ask a server whether an update is needed, and keeps lock and gear state in
 * PreferenceUtil. Two back presses within 3 s end the loop and kill the process.
 */
package com.zalvavex.scooter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavex.scooter.HkApplication;
import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.fragment.BaseFragment;
import com.zalvavex.scooter.fragment.ChatRoomFragment;
import com.zalvavex.scooter.fragment.HomeFragment;
import com.zalvavex.scooter.fragment.MineFragment;
import com.zalvavex.scooter.fragment.PositionFragment;
import com.zalvavex.scooter.fragment.PositionGoogleFragment;
import com.zalvavex.scooter.network.HttpUtil;
import com.zalvavex.scooter.network.UpdateCilent;
import com.zalvavex.scooter.network.Urls;
import com.zalvavex.scooter.service.BluetoothScooterService;
import com.zalvavex.scooter.service.ScanBleDevice;
import com.zalvavex.scooter.service.TravelGoogleRecordService;
import com.zalvavex.scooter.service.TravelRecordService;
import com.zalvavex.scooter.util.LogUtil;
import com.zalvavex.scooter.util.ToastUtil;
import com.zalvavex.xianping.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Fields below are shared between the UI thread and the background connect loop started in
 * initBleService, chiefly start_connect and the GVariable link state.
 */
@SuppressLint("NewApi")
public class MainActivity_New extends FragmentActivity implements View.OnClickListener {

	/**
	 * Bottom tab bar; hidden in landscape and shown again in portrait by onConfigurationChanged.
	 */
	private LinearLayout layout_bottom;

	// 主界面下方底部布局的四个功能Fragment
	private HomeFragment mHomeFragment;
	private PositionFragment mPositionFragment;
	private PositionGoogleFragment mPositionGoogleFragment;
	private ChatRoomFragment mMessageFragment;
	private MineFragment mMineFragment;// 个人中心Fragment
	/**
	 * Fragments already added to content_frame. changeFragment uses membership here to choose
	 * between add and show, and init puts home in first, so home is never added twice.
	 */
	private ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
	private String msgToken;
	private String uploadId = "";
	protected final String TAG = "MainActivity_New";

	// 连续两次退出程序
	private int if_out = 0;

	/**
	 * True while the connect loop runs. Set in initBleService, cleared by the second back press or
	 * onDestroy; the loop thread reads it on each pass.
	 */
	private boolean start_connect = false;

	// 双击退出程序 start
	private Handler mHandler;
	/**
	 * Armed by confirmExit on the first call and reset by mHandler 2 s later.
	 */
	private boolean isExit = false;
	// 双击退出程序 end

	private Resources res;

	/**
	 * Both handlers are built in the constructor with the no-argument Handler, so they run on the
	 * thread that creates the activity.
	 */
	public MainActivity_New() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				isExit = false;
			}
		};
		// Two-step exit: message 1 schedules message 2 after 1 ms, and any message other than 1
		// ends in exitApp.
		uploadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					uploadHandler.sendEmptyMessageDelayed(2, 1);
				} else {
					exitApp();
				}
			}
		};

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Bluetooth setup, both receivers and the scooter service binding start here, before
		// setContentView. The connection label begins as the disconnected string until a GATT
		// broadcast changes the flags.
		super.onCreate(savedInstanceState);
		res = getResources();
		GVariable.activityList.add(this);
		GVariable.connectState = getString(R.string.disconnected);
		initBlueTooth();
		registerBTReceiver();
		registerReceiver(mGattUpdateReceiver, gattUpdateIntentFilter());

		// The same locale check picks the position fragment in onClick. Both branches share
		// travelServiceConnection, so onDestroy unbinds whichever was bound.
		if (HkApplication.application.isZh()) {
			Intent intent1 = new Intent(this, TravelRecordService.class);
			bindService(intent1, travelServiceConnection, Context.BIND_AUTO_CREATE); // 绑定
		} else {
			Intent intent1 = new Intent(this, TravelGoogleRecordService.class);
			bindService(intent1, travelServiceConnection, Context.BIND_AUTO_CREATE); // 绑定
		}

		setContentView(R.layout.activity_main_new);
		init();
		// Defaults to true, so the update check runs unless the preference was explicitly set to
		// false.
		if (PreferenceUtil.getBoolean(this, "auto_check_update", true)) {
			checkUpdate();
		}
	}

	private void init() {
		GVariable.activityList.add(this);
		// 有无登陆
		msgToken = PreferenceUtil.getString(this, "key_token", "");

		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		LinearLayout home_layout = (LinearLayout) findViewById(R.id.home_layout);
		LinearLayout position_layout = (LinearLayout) findViewById(R.id.position_layout);
		LinearLayout message_layout = (LinearLayout) findViewById(R.id.message_layout);
		LinearLayout mine_layout = (LinearLayout) findViewById(R.id.mine_layout);

		home_layout.setOnClickListener(this);
		position_layout.setOnClickListener(this);
		message_layout.setOnClickListener(this);
		mine_layout.setOnClickListener(this);

		// finish() does not end this method: the fragments below are still created and home is
		// still added.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}

		// All five fragments are created now, but only home is attached. The others are added on
		// their first tab selection through changeFragment.
		mHomeFragment = new HomeFragment();
		mPositionFragment = new PositionFragment();
		mPositionGoogleFragment = new PositionGoogleFragment();
		mMessageFragment = new ChatRoomFragment();
		mMineFragment = new MineFragment();

		fragmentList.add(mHomeFragment);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Uses the framework fragment manager, the same one changeFragment uses, so the list and
		// the container stay in step.
		transaction.add(R.id.content_frame, mHomeFragment).commit();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the tab bar and goes full screen. Any other orientation restores both.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			layout_bottom.setVisibility(View.GONE);
			fullScreen(true);
		} else {// 竖屏
			layout_bottom.setVisibility(View.VISIBLE);
			fullScreen(false);
		}

	}

	/**
	 * The two branches mirror each other: FLAG_FULLSCREEN is toggled through the window attributes
	 * and FLAG_LAYOUT_NO_LIMITS through addFlags or clearFlags.
	 */
	private void fullScreen(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

	}

	@Override
	protected void onDestroy() {
		// Kept in its own try so that a failure here does not skip the disconnect and unbind
		// below. If the service never connected, there is nothing to disconnect, but both
		// services are still unbound.
		try {
			unregisterReceiver(mBTReceiver);
			unregisterReceiver(mGattUpdateReceiver);
			GVariable.activityList.remove(this);
			PreferenceUtil.setInt(this, "CURRENT_GEAR", GVariable.currentGear);
			GVariable.stopTask();
			GVariable.activityList.remove(this);
			// These two flags are read back in onResume, with the current values as defaults.
			PreferenceUtil.setBoolean(this, "isSetLock", GVariable.isSetLock);
			PreferenceUtil.setBoolean(this, "isLock", GVariable.isLock);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The connect loop and the scan end with the screen, as on the second back press.
		start_connect = false;
		if (mScanBleDevice != null) {
			mScanBleDevice.stopScan();
		}
		try {
			if (mBluetoothScooterService != null) {
				mBluetoothScooterService.disconnect();
				// This screen's receivers are gone before the link's end is broadcast, so the
				// link is marked down here, as they would mark it.
				GVariable.bleConnected = false;
				GVariable.deviceAddress = null;
			}
			unbindService(mServiceConnection);
			unbindService(travelServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Both callbacks are empty. The bind with BIND_AUTO_CREATE in onCreate creates the travel
	 * service and keeps it while bound.
	 */
	private final ServiceConnection travelServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
		}

	};

	// BLE 蓝牙 start
	private ScanBleDevice mScanBleDevice = null;// 搜索蓝牙设备
	private BluetoothAdapter mBluetoothAdapter;

	/** BLE BluetoothGatt服务 start **/
	private BluetoothScooterService mBluetoothScooterService;
	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			// The service reference becomes non-null only here. Until then the connect loop skips
			// its connect attempt.
			mBluetoothScooterService = ((BluetoothScooterService.LocalBinder) service).getService();
			// A failed initialize only shows a toast; the reference stays set, so the loop will
			// still call connect on it.
			if (!mBluetoothScooterService.initialize()) {
				ToastUtil.showToast(MainActivity_New.this, MainActivity_New.this.res.getString(R.string.ble_not_supported), Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
		}
	};
	/**
	 * Only intents whose "from" extra equals the scooter service's TAG are handled; other senders
	 * of these actions are ignored. Both CONNECTED and DATA_AVAILABLE mark the link up.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			String from = intent.getStringExtra("from");
			if (from != null && from.equals(BluetoothScooterService.TAG)) {
				if (BluetoothScooterService.ACTION_GATT_CONNECTED.equals(action)) {
					// 连接到了GATT Services
					LogUtil.d(TAG, "onReceive", "ACTION_GATT_CONNECTED");
					GVariable.bleConnected = true;
				} else if (BluetoothScooterService.ACTION_GATT_DISCONNECTED.equals(action)) {
					GVariable.bleConnected = false;
					GVariable.deviceAddress = null;
					// Clearing the address stops further connect attempts until a new address
					// arrives. initBlueTooth then rebinds, and initBleService returns before
					// starting a second loop because start_connect is still true.
					initBlueTooth();
				} else if (BluetoothScooterService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
				} else if (BluetoothScooterService.ACTION_DATA_AVAILABLE.equals(action)) {
					GVariable.bleConnected = true;
				}
			}
		}
	};

	/** 蓝牙BLE搜索 start **/
	private void initBlueTooth() {
		try {
			BluetoothManager bManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter = bManager.getAdapter();
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				ToastUtil.showToast(MainActivity_New.this, MainActivity_New.this.res.getString(R.string.ble_not_supported), Toast.LENGTH_SHORT);
				finish();
			}
			// enable() does not wait for the adapter to come on. The scanner is created after a
			// fixed 500 ms wait whether or not the state has changed by then.
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				scanBleDevice();
			} else {
				mBluetoothAdapter.enable();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				scanBleDevice();
			}
			// Runs on every call, both from onCreate and after each GATT disconnect.
			initBleService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scanBleDevice() {
		try {
			// The scanner is created once and reused by later calls. Its listener ignores both
			// status and address callbacks.
			if (null == mScanBleDevice) {
				ScanBleDevice.SearchListener mSearchListener = new ScanBleDevice.SearchListener() {
					@Override
					public void setStatus(String status) {
					}

					@Override
					public void setAddress(String address) {
					}
				};
				mScanBleDevice = new ScanBleDevice(this, mSearchListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 绑定BLE META start **/
	private void initBleService() {
		// BindService绑定BLE Meta服务
		Intent gattServiceIntent = new Intent(this, BluetoothScooterService.class);
		// Binds again on each call; the result is only logged.
		Boolean isBind = bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		Log.d(TAG, "Try to bindService=" + isBind);
		// One connect loop at a time: a disconnect comes back here while the loop still runs.
		if (start_connect) {
			return;
		}
		start_connect = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on its own thread until start_connect is cleared by the second back press or
				// onDestroy.
				// It polls every 500 ms and tries to connect only when an address is known, the
				// service is bound and no link is up. After each attempt it waits 5 s more, so
				// retries come at most about every 5.5 s.
				while (start_connect) {
					if (!TextUtils.isEmpty(GVariable.deviceAddress)) {
						if (mBluetoothScooterService != null && GVariable.bleConnected == false) {// 未连接时才进行连接
							boolean result = mBluetoothScooterService.connect(GVariable.deviceAddress);
							Log.v(TAG, "mBluetoothScooterService.connect=" + result);
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Lists the four scooter service actions plus the platform's ACTION_UUID; the receiver acts
	 * only on the first four, and only when they come from the service.
	 */
	private static IntentFilter gattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothScooterService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothScooterService.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(BluetoothScooterService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothScooterService.ACTION_DATA_AVAILABLE);
		intentFilter.addAction(BluetoothDevice.ACTION_UUID);
		return intentFilter;
	}

	// 监听蓝牙开关广播
	private BTBroadcastReceiver mBTReceiver;
	private Handler uploadHandler;

	/**
	 * Listens for adapter on/off changes; unregistered first in onDestroy.
	 */
	private void registerBTReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		mBTReceiver = new BTBroadcastReceiver();
		registerReceiver(mBTReceiver, filter);
	}

	public class BTBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) != BluetoothAdapter.STATE_ON) {
					intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Home allows sensor rotation, while the other tabs lock to portrait, so landscape and
		// full screen can only occur on home. Position and chat need a login token; without one
		// LoginActivity opens and the selected tab stays as it was.
		switch (v.getId()) {
		case R.id.home_layout:
			// 首页
			changeSelectButton(0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			changeFragment(mHomeFragment);
			break;
		case R.id.position_layout:
			// 行驶途径
			if (TextUtils.isEmpty(msgToken)) {
				// 未登录，跳转登录界面
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				changeSelectButton(1);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				if (HkApplication.application.isZh()) {
					changeFragment(mPositionFragment);
				} else {
					changeFragment(mPositionGoogleFragment);
				}
			}
			break;
		case R.id.message_layout:
			// 聊天
			if (TextUtils.isEmpty(msgToken)) {
				// 未登录，跳转登录界面
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				changeSelectButton(2);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				changeFragment(mMessageFragment);
			}
			break;
		case R.id.mine_layout:
			// 个人中心
			changeSelectButton(3);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			changeFragment(mMineFragment);
			break;
		}
	}

	/**
	 * 
	 * 功能描述:更换当前显示的Fragment
	 * 
	 * @param to
	 */
	public void changeFragment(BaseFragment to) {
		// Hides every known fragment, then adds or shows the target in the same transaction.
		// Example: first tap on Mine with list [home] hides home, adds mine, and the list becomes
		// [home, mine]. A later tap on Home hides both and shows home. With a null target nothing
		// is committed, so the hides are dropped too.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideFragment(transaction);
		if (to != null) {
			if (!fragmentList.contains(to)) {
				fragmentList.add(to);
				transaction.add(R.id.content_frame, to);
			} else {
				transaction.show(to);
			}
			transaction.commit();
		}

	}

	/**
	 * 隐藏所有的fragments
	 * 
	 * @param transaction
	 */
	public void hideFragment(FragmentTransaction transaction) {
		// The target is hidden here along with the rest; the show in the same transaction makes it
		// visible again.
		for (int i = 0; i < fragmentList.size(); i++) {
			transaction.hide(fragmentList.get(i));
		}
	}

	/**
	 * 
	 * 功能描述:更新底部导航栏
	 * 
	 * @param index
	 */
	private void changeSelectButton(int index) {
		// Resets all four tabs to the gray icon and text, then highlights the one at index. An
		// index outside 0 to 3 leaves all four gray.
		ImageView home_img = (ImageView) findViewById(R.id.home_img);
		ImageView position_img = (ImageView) findViewById(R.id.position_img);
		ImageView message_img = (ImageView) findViewById(R.id.message_img);
		ImageView mine_img = (ImageView) findViewById(R.id.mine_img);
		TextView home_text = (TextView) findViewById(R.id.home_text);
		TextView position_text = (TextView) findViewById(R.id.position_text);
		TextView message_text = (TextView) findViewById(R.id.message_text);
		TextView mine_text = (TextView) findViewById(R.id.mine_text);
		int gray = getResources().getColor(R.color.bootom_gray);
		int red = getResources().getColor(R.color.bootom_red);

		home_img.setImageResource(R.drawable.bootom_unsel_home);
		home_text.setTextColor(gray);
		position_img.setImageResource(R.drawable.bootom_unsel_pos);
		position_text.setTextColor(gray);
		message_img.setImageResource(R.drawable.bootom_unsel_msg);
		message_text.setTextColor(gray);
		mine_img.setImageResource(R.drawable.bootom_unsel_mine);
		mine_text.setTextColor(gray);

		if (index == 0) {
			home_img.setImageResource(R.drawable.bootom_sel_home);
			home_text.setTextColor(red);
		} else if (index == 1) {
			position_img.setImageResource(R.drawable.bootom_sel_pos);
			position_text.setTextColor(red);
		} else if (index == 2) {
			message_img.setImageResource(R.drawable.bootom_sel_msg);
			message_text.setTextColor(red);
		} else if (index == 3) {
			mine_img.setImageResource(R.drawable.bootom_sel_mine);
			mine_text.setTextColor(red);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// if_out counts recent back presses. The first press shows a toast and raises it to 1,
			// and a delayed task lowers it again after 3000 ms. A second press inside that window
			// stops scanning, disconnects, ends the connect loop and exits the process. Back is
			// always reported as handled in these two cases.
			if (if_out == 0) {
				ToastUtil.showToast(this, R.string.click_again_to_out, Toast.LENGTH_SHORT);
				if_out++;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if_out--;
					}
				}, 3000);

			} else if (1 == if_out) {
				try {
					if (mScanBleDevice != null) {
						mScanBleDevice.stopScan();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// If the service never connected this reference is null; the resulting
					// exception is caught so the exit still proceeds.
					mBluetoothScooterService.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				start_connect = false;
				finish();
				System.gc();
				System.exit(0);
			} else {
				isHandled = super.onKeyDown(keyCode, event);
			}
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	private void confirmExit() {
		// First call shows a toast and arms isExit for 2 s. A second call within that time zeroes
		// the run distance and starts the uploadHandler sequence, which ends in exitApp.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, getResources().getString(R.string.activity_closeprogram), Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			GVariable.runDistance = 0;
			uploadHandler.sendEmptyMessage(1);
		}
	}

	private void exitApp() {

		// Finishes every activity registered in GVariable.activityList, skipping null entries,
		// then ends the process.
		for (int i = 0; i < GVariable.activityList.size(); i++) {
			Activity activity = GVariable.activityList.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
		System.exit(0);
	}

	private void checkUpdate() {
		// Sends the app id, the TelephonyManager device id, the version code, the device model,
		// the fixed platform type "A" and the OS release as GET parameters to Urls.address.
		RequestParams params = new RequestParams();
		String requestId = HkApplication.application.getAppId();
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		params.put("requestId", requestId);
		params.put("deviceId", deviceId);
		params.put("method", "start");
		params.put("appVersion", getVersion() + "");
		params.put("deviceModel", Build.MODEL);
		params.put("platType", "A");
		params.put("platDesc", Build.VERSION.RELEASE);

		HttpUtil.get(Urls.address, params, new JsonHttpResponseHandler() {
			@Override
			public void setRequestURI(URI requestURI) {
				LogUtil.i(TAG, "checkUpdate/setRequestURI", requestURI.toString());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Expects result.versionCheck in the response. A dialog opens only when needUpdate
				// is "Y". allowSkip "N" makes it forced, and any other value, including a missing
				// key (optString gives ""), makes it a recommendation.
				JSONObject result = response.optJSONObject("result");
				if (result != null) {
					JSONObject versionCheck = result.optJSONObject("versionCheck");
					if (versionCheck != null) {
						String needUpdate = versionCheck.optString("needUpdate");
						String allowSkip = versionCheck.optString("allowSkip");
						String verDesc = versionCheck.optString("verDesc");
						String httpurl = versionCheck.optString("downloadUrl");
						if (needUpdate != null && needUpdate.equals("Y")) {
							Map<String, String> map = new HashMap<String, String>();
							if (null != allowSkip && allowSkip.equals("N")) {
								map.put("status", "force");
							} else {
								map.put("status", "recommend");
							}
							map.put("url", httpurl);
							map.put("info", verDesc);

							UpdateCilent.getUpdateClient().showDialog(MainActivity_New.this, map, true);
						}
					}
				}
			}
		});
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	private int getVersion() {
		int versionCode = 0;
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch down, a focused EditText loses the soft keyboard when the touch falls
		// outside it. The event is still passed on as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Compares the touch with the view's window bounds. Example: an EditText at left 40, top 300,
	 * 200 by 50 spans x 40 to 240 and y 300 to 350. A touch at (100, 320) keeps the keyboard,
	 * while (100, 400) hides it. The comparisons are strict, so a touch exactly on an edge counts
	 * as outside.
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {
		// A null token means nothing is focused in a window, so there is nothing to hide.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the lock flags saved in onDestroy, keeping the in-memory values when no
		// preference exists yet.
		GVariable.isSetLock = PreferenceUtil.getBoolean(this, "isSetLock", GVariable.isSetLock);
		GVariable.isLock = PreferenceUtil.getBoolean(this, "isLock", GVariable.isLock);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
