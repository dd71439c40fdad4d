/*
 * Shows the installed version name after the layout's version label and closes when the back
 * button is pressed; that button's text takes the icon font from AliIconUtil.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.xianping.R;

/**
 * 关于: the app's version.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		TextView button_back = (TextView) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		AliIconUtil.initIcon(this, button_back);
		TextView app_version = (TextView) findViewById(R.id.app_version);
		try {
			// If the package lookup throws, the label keeps its layout text and only the stack
			// trace is printed.
			app_version.setText(getString(R.string.layout_version) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_back) {
			finish();
		}
	}
}
