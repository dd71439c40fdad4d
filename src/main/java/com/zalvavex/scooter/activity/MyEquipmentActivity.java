/*
 * Lists seven pieces of equipment, sets each row's status text from a value stored in preferences,
 * and opens WebActivity with a title and a fixed page address when a row is tapped. The activity
 * adds itself to the shared GVariable.activityList when created and removes itself when destroyed.
 * boundYunDongChe switches one binding by reading a preference key: if a value is stored it shows
 * an unbind dialog that clears the key, otherwise a bind dialog that stores the chosen address. A
 * non-empty stored string counts as bound both here and in initState.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.dialog.BoundBleDialog;
import com.zalvavex.scooter.dialog.UnbindBleDialog;
import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.xianping.R;

public class MyEquipmentActivity extends Activity implements View.OnClickListener {
	private final String TAG = "MyEquipmentActivity";
	/**
	 * Used only in onClick to read each row's title string.
	 */
	private Resources res;
	/**
	 * The seven status fields are assigned in onCreate and read by initState, so they must be set
	 * before initState runs.
	 */
	private TextView text_yundongche;
	private TextView text_paobuji;
	private TextView text_tizhongcheng;
	private TextView text_xinlvbiao;
	private TextView text_yangwoban;
	private TextView text_yaling;
	private TextView text_bike;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		// Paired with the removal in onDestroy, so the shared list does not keep this activity
		// after it ends.
		GVariable.activityList.add(MyEquipmentActivity.this);
		setContentView(R.layout.my_equipment_activity);
		// initAliIcon looks up its views itself, so it only needs setContentView to have run
		// first.
		initAliIcon();

		RelativeLayout layout_yundongche = (RelativeLayout) findViewById(R.id.layout_yundongche);
		RelativeLayout layout_paobuji = (RelativeLayout) findViewById(R.id.layout_paobuji);
		RelativeLayout layout_tizhongcheng = (RelativeLayout) findViewById(R.id.layout_tizhongcheng);
		RelativeLayout layout_xinlvbiao = (RelativeLayout) findViewById(R.id.layout_xinlvbiao);
		RelativeLayout layout_yangwoban = (RelativeLayout) findViewById(R.id.layout_yangwoban);
		RelativeLayout layout_yaling = (RelativeLayout) findViewById(R.id.layout_yaling);
		RelativeLayout layout_bike = (RelativeLayout) findViewById(R.id.layout_bike);

		// All seven rows share this activity as listener, and onClick tells them apart by view id.
		layout_yundongche.setOnClickListener(this);
		layout_paobuji.setOnClickListener(this);
		layout_tizhongcheng.setOnClickListener(this);
		layout_xinlvbiao.setOnClickListener(this);
		layout_yangwoban.setOnClickListener(this);
		layout_yaling.setOnClickListener(this);
		layout_bike.setOnClickListener(this);

		text_yundongche = (TextView) findViewById(R.id.text_yundongche);
		text_paobuji = (TextView) findViewById(R.id.text_paobuji);
		text_tizhongcheng = (TextView) findViewById(R.id.text_tizhongcheng);
		text_xinlvbiao = (TextView) findViewById(R.id.text_xinlvbiao);
		text_yangwoban = (TextView) findViewById(R.id.text_yangwoban);
		text_yaling = (TextView) findViewById(R.id.text_yaling);
		text_bike = (TextView) findViewById(R.id.text_bike);
		// Must follow the findViewById calls above, or the status fields it writes would still be
		// null.
		initState();
		initAliIcon();
	}

	@Override
	protected void onDestroy() {
		GVariable.activityList.remove(MyEquipmentActivity.this);
		super.onDestroy();
	}

	/**
	 * Runs AliIconUtil.initIcon on the back button and the seven status texts, and routes
	 * back-button taps to onClick. It uses local lookups, not the fields, so it works whether or
	 * not the fields are set.
	 */
	private void initAliIcon() {
		TextView button_back = (TextView) findViewById(R.id.button_back);
		AliIconUtil.initIcon(this, button_back);
		button_back.setOnClickListener(this);

		TextView text_yundongche = (TextView) findViewById(R.id.text_yundongche);
		TextView text_paobuji = (TextView) findViewById(R.id.text_paobuji);
		TextView text_tizhongcheng = (TextView) findViewById(R.id.text_tizhongcheng);
		TextView text_xinlvbiao = (TextView) findViewById(R.id.text_xinlvbiao);
		TextView text_yangwoban = (TextView) findViewById(R.id.text_yangwoban);
		TextView text_yaling = (TextView) findViewById(R.id.text_yaling);
		TextView text_bike = (TextView) findViewById(R.id.text_bike);

		AliIconUtil.initIcon(this, text_yundongche);
		AliIconUtil.initIcon(this, text_paobuji);
		AliIconUtil.initIcon(this, text_tizhongcheng);
		AliIconUtil.initIcon(this, text_xinlvbiao);
		AliIconUtil.initIcon(this, text_yangwoban);
		AliIconUtil.initIcon(this, text_yaling);
		AliIconUtil.initIcon(this, text_bike);
	}

	/**
	 * Each key is read with "" as the default, so a missing key and a cleared key both count as
	 * unbound and leave the layout's text as it is. Only a non-empty value, such as an address
	 * stored by boundYunDongChe, changes the text to activity_biding.
	 */
	private void initState() {
		String yundongche = PreferenceUtil.getString(MyEquipmentActivity.this,
				"key_yundongche", "");
		if (!TextUtils.isEmpty(yundongche)) {
			text_yundongche.setText(getString(R.string.activity_biding));
		}

		String paobuji = PreferenceUtil.getString(MyEquipmentActivity.this,
				"key_paobuji", "");
		if (!TextUtils.isEmpty(paobuji)) {
			text_paobuji.setText(getString(R.string.activity_biding));
		}

		String tizhongcheng = PreferenceUtil.getString(MyEquipmentActivity.this,
				"key_tizhongcheng", "");
		if (!TextUtils.isEmpty(tizhongcheng)) {
			text_tizhongcheng.setText(getString(R.string.activity_biding));
		}

		String xinlvbiao = PreferenceUtil.getString(MyEquipmentActivity.this,
				"key_xinlvbiao", "");
		if (!TextUtils.isEmpty(xinlvbiao)) {
			text_xinlvbiao.setText(getString(R.string.activity_biding));
		}

		String yangwoban = PreferenceUtil.getString(MyEquipmentActivity.this,
				"key_yangwoban", "");
		if (!TextUtils.isEmpty(yangwoban)) {
			text_yangwoban.setText(getString(R.string.activity_biding));
		}

		String yaling = PreferenceUtil.getString(MyEquipmentActivity.this,
				"key_yaling", "");
		if (!TextUtils.isEmpty(yaling)) {
			text_yaling.setText(getString(R.string.activity_biding));
		}

		String bike = PreferenceUtil.getString(MyEquipmentActivity.this,
				"key_bike", "");
		if (!TextUtils.isEmpty(bike)) {
			text_bike.setText(getString(R.string.activity_biding));
		}
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch, but only the row cases start it; back and unknown
		// ids discard it.
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		switch (v.getId()) {
		// Back closes this screen without opening any page.
		case R.id.button_back:
			finish();
			break;
		// Each row case follows the same pattern: the title comes from resources and the page
		// address is a fixed string, and both go to WebActivity as the extras "title" and "url".
		case R.id.layout_yundongche:
			intent.putExtra("title", res.getString(R.string.activity_sportcar));
			intent.putExtra("url", "http://www.vendor.example/ydc/index.jhtml");
			startActivity(intent);
			break;
		case R.id.layout_paobuji:
			intent.putExtra("title",
					res.getString(R.string.activity_treadmill));
			intent.putExtra("url",
					"http://www.vendor.example/znpbj/700.jhtml");
			startActivity(intent);
			break;
		case R.id.layout_tizhongcheng:
			intent.putExtra("title",
					res.getString(R.string.activity_weighingscale));
			intent.putExtra("url", "http://www.vendor.example/jkc/681.jhtml");
			startActivity(intent);
			break;
		case R.id.layout_xinlvbiao:
			intent.putExtra("title", res.getString(R.string.activity_heartrate));
			intent.putExtra("url", "http://www.vendor.example/xlsb/680.jhtml");
			startActivity(intent);
			break;
		case R.id.layout_yangwoban:
			intent.putExtra("title", res.getString(R.string.activity_abk));
			intent.putExtra("url",
					"http://www.vendor.example/ywb/196549.jhtml");
			startActivity(intent);
			break;
		case R.id.layout_yaling:
			intent.putExtra("title", res.getString(R.string.activity_dumbbell));
			intent.putExtra("url", "http://www.vendor.example/yl/196550.jhtml");
			startActivity(intent);
			break;
		case R.id.layout_bike:
			intent.putExtra("title", res.getString(R.string.activity_bicycle));
			intent.putExtra("url", "http://www.vendor.example/zxc/196551.jhtml");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * key selects the stored binding, stateText is the row text the dialog updates, and title is
	 * appended to the dialog heading. Example: if key holds an address, the unbind dialog opens,
	 * and confirming it stores "" and shows activity_nobiding; if key is empty, the bind dialog
	 * opens, and picking an address stores it and shows activity_biding.
	 */
	private void boundYunDongChe(final String key, final TextView stateText,
			final String title) {
		String deviceScale = PreferenceUtil.getString(
				MyEquipmentActivity.this, key, "");
		if (!TextUtils.isEmpty(deviceScale)) {
			UnbindBleDialog unbindBleDialog = new UnbindBleDialog(
					MyEquipmentActivity.this, stateText,
					getString(R.string.activity_nobided) + title,
					new UnbindBleDialog.UnbindListener() {

						@Override
						public void unbind(TextView textView) {
							// Stores "" rather than removing the key; since reads default to "",
							// initState and this method treat both the same.
							PreferenceUtil.setString(
									MyEquipmentActivity.this, key, "");
							textView.setText(getString(R.string.activity_nobiding));
						}
					});
			unbindBleDialog.show();
		} else {
			final BoundBleDialog scaleDialog = new BoundBleDialog(
					MyEquipmentActivity.this, getString(R.string.activity_bidy)
							+ title, stateText, new BoundBleDialog.SelectListener() {

						@Override
						public void address(String address, TextView textView) {
							// The address from the dialog becomes the stored value, and any
							// non-empty value marks the device as bound.
							PreferenceUtil.setString(
									MyEquipmentActivity.this, key, address);
							textView.setText(getString(R.string.activity_biding));
						}
					});
			scaleDialog.show();
		}
	}

	/**
	 * Only calls super; nothing here refreshes the status texts on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
