/*
 * Settings screen that shows three boolean preferences as switches, opens the change-password,
 * about and login screens, and logs the user out. onCreate makes this activity the single click
 * and checked-change listener for every control, then loads the stored switch states; each later
 * toggle writes straight back to the same preference key. A user counts as signed in only when a
 * non-empty token is stored: onResume uses it to show or hide the logout button, and onClick uses
 * it to route password changes. Logout walks the shared GVariable.activityList, which this
 * activity joins in onCreate and leaves in onDestroy, to close the other screens.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.scooter.view.button.SwitchButton;
import com.zalvavex.xianping.R;

public class SettingActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private final String TAG = SettingActivity.class.getSimpleName();

	private SwitchButton message_notify_button, update_app_button,
			remember_password_button;
	private Button logout_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so that a logout from any screen can finish this one; onDestroy removes it
		// again.
		GVariable.activityList.add(this);
		setContentView(R.layout.setting_activity);

		initAliIcon();

		message_notify_button = (SwitchButton) findViewById(R.id.message_notify_button);
		update_app_button = (SwitchButton) findViewById(R.id.update_app_button);
		remember_password_button = (SwitchButton) findViewById(R.id.remember_password_button);
		message_notify_button.setOnCheckedChangeListener(this);
		update_app_button.setOnCheckedChangeListener(this);
		remember_password_button.setOnCheckedChangeListener(this);

		logout_button = (Button) findViewById(R.id.logout_button);
		logout_button.setOnClickListener(this);

		initSwitchButton();
		initButtonLayout();
	}

	@Override
	protected void onDestroy() {
		GVariable.activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * 初始化开关按钮
	 */
	private void initSwitchButton() {
		// These defaults apply when a key was never saved: notifications and auto update start on,
		// and remembering the password starts off.
		boolean isMessageNotify = PreferenceUtil.getBoolean(this,
				"message_notify", true);
		if (isMessageNotify)
			message_notify_button.setChecked(true);
		else
			message_notify_button.setChecked(false);

		boolean isCheckAppAuto = PreferenceUtil.getBoolean(this,
				"auto_check_update", true);
		if (isCheckAppAuto)
			update_app_button.setChecked(true);
		else
			update_app_button.setChecked(false);
		
		boolean isRememberPwd = PreferenceUtil.getBoolean(this,
				"is_remember_password", false);
		if (isRememberPwd)
			remember_password_button.setChecked(true);
		else
			remember_password_button.setChecked(false);
	}

	/**
	 * 初始化阿里图标
	 */
	private void initAliIcon() {
		TextView button_back = (TextView) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		AliIconUtil.initIcon(this, button_back);

		TextView modify_pwd_right_arrow = (TextView) findViewById(R.id.modify_pwd_right_arrow);
		TextView about_us_right_arrow = (TextView) findViewById(R.id.about_us_right_arrow);
		AliIconUtil.initIcon(this, modify_pwd_right_arrow);
		AliIconUtil.initIcon(this, about_us_right_arrow);
	}

	/**
	 * 初始化菜单栏布局
	 */
	private void initButtonLayout() {
		RelativeLayout layout_modify_pwd = (RelativeLayout) findViewById(R.id.layout_modify_pwd);
		layout_modify_pwd.setOnClickListener(this);
		RelativeLayout layout_about_us = (RelativeLayout) findViewById(R.id.layout_about_us);
		layout_about_us.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The token is read again on every click, so a login or logout done on another screen
		// takes effect without recreating this one.
		String msgToken = PreferenceUtil.getString(this,
				"key_token", "");
		Intent intent = null;
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.layout_modify_pwd:
			// Without a token the user is sent to log in instead, and the return skips the
			// password screen.
			if (TextUtils.isEmpty(msgToken)) {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			intent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_about_us:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.logout_button:
			// Every other registered activity is finished; this one is kept so it can start
			// LoginActivity below before finishing itself.
			for (int i = 0; i < GVariable.activityList.size(); i++) {    
				Activity activity=GVariable.activityList.get(i);    
		        if(!activity.equals(this)) {
		        	activity.finish();
		        }
			}
			
			// Clearing the in-memory member and ride totals and storing an empty token is what
			// makes the token checks in this screen and in TravelHistoryActivity treat the user as
			// logged out.
			GVariable.memberInfo=null;
			GVariable.runDistance=0;
			GVariable.runSecond=0;
			
			PreferenceUtil.setString(this,
					"key_token", "");
			
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);

			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each switch writes to the same key that initSwitchButton reads, so the choice is
		// restored on the next visit.
		switch (buttonView.getId()) {
		case R.id.update_app_button:
			PreferenceUtil.setBoolean(this,
					"auto_check_update", isChecked);
			break;
		case R.id.message_notify_button:
			PreferenceUtil.setBoolean(this,
					"message_notify", isChecked);
			break;
		case R.id.remember_password_button:
			PreferenceUtil.setBoolean(this,
					"is_remember_password", isChecked);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String msgToken = PreferenceUtil.getString(this,
				"key_token", "");
		// This is checked on every resume rather than once in onCreate, so the button appears
		// after returning from a successful login and stays hidden while no token is stored.
		if (TextUtils.isEmpty(msgToken)) {
			logout_button.setVisibility(View.GONE);
		} else {
			logout_button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
