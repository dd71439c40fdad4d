/*
 * Shows a recorded scooter ride as a map page in a WebView, with distance, ride time and start
 * time in text views above it. onCreate chooses between two modes based on the "history" extra.
 * Without that extra, a once-a-second handler fills the views from the shared GVariable ride
 * counters, and the page is loaded for GVariable.locationId. With it, getData fills the views once
 * from intent extras and loads the page for the passed id. Both modes put the stored "key_token"
 * value, URL-encoded, into the page address.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.scooter.util.LogUtil;
import com.zalvavex.xianping.R;

import java.util.Calendar;

public class MyTrackGoogleAcrivity extends Activity implements View.OnClickListener{

	private WebView webview;
	//里程
	private TextView text_diatance;
	//用时
	private TextView texttime;

	private final String TAG = "MyTrackGoogleAcrivity";
	//开始时间
	private TextView text_record_time;
	//距离单位
	private TextView text_distance_unit;
	//每秒刷新当前时间、用时和里程
	private Handler timeHandler = new Handler(){

		// Each run ends by posting the next message 1000 ms later, so one start message keeps the
		// clock going until onDestroy clears the queue. It is started only in live mode, so the
		// history values set by getData are never overwritten.
		@Override
		public void handleMessage(Message msg) {
			Calendar cal= Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			// Calendar months count from 0, so one is added before padding; index 2 prints as
			// "03". Each field below 10 gets a leading zero, so every part of the date and time is
			// two digits wide.
			int mounth = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			String mounthS = String.valueOf((mounth+1));
			if((mounth+1)<10){
				mounthS = "0"+String.valueOf((mounth+1));
			}
			String dayS = String.valueOf(day);
			if(day<10){
				dayS = "0"+String.valueOf(day);
			}
			String hourS = String.valueOf(hour);
			if(hour<10){
				hourS = "0"+String.valueOf(hour);
			}
			String minuteS = String.valueOf(minute);
			if(minute<10){
				minuteS = "0"+String.valueOf(minute);
			}
			String secondS = String.valueOf(second);
			if(second<10){
				secondS = "0"+String.valueOf(second);
			}
			// Ride time is shown in minutes, got by dividing the shared seconds counter by 60.
			int minuteRun = GVariable.runSecond/60;
			text_record_time.setText(String.valueOf(year)+"-"+mounthS+"-"+dayS+"  "+
					hourS+":"+minuteS+":"+secondS);
			texttime.setText(String.valueOf(minuteRun));
			// Kilometres come from dividing runDistance by 1000. In miles mode it is first scaled
			// by 0.6213712 miles per kilometre, so 5000 shows as 3.106856 and the unit label
			// switches to miles.
			if (!GVariable.isMile) {
				text_diatance.setText(String.valueOf(GVariable.runDistance/1000));
				text_distance_unit.setText(getString(R.string.layout_distance));
			}else {
				text_diatance.setText(String.valueOf((GVariable.runDistance*0.6213712)/1000));
				text_distance_unit.setText(getString(R.string.layout_mile));
			}

			timeHandler.sendEmptyMessageDelayed(1, 1000);
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GVariable.activityList.add(this);
		setContentView(R.layout.my_track_google_activity);
		initAliIcon();
		webview=(WebView)findViewById(R.id.webview_content_webview);
		// JavaScript is turned on, and both clients are set before any loadUrl call so they also
		// handle the first page.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClientDemo());
		webview.setWebChromeClient(new MyWebChromeClient());
		text_diatance = (TextView) findViewById(R.id.diatance);
		texttime = (TextView) findViewById(R.id.time);
		text_record_time = (TextView) findViewById(R.id.text_record_time);
		text_distance_unit = (TextView) findViewById(R.id.text_distance_unit);

		Intent intent = getIntent();
		String str = intent.getStringExtra("history");
		// A missing or empty "history" extra means live mode; the 1 ms delay starts the clock
		// almost at once.
		if (TextUtils.isEmpty(str)) {
			timeHandler.sendEmptyMessageDelayed(1, 1);
			String url="http://track.example/listGoogleElectrombileRecord.jspx?msgToken="+Uri.encode(PreferenceUtil.getString(this, "key_token", ""))+"&language=en&id="+GVariable.locationId;
			LogUtil.v(TAG, "GVariable.locationId=",GVariable.locationId);
			webview.loadUrl(url);
		}else {
			Log.i("TAG", "进入我的历史轨迹");
			getData(intent);
		}

	}

	/**
	 * 初始化按键图标
	 */
	private void initAliIcon(){
		TextView button_back = (TextView) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		AliIconUtil.initIcon(this, button_back);
	}

	/**
	 * 获取智能车轨迹信息
	 * @param intent
	 */
	private void getData(Intent intent){
		// The extras are read once and shown as passed; nothing refreshes them later.
		String time = intent.getStringExtra("time");
		String distance = intent.getStringExtra("distance");
		String latitude = intent.getStringExtra("latitude");
		String longitude = intent.getStringExtra("longitude");
		String date = intent.getStringExtra("date");
		String dateTime = intent.getStringExtra("dateTime");
		texttime.setText(time);
		text_record_time.setText(date+" "+dateTime);

		// In kilometre mode the distance string is shown unchanged. In miles mode it must be a
		// whole-number string, since Integer.parseInt throws on anything else, and the result is
		// truncated: "10" gives 6.213712, shown as 6.
		if (!GVariable.isMile) {
			text_diatance.setText(distance);
			text_distance_unit.setText(getString(R.string.layout_distance));
		}else {
			int juli = (int) (Integer.parseInt(distance)*0.6213712);
			text_diatance.setText(String.valueOf(juli));
			text_distance_unit.setText(getString(R.string.layout_mile));
		}

		String[] lat = latitude.split(",");
		String[] lng = longitude.split(",");
		String id = intent.getStringExtra("id");
		LogUtil.v(TAG, "id=",id);
		// The address uses the "id" extra rather than GVariable.locationId, with the same stored
		// token as live mode.
		String msgToken = PreferenceUtil.getString(this, "key_token", "");
		String url="http://track.example/listGoogleElectrombileRecord.jspx?msgToken="+Uri.encode(msgToken)+"&language=en&id="+id;
		webview.loadUrl(url);

	}

	/**
	 * Keeps all navigation inside this WebView and hides the view when a load fails.
	 */
	private class WebViewClientDemo extends WebViewClient{

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if(MyTrackGoogleAcrivity.this != null){
				// On a load error the whole WebView is hidden, leaving only the text views. The
				// base class then gets empty strings for the description and URL.
				webview.setVisibility(View.GONE);
			}

			super.onReceivedError(view, errorCode,"", "");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps followed links in this WebView instead
			// of passing them to another app.
			view.loadUrl(url);
			return true;
		}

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

	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		/**
		 * Shows the page's alert text in a dialog that cannot be cancelled, and its key listener
		 * consumes every key, back included, so only its button closes it. result.confirm() is
		 * called right after show(), so the page script resumes without waiting for the user.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle(getString(R.string.activity_Prompt)).setMessage(message).
			setPositiveButton(getString(R.string.layout_sure),null);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			builder.setCancelable(false);
			builder.create().show();
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the handler's queue stops the clock from updating views after the screen is
		// gone.
		GVariable.activityList.remove(this);
		// the clock re-posts itself every second
		timeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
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
