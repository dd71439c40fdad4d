/*
 * Settings screen that shows scooter parameters held in static GVariable fields and lets the user
 * change them through list pickers. onCreate binds the views and posts the first message to
 * mHandler, which calls setState and queues itself again, so the rows are redrawn from GVariable
 * on each tick. Tapping a row opens a ComSelectDialog only while GVariable reports a connected,
 * unlocked link that has received data. The chosen item is written back into GVariable, its
 * matching flag is set, and GVariable.setUpdate() is called. The seek bar snaps to five positions
 * and keeps the step in calibrationValue.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.dialog.ComSelectDialog;
import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.scooter.util.ToastUtil;
import com.zalvavex.xianping.R;

import java.util.ArrayList;

public class ScooterSettingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout layout_voltage,layout_tyre,layout_signal, layout_magnetic ,
						   layout_licheng_unit, layout_begin_gear,layout_top_gear ;
	private TextView text_voltage,text_tyre,
							 text_signal,text_magnetic,text_licheng_unit,
								text_begingear,text_topgear;
	private Resources res;
	/**
	 * Snap result of the calibration seek bar, from -2 to 2; it stays 0 until the user first
	 * releases the bar.
	 */
	private int calibrationValue = 0;
	private static final String TAG="ScooterSettingActivity";
	private SeekBar calibration_seek_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added here and removed in onDestroy, so GVariable.activityList holds this instance only
		// while the screen exists.
		GVariable.activityList.add(this);
		res = getResources();
		setContentView(R.layout.scooter_setting_activity);
		initAliIcon();
		text_voltage = (TextView) findViewById(R.id.text_voltage);
		text_tyre = (TextView) findViewById(R.id.text_tyre);
		text_signal = (TextView) findViewById(R.id.text_signal);
		text_magnetic = (TextView) findViewById(R.id.text_magnetic);
		text_licheng_unit = (TextView) findViewById(R.id.text_licheng_unit);
		text_begingear = (TextView) findViewById(R.id.text_begingear);
		text_topgear = (TextView) findViewById(R.id.text_topgear);
		calibration_seek_bar = (SeekBar)findViewById(R.id.calibration_seek_bar);
		calibration_seek_bar.setOnSeekBarChangeListener(listener);
		initButtonLayout();
		// Queues the first refresh, which runs on the main looper after onCreate returns and then
		// keeps repeating through mHandler.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		GVariable.activityList.remove(this);
		// Drops the pending delayed message, which ends the 3000 ms refresh loop; without it the
		// handler would keep calling setState after the screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Sets up the back button and the seven arrow glyphs through AliIconUtil; the back button is
	 * the only one given a click listener here.
	 */
	private void initAliIcon() {
		TextView button_back = (TextView) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		AliIconUtil.initIcon(this,button_back);
		TextView voltage_right_arrow = (TextView)findViewById(R.id.voltage_right_arrow);
		TextView tyre_right_arrow = (TextView)findViewById(R.id.tyre_right_arrow);
		TextView signal_right_arrow = (TextView)findViewById(R.id.signal_right_arrow);
		TextView magnetic_right_arrow = (TextView)findViewById(R.id.magnetic_right_arrow);
		TextView licheng_unit_right_arrow = (TextView)findViewById(R.id.licheng_unit_right_arrow);
		TextView begingear_right_arrow = (TextView)findViewById(R.id.begingear_right_arrow);
		TextView topgear_right_arrow = (TextView)findViewById(R.id.topgear_right_arrow);
		AliIconUtil.initIcon(this,voltage_right_arrow);
		AliIconUtil.initIcon(this, tyre_right_arrow);
		AliIconUtil.initIcon(this, signal_right_arrow);
		AliIconUtil.initIcon(this, magnetic_right_arrow);
		AliIconUtil.initIcon(this,licheng_unit_right_arrow);
		AliIconUtil.initIcon(this,begingear_right_arrow);
		AliIconUtil.initIcon(this,topgear_right_arrow);
	}

	/**
	 * Makes each of the seven setting rows clickable; onClick tells them apart by view id.
	 */
	private void initButtonLayout() {
		layout_voltage = (RelativeLayout) findViewById(R.id.layout_voltage);
		layout_voltage.setOnClickListener(this);
		layout_tyre = (RelativeLayout) findViewById(R.id.layout_tyre);
		layout_tyre.setOnClickListener(this);
		layout_signal = (RelativeLayout) findViewById(R.id.layout_signal);
		layout_signal.setOnClickListener(this);
		layout_magnetic = (RelativeLayout) findViewById(R.id.layout_magnetic);
		layout_magnetic.setOnClickListener(this);
		layout_licheng_unit = (RelativeLayout) findViewById(R.id.layout_licheng_unit);
		layout_licheng_unit.setOnClickListener(this);
		layout_begin_gear = (RelativeLayout)findViewById(R.id.layout_begin_gear);
		layout_begin_gear.setOnClickListener(this);
		layout_top_gear = (RelativeLayout)findViewById(R.id.layout_top_gear);
		layout_top_gear.setOnClickListener(this);
	}
	
	/**
	 * Re-posts itself every 3000 ms until onDestroy, so the rows follow changes to GVariable made
	 * elsewhere. A value picked in a dialog is overwritten on the next tick by whatever GVariable
	 * then holds.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			setState();
			mHandler.sendEmptyMessageDelayed(0, 3000);
		}
	};
	
	private void setState(){
		//电池电压数据
		try {
			// Voltage is kept in tenths of a volt, split into a high part in p2Data4 (scaled by 16
			// * 16) and a low part in p2Data5. Example: p2Data4 = 1 and p2Data5 = 224 give (256 +
			// 224) * 0.1 = 48.0.
			float undervolatge = (float) (GVariable.p2Data4 * 16 * 16 * 0.1 + GVariable.p2Data5 *0.1);
			text_voltage.setText(String.valueOf(undervolatge));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//轮径大小
		try {
			int wheeldiameter = GVariable.p2Data3;
			text_tyre.setText(String.valueOf(wheeldiameter));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//信号源
		if(GVariable.TEST_SPEED_SIGNAL){
			text_signal.setText(getString(R.string.activity_hallsignal));
		}else{
			text_signal.setText(getString(R.string.activity_motorsignal));
		} 
		//磁极数据
		int magnetic = GVariable.p2Data8;
		text_magnetic.setText(String.valueOf(magnetic));
		//里程单位
		if(GVariable.isMile){
			text_licheng_unit.setText("mile/h");
		}else{
			text_licheng_unit.setText("km/h");
		}
		// Gears are shown as plain numbers, and selectBeginGear and selectTopGear parse this text
		// back to preselect an item.
		text_begingear.setText(String.valueOf(GVariable.beginGear));
		text_topgear.setText(String.valueOf(GVariable.topGear));
	}

	/**
	 * Logs receiverData, one of the three conditions checked in onClick, before the toast telling
	 * the user the row cannot be edited now.
	 */
	private void unconnectlockedToast(){
		Log.v(TAG,"receiverData="+GVariable.receiverData);
		ToastUtil.showToast(this,res.getString(R.string.unconnect_or_locked), Toast.LENGTH_SHORT);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.layout_voltage:
			// Every editable row uses the same guard: bleConnected true, isLock false and
			// receiverData true; any other combination only shows the toast.
			if(GVariable.bleConnected&&!GVariable.isLock&&GVariable.receiverData)
				selectVoltage();
			else unconnectlockedToast();
			break;
		case R.id.layout_tyre:
			if(GVariable.bleConnected&&!GVariable.isLock&&GVariable.receiverData)
				selectTyre();
			else unconnectlockedToast();
			break;
		case R.id.layout_signal:
			if(GVariable.bleConnected&&!GVariable.isLock&&GVariable.receiverData)
				selectSignal();
			else unconnectlockedToast();
			break;
		case R.id.layout_magnetic:
			if(GVariable.bleConnected&&!GVariable.isLock&&GVariable.receiverData)
				selectMagnetic();
			else unconnectlockedToast();
			break;
		case R.id.layout_licheng_unit:
			if(GVariable.bleConnected&&!GVariable.isLock&&GVariable.receiverData)
				selectUnit();
			else unconnectlockedToast();
			break;
		case R.id.layout_begin_gear:
			if(GVariable.bleConnected&&!GVariable.isLock&&GVariable.receiverData)
				selectBeginGear();
			else unconnectlockedToast();
			break;
		case R.id.layout_top_gear:
			if(GVariable.bleConnected&&!GVariable.isLock&&GVariable.receiverData)
				selectTopGear();
			else unconnectlockedToast();
			break;
		default:
			break;
		}
	}

	/**
	 * Offers 11.0 to 60.0 V in 0.5 V steps, which is 99 items. It preselects the entry whose text
	 * equals the displayed voltage, or the first entry when none matches. Example: "48.0" gives
	 * index (48 - 11) / 0.5 = 74.
	 */
	private void selectVoltage() {
		int index = 0;
		// The preselection comes from the current text, not from GVariable, so it reflects the
		// last refresh or the last pick.
		String value = text_voltage.getText().toString();
		ArrayList<String> itemList = new ArrayList<String>();
		float i = 11;
		for (; i <= 60; i = (float) (i + 0.5)) {
			itemList.add(String.valueOf(i));
			if (value.equals(String.valueOf(i))){
				index = (int) ((i - 11) / 0.5);
			}
		}
		ComSelectDialog dialog = new ComSelectDialog(ScooterSettingActivity.this, getString(R.string.activity_selectedvoltage),
				itemList, index, "V", new ComSelectDialog.SelectListener() {
					public void unitName(String name) {
						text_voltage.setText(name);
						// Reverses the setState formula: the volts become tenths, which are then
						// split into the high and low parts. Example: "48.0" gives 480, so p2Data4
						// = 480 / 256 = 1 and p2Data5 = 480 % 256 = 224.
						float v = Float.parseFloat(name)*10;
						GVariable.p2Data4B = true;
						GVariable.p2Data5B = true;
						GVariable.p2Data4 = (int)(v / 256);
						GVariable.p2Data5 = (int)(v % 256);
						
						GVariable.p2Data4B = true;
						GVariable.p2Data5B = true;
						GVariable.setUpdate();
					}
				});
		dialog.show();
	}

	/**
	 * Offers 0 to 100 inches. Because position always equals i, the preselected index is the
	 * displayed number itself, or 0 when no item matches.
	 */
	private void selectTyre() {
		int index = 0;
		int position = 0;
		String value = text_tyre.getText().toString();
		ArrayList<String> itemList = new ArrayList<String>();
		
		for (int i = 0; i <= 100; i++) {
			itemList.add(String.valueOf(i));
			if (value.equals(String.valueOf(i)))
				index = position;
			position++;
		}
		ComSelectDialog dialog = new ComSelectDialog(ScooterSettingActivity.this, getString(R.string.activity_selectedtyre),
				itemList, index, getString(R.string.layout_inch), new ComSelectDialog.SelectListener() {
					public void unitName(String name) {
						try {
							text_tyre.setText(name);
							int v = Integer.parseInt(name);
							// Every listed value from 0 to 100 fits in a byte, so the cast keeps
							// the number unchanged.
							GVariable.p2Data3 = (byte) v;
							GVariable.p2Data3B = true;
							GVariable.setUpdate();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		dialog.show();
	}
	
	//信号源
	private void selectSignal() {
		// Item 0 is the motor signal and item 1 the hall signal. Any pick other than the motor
		// label sets TEST_SPEED_SIGNAL, which matches how setState chooses the label.
		int index = 0;
		
		String value = text_signal.getText().toString();
		ArrayList<String> itemList = new ArrayList<String>();
		
		String[] values = {getString(R.string.activity_motorsignal),getString(R.string.activity_hallsignal)};
		
		for (int i = 0; i < values.length; i++) {
			itemList.add(values[i]);
			if (value.equals(values[i]))
				index = i;
		}
		ComSelectDialog dialog = new ComSelectDialog(ScooterSettingActivity.this, getString(R.string.activity_velocitysingnal),
				itemList, index, "", new ComSelectDialog.SelectListener() {
					public void unitName(String name) {
						text_signal.setText(name);
						if(name.equals(getResources().getString(R.string.activity_motorsignal))){
							GVariable.TEST_SPEED_SIGNAL = false;
						}else{
							GVariable.TEST_SPEED_SIGNAL = true;
						}
						// selectUnit also sets p1Data3B, so the signal source and the speed unit
						// are sent under the same flag.
						GVariable.p1Data3B = true;
						GVariable.setUpdate();
					}
				});
		dialog.show();
	}

	//磁极数据
	private void selectMagnetic() {
		// Pole counts start at 2, so the list index is the value minus 2; for example, 14 is item
		// 12.
		int index = 0;
		String value = text_magnetic.getText().toString();
		ArrayList<String> itemList = new ArrayList<String>();
		
		for (int i = 2; i <= 100; i++) {
			itemList.add(String.valueOf(i));
			if (value.equals(String.valueOf(i)))
				index = i-2;
		}
		ComSelectDialog dialog = new ComSelectDialog(ScooterSettingActivity.this, getString(R.string.activity_magneticlog),
				itemList, index, "", new ComSelectDialog.SelectListener() {
					public void unitName(String name) {
						text_magnetic.setText(name);
						GVariable.p2Data8B = true;
						GVariable.p2Data8 = Integer.parseInt(name);
						GVariable.p2Data8B = true;
						GVariable.setUpdate();
					}
				});
		dialog.show();
	}
	
	//里程单位（公里与英里）
	private void selectUnit() {
		// km/h is item 0 and mile/h item 1; any picked text other than "km/h" sets isMile.
		int index = 0;
		String value = text_licheng_unit.getText().toString();
		ArrayList<String> itemList = new ArrayList<String>();
		
		String[] values = new String[]{"km/h","mile/h"};
		for(int i=0;i<values.length;i++){
			itemList.add(values[i]);
			if (value.equals(values[i]))
				index = i;
		}
		ComSelectDialog dialog = new ComSelectDialog(ScooterSettingActivity.this,
				getResources().getString(R.string.activity_selectmileage), itemList, index,"",new ComSelectDialog.SelectListener() {
					public void unitName(String name) {
						text_licheng_unit.setText(name);
						GVariable.p1Data3B = true;
						if(name.equals("km/h"))
							GVariable.isMile = false;
						else GVariable.isMile = true;
						GVariable.p1Data3B = true;
						GVariable.setUpdate();
					}
				});
		dialog.show();
	}
	
	//初始档位设置
	private void selectBeginGear() {
		// The initial gear can only be 0 or 1, and the item index equals the value.
		int index = 0;
		String value = text_begingear.getText().toString();
		ArrayList<String> itemList = new ArrayList<String>();
			
		for(int i=0;i<2;i++){
			itemList.add(String.valueOf(i));
			if (value.equals(String.valueOf(i)))
				index = i;
		}
		ComSelectDialog dialog = new ComSelectDialog(ScooterSettingActivity.this,
				getResources().getString(R.string.choose_initial_gear), itemList, index,"",new ComSelectDialog.SelectListener() {
					public void unitName(String name) {
						text_begingear.setText(name);
						// Both gear pickers set p2Data18B, so the begin gear and the top gear go
						// through the same flag.
						GVariable.p2Data18B = true;
						GVariable.beginGear = Integer.parseInt(name);
						GVariable.p2Data18B = true;
						GVariable.setUpdate();
					}
				});
		dialog.show();
	}
	//最高档位设置
	private void selectTopGear() {
		// Top gear choices are 1 to 6 and 9. The switch maps the shown value to its list position,
		// so 9 becomes index 6, and any other value leaves index 0.
		int index = 0;
		String value = text_topgear.getText().toString();
		ArrayList<String> itemList = new ArrayList<String>();
		itemList.add(String.valueOf(1));
		itemList.add(String.valueOf(2));
		itemList.add(String.valueOf(3));
		itemList.add(String.valueOf(4));
		itemList.add(String.valueOf(5));
		itemList.add(String.valueOf(6));
		itemList.add(String.valueOf(9));
		switch (Integer.parseInt(value)) {
		case 1:
			index = 0;
			break;
		case 2:
			index = 1;
			break;
		case 3:
			index = 2;
			break;
		case 4:
			index = 3;
			break;
		case 5:
			index = 4;
			break;
		case 6:
			index = 5;
			break;
		case 9:
			index = 6;
			break;
		}
		
		ComSelectDialog dialog = new ComSelectDialog(ScooterSettingActivity.this,
				getResources().getString(R.string.choose_top_gear), itemList, index,"",new ComSelectDialog.SelectListener() {
					public void unitName(String name) {
						text_topgear.setText(name);
						GVariable.p2Data18B = true;
						GVariable.topGear = Integer.parseInt(name);
						GVariable.p2Data18B = true;
						GVariable.setUpdate();
					}
				});
		dialog.show();
	}
	
	/**
	 * Only the release callback acts: it snaps the bar to the nearest of 0, 25, 50, 75 or 100 and
	 * stores a step from -2 to 2. The two other callbacks are empty.
	 */
	private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The band edges are 12, 37, 62 and 88. Example: releasing at 40 snaps to 50 and sets
			// 0, while releasing at 88 falls to the last branch, snapping to 100 and setting 2.
			if (seekBar.getProgress() < 12) {
				seekBar.setProgress(0);
				calibrationValue = -2;
			} else if (seekBar.getProgress() >= 12 && seekBar.getProgress() < 37) {
				seekBar.setProgress(25);
				calibrationValue = -1;
			} else if (seekBar.getProgress() >= 37 && seekBar.getProgress() < 62) {
				seekBar.setProgress(50);
				calibrationValue = 0;
			} else if (seekBar.getProgress() >= 62 && seekBar.getProgress() < 88) {
				seekBar.setProgress(75);
				calibrationValue = 1;
			} else {
				seekBar.setProgress(100);
				calibrationValue = 2;
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
		}
	};

	/**
	 * Saves each toggle's state as a boolean preference under a fixed key; ids that are not listed
	 * are ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.update_app_button:
				PreferenceUtil.setBoolean(this, "auto_check_update", isChecked);
				break;
			case R.id.message_notify_button:
				PreferenceUtil.setBoolean(this, "message_notify", isChecked);
				break;
			case R.id.remember_password_button:
				PreferenceUtil.setBoolean(this, "is_remember_password", isChecked);
				break;
			default:
				break;
		}
	}
}
