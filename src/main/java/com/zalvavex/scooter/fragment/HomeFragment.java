/*
 * Drives a scooter dashboard screen that keeps two full widget sets, portrait and landscape,
 * filled in parallel, so a rotation only swaps which layout is visible. Taps, long presses and
 * touches check connection and lock state, then set request flags and values on the shared
 * GVariable state; password actions go through a chain of dialogs that load digits and a request
 * code into it. Bluetooth broadcasts reach GattUpdateReceiver, which drives the connection display
 * and hands each data packet to analysisData. analysisData validates the packet on a new thread,
 * then routes it to the P1, P2 or password parser, which update GVariable and post widget changes
 * to the UI thread. A pending flag such as p1Data4B or p2Data18B stays set until a packet reports
 * the value that was requested.
 */
package com.zalvavex.scooter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavex.scooter.HkApplication;
import com.zalvavex.scooter.activity.LoginActivity;
import com.zalvavex.scooter.activity.ModleSettingActivity;
import com.zalvavex.scooter.activity.MyTrackActivity;
import com.zalvavex.scooter.activity.MyTrackGoogleAcrivity;
import com.zalvavex.scooter.activity.ScooterSettingActivity;
import com.zalvavex.scooter.activity.ScooterStateActivity;
import com.zalvavex.scooter.bean.MemberInfo;
import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.network.HttpUtil;
import com.zalvavex.scooter.network.Urls;
import com.zalvavex.scooter.service.BluetoothScooterService;
import com.zalvavex.scooter.util.LogUtil;
import com.zalvavex.scooter.util.ToastUtil;
import com.zalvavex.scooter.view.PanelView;
import com.zalvavex.xianping.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Fragment behind the dashboard. Every handler writes to both widget sets, the portrait fields
 * ending in _port and the landscape fields without the suffix, so whichever layout is visible is
 * always current.
 */
