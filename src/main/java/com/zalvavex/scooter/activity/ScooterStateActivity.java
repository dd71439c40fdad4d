/*
 * Status screen showing five fault indicators taken from GVariable error flags. Each row shows the
 * error string in red when its flag is set, and otherwise the normal string in white. setState
 * runs only from onCreate, after the views are bound, so the rows show the flags as they were when
 * the screen opened.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.xianping.R;

public class ScooterStateActivity extends Activity implements View.OnClickListener {
	private final String TAG = "ScooterStateActivity";
	private Resources res;
	private TextView state_dianji, state_kongzhi,
		state_zhuanba, state_shaba, state_qita;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scooter_state_activity);
		// setState reads res, so res has to be set before setState is called.
		res = getResources();
		initAliIcon();
		state_dianji = (TextView) findViewById(R.id.state_dianji);
		state_kongzhi = (TextView) findViewById(R.id.state_kongzhi);
		state_zhuanba = (TextView) findViewById(R.id.state_zhuanba);
		state_shaba = (TextView) findViewById(R.id.state_shaba);
		state_qita = (TextView) findViewById(R.id.state_qita);
		setState();
	}
	
	/**
	 * Row-to-flag mapping: state_dianji uses errorD6, state_kongzhi errorD4, state_zhuanba
	 * errorD5, state_shaba errorD1 and state_qita errorD3. It must run after the findViewById
	 * calls that bind these rows.
	 */
	public void setState(){
		//电机异常错误代码
		if(GVariable.errorD6){
			state_dianji.setText(res.getString(R.string.error));
			state_dianji.setTextColor(res.getColor(R.color.red));
		}else {
			state_dianji.setText(res.getString(R.string.normal));
			state_dianji.setTextColor(res.getColor(R.color.white));
		}
		
		//控制器错误代码
		if(GVariable.errorD4){
			state_kongzhi.setText(res.getString(R.string.error));
			state_kongzhi.setTextColor(res.getColor(R.color.red));
		}else{
			state_kongzhi.setText(res.getString(R.string.normal));
			state_kongzhi.setTextColor(res.getColor(R.color.white));
		}
		
		//转把异常错误代码
		if(GVariable.errorD5){
			state_zhuanba.setText(res.getString(R.string.error));
			state_zhuanba.setTextColor(res.getColor(R.color.red));
		}else{
			state_zhuanba.setText(res.getString(R.string.normal));
			state_zhuanba.setTextColor(res.getColor(R.color.white));
		}
		
		//刹把异常错误代码
		if(GVariable.errorD1){
			state_shaba.setText(res.getString(R.string.error));
			state_shaba.setTextColor(res.getColor(R.color.red));
		}else{
			state_shaba.setText(res.getString(R.string.normal));
			state_shaba.setTextColor(res.getColor(R.color.white));
		}
		
		//其他错误代码
		if(GVariable.errorD3){
			state_qita.setText(res.getString(R.string.error));
			state_qita.setTextColor(res.getColor(R.color.red));
		}else{
			state_qita.setText(res.getString(R.string.normal));
			state_qita.setTextColor(res.getColor(R.color.white));
		}
	}
	
	/**
	 * Sets up the back arrow glyph and registers its click; onClick finishes the screen when it is
	 * tapped.
	 */
	private void initAliIcon() {
		TextView button_back = (TextView) findViewById(R.id.button_back);
		AliIconUtil.initIcon(this,button_back);
		button_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