@SuppressLint("ShowToast")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Cached in onCreateView. Toast and dialog text is read from it, so those paths need the view
	 * to have been created first.
	 */
	private Resources res;
	/**
	 * Built by twinkle in onCreate. analysisPtwo starts it on both battery images when the battery
	 * level reads 0 and clears it for levels 1 to 5.
	 */
	private AlphaAnimation alphaAnimation;

	private final static String TAG = "HomeFragment";

	/**
	 * Landscape widgets, looked up and wired in initViewLand.
	 */
	private ImageView button_user, button_lock_scooter, button_unlock_scooter,
			button_status, button_track, button_setting, button_modle,
			button_scooter_switch, button_reduce_gears, button_add_gears,
			show_gears, connect_scooter_state, scooter_horn, scooter_lamp,
			battery_img;

	private TextView current_speed, speed_unit, text_danci_licheng,
			text_zong_licheng, text_shengyu_licheng, connect_state,
			text_total_time, battery_percent;
	private RadioButton buton_single_licheng;
	private RadioGroup licheng_radiogroup;
	private PanelView panel_view;

	/**
	 * Portrait twins of the landscape widgets, looked up and wired in initViewPort.
	 */
	private ImageView button_user_port, button_lock_scooter_port,
			button_unlock_scooter_port, button_status_port, button_track_port,
			button_setting_port, button_modle_port, button_scooter_switch_port,
			button_reduce_gears_port, button_add_gears_port, show_gears_port,
			connect_scooter_state_port, scooter_horn_port, scooter_lamp_port,
			battery_img_port;

	private TextView current_speed_port, speed_unit_port,
			text_danci_licheng_port, text_zong_licheng_port,
			text_shengyu_licheng_port, connect_state_port, text_total_time_port,
			battery_percent_port;

	private RadioButton buton_single_licheng_port;
	private RadioGroup licheng_radiogroup_port;
	private PanelView panel_view_port;
	private LinearLayout layout_port;
	private RelativeLayout layout_land;
	/**
	 * Holds the password menu from showPWDMenu, so that onClick can dismiss it when one of its
	 * three buttons is tapped.
	 */
	private AlertDialog alertdialog;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts for the
	 * fragment's whole life, not just while the view is on screen.
	 */
	private GattUpdateReceiver mGattUpdateReceiver = null;

	private int checkIndex = 0;

	/**
	 * Last mileage values shown. The parser compares each new reading with these and posts a UI
	 * update only when the value has changed. They are written on the packet thread and read by
	 * the posted runnables.
	 */
	private float singleCruise = 0;
	private float totalCruise = 0;
	private float lifeCruise = 0;
	/**
	 * Login token read from preferences. An empty value means no login: queryUserInfo then skips
	 * its request, and tapping the user button opens LoginActivity.
	 */
	private String msgToken;
	/**
	 * Keeps the screen on, lets the sensor rotate the screen, builds the battery blink animation,
	 * then loads the token and starts the user-info request. After that it starts the one-second
	 * run timer and registers for Bluetooth broadcasts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置默认自动旋转状态
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		twinkle();
		msgToken = PreferenceUtil.getString(getActivity(), "key_token", "");
		queryUserInfo();
		
		// Passes true to HkApplication.full only in landscape.
		if (HkApplication.application.isPortrait()) {
			HkApplication.full(getActivity(), false);
		} else {
			HkApplication.full(getActivity(), true);
		}
		// First tick comes at once, then one every 1000 ms. Each tick adds at most one second to
		// the ride time, and only while the scooter is moving.
		mRunTimer = new Timer();
		mRunTimer.schedule(runTimerTask, 0, 1000);
		mGattUpdateReceiver = new GattUpdateReceiver();
		getActivity().registerReceiver(mGattUpdateReceiver,
				gattUpdateReceiverFilter());
	}

	/**
	 * Undoes onCreate. Removing all callbacks and messages matters because connect_state_handler
	 * reposts itself every 300 ms, so without this the flashing loop would keep running after the
	 * fragment is gone.
	 */
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mGattUpdateReceiver);
		mRunTimer.cancel();
		connect_state_handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Inflates one layout that holds both orientation trees, then shows only the tree that matches
	 * the current orientation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.home_fragment, container, false);
		res = getActivity().getResources();
		layout_port = (LinearLayout) view.findViewById(R.id.layout_port);
		layout_land = (RelativeLayout) view.findViewById(R.id.layout_land);

		if (HkApplication.application.isPortrait()) {
			layout_port.setVisibility(View.VISIBLE);
			layout_land.setVisibility(View.GONE);
		} else {
			layout_port.setVisibility(View.GONE);
			layout_land.setVisibility(View.VISIBLE);
		}

		// Both widget sets are wired whatever the orientation, because the listeners and the
		// parser write to both sets without checking which one is visible.
		initViewPort(view);
		initViewLand(view);
		// Restores the last gear from preferences, defaulting to 0. addGear and reduceGear start
		// counting from this value until a packet reports the real gear.
		GVariable.currentGear = PreferenceUtil.getInt(getActivity(),
				"CURRENT_GEAR", 0);
		return view;
	}

	/**
	 * Looks up the portrait widgets and attaches the shared listeners. Taps go to onClick, long
	 * presses to longClickListener, the horn and lamp to their touch listeners, and the radio
	 * group to checkListener.
	 */
	private void initViewPort(View view) {
		button_user_port = (ImageView) view.findViewById(R.id.button_user_port);
		connect_scooter_state_port = (ImageView) view
				.findViewById(R.id.connect_scooter_state_port);
		connect_state_port = (TextView) view
				.findViewById(R.id.connect_state_port);
		text_total_time_port = (TextView) view
				.findViewById(R.id.text_total_time_port);
		scooter_horn_port = (ImageView) view
				.findViewById(R.id.scooter_horn_port);
		scooter_lamp_port = (ImageView) view
				.findViewById(R.id.scooter_lamp_port);
		current_speed_port = (TextView) view
				.findViewById(R.id.current_speed_port);
		speed_unit_port = (TextView) view.findViewById(R.id.speed_unit_port);
		battery_img_port = (ImageView) view
				.findViewById(R.id.battery_img_port);
		battery_percent_port = (TextView) view
				.findViewById(R.id.battery_percent_port);

		text_danci_licheng_port = (TextView) view
				.findViewById(R.id.text_danci_licheng_port);
		text_zong_licheng_port = (TextView) view
				.findViewById(R.id.text_zong_licheng_port);
		text_shengyu_licheng_port = (TextView) view
				.findViewById(R.id.text_shengyu_licheng_port);
		licheng_radiogroup_port = (RadioGroup) view
				.findViewById(R.id.licheng_radiogroup_port);
		buton_single_licheng_port = (RadioButton) view
				.findViewById(R.id.buton_single_licheng_port);
		// A long press on the single-mileage choice asks the scooter to clear that value, through
		// longClickListener.
		buton_single_licheng_port.setOnLongClickListener(longClickListener);

		button_lock_scooter_port = (ImageView) view
				.findViewById(R.id.button_lock_scooter_port);
		button_unlock_scooter_port = (ImageView) view
				.findViewById(R.id.button_unlock_scooter_port);
		button_status_port = (ImageView) view
				.findViewById(R.id.button_status_port);
		button_track_port = (ImageView) view
				.findViewById(R.id.button_track_port);
		button_setting_port = (ImageView) view
				.findViewById(R.id.button_setting_port);
		button_modle_port = (ImageView) view
				.findViewById(R.id.button_modle_port);
		button_scooter_switch_port = (ImageView) view
				.findViewById(R.id.button_scooter_switch_port);
		button_reduce_gears_port = (ImageView) view
				.findViewById(R.id.button_reduce_gears_port);
		button_add_gears_port = (ImageView) view
				.findViewById(R.id.button_add_gears_port);
		show_gears_port = (ImageView) view.findViewById(R.id.show_gears_port);

		button_user_port.setOnClickListener(this);
		scooter_horn_port.setOnTouchListener(hornListener);
		scooter_lamp_port.setOnTouchListener(lampListener);
		button_lock_scooter_port.setOnClickListener(this);
		button_unlock_scooter_port.setOnClickListener(this);
		// A long press on unlock opens the password menu. A short tap goes to onClick and unlock
		// instead.
		button_unlock_scooter_port.setLongClickable(true);
		button_unlock_scooter_port.setOnLongClickListener(longClickListener);
		button_status_port.setOnClickListener(this);
		button_track_port.setOnClickListener(this);
		button_setting_port.setOnClickListener(this);
		button_modle_port.setOnClickListener(this);
		button_scooter_switch_port.setOnClickListener(this);
		button_scooter_switch_port.setLongClickable(true);
		button_scooter_switch_port
				.setOnLongClickListener(longClickListener);
		button_reduce_gears_port.setOnClickListener(this);
		button_add_gears_port.setOnClickListener(this);

		licheng_radiogroup_port.setOnCheckedChangeListener(checkListener);

		panel_view_port = (PanelView) view.findViewById(R.id.panel_view_port);
		// A rotation of 0 puts the needle at zero. analysisPtwo later sets it to 4 degrees per
		// unit of speed.
		panel_view_port.setRotation(0);
		// Shows the connection text held in shared state, so a new view starts with the current
		// connection status.
		connect_state_port.setText(GVariable.connectState);
	}

	/**
	 * Landscape counterpart of initViewPort. It also switches six button backgrounds to their _en
	 * drawables when the app language is not zh; only this set gets those swaps.
	 */
	private void initViewLand(View view) {

		button_user = (ImageView) view.findViewById(R.id.button_user);
		connect_scooter_state = (ImageView) view
				.findViewById(R.id.connect_scooter_state);
		connect_state = (TextView) view.findViewById(R.id.connect_state);
		text_total_time = (TextView) view.findViewById(R.id.text_total_time);
		scooter_horn = (ImageView) view.findViewById(R.id.scooter_horn);
		scooter_lamp = (ImageView) view.findViewById(R.id.scooter_lamp);
		current_speed = (TextView) view.findViewById(R.id.current_speed);
		speed_unit = (TextView) view.findViewById(R.id.speed_unit);
		battery_img = (ImageView) view.findViewById(R.id.battery_img);
		battery_percent = (TextView) view.findViewById(R.id.battery_percent);

		text_danci_licheng = (TextView) view
				.findViewById(R.id.text_danci_licheng);
		text_zong_licheng = (TextView) view.findViewById(R.id.text_zong_licheng);
		text_shengyu_licheng = (TextView) view
				.findViewById(R.id.text_shengyu_licheng);
		licheng_radiogroup = (RadioGroup) view
				.findViewById(R.id.licheng_radiogroup);
		buton_single_licheng = (RadioButton) view
				.findViewById(R.id.buton_single_licheng);
		buton_single_licheng.setOnLongClickListener(longClickListener);

		button_lock_scooter = (ImageView) view
				.findViewById(R.id.button_lock_scooter);
		button_unlock_scooter = (ImageView) view
				.findViewById(R.id.button_unlock_scooter);
		button_status = (ImageView) view.findViewById(R.id.button_status);
		button_track = (ImageView) view.findViewById(R.id.button_track);
		button_setting = (ImageView) view.findViewById(R.id.button_setting);
		button_modle = (ImageView) view.findViewById(R.id.button_modle);
		button_scooter_switch = (ImageView) view
				.findViewById(R.id.button_scooter_switch);
		button_reduce_gears = (ImageView) view
				.findViewById(R.id.button_reduce_gears);
		button_add_gears = (ImageView) view.findViewById(R.id.button_add_gears);
		show_gears = (ImageView) view.findViewById(R.id.show_gears);

		if (!HkApplication.application.isZh()) {
			button_lock_scooter
					.setBackgroundResource(R.drawable.land_shefang_en);
			button_unlock_scooter
					.setBackgroundResource(R.drawable.land_chefang_en);
			button_track.setBackgroundResource(R.drawable.land_guiji_en);
			button_status.setBackgroundResource(R.drawable.land_chekuang_en);
			button_modle.setBackgroundResource(R.drawable.land_moshi_en);
			button_setting.setBackgroundResource(R.drawable.land_setting_en);
		}

		button_user.setOnClickListener(this);
		scooter_horn.setLongClickable(true);
		scooter_horn.setOnTouchListener(hornListener);
		scooter_lamp.setOnTouchListener(lampListener);
		button_lock_scooter.setOnClickListener(this);
		button_unlock_scooter.setOnClickListener(this);
		button_unlock_scooter.setLongClickable(true);
		button_unlock_scooter.setOnLongClickListener(longClickListener);
		button_status.setOnClickListener(this);
		button_track.setOnClickListener(this);
		button_setting.setOnClickListener(this);
		button_modle.setOnClickListener(this);
		button_scooter_switch.setOnClickListener(this);
		button_scooter_switch.setLongClickable(true);
		button_scooter_switch.setOnLongClickListener(longClickListener);
		button_reduce_gears.setOnClickListener(this);
		button_add_gears.setOnClickListener(this);

		licheng_radiogroup.setOnCheckedChangeListener(checkListener);

		panel_view = (PanelView) view.findViewById(R.id.panel_view);
		panel_view.setRotation(0);

		connect_state.setText(GVariable.connectState);
	}

	/**
	 * Swaps the visible tree and copies the checked radio from the hidden group to the shown one.
	 * Calling check fires checkListener, which updates the text visibility in both sets again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layout_port.setVisibility(View.GONE);
			layout_land.setVisibility(View.VISIBLE);

			// Example: if buton_total_licheng_port was checked in portrait, turning to landscape
			// checks buton_total_licheng. If nothing was checked, no id matches and the landscape
			// group keeps its old state.
			int id = licheng_radiogroup_port.getCheckedRadioButtonId();
			if (id == R.id.buton_single_licheng_port) {
				licheng_radiogroup.check(R.id.buton_single_licheng);
			} else if (id == R.id.buton_total_licheng_port) {
				licheng_radiogroup.check(R.id.buton_total_licheng);
			} else if (id == R.id.buton_next_licheng_port) {
				licheng_radiogroup.check(R.id.buton_next_licheng);
			}
		} else {
			layout_port.setVisibility(View.VISIBLE);
			layout_land.setVisibility(View.GONE);

			int id = licheng_radiogroup.getCheckedRadioButtonId();
			if (id == R.id.buton_single_licheng) {
				licheng_radiogroup_port.check(R.id.buton_single_licheng_port);
			} else if (id == R.id.buton_total_licheng) {
				licheng_radiogroup_port.check(R.id.buton_total_licheng_port);
			} else if (id == R.id.buton_next_licheng) {
				licheng_radiogroup_port.check(R.id.buton_next_licheng_port);
			}
		}
	}

	/**
	 * Maps the checked id from either group to the same result: exactly one of the three mileage
	 * texts is shown, in both widget sets at once.
	 */
	private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.buton_single_licheng
					|| checkedId == R.id.buton_single_licheng_port) {
				text_danci_licheng.setVisibility(View.VISIBLE);
				text_zong_licheng.setVisibility(View.GONE);
				text_shengyu_licheng.setVisibility(View.GONE);
				text_danci_licheng_port.setVisibility(View.VISIBLE);
				text_zong_licheng_port.setVisibility(View.GONE);
				text_shengyu_licheng_port.setVisibility(View.GONE);
			} else if (checkedId == R.id.buton_total_licheng
					|| checkedId == R.id.buton_total_licheng_port) {
				text_danci_licheng.setVisibility(View.GONE);
				text_zong_licheng.setVisibility(View.VISIBLE);
				text_shengyu_licheng.setVisibility(View.GONE);
				text_danci_licheng_port.setVisibility(View.GONE);
				text_zong_licheng_port.setVisibility(View.VISIBLE);
				text_shengyu_licheng_port.setVisibility(View.GONE);
			} else if (checkedId == R.id.buton_next_licheng
					|| checkedId == R.id.buton_next_licheng_port) {
				text_danci_licheng.setVisibility(View.GONE);
				text_zong_licheng.setVisibility(View.GONE);
				text_shengyu_licheng.setVisibility(View.VISIBLE);
				text_danci_licheng_port.setVisibility(View.GONE);
				text_zong_licheng_port.setVisibility(View.GONE);
				text_shengyu_licheng_port.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Returns true for every view it serves, which consumes the long press, so the same gesture
	 * does not also deliver a click to onClick.
	 */
	public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.button_unlock_scooter:
			case R.id.button_unlock_scooter_port:
				// The password menu opens only when the recorded speed is zero or less.
				if (GVariable.currentSpeed <= 0) {
					if (GVariable.isSetLock) {// 有密码
						showPWDMenu();
					} else {
						ToastUtil.showToast(getActivity(),
								res.getString(R.string.activity_nopassword),
								Toast.LENGTH_SHORT);
					}
				}
				break;
			// A long press asks for the off state, with isOpen false, while a tap goes through
			// sendOpen and asks for isOpen true. Either way p1Data10B stays pending until
			// analysisPone reads a matching bit 0x20 in byte 10.
			case R.id.button_scooter_switch:
			case R.id.button_scooter_switch_port:
				GVariable.isStartSendCommand = true;
				GVariable.p1Data10B = true;
				GVariable.isOpen = false;
				GVariable.p1Data10B = true;
				GVariable.setUpdate();
				break;
			// Clearing is allowed only while connected and unlocked. analysisPone turns
			// cleanSinglemileage off again once the reported single mileage reaches 0.
			case R.id.buton_single_licheng:
			case R.id.buton_single_licheng_port:
				if (GVariable.bleConnected && !GVariable.isLock) {
					GVariable.cleanSinglemileage = true;
					GVariable.p1Data5B = true;
					GVariable.setUpdate();
				} else {
					unconnectlockedToast();
				}
				break;
			}
			return true;
		}
	};

	/**
	 * Starts a password exchange as the menu opens: checkPWD true, request code 2, send flag set.
	 * analysisPWD uses checkPWD to decide, for reply codes 2 and 18, whether to only clear the
	 * lock flags. The menu's three buttons route back to this fragment's onClick.
	 */
	private void showPWDMenu() {
		GVariable.checkPWD = true;
		GVariable.pwdData2 = 2;
		GVariable.isSendPassword = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.pwd_icon);
		builder.setTitle(res.getString(R.string.pwd_menu));
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.lock_pwd_menu, null);
		builder.setView(view);
		Button mod_pwd_btn = (Button) view.findViewById(R.id.mod_pwd_btn);
		Button cancel_pwd_btn = (Button) view
				.findViewById(R.id.cancel_pwd_btn);
		Button forget_pwd_btn = (Button) view
				.findViewById(R.id.forget_pwd_btn);
		mod_pwd_btn.setOnClickListener(this);
		cancel_pwd_btn.setOnClickListener(this);
		forget_pwd_btn.setOnClickListener(this);

		// The cancel button has no action of its own; the dialog closes by default. The exchange
		// flags set above stay as they are.
		builder.setNegativeButton(res.getString(R.string.layout_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// show both builds and displays the dialog; keeping it lets onClick close it later.
		alertdialog = builder.show();
	}

	private void unconnectlockedToast() {
		ToastUtil.showToast(getActivity(),
				res.getString(R.string.unconnect_or_locked), Toast.LENGTH_SHORT);
	}

	/**
	 * Handles taps from both widget sets and from the password menu buttons; each pair of ids
	 * (portrait and landscape) shares one case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user:
		case R.id.button_user_port:
			// Opens login only when there is no token. With a token, the tap does nothing.
			if(TextUtils.isEmpty(msgToken)){
				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.button_lock_scooter:
		case R.id.button_lock_scooter_port:
			// Lock and unlock are ignored while the recorded speed is above zero.
			if (GVariable.currentSpeed <= 0) {
				lock();
			}
			break;
		case R.id.button_unlock_scooter:
		case R.id.button_unlock_scooter_port:
			if (GVariable.currentSpeed <= 0) {
				unlock();
			}
			break;
		case R.id.button_status:
		case R.id.button_status_port:
			Intent intent = new Intent(getActivity(),
					ScooterStateActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.button_track:
		case R.id.button_track_port:
			// The language decides which track screen opens: MyTrackActivity for zh,
			// MyTrackGoogleAcrivity for any other.
			if (HkApplication.application.isZh()) {
				Intent intent1 = new Intent(getActivity(),
						MyTrackActivity.class);
				getActivity().startActivity(intent1);
			} else {
				Intent intent1 = new Intent(getActivity(),
						MyTrackGoogleAcrivity.class);
				getActivity().startActivity(intent1);
			}
			break;
		case R.id.button_setting:
		case R.id.button_setting_port:
			Intent intent2 = new Intent(getActivity(),
					ScooterSettingActivity.class);
			getActivity().startActivity(intent2);
			break;
		case R.id.button_modle:
		case R.id.button_modle_port:
			Intent intent3 = new Intent(getActivity(),
					ModleSettingActivity.class);
			getActivity().startActivity(intent3);
			break;
		case R.id.button_scooter_switch:
		case R.id.button_scooter_switch_port:
			// Switch and gear taps need a live connection and an unlocked scooter. Otherwise they
			// show the same toast and change nothing.
			if (GVariable.bleConnected && !GVariable.isLock) {
				sendOpen();
			} else {
				unconnectlockedToast();
			}
			break;
		case R.id.button_add_gears:
		case R.id.button_add_gears_port:
			if (GVariable.bleConnected && !GVariable.isLock) {
				addGear();
			} else {
				unconnectlockedToast();
			}
			break;
		case R.id.button_reduce_gears:
		case R.id.button_reduce_gears_port:
			if (GVariable.bleConnected && !GVariable.isLock) {
				reduceGear();
			} else {
				unconnectlockedToast();
			}
			break;
		// Closes the menu before opening the modify dialog. The cancel and forget cases open their
		// dialog first and then close the menu.
		case R.id.mod_pwd_btn:
			alertdialog.dismiss();
			modifyPWDDialog();
			break;
		case R.id.cancel_pwd_btn:
			cancelLockpwdDialog();
			alertdialog.dismiss();
			break;
		case R.id.forget_pwd_btn:
			forgetLockpwdDialog();
			alertdialog.dismiss();
			break;
		}
	}

	/**
	 * Flips lampOn and both lamp images to match, then calls setUpdate2 to flag the change.
	 */
	private void trunLamp() {
		if (GVariable.lampOn) {// 灯亮--->灭
			GVariable.lampOn = false;
			scooter_lamp_port.setImageResource(R.drawable.scooter_lamp_bg);
			scooter_lamp.setImageResource(R.drawable.scooter_lamp_bg);
		} else {
			GVariable.lampOn = true;// 灯灭---->亮
			scooter_lamp_port.setImageResource(R.drawable.scooter_lamp_on_bg);
			scooter_lamp.setImageResource(R.drawable.scooter_lamp_on_bg);
		}
		GVariable.setUpdate2();
	}
	

	private void lockedToast() {
		ToastUtil.showToast(getActivity(),
				res.getString(R.string.bike_locked), Toast.LENGTH_SHORT);
	}

	private void unlockedToast() {
		ToastUtil.showToast(getActivity(),
				res.getString(R.string.bike_unlock), Toast.LENGTH_SHORT);
	}

	/**
	 * Does nothing until receiverData is true, which analysisPtwo sets after its first P2 packet.
	 * It clears checkPWD and the send flag first, so that a reply to this unlock is not handled as
	 * a password-menu check.
	 */
	private void unlock() {
		if (GVariable.receiverData) {
			GVariable.checkPWD = false;
			GVariable.isSendPassword = false;

			if (GVariable.isSetLock) {// 有密码
				if (GVariable.isLock) {// 上锁
					// Prompts for the password on the first unlock, or when no usable stored
					// password exists.
					if (GVariable.isFirstUnLock) {
						firstunLockDialog();
					} else {
						String pwd = PreferenceUtil
								.getString(getActivity(), "LOCK_PASSWORD", "");
						// A stored password is reused only if it has exactly 6 characters.
						// Anything else, including an empty string, falls back to the prompt
						// dialog.
						if (pwd == null || "".equals(pwd) || pwd.length() != 6) {
							firstunLockDialog();
						} else {
							// Loads the stored digits and raises request code 2 with the send
							// flag. The unlock then waits for the scooter's reply, handled in
							// analysisPWD.
							setpwd49ToGVariable(pwd);
							GVariable.pwdData2 = 2;
							GVariable.isUpdate = false;
							GVariable.isSendPassword = true;
							// 密码应该相等,收到数据解锁
						}
					}
				} else {// 开锁
					// A password is set but the scooter is not locked, so only command sending is
					// switched on.
					GVariable.isStartSendCommand = true;
				}
			} else {// 无密码
				GVariable.isStartSendCommand = true;
				noPasswordToast();
			}
		}
	}

	
	private void noPasswordToast(){
		ToastUtil.showToast(getActivity(),
				res.getString(R.string.activity_nopassword),
				Toast.LENGTH_SHORT);
	}

	/**
	 * Waits for receiverData, like unlock. With a password set, it marks the scooter locked and
	 * leaves p2Data18B pending until analysisPtwo reads bits 0x80 and 0x40 both set in byte 18.
	 * Without a password, it asks the user to create one first.
	 */
	private void lock() {
		if (GVariable.receiverData) {
			if (GVariable.isSetLock) {// 有密码
				GVariable.isLock = true;
				GVariable.isStartSendCommand = true;
				GVariable.p2Data18B = true;
				GVariable.setUpdate();
			} else {
				firstLockDialog();
			}
		}
	}

	/**
	 * Checks are done in order: the two new entries must match, then all three must have at least
	 * 6 characters, then the old entry must equal the stored password. Example: with stored
	 * "123456", entries "123456", "654321", "654321" pass and send request code 3. A failed check
	 * shows a toast, and the dialog still closes.
	 */
	private void modifyPWDDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.pwd_icon);
		builder.setTitle(res.getString(R.string.modify_pwd_title));
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.modify_lock_password_dialog, null);
		builder.setView(view);
		final EditText old_pwd = (EditText) view.findViewById(R.id.old_pwd);
		final EditText new_pwd1 = (EditText) view.findViewById(R.id.new_pwd1);
		final EditText new_pwd2 = (EditText) view.findViewById(R.id.new_pwd2);

		builder.setPositiveButton(res.getString(R.string.layout_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String oldPwd = old_pwd.getText().toString();
						String newPwd1 = new_pwd1.getText().toString();
						String newPwd2 = new_pwd2.getText().toString();
						if (!newPwd1.equals(newPwd2)) {
							ToastUtil.showToast(getActivity(),
									res.getString(R.string.please_enter_the_same_pwd),
									Toast.LENGTH_SHORT);
						} else if (oldPwd == null || newPwd1 == null || newPwd2 == null
								|| oldPwd.length() < 6 || newPwd1.length() < 6
								|| newPwd2.length() < 6) {
							ToastUtil.showToast(
									getActivity(),
									res.getString(R.string.please_enter_six_number_for_password),
									Toast.LENGTH_SHORT);
						} else {

							// Compares against the password kept in preferences, not against
							// anything the scooter reports.
							if (!oldPwd.equals(PreferenceUtil
									.getString(getActivity(),
											"LOCK_PASSWORD", ""))) {// 存储的密码
								ToastUtil.showToast(
										getActivity(),
										res.getString(R.string.wrong_password),
										Toast.LENGTH_SHORT);
							} else {
								// Only the first six characters of the new password become the
								// digits sent.
								setpwd49ToGVariable(newPwd2);
								// saved as the lock password when the scooter confirms it
								GVariable.lockPassword = newPwd2;
								GVariable.pwdData2 = 3;
								GVariable.isUpdate = false;
								GVariable.isSendPassword = true;
								if (getActivity() != null) {
									closeKeybord(old_pwd, getActivity());
									closeKeybord(new_pwd1, getActivity());
									closeKeybord(new_pwd2, getActivity());
								}
							}
						}
					}
				});
		builder.setNegativeButton(res.getString(R.string.layout_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (getActivity() != null) {
							closeKeybord(old_pwd, getActivity());
							closeKeybord(new_pwd1, getActivity());
							closeKeybord(new_pwd2, getActivity());
						}
					}
				});
		builder.show();
	}

	/**
	 * Asks for the current password and, if it matches the stored one, sends request code 4 with
	 * p2Data18B pending. analysisPtwo accepts P2 packets while pwdData2 is 4, and ends the
	 * exchange when byte 18 shows bit 0x80 clear.
	 */
	private void cancelLockpwdDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.pwd_icon);
		builder.setTitle(res.getString(R.string.cancel_lock_password));
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.firsttime_unlock_dialog, null);
		builder.setView(view);
		final EditText enter_password = (EditText) view
				.findViewById(R.id.enter_password);
		builder.setPositiveButton(res.getString(R.string.layout_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String password = enter_password.getText().toString();
						if (password == null || password.length() < 6) {
							ToastUtil.showToast(getActivity(),
									res.getString(R.string.wrong_password),
									Toast.LENGTH_SHORT);
						} else {
							if (!password.equals(PreferenceUtil.getString(
									getActivity(), "LOCK_PASSWORD", ""))) {// 存储的密码
								ToastUtil.showToast(
										getActivity(),
										res.getString(R.string.wrong_password),
										Toast.LENGTH_SHORT);
							} else {
								GVariable.isUpdate = false;
								setpwd49ToGVariable(password);
								GVariable.pwdData2 = 4;
								GVariable.p2Data18B = true;
								GVariable.isSendPassword = true;
								if (getActivity() != null) {
									closeKeybord(enter_password, getActivity());
								}
							}
						}
					}
				});
		builder.setNegativeButton(res.getString(R.string.layout_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (getActivity() != null) {
							closeKeybord(enter_password, getActivity());
						}
					}
				});
		builder.show();

	}

	/**
	 * Takes a code of at least 8 characters and sends it as eight digits with request code 5. The
	 * entry is not compared with any stored value; the reply code 5 in analysisPWD only ends the
	 * exchange and shows a toast.
	 */
	private void forgetLockpwdDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.pwd_icon);
		builder.setTitle(res
				.getString(R.string.please_call_manufactor_get_currency));
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.forget_lock_pwd_dialog, null);
		builder.setView(view);
		final EditText enter_password = (EditText) view
				.findViewById(R.id.enter_password);
		builder.setPositiveButton(res.getString(R.string.layout_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String password = enter_password.getText().toString();
						if (password == null || password.length() < 8) {
							ToastUtil.showToast(getActivity(),
									res.getString(R.string.wrong_password),
									Toast.LENGTH_SHORT);
						} else {
							GVariable.isUpdate = false;
							setpwd411ToGVariable(password);
							GVariable.pwdData2 = 5;
							GVariable.isSendPassword = true;
							if (getActivity() != null) {
								closeKeybord(enter_password, getActivity());
							}
						}
					}
				});
		builder.setNegativeButton(res.getString(R.string.layout_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (getActivity() != null) {
							closeKeybord(enter_password, getActivity());
						}
					}
				});
		builder.show();
	}

	/**
	 * Creates the first password. The two entries must match and each must have at least 6
	 * characters; then request code 6 goes out. analysisPWD reply 22 confirms the password, and
	 * repeated reply 6 reports failure.
	 */
	private void firstLockDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.pwd_icon);
		builder.setTitle(res.getString(R.string.first_time_use_lock));
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.setlock_password_dialog, null);
		builder.setView(view);
		final EditText first_pwd = (EditText) view.findViewById(R.id.first_pwd);
		final EditText second_pwd = (EditText) view
				.findViewById(R.id.second_pwd);
		builder.setPositiveButton(res.getString(R.string.layout_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String firstPwd = first_pwd.getText().toString();
						String secondPwd = second_pwd.getText().toString();
						if (!firstPwd.equals(secondPwd)) {
							ToastUtil.showToast(getActivity(),
									res.getString(R.string.please_enter_the_same_pwd),
									Toast.LENGTH_SHORT);
						} else if (firstPwd == null || secondPwd == null || firstPwd.length() < 6
								|| secondPwd.length() < 6) {
							ToastUtil.showToast(
									getActivity(),
									res.getString(R.string.please_enter_six_number_for_password),
									Toast.LENGTH_SHORT);
						} else {
							GVariable.isUpdate = false;
							// Only the first six characters are sent. The stored password is
							// written later, when reply 22 arrives.
							setpwd49ToGVariable(firstPwd);
							GVariable.pwdData2 = 6;
							GVariable.isSendPassword = true;
							if (getActivity() != null) {
								closeKeybord(first_pwd, getActivity());
								closeKeybord(second_pwd, getActivity());
							}
						}
					}
				});
		builder.setNegativeButton(res.getString(R.string.layout_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (getActivity() != null) {
							closeKeybord(first_pwd, getActivity());
							closeKeybord(second_pwd, getActivity());
						}
					}

				});
		builder.show();
	}

	/**
	 * Turns each of the first six characters into one decimal digit in pwdData4 to pwdData9.
	 * Example: "120456" gives 1, 2, 0, 4, 5, 6. Characters after the sixth are ignored, a shorter
	 * string leaves the fields unchanged, and a non-digit character makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private void setpwd49ToGVariable(String pwd) {
		if (pwd.length() >= 6) {
			GVariable.pwdData4 = Integer.parseInt(String.valueOf(pwd.charAt(0)));
			GVariable.pwdData5 = Integer.parseInt(String.valueOf(pwd.charAt(1)));
			GVariable.pwdData6 = Integer.parseInt(String.valueOf(pwd.charAt(2)));
			GVariable.pwdData7 = Integer.parseInt(String.valueOf(pwd.charAt(3)));
			GVariable.pwdData8 = Integer.parseInt(String.valueOf(pwd.charAt(4)));
			GVariable.pwdData9 = Integer.parseInt(String.valueOf(pwd.charAt(5)));
		}
	}

	/**
	 * Same as setpwd49ToGVariable, but for eight characters, filling pwdData4 to pwdData11.
	 * Example: "12345678" gives 1 to 8.
	 */
	private void setpwd411ToGVariable(String pwd) {
		if (pwd != null && pwd.length() >= 8) {
			GVariable.pwdData4 = Integer.parseInt(String.valueOf(pwd.charAt(0)));
			GVariable.pwdData5 = Integer.parseInt(String.valueOf(pwd.charAt(1)));
			GVariable.pwdData6 = Integer.parseInt(String.valueOf(pwd.charAt(2)));
			GVariable.pwdData7 = Integer.parseInt(String.valueOf(pwd.charAt(3)));
			GVariable.pwdData8 = Integer.parseInt(String.valueOf(pwd.charAt(4)));
			GVariable.pwdData9 = Integer.parseInt(String.valueOf(pwd.charAt(5)));
			GVariable.pwdData10 = Integer.parseInt(String.valueOf(pwd.charAt(6)));
			GVariable.pwdData11 = Integer.parseInt(String.valueOf(pwd.charAt(7)));
		}
	}

	/**
	 * Asks for the password and sends request code 2. unlock has already cleared checkPWD, so a
	 * reply of code 2 shows the wrong-password toast instead of clearing the lock flags.
	 */
	private void firstunLockDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.pwd_icon);
		builder.setTitle(res.getString(R.string.enter_pwd));
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.firsttime_unlock_dialog, null);
		builder.setView(view);

		final EditText enter_password = (EditText) view
				.findViewById(R.id.enter_password);
		builder.setPositiveButton(res.getString(R.string.layout_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						String password = enter_password.getText().toString();

						if (password == null || "".equals(password) || password.length() < 6) {
							ToastUtil.showToast(getActivity(),
									res.getString(R.string.wrong_password),
									Toast.LENGTH_SHORT);
						} else {
							GVariable.isUpdate = false;
							setpwd49ToGVariable(password);
							GVariable.pwdData2 = 2;
							GVariable.isSendPassword = true;
							if (getActivity() != null) {
								closeKeybord(enter_password, getActivity());
							}
						}

					}
				});
		builder.setNegativeButton(res.getString(R.string.layout_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (getActivity() != null) {
							closeKeybord(enter_password, getActivity());
						}
					}

				});
		builder.show();
	}

	/**
	 * Hides the soft keyboard through the window token of the given field. It is static, so the
	 * caller must pass a live context; the dialog handlers check getActivity first.
	 */
	public static void closeKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	/**
	 * Asks for the on state, isOpen true, and leaves p1Data10B pending until byte 10 reports it.
	 */
	private void sendOpen() {

		GVariable.p1Data10B = true;
		GVariable.isStartSendCommand = true;
		GVariable.isOpen = true;
		GVariable.p1Data10B = true;
		GVariable.setUpdate();

	}

	/**
	 * Lowers the gear but keeps it above beginGear, and jumps from 9 straight to 6. Example: 9
	 * becomes 6, and 3 becomes 2. p1Data4B stays pending until analysisPone reads the same gear in
	 * the low nibble of byte 4.
	 */
	private void reduceGear() {
		if (GVariable.currentGear > GVariable.beginGear) {
			GVariable.p1Data4B = true;
			if (9 == GVariable.currentGear) {
				GVariable.currentGear = 6;
			} else {
				GVariable.currentGear--;
			}

			GVariable.p1Data4B = true;
			GVariable.setUpdate();
		}
	}

	/**
	 * Raises the gear up to topGear, which analysisPtwo reads from byte 18 and defaults to 5. It
	 * jumps from 6 straight to 9. Example: with topGear 9, 6 becomes 9; with topGear 5, 5 stays 5.
	 */
	private void addGear() {
		if (GVariable.currentGear < GVariable.topGear) {
			GVariable.p1Data4B = true;
			if (6 == GVariable.currentGear) {
				GVariable.currentGear = 9;
			} else {
				GVariable.currentGear++;
			}

			GVariable.p1Data4B = true;
			GVariable.setUpdate();
		}
	}

	/**
	 * Request code 1 refreshes the user info, using the token read in onCreate.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			queryUserInfo();
		}
	}

	/**
	 * Lists the connection, discovery, data and status-update actions that GattUpdateReceiver
	 * tells apart.
	 */
	private static IntentFilter gattUpdateReceiverFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction(BluetoothScooterService.ACTION_GATT_CONNECTED);
		intentFilter
				.addAction(BluetoothScooterService.ACTION_GATT_DISCONNECTED);
		intentFilter
				.addAction(BluetoothScooterService.ACTION_GATT_SERVICES_CONNECTING);
		intentFilter.addAction(BluetoothScooterService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothScooterService.ACTION_DATA_AVAILABLE);
		intentFilter.addAction(BluetoothScooterService.EXTRA_DATA);
		intentFilter.addAction(BluetoothScooterService.ACTION_UPDATE_CONNECT);
		return intentFilter;
	}

	/**
	 * Stops the icon flashing, then shows the connected text and icon and makes the battery
	 * widgets fully visible.
	 */
	private void connectedUIState() {
		connect_state_handler.removeMessages(0);
		connect_state.setText(getString(R.string.connected));
		connect_state_port.setText(getString(R.string.connected));
		connect_scooter_state
				.setImageResource(R.drawable.scooter_flag_connect);
		connect_scooter_state_port
				.setImageResource(R.drawable.scooter_flag_connect);
		battery_img_port.setAlpha(1.0f);
		battery_img.setAlpha(1.0f);
		battery_percent_port.setAlpha(1.0f);
		battery_percent.setAlpha(1.0f);
	}

	/**
	 * Stops the flashing and shows the disconnected state. The battery widgets are hidden by alpha
	 * 0, so they keep their layout space.
	 */
	private void disconnectedUIState() {
		connect_state_handler.removeMessages(0);
		connect_state.setText(getString(R.string.disconnected));
		connect_state_port.setText(getString(R.string.disconnected));
		connect_scooter_state.setImageResource(R.drawable.scooter_flag);
		connect_scooter_state_port.setImageResource(R.drawable.scooter_flag);
		battery_img_port.setAlpha(0.0f);
		battery_img.setAlpha(0.0f);
		battery_percent_port.setAlpha(0.0f);
		battery_percent.setAlpha(0.0f);
	}

	/** 接收蓝牙连接状态和数据的广播 */
	private class GattUpdateReceiver extends BroadcastReceiver {
		private static final String TAG = "GattUpdateReceiver";

		/**
		 * Registered without a handler, so it runs on the main thread and can touch widgets
		 * directly. Each branch also sets bleConnected, which gates the switch, gear, lamp, horn
		 * and mileage controls.
		 */
		@Override
		public synchronized void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// A new connection shows connecting text and starts the flashing loop. That loop runs
			// until connectedUIState or disconnectedUIState removes message 0.
			if (BluetoothScooterService.ACTION_GATT_CONNECTED.equals(action)) {
				LogUtil.i(TAG, "onReceive", "ACTION_GATT_SERVICES_DISCOVERED");
				connect_state_handler.removeMessages(0);
				connect_state.setText(getString(R.string.connecting));
				connect_state_port.setText(getString(R.string.connecting));
				connect_scooter_state
						.setImageResource(R.drawable.scooter_flag_connect);
				connect_scooter_state_port
						.setImageResource(R.drawable.scooter_flag_connect);
				connect_state_handler.sendEmptyMessage(0);
				GVariable.bleConnected = true;

				battery_img_port.setAlpha(1.0f);
				battery_img.setAlpha(1.0f);
				battery_percent_port.setAlpha(1.0f);
				battery_percent.setAlpha(1.0f);

			} else if (BluetoothScooterService.ACTION_GATT_DISCONNECTED
					.equals(action)) {
				// Resets the display and forgets the device address, so a later connection starts
				// without an address on record.
				disconnectedUIState();
				LogUtil.d(TAG, "onReceive", "ACTION_GATT_DISCONNECTED");
				// 清空记录的蓝牙地址
				GVariable.deviceAddress = null;
				GVariable.bleConnected = false;
			} else if (BluetoothScooterService.ACTION_GATT_SERVICES_DISCOVERED
					.equals(action)) {
				// Once services are found, the display shows connected and the transfer task is
				// started.
				connectedUIState();
				LogUtil.d(TAG, "onReceive", "ACTION_GATT_CONNECTED");
				// 开启数据传输任务
				GVariable.bleConnected = true;
				GVariable.startTask();
			} else if (BluetoothScooterService.ACTION_GATT_SERVICES_CONNECTING
					.equals(action)) {
				LogUtil.i(TAG, "onReceive", "ACTION_GATT_SERVICES_CONNECTING");
				connectedUIState();
				GVariable.bleConnected = true;
			}

			else if (BluetoothScooterService.ACTION_DATA_AVAILABLE.equals(action)) {
				Log.v(TAG, "收到数据");
				connectedUIState();
				GVariable.bleConnected = true;
				byte[] data = intent.getByteArrayExtra(BluetoothScooterService.EXTRA_DATA);

				if (data != null) {
					closehandler.removeMessages(0);
					analysisData(data);
				}
				closehandler.sendEmptyMessageDelayed(0, 1500);
				// Builds a hex dump for the log. A byte of -1 prints as 0xFF, because the
				// formatter treats a Byte as unsigned for %X.
				String sendCmd = "data : ";
				for (int i = 0; data != null && i < data.length; i++) {
					sendCmd += " [" + i + "]=" + String.format("0x%02X", data[i]);
				}
				Log.v(TAG, "data=" + sendCmd);
				GVariable.startTask();

			} else if (BluetoothScooterService.ACTION_UPDATE_CONNECT.equals(action)) {
				// Copies the status text from shared state into both widget sets.
				connect_state.setText(GVariable.connectState);
				connect_state_port.setText(GVariable.connectState);
			}
		}
	}

	private Timer mRunTimer;
	/**
	 * Runs on the Timer thread and moves to the UI thread, so the runSecond update and the text
	 * change happen on the main thread. The tick is skipped when the fragment has no activity.
	 */
	private TimerTask runTimerTask = new TimerTask() {

		@Override
		public synchronized void run() {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Counts only while moving and formats h:mm:ss with no padding on the
						// hour. Example: runSecond 3725 shows "1:02:05".
						if (GVariable.currentSpeed > 0) {
							GVariable.runSecond++;
							int second = GVariable.runSecond % 60;
							int minute = (GVariable.runSecond / 60) % 60;
							int hour = GVariable.runSecond / 3600;
							String secondS = String.valueOf(second);
							if (second < 10) {
								secondS = "0" + second;
							}
							String minuteS = String.valueOf(minute);
							if (minute < 10) {
								minuteS = "0" + minute;
							}
							text_total_time
									.setText(hour + ":" + minuteS + ":" + secondS);
							text_total_time_port
									.setText(hour + ":" + minuteS + ":" + secondS);
						}

					}
				});
			}
		}

	};

	// --------闪烁图标变换----
	private boolean isFlash = false;
	/**
	 * Flips the connect icon every 300 ms by sending itself a new message. The loop is stopped
	 * only by removing message 0.
	 */
	private Handler connect_state_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (isFlash) {
				connect_scooter_state
						.setImageResource(R.drawable.scooter_flag_connect);
				connect_scooter_state_port
						.setImageResource(R.drawable.scooter_flag_connect);
			} else {
				connect_scooter_state
						.setImageResource(R.drawable.scooter_flag);
				connect_scooter_state_port
						.setImageResource(R.drawable.scooter_flag);
			}
			isFlash = !isFlash;
			connect_state_handler.sendEmptyMessageDelayed(0, 300);
		};
	};

	/**
	 * Fires when 1.5 s pass with no data packet. It shows the switch off, sets isOpen false, drops
	 * the p1Data10B request and shows the lamp off. The lamp request p2Data11B is dropped only
	 * when lampOn is false.
	 */
	private Handler closehandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			button_scooter_switch_port
					.setImageResource(R.drawable.land_switch_off_bg);
			button_scooter_switch.setImageResource(R.drawable.land_switch_off_bg);
			GVariable.isOpen = false;
			GVariable.isUpdate = false;
			GVariable.p1Data10B = false;
			scooter_lamp_port.setImageResource(R.drawable.scooter_lamp_bg);
			scooter_lamp.setImageResource(R.drawable.scooter_lamp_bg);
			if (!GVariable.lampOn) {
				GVariable.p2Data11B = false;
			}
		};
	};

	/**
	 * Turns result codes from the parser threads into toasts on the main thread. 2 is wrong
	 * password, 3 modify failed, 4 cancel succeeded, 5 cancel failed, 6 set failed, 13 modify
	 * succeeded and 16 set succeeded.
	 */
	private Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				ToastUtil.showToast(getActivity(),
						res.getString(R.string.wrong_password),
						Toast.LENGTH_SHORT);
				break;
			case 3:
				ToastUtil.showToast(getActivity(),
						res.getString(R.string.modify_lock_password_failed),
						Toast.LENGTH_SHORT);
				break;
			case 4:
				ToastUtil.showToast(getActivity(),
						res.getString(R.string.cancel_lock_password_success),
						Toast.LENGTH_SHORT);
				break;
			case 5:
				ToastUtil.showToast(getActivity(),
						res.getString(R.string.cancel_lock_password_failed),
						Toast.LENGTH_SHORT);
				break;
			case 6:
				ToastUtil.showToast(getActivity(),
						res.getString(R.string.set_lock_password_failed),
						Toast.LENGTH_SHORT);
				break;
			case 13:
				ToastUtil.showToast(getActivity(),
						res.getString(R.string.modify_lock_password_success),
						Toast.LENGTH_SHORT);
				break;
			case 16:
				ToastUtil.showToast(getActivity(),
						res.getString(R.string.set_lock_password_success),
						Toast.LENGTH_SHORT);
				break;
			}
		};
	};

	// --------数据校验---------
	public void analysisData(final byte[] data) {
		// Parses each packet on a new thread. The parse methods are synchronized on the fragment,
		// so packets are handled one at a time even though each has its own thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A packet parsed after the fragment left its activity has nowhere to go.
				if (getActivity() == null || data.length < 20 || (data[0] & 0xFF) != 1) {
					return;
				} else {
					// The checksum starts at 1, which is byte 0 already checked above, then XORs
					// bytes 1 to 18 and must equal byte 19. Example: if bytes 1 to 18 are all 0,
					// byte 19 must be 1.
					byte dataCheck = 1;
					for (int i = 1; i < 19; i++) {
						dataCheck ^= data[i];
					}
					if (dataCheck != data[19]) {
						return;
					}
					// Byte 1 picks the parser: 3 or 5 goes to P1, 4 or 6 to P2, and 7 to the
					// password reply. Any other type is dropped.
					if ((data[1] & 0xFF) == 3 || (data[1] & 0xFF) == 5) {
						// P1数据
						analysisPone(data);
					} else if ((data[1] & 0xFF) == 4 || (data[1] & 0xFF) == 6) {
						// P2数据
						analysisPtwo(data);
					} else if ((data[1] & 0xFF) == 7) {
						analysisPWD(data);
					}
				}
			}

		}).start();
	}

	// ------处理密码数据--------
	private synchronized void analysisPWD(byte[] data) {
		// Byte 2 is the reply code. Bytes 12 to 17 are copied unsigned into pwdData12 to pwdData17
		// before anything else.
		byte data2 = data[2];
		GVariable.pwdData12 = data[12] & 0xFF;
		GVariable.pwdData13 = data[13] & 0xFF;
		GVariable.pwdData14 = data[14] & 0xFF;
		GVariable.pwdData15 = data[15] & 0xFF;
		GVariable.pwdData16 = data[16] & 0xFF;
		GVariable.pwdData17 = data[17] & 0xFF;

		// 存密码
		String passwordStr = "";
		// Each byte is joined as its unsigned decimal value. Bytes 1, 2, 3, 4, 5, 6 give "123456".
		// A byte of 12 gives a 7-character string, which the length check rejects, so only
		// single-digit bytes can produce a stored password.
		for (int i = 12; i < 18; i++) {
			passwordStr += String.valueOf(data[i] & 0xFF);
		}
		if (passwordStr.length() == 6 && (!passwordStr.equals("000000"))) {
			PreferenceUtil.setString(getActivity(), "LOCK_PASSWORD", passwordStr);
		}

		switch (data2 & 0xFF) {
		case 6:
			// Reply 6 counts up to 10. With the counter at 10, the next reply 6 instead resets the
			// lock state, stops the password exchange, reports that setting failed and sets the
			// counter back to 0.
			if (GVariable.sendPWDTimes < 10) {
				GVariable.sendPWDTimes++;
			} else {// 时间到停止密码的发送,然后看数据接受状况
				GVariable.isSetLock = false;
				GVariable.isLock = false;
				GVariable.isFirstUnLock = true;

				GVariable.isSendPassword = false;
				GVariable.isStartSendCommand = true;

				// Posts to the UI thread and from there to toastHandler; the toast itself is shown
				// by the handler.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							toastHandler.sendEmptyMessage(6);
						}
					});
				}

				GVariable.sendPWDTimes = 0;
			}
			break;
		case 2:
			// Reply 2 stops both sending flags. From the password menu (checkPWD true) it clears
			// the lock flags; otherwise it reports a wrong password.
			GVariable.isSendPassword = false;
			GVariable.isStartSendCommand = false;

			if (GVariable.checkPWD) {
				GVariable.isLock = false;
				GVariable.isSetLock = false;
				GVariable.isSendPassword = false;
			} else {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							toastHandler.sendEmptyMessage(2);
						}
					});
				}
			}
			break;
		case 3:
			// Reply 3 erases the stored password and reports that the modify failed.
			PreferenceUtil.setString(getActivity(), "LOCK_PASSWORD", null);
			
			GVariable.isSendPassword = false;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						toastHandler.sendEmptyMessage(3);
					}
				});
			}
			break;
		case 21:
			// Reply 21 marks the password as removed: nothing set, nothing locked, first-unlock
			// flow on. It requests an update, erases the stored password and reports that the
			// cancel succeeded.
			GVariable.isSendPassword = false;
			GVariable.isStartSendCommand = true;
			GVariable.p2Data18B = true;
			GVariable.isSetLock = false;
			GVariable.isLock = false;
			GVariable.isFirstUnLock = true;
			GVariable.p2Data18B = true;
			GVariable.setUpdate();

			PreferenceUtil.setString(getActivity(), "LOCK_PASSWORD", null);
		
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						toastHandler.sendEmptyMessage(4);
					}
				});
			}
			break;
		case 5:
			// Reply 5 only ends the exchange and reports the cancel-failed message.
			GVariable.isSendPassword = false;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						toastHandler.sendEmptyMessage(5);
					}
				});
			}
			break;
		case 18:
			// Reply 18 from the password menu clears the lock flags. Otherwise it marks a password
			// as set but unlocked, turns the first-unlock flow off and requests an update with
			// p2Data18B pending.
			if (GVariable.checkPWD) {
				GVariable.isLock = false;
				GVariable.isSetLock = false;
				GVariable.isSendPassword = false;
			} else {
				GVariable.isSendPassword = false;
				GVariable.isStartSendCommand = true;

				GVariable.p2Data18B = true;
				GVariable.isLock = false;// 关
				GVariable.isSetLock = true;
				GVariable.isFirstUnLock = false;

				GVariable.setUpdate();
			}
			break;
		case 19:
			// Reply 19 stores the new password kept by the modify dialog and marks the scooter as
			// set and locked. Then it reports that the modify succeeded.
			GVariable.isSendPassword = false;
			GVariable.isStartSendCommand = true;
			
			PreferenceUtil.setString(getActivity(), "LOCK_PASSWORD", GVariable.lockPassword);
			GVariable.p2Data18B = true;
			GVariable.isSetLock = true;
			GVariable.isLock = true;
			GVariable.isSetLock = true;
			GVariable.isFirstUnLock = true;
			GVariable.p2Data18B = true;
			GVariable.setUpdate();
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						toastHandler.sendEmptyMessage(13);
					}
				});
			}
			break;
		case 22:
			// Reply 22 confirms a new password and marks the scooter locked. The packet's digits
			// replace lockPassword only when they pass the same 6-digit check; otherwise the
			// previous lockPassword is the one saved.
			GVariable.isSendPassword = false;
			GVariable.isStartSendCommand = true;
			GVariable.p2Data18B = true;
			GVariable.isSetLock = true;
			GVariable.isLock = true;
			GVariable.isFirstUnLock = true;
			GVariable.setUpdate();
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						toastHandler.sendEmptyMessage(16);
					}
				});
			}

			if (passwordStr.length() == 6 && (!passwordStr.equals("000000"))) {
				GVariable.lockPassword = passwordStr;
			}
			PreferenceUtil.setString(getActivity(), "LOCK_PASSWORD", GVariable.lockPassword);
			
			break;
		}
	}

	// Posts to the UI thread while the fragment has its activity: a packet's parsing thread can
	// outlive it.
	private void runOnUiThread(Runnable runnable) {
		// The activity is read once into a local, so the null check and the post use the same
		// reference.
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	// -----------P1数据解析----------
	private synchronized void analysisPone(byte[] data) {
		// P1 packets are skipped for the whole password exchange, so the state they carry cannot
		// overwrite flags while a password request is waiting.
		if (!GVariable.isSendPassword) {
			byte data3 = data[3];
			
			// While a change to byte 3 is pending, each bit is compared with the value requested
			// in GVariable. The first field that matches clears p1Data3B and isUpdate, and records
			// the byte. The flags themselves are not overwritten in this branch.
			if (GVariable.p1Data3B) {
				
				if ((data3 & 0x80) == 0x80) {
					if (GVariable.TEST_SPEED_SIGNAL) {
						setp1Data3B();
						GVariable.p1Data3 = data[3];
					}
				} else if ((data3 & 0x80) == 0x00) {
					if (!GVariable.TEST_SPEED_SIGNAL) {
						setp1Data3B();
						GVariable.p1Data3 = data[3];
					}
				}
				// Bit 0x40 picks the speed unit label: set means miles/h, clear means km/h.
				if ((data3 & 0x40) == 0x40) {
					if (GVariable.isMile) {
						setp1Data3B();
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									speed_unit_port.setText("miles/h");
									speed_unit.setText("miles/h");
								}
							});

						}
						GVariable.p1Data3 = data[3];
					}
				} else if ((data3 & 0x40) == 0x00) {
					if (!GVariable.isMile) {
						// 速度单位变量
						setp1Data3B();
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									speed_unit_port.setText("km/h");
									speed_unit.setText("km/h");
								}
							});
						}

						GVariable.p1Data3 = data[3];
					}
				}
				if ((data3 & 0x20) == 0x20) {
					if (GVariable.START_MODE) {
						setp1Data3B();
						GVariable.p1Data3 = data[3];
					}
				} else if ((data3 & 0x20) == 0x00) {
					if (!GVariable.START_MODE) {
						setp1Data3B();
						GVariable.p1Data3 = data[3];
					}
				}
				if ((data3 & 0x10) == 0x10) {
					if (GVariable.SOFT_MODE) {
						setp1Data3B();
						GVariable.p1Data3 = data[3];
					}
				} else if ((data3 & 0x10) == 0x00) {
					if (!GVariable.SOFT_MODE) {
						setp1Data3B();
						GVariable.p1Data3 = data[3];
					}
				}
				// Driving mode comes from bits 0x08 and 0x04, and 0x08 is tested first. 0x0C and
				// 0x08 give 2, 0x04 gives 1, and 0x00 gives 0.
				if ((data3 & 0x08) == 0x08) {
					if (2 == GVariable.DRIVING_MODE) {
						setp1Data3B();
						GVariable.p1Data3 = data[3];
					}
				} else if ((data3 & 0x0C) == 0x04) {
					if (1 == GVariable.DRIVING_MODE) {
						setp1Data3B();
						GVariable.p1Data3 = data[3];
					}
				} else if ((data3 & 0x0C) == 0x00) {
					if (0 == GVariable.DRIVING_MODE) {
						setp1Data3B();
						GVariable.p1Data3 = data[3];
					}
				}
			} else {
				// With no change pending, the packet is the source of truth, and every byte-3
				// field is copied into GVariable.
				GVariable.p1Data3 = data[3];

				if ((data3 & 0x80) == 0x80) {
					GVariable.TEST_SPEED_SIGNAL = true;
				} else if ((data3 & 0x80) == 0x00) {
					GVariable.TEST_SPEED_SIGNAL = false;
				}
				if ((data3 & 0x40) == 0x40) {
					GVariable.isMile = true;
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								speed_unit_port.setText("miles/h");
								speed_unit.setText("miles/h");
							}
						});

					}
				} else if ((data3 & 0x40) == 0x00) {
					// 速度单位变量
					GVariable.isMile = false;
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								speed_unit_port.setText("km/h");
								speed_unit.setText("km/h");
							}
						});
					}
				}
				if ((data3 & 0x20) == 0x20) {
					GVariable.START_MODE = true;
				} else if ((data3 & 0x20) == 0x00) {
					GVariable.START_MODE = false;
				}
				if ((data3 & 0x10) == 0x10) {
					GVariable.SOFT_MODE = true;
				} else if ((data3 & 0x10) == 0x00) {
					GVariable.SOFT_MODE = false;
				}
				if ((data3 & 0x08) == 0x08) {
					GVariable.DRIVING_MODE = 2;
				} else if ((data3 & 0x0C) == 0x04) {
					GVariable.DRIVING_MODE = 1;
				} else if ((data3 & 0x0C) == 0x00) {
					GVariable.DRIVING_MODE = 0;
				}
			}

			// In byte 4, bit 0x10 is the cruise flag and the low nibble is the gear.
			byte data4 = data[4];
			int currentGearTemp = 0;
			if (GVariable.p1Data4B) {
				if ((data4 & 0x10) == 0x10) {
					if (GVariable.isCruise) {
						setp1Data4BFalse();
						GVariable.p1Data4 = data4;
					}
				} else if ((data4 & 0x10) == 0x00) {
					// 巡航状态
					if (!GVariable.isCruise) {
						setp1Data4BFalse();
						GVariable.p1Data4 = data4;
					}
				}
				// A pending gear change is confirmed only when the reported gear equals the
				// requested currentGear, and only then does the gear image change. Gears 7, 8 and
				// 10 to 15 match no case and leave the request pending.
				currentGearTemp = data4 & 0x0f;
				switch (currentGearTemp) {
				case 0:
					if (GVariable.currentGear == currentGearTemp) {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									show_gears_port
											.setImageResource(R.drawable.gears_0);
									show_gears
											.setImageResource(R.drawable.gears_0);
								}
							});
						}
						setp1Data4BFalse();
						GVariable.p1Data4 = data4;
						// 判断档位
					}
					break;
				case 1:
					if (1 == GVariable.currentGear) {

						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									show_gears_port
											.setImageResource(R.drawable.gears_1);
									show_gears
											.setImageResource(R.drawable.gears_1);
								}
							});
						}
						setp1Data4BFalse();
						GVariable.p1Data4 = data4;
					}
					break;
				case 2:
					if (2 == GVariable.currentGear) {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									show_gears_port
											.setImageResource(R.drawable.gears_2);
									show_gears
											.setImageResource(R.drawable.gears_2);
								}
							});
						}
						setp1Data4BFalse();
						GVariable.p1Data4 = data4;
					}
					break;
				case 3:
					if (3 == GVariable.currentGear) {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									show_gears_port
											.setImageResource(R.drawable.gears_3);
									show_gears
											.setImageResource(R.drawable.gears_3);
								}
							});
						}
						setp1Data4BFalse();
						GVariable.p1Data4 = data4;
					}
					break;
				case 4:
					if (4 == GVariable.currentGear) {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									show_gears_port
											.setImageResource(R.drawable.gears_4);
									show_gears
											.setImageResource(R.drawable.gears_4);
								}
							});
						}
						setp1Data4BFalse();
						GVariable.p1Data4 = data4;
					}
					break;
				case 5:
					if (5 == GVariable.currentGear) {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									show_gears_port
											.setImageResource(R.drawable.gears_5);
									show_gears
											.setImageResource(R.drawable.gears_5);
								}
							});
						}
						setp1Data4BFalse();
						GVariable.p1Data4 = data4;
					}
					break;
				case 6:
					if (6 == GVariable.currentGear) {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									show_gears_port
											.setImageResource(R.drawable.gears_6);
									show_gears
											.setImageResource(R.drawable.gears_6);
								}
							});
						}
						setp1Data4BFalse();
						GVariable.p1Data4 = data4;
					}
					break;
				case 9:
					if (9 == GVariable.currentGear) {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									show_gears_port
											.setImageResource(R.drawable.gears_9);
									show_gears
											.setImageResource(R.drawable.gears_9);
								}
							});
						}
						setp1Data4BFalse();
						GVariable.p1Data4 = data4;
					}
					break;
				}
			} else {
				GVariable.p1Data4 = data4;

				if ((data4 & 0x10) == 0x10) {
					GVariable.isCruise = true;
				} else if ((data4 & 0x10) == 0x00) {
					GVariable.isCruise = false;
				}

				// Without a pending change, the reported gear is adopted as it is. Example: 0x13
				// gives cruise on and gear 3.
				currentGearTemp = data4 & 0x0f;
				GVariable.currentGear = currentGearTemp;

				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Reads GVariable.currentGear when the runnable runs, not when it was
							// posted, so a newer packet's gear can be the one drawn.
							switch (GVariable.currentGear) {
							case 0:
								show_gears_port
										.setImageResource(R.drawable.gears_0);
								show_gears
										.setImageResource(R.drawable.gears_0);
								break;
							case 1:
								show_gears_port
										.setImageResource(R.drawable.gears_1);
								show_gears
										.setImageResource(R.drawable.gears_1);
								break;
							case 2:
								show_gears_port
										.setImageResource(R.drawable.gears_2);
								show_gears
										.setImageResource(R.drawable.gears_2);
								break;
							case 3:
								show_gears_port
										.setImageResource(R.drawable.gears_3);
								show_gears
										.setImageResource(R.drawable.gears_3);
								break;
							case 4:
								show_gears_port
										.setImageResource(R.drawable.gears_4);
								show_gears
										.setImageResource(R.drawable.gears_4);
								break;
							case 5:
								show_gears_port
										.setImageResource(R.drawable.gears_5);
								show_gears
										.setImageResource(R.drawable.gears_5);
								break;
							case 6:
								show_gears_port
										.setImageResource(R.drawable.gears_6);
								show_gears
										.setImageResource(R.drawable.gears_6);
								break;
							case 9:
								show_gears_port
										.setImageResource(R.drawable.gears_9);
								show_gears
										.setImageResource(R.drawable.gears_9);
								break;
							}
						}
					});
				}
			}

			//单次
			if (GVariable.p1Data5B) {
				// Both sides are cast to byte, so the stored unsigned values compare equal to the
				// signed packet bytes. Example: a stored 200 and a packet byte -56 are treated as
				// unchanged.
				if ((byte) GVariable.p1Data5Get != data[5]
						|| (byte) GVariable.p1Data6Get != data[6]
						|| (byte) GVariable.p1Data7Get != data[7]) {
					GVariable.p1Data5Get = data[5] & 0xFF;
					GVariable.p1Data6Get = data[6] & 0xFF;
					GVariable.p1Data7Get = data[7] & 0xFF;

					GVariable.p1Data5 = data[5] & 0xFF;
					GVariable.p1Data6 = data[6] & 0xFF;
					GVariable.p1Data7 = data[7] & 0xFF;

					// 计算里程
					float singleCruiseNew = (float) ((data[5] & 0xFF) * 16 * 16
							* 16 * 16 * 0.01 + (data[6] & 0xFF) * 16 * 16
							* 0.1 + (data[7] & 0xFF) * 0.1);
					if (singleCruiseNew != singleCruise) {
						singleCruise = singleCruiseNew;

						// runDistance keeps the whole part only, so 30.9 becomes 30.
						GVariable.runDistance = (int) singleCruise;
						// A reading of 0 while clearing was requested ends the clear request.
						if (0 == singleCruise) {
							GVariable.cleanSinglemileage = false;
							GVariable.isUpdate = false;
						}
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {

									// "%7.1f" pads to width 7, so 30.0 shows as "   30.0".
									text_danci_licheng
											.setText(String.format("%7.1f",
													singleCruise));
									text_danci_licheng_port.setText(String.format("%7.1f",
											singleCruise));
								}
							});
						}
					}
				}
			} else {
				if ((byte) GVariable.p1Data5Get != data[5]
						|| (byte) GVariable.p1Data6Get != data[6]
						|| (byte) GVariable.p1Data7Get != data[7]) {

					GVariable.p1Data5Get = data[5] & 0xFF;
					GVariable.p1Data6Get = data[6] & 0xFF;
					GVariable.p1Data7Get = data[7] & 0xFF;

					GVariable.p1Data5 = data[5] & 0xFF;
					GVariable.p1Data6 = data[6] & 0xFF;
					GVariable.p1Data7 = data[7] & 0xFF;

					// 计算里程
					float singleCruiseNew = (float) ((data[5] & 0xFF) * 16
							* 16 * 16 * 16 * 0.01 + (data[6] & 0xFF) * 16
							* 16 * 0.1 + (data[7] & 0xFF) * 0.1);
					if (singleCruiseNew != singleCruise) {
						singleCruise = singleCruiseNew;
						GVariable.runDistance = (int) singleCruise;
						// Uses the guarded helper, which drops the update if the activity is
						// already gone.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								text_danci_licheng.setText(String
										.format("%7.1f", singleCruise));
								text_danci_licheng_port.setText(String
										.format("%7.1f", singleCruise));
							}
						});

					}
				}
			}
			
			
			// 总里程
			if ((byte) GVariable.p1Data13Get != data[13]
					|| (byte) GVariable.p1Data14Get != data[14]
					|| (byte) GVariable.p1Data15Get != data[15]) {
				// Total mileage uses the same three-byte formula on bytes 13, 14 and 15. It is not
				// gated by any pending flag.
				GVariable.p1Data13Get = data[13] & 0xFF;
				GVariable.p1Data14Get = data[14] & 0xFF;
				GVariable.p1Data15Get = data[15] & 0xFF;

				GVariable.p1Data13 = data[13] & 0xFF;
				GVariable.p1Data14 = data[14] & 0xFF;
				GVariable.p1Data15 = data[15] & 0xFF;

				// 计算里程
				float totalCruiseNew = (float) ((data[13] & 0xFF) * 16 * 16
						* 16 * 16 * 0.01 + (data[14] & 0xFF) * 16 * 16
						* 0.1 + (data[15] & 0xFF) * 0.1);
				if (totalCruiseNew != totalCruise) {
					totalCruise = totalCruiseNew;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							text_zong_licheng
									.setText(String.format("%7.1f",
											totalCruise));
							text_zong_licheng_port.setText(String.format("%7.1f",
									totalCruise));
						}
					});
				}
			}

			if ((byte) GVariable.p1Data16Get != data[16]) {
				GVariable.p1Data16Get = data[16] & 0xFF;

				GVariable.p1Data16 = data[16] & 0xFF;

				// Byte 16 is shown as it is, as a one-decimal value. Example: 0x32 shows "
				// 50.0".
				float lifeCruiseNew = (data[16] & 0xFF);
				if (lifeCruiseNew != lifeCruise) {
					lifeCruise = lifeCruiseNew;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							text_shengyu_licheng
									.setText(String.format("%7.1f",
											lifeCruise));
							text_shengyu_licheng_port.setText(String.format("%7.1f",
									lifeCruise));
						}
					});
				}
			}

			if (GVariable.p1Data10B) {
				// Bit 0x20 of byte 10 drives the switch image on every packet. A pending switch
				// request clears only when that bit agrees with the requested isOpen.
				if ((data[10] & 0x20) == 0x20) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							button_scooter_switch_port
									.setImageResource(R.drawable.land_switch_bg);
							button_scooter_switch
									.setImageResource(R.drawable.land_switch_bg);
						}
					});
					if (GVariable.isOpen) {
						GVariable.isUpdate = false;
						GVariable.p1Data10B = false;
						GVariable.p1Data10 = data[10];
						// 确保下个指令发送
					}
				} else if ((data[10] & 0x20) == 0x00) {
					// 未开机
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							button_scooter_switch_port
									.setImageResource(R.drawable.land_switch_off_bg);
							button_scooter_switch
									.setImageResource(R.drawable.land_switch_off_bg);
						}
					});
					if (!GVariable.isOpen) {
						GVariable.isUpdate = false;
						GVariable.p1Data10B = false;
						GVariable.p1Data10 = data[10];
						// 确保下个指令发送
					}
				}
			} else {
				// With no request pending, isOpen just follows bit 0x20.
				GVariable.p1Data10 = data[10];
				if ((data[10] & 0x20) == 0x20) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							button_scooter_switch_port
									.setImageResource(R.drawable.land_switch_bg);
							button_scooter_switch
									.setImageResource(R.drawable.land_switch_bg);
						}
					});

					GVariable.isOpen = true;
				} else if ((data[10] & 0x20) == 0x00) {
					// 未开机
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							button_scooter_switch_port
									.setImageResource(R.drawable.land_switch_off_bg);
							button_scooter_switch
									.setImageResource(R.drawable.land_switch_off_bg);
						}
					});

					GVariable.isOpen = false;
				}

			}
		}

	}

	/**
	 * Each confirmation clears isUpdate together with its pending flag.
	 */
	private void setp1Data3B() {
		GVariable.isUpdate = false;
		GVariable.p1Data3B = false;
	}

	private void setp1Data4BFalse() {
		GVariable.isUpdate = false;
		GVariable.p1Data4B = false;
	}

	private synchronized void analysisPtwo(byte[] data) {
		// P2 packets are also read during a cancel-password exchange (request code 4), because the
		// cancel is confirmed from byte 18 below.
		if (GVariable.isSendPassword == false || GVariable.pwdData2 == 4) {

			if (GVariable.p2Data3B) {
				// A pending byte-3 change clears once the packet echoes it; otherwise the byte is
				// copied as it is.
				if ((data[3] & 0xFF) == GVariable.p2Data3) {
					GVariable.isUpdate = false;
					GVariable.p2Data3B = false;
				}
			} else {
				GVariable.p2Data3 = data[3] & 0xFF;
			}
			Log.v(TAG, "GVariable.p2Data3=" + GVariable.p2Data3);

			if (GVariable.p2Data4B) {
				// Bytes 4 and 5 are confirmed together. Both must match before p2Data4B and
				// p2Data5B clear.
				if (data[4] == (byte) GVariable.p2Data4
						&& data[5] == (byte) GVariable.p2Data5) {
					GVariable.isUpdate = false;
					GVariable.p2Data4B = false;
					GVariable.p2Data5B = false;
				}
			} else {
				GVariable.p2Data4 = data[4] & 0xFF;
				GVariable.p2Data5 = data[5] & 0xFF;
			}

			
			if (GVariable.p2Data6Get != (data[6] & 0xFF) || GVariable.p2Data7Get != (data[7] & 0xFF)) {// 速度有变化
				GVariable.p2Data6Get = data[6] & 0xFF;
				GVariable.p2Data7Get = data[7] & 0xFF;

				GVariable.p2Data6 = data[6] & 0xFF;
				GVariable.p2Data7 = data[7] & 0xFF;

				// Speed is byte6 × 16 × 1.6 + byte7 × 0.1. Example: bytes 1 and 5 give 25.6 + 0.5
				// = 26.1.
				final float currentSpeed = (float) ((data[6] & 0xFF) * 16
						* 1.6 + (data[7] & 0xFF) * 0.1);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						current_speed_port
								.setText(String.format("%3.1f", currentSpeed));
						current_speed
								.setText(String.format("%3.1f", currentSpeed));

						// The needle turns 4 degrees per unit. Above 60 it is held at 240, and the
						// recorded speed is held at 60. Example: 26.1 gives a rotation of 104.4
						// and a recorded speed of 26. The recorded value is written on the UI
						// thread and gates lock, unlock and the ride timer.
						if (currentSpeed > 60) {
							panel_view_port.setRotation(240);
							panel_view.setRotation(240);
							GVariable.currentSpeed = 60;
						} else {
							panel_view_port.setRotation(currentSpeed * 4);
							panel_view.setRotation(currentSpeed * 4);
							GVariable.currentSpeed = (int) currentSpeed;
						}

					}
				});
			}

			if (GVariable.p2Data8B) {
				if (data[8] == GVariable.p2Data8) {
					GVariable.isUpdate = false;
					GVariable.p2Data8B = false;
				}
			} else {
				GVariable.p2Data8 = data[8];
			}

			// Fault bits of byte 9 are decoded only when the byte changes. Each bit sets its own
			// errorD flag; bit 0x04 has no flag here.
			if ((byte) GVariable.p2Data9Get != data[9]) {
				GVariable.p2Data9Get = data[9];
				GVariable.p2Data9 = data[9];

				byte data9 = data[9];

				if ((data9 & 0x80) == 0x80) {
					GVariable.errorD7 = true;

				} else if ((data9 & 0x80) == 0x00) {
					GVariable.errorD7 = false;
				}

				if ((data9 & 0x40) == 0x40) {
					GVariable.errorD6 = true;

				} else if ((data9 & 0x40) == 0x00) {
					GVariable.errorD6 = false;
				}

				if ((data9 & 0x20) == 0x20) {
					GVariable.errorD5 = true;

				} else if ((data9 & 0x20) == 0x00) {
					GVariable.errorD5 = false;
				}

				if ((data9 & 0x10) == 0x10) {
					GVariable.errorD4 = true;

				} else if ((data9 & 0x10) == 0x00) {
					GVariable.errorD4 = false;
				}

				if ((data9 & 0x08) == 0x08) {
					GVariable.errorD3 = true;

				} else if ((data9 & 0x08) == 0x00) {
					GVariable.errorD3 = false;
				}

				if ((data9 & 0x02) == 0x02) {
					GVariable.errorD1 = true;

				} else if ((data9 & 0x02) == 0x00) {
					GVariable.errorD1 = false;
				}

				if ((data9 & 0x01) == 0x01) {
					GVariable.errorD0 = true;

				} else if ((data9 & 0x01) == 0x00) {
					GVariable.errorD0 = false;
				}
			}

			byte data11 = data[11];
			GVariable.p2Data11 = data11;

			// Bit 0x02 of byte 11 sets the lamp image on every P2 packet, whatever lampOn says.
			if ((data11 & 0x02) == 0x02) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						scooter_lamp_port
								.setImageResource(R.drawable.scooter_lamp_on_bg);
						scooter_lamp
								.setImageResource(R.drawable.scooter_lamp_on_bg);
					}
				});
			} else if ((data11 & 0x02) == 0x00) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						scooter_lamp_port
								.setImageResource(R.drawable.scooter_lamp_bg);
						scooter_lamp.setImageResource(R.drawable.scooter_lamp_bg);
					}
				});
			}

			if (GVariable.p2Data17Get != (data[17] & 0xFF)) {
				GVariable.p2Data17Get = data[17] & 0xFF;
				GVariable.p2Data17 = data[17] & 0xFF;

				// The low three bits give a level from 0 to 7, shown as level × 20 percent.
				// Example: 0x03 shows "60%". Only levels 0 to 5 have an image; 6 and 7 update just
				// the text.
				final int batteryNum = data[17] & 0x07;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						battery_percent_port.setText(batteryNum * 20 + "%");
						battery_percent.setText(batteryNum * 20 + "%");
						switch (batteryNum) {
						case 0:
							battery_img_port.setImageResource(R.drawable.battery_0);
							battery_img.setImageResource(R.drawable.battery_0);
							battery_img_port.startAnimation(alphaAnimation);
							battery_img.startAnimation(alphaAnimation);
							break;// 电量低的时候闪烁
						case 1:
							battery_img_port.setImageResource(R.drawable.battery_1);
							battery_img.setImageResource(R.drawable.battery_1);
							battery_img_port.clearAnimation();
							battery_img.clearAnimation();
							break;
						case 2:
							battery_img_port.setImageResource(R.drawable.battery_2);
							battery_img.setImageResource(R.drawable.battery_2);
							battery_img_port.clearAnimation();
							battery_img.clearAnimation();
							break;
						case 3:
							battery_img_port.setImageResource(R.drawable.battery_3);
							battery_img.setImageResource(R.drawable.battery_3);
							battery_img_port.clearAnimation();
							battery_img.clearAnimation();
							break;
						case 4:
							battery_img_port.setImageResource(R.drawable.battery_4);
							battery_img.setImageResource(R.drawable.battery_4);
							battery_img_port.clearAnimation();
							battery_img.clearAnimation();
							break;
						case 5:
							battery_img_port.setImageResource(R.drawable.battery_5);
							battery_img.setImageResource(R.drawable.battery_5);
							battery_img_port.clearAnimation();
							battery_img.clearAnimation();
							break;
						}
					}
				});
			}

			// In byte 18, the low nibble is the top gear, bit 0x10 the start gear, bit 0x80
			// password set, and bit 0x40 locked.
			byte data18 = data[18];
			if (GVariable.p2Data18B) {
				int P2DataTemp = 0;

				// While a change is pending, each field that matches its requested value clears
				// p2Data18B and records the byte.
				switch (data18 & 0x0F) {
				case 1:
					if (1 == GVariable.topGear) {
						setp2Data18BFalse();
						GVariable.p2Data18 = data18;
					}
					break;
				case 2:
					if (2 == GVariable.topGear) {
						setp2Data18BFalse();
						GVariable.p2Data18 = data18;
					}
					break;

				case 3:
					if (3 == GVariable.topGear) {
						setp2Data18BFalse();
						GVariable.p2Data18 = data18;
					}
					break;

				case 4:
					if (4 == GVariable.topGear) {
						setp2Data18BFalse();
						GVariable.p2Data18 = data18;
					}
					break;

				case 5:
					if (5 == GVariable.topGear) {
						setp2Data18BFalse();
						GVariable.p2Data18 = data18;
					}
					break;
				case 6:
					if (6 == GVariable.topGear) {
						setp2Data18BFalse();
						GVariable.p2Data18 = data18;
					}
					break;

				case 9:
					if (9 == GVariable.topGear) {
						setp2Data18BFalse();
						GVariable.p2Data18 = data18;
					}
					break;
				}
				// Bit 0x10 maps to start gear 1 when set and 0 when clear.
				P2DataTemp = data18 & 0x10;
				switch (P2DataTemp) {
				case 0:
					if (GVariable.beginGear == 0) {
						setp2Data18BFalse();
						
						GVariable.p2Data18 = data18;
					}
					break;
				case 16:
					if (1 == GVariable.beginGear) {
						setp2Data18BFalse();
						GVariable.p2Data18 = data18;
					}
					break;
				}
				// -------+++++++++++档位接收完成+++++++++-----------

				if ((data18 & 0x80) == 0x80) {
					// With a password set, a lock state matching isLock confirms the request and
					// updates the lock and unlock button alpha.
					if (GVariable.isSetLock) {
						if ((data18 & 0x40) == 0x40) {
							if (GVariable.isLock) {
								setp2Data18BFalse();
								lockImageChange();
								GVariable.p2Data18 = data18;
							}
						} else if ((data18 & 0x40) == 0x00) {
							if (!GVariable.isLock) {
								setp2Data18BFalse();
								unlockImageChange();
								GVariable.p2Data18 = data18;
							}
						}
					}
				} else if ((data18 & 0x80) == 0x00) {
					// 无密码，关锁----------------取消密码
					if (GVariable.pwdData2 == 4) {
						GVariable.isSendPassword = false;
						GVariable.pwdData2 = 0;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								toastHandler.sendEmptyMessage(4);
							}
						});
						GVariable.isFirstUnLock = true;
					}
					if (GVariable.isSetLock == false) {
						// 关锁后呈现的状态
						setp2Data18BFalse();
						unlockImageChange();
						GVariable.p2Data18 = data18;
					}
				}
			} else {
				// With nothing pending, the packet sets the gear limits and lock state. Example:
				// 0xC6 gives top gear 6, start gear 0, password set and locked. An unlisted nibble
				// such as 7 falls back to top gear 5.
				GVariable.p2Data18 = data18;

				int P2DataTemp = 0;
				P2DataTemp = data18 & 0x0f;

				switch (P2DataTemp) {
				case 1:
					GVariable.topGear = 1;
					break;
				case 2:
					GVariable.topGear = 2;
					break;
				case 3:
					GVariable.topGear = 3;
					break;
				case 4:
					GVariable.topGear = 4;
					break;

				case 5:
					GVariable.topGear = 5;
					break;
				case 6:
					GVariable.topGear = 6;
					break;

				case 9:
					GVariable.topGear = 9;
					break;
				default:
					GVariable.topGear = 5;
					break;
				}
				P2DataTemp = data18 & 0x10;
				switch (P2DataTemp) {
				case 0:
					GVariable.beginGear = 0;
					break;
				case 16:
					GVariable.beginGear = 1;
					break;
				}

				if ((data18 & 0x80) == 0x80) {
					GVariable.isSetLock = true;
					if ((data18 & 0x40) == 0x40) {
						GVariable.isLock = true;
						// While locked, command sending stops; unlocking turns it back on.
						GVariable.isStartSendCommand = false;
						lockImageChange();
					} else if ((data18 & 0x40) == 0x00) {
						GVariable.isLock = false;
						GVariable.isStartSendCommand = true;
						unlockImageChange();
					}
				} else if ((data18 & 0x80) == 0x00) {
					// 无密码，关锁--------无密码用户验证处
					if (GVariable.pwdData2 == 4) {
						GVariable.isSendPassword = false;
						GVariable.pwdData2 = 0;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								toastHandler.sendEmptyMessage(4);
							}
						});
						GVariable.isFirstUnLock = true;
					}

					// No password means no lock, so commands are enabled and the unlocked look is
					// shown.
					GVariable.isSetLock = false;
					GVariable.isLock = false;
					GVariable.isStartSendCommand = true;
					unlockImageChange();
				}
			}
			// Set after each P2 packet that passes the gate above; lock and unlock stay inert
			// until it is true.
			GVariable.receiverData = true;
		}
	}

	/**
	 * Clears isUpdate together with the byte-18 pending flag.
	 */
	private void setp2Data18BFalse() {
		GVariable.isUpdate = false;
		GVariable.p2Data18B = false;
	}

	/**
	 * Clears isSendThreeFour when it handles a message.
	 */
	private Handler cancelhornOnHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			GVariable.isSendThreeFour = false;
		};
	};

	/**
	 * Clears both p2Data11B and isSendThreeFour when it handles a message.
	 */
	private Handler cancelUpdateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			GVariable.p2Data11B = false;
			GVariable.isSendThreeFour = false;
		};
	};

	/**
	 * Which lock look is on screen: 0 none yet, 1 locked, 2 unlocked. Repeated packets with the
	 * same state skip the alpha writes.
	 */
	private int lockImage = 0;

	/**
	 * Dims the lock buttons to 0.2 and brightens the unlock buttons. It runs on the UI thread,
	 * where lockImage is read and written.
	 */
	private void lockImageChange() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (1 != lockImage) {
					button_lock_scooter_port.setAlpha(0.2f);
					button_lock_scooter.setAlpha(0.2f);
					button_unlock_scooter_port.setAlpha(1.0f);
					button_unlock_scooter.setAlpha(1.0f);
					lockImage = 1;
				}
			}
		});
	}

	/**
	 * The reverse of lockImageChange: lock buttons full, unlock buttons dimmed to 0.2.
	 */
	private void unlockImageChange() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (2 != lockImage) {
					button_lock_scooter_port.setAlpha(1f);
					button_lock_scooter.setAlpha(1f);
					button_unlock_scooter_port.setAlpha(0.2f);
					button_unlock_scooter.setAlpha(0.2f);
					lockImage = 2;
				}
			}
		});
	}

	/**
	 * The lamp is on only while the finger is held down: down turns it on, and up or cancel turns
	 * it off. Move events send nothing. Returning true consumes the whole gesture. When
	 * disconnected or locked, the toast is shown for each event of the touch.
	 */
	public View.OnTouchListener lampListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.scooter_lamp:
			case R.id.scooter_lamp_port:
				if (GVariable.bleConnected && !GVariable.isLock) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						GVariable.lampOn = true;
						GVariable.setUpdate2();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						GVariable.lampOn = false;
						GVariable.setUpdate2();
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						GVariable.lampOn = false;
						GVariable.setUpdate2();
					}
				} else {
					unconnectlockedToast();
				}
				break;
			}
			return true;
		}
	};

	/**
	 * Works like the lamp listener but drives hornOn, so the horn sounds only while the button is
	 * held.
	 */
	public View.OnTouchListener hornListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.scooter_horn:
			case R.id.scooter_horn_port:
				if (GVariable.bleConnected && !GVariable.isLock) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						GVariable.hornOn = true;
						GVariable.setUpdate2();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						GVariable.hornOn = false;
						GVariable.setUpdate2();
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						GVariable.hornOn = false;
						GVariable.setUpdate2();
					}
				} else {
					unconnectlockedToast();
				}
				break;
			}
			return true;
		}
	};

	/**
	 * Builds the low-battery blink on the UI thread. It fades from 0.1 to 1.0 alpha over 500 ms,
	 * then reverses, and repeats without end.
	 */
	private void twinkle() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				alphaAnimation =

				new AlphaAnimation(0.1f, 1.0f);
				alphaAnimation.setDuration(500);

				alphaAnimation.setRepeatCount(Animation.INFINITE);
				alphaAnimation.setRepeatMode(Animation.REVERSE);
			}
		});

	}

	
	/**
	 * Sends a GET with the app id, language, method name and token, and only when a token exists.
	 * On success, an empty or "null" error fills MemberInfo from result; optString gives an empty
	 * string for any missing field. The avatar is then loaded into the portrait user button only.
	 */
	private void queryUserInfo() {
		if (!TextUtils.isEmpty(msgToken)) {
			RequestParams params = new RequestParams();
			String requestId = HkApplication.application.getAppId();
			params.put("requestId", requestId);
			params.put("language", HkApplication.application.language());
			params.put("method", "listUserInfo");
			params.put("msgToken", msgToken);
			HttpUtil.get(Urls.address, params, new JsonHttpResponseHandler() {
				@Override
				public void setRequestURI(URI requestURI) {
					// only the path: the query carries the token
					LogUtil.i(TAG, "getUserInfo/setRequestURI",
							requestURI.getPath());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					JSONObject result = response.optJSONObject("result");
					String error = response.optString("error");
					if (TextUtils.isEmpty(error) || error.equals("null")) {
						MemberInfo mi = new MemberInfo();
						mi.setId(result.optString("msgToken"));
						mi.setNick(result.optString("nickName"));
						mi.setAvatar(result.optString("userImg"));
						mi.setAge(result.optString("age"));
						mi.setIntroduce(result.optString("intro"));
						mi.setSex(result.optString("gender"));
						mi.setDistance(result.optString("distance"));
						GVariable.memberInfo = mi;
						ImageLoader.getInstance().displayImage(mi.getAvatar(), button_user_port, HkApplication.options(R.drawable.user_default_photo));
					}
				}
			});
		}
	}

}
