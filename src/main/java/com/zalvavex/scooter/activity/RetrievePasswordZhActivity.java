/*
 * Resets a password by phone number. The first button asks the server to send an SMS code and
 * starts a 60-second countdown on that button. The second button checks the typed code against the
 * code the server returned and, if they match, posts forgotPassword with the new password and the
 * phone number. For the countdown, a single-thread scheduled executor sends one message per second
 * to a Handler that runs on the main thread and updates the button; the handler and onDestroy both
 * shut the executor down. mVerifycode links the two requests: retrievePassword sends nothing until
 * a queryVerifycode response has set it.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavex.scooter.HkApplication;
import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.dialog.LoadingDialog;
import com.zalvavex.scooter.network.HttpUtil;
import com.zalvavex.scooter.network.Urls;
import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.scooter.util.LogUtil;
import com.zalvavex.xianping.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONObject;

public class RetrievePasswordZhActivity extends Activity implements View.OnClickListener{
	protected final String TAG = "RetrievePasswordZhActivity";
	private EditText retrieve_phone;
	private EditText retrieve_password;
	private EditText retrieve_verifycode;
	private Button get_verifycode_btn;
	private Button retrieve_btn;
	/**
	 * Holds the code taken from the sendSms response. retrievePassword refuses to continue while
	 * it is empty or differs from the typed code.
	 */
	private String mVerifycode = "";
	/**
	 * Seconds left on the countdown. It is set to 60 for each code request and lowered by one for
	 * each handler message.
	 */
	private int timeSpan;
	/** 用于计时的线程 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Receives one empty message per executor tick, so the button changes on the UI thread.
	 * Starting from 60, the first tick shows "(59)". The 60th tick reaches 0, stops the executor
	 * and restores the button's label and enabled state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			--timeSpan;
			if (timeSpan == 0) {
				if(scheduledExecutorService != null){
					scheduledExecutorService.shutdown();
				}
				get_verifycode_btn.setEnabled(true);
				get_verifycode_btn.setText(getString(R.string.activity_getverifi));
			}else{
				get_verifycode_btn.setText(RetrievePasswordZhActivity.this
						.getString(R.string.activity_acquisition)
						+ "("
						+ timeSpan + ")");
			}
		}
	};
	private boolean isTimeOut = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Matched by the removal in onDestroy.
		GVariable.activityList.add(this);
		setContentView(R.layout.retrieve_password_activity);
		initAliIcon();
		retrieve_phone = (EditText) findViewById(R.id.retrieve_phone);
		retrieve_password = (EditText) findViewById(R.id.retrieve_password);
		retrieve_verifycode = (EditText) findViewById(R.id.retrieve_verifycode);
		get_verifycode_btn = (Button) findViewById(R.id.get_verifycode_btn);
		retrieve_btn = (Button) findViewById(R.id.retrieve_btn);
		get_verifycode_btn.setOnClickListener(this);
		retrieve_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// 移出remove
		GVariable.activityList.remove(this);
		// the countdown ends with the screen
		if(scheduledExecutorService != null){
			scheduledExecutorService.shutdown();
		}
		super.onDestroy();
	}
	private void initAliIcon() {
		TextView button_back = (TextView) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		AliIconUtil.initIcon(this, button_back);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.get_verifycode_btn:
			queryVerifycode();
			break;
		case R.id.retrieve_btn:
			retrievePassword();
			break;
		default:
			break;
		}
	}
	private void queryVerifycode(){
		String phone = retrieve_phone.getText().toString();
		if(phone == null || phone.isEmpty()){
			Toast.makeText(this, getString(R.string.activity_enternumber), Toast.LENGTH_SHORT).show();
		}else{
			// The countdown starts before the SMS request is sent. It runs the full 60 seconds
			// even if the request fails, because neither response callback touches the timer.
			timeSpan = 60;
			// Keeping the button disabled until the count reaches 0 keeps a second executor from
			// starting while one is still running.
			get_verifycode_btn.setEnabled(false);
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// The first tick comes after 1 second and then one comes every second. Each tick only
			// posts a message and leaves all view work to handler.
			scheduledExecutorService.scheduleAtFixedRate(
					new Runnable() {
						@Override
						public void run(){
							handler.obtainMessage().sendToTarget();
						}
					}, 1, 1,
					TimeUnit.SECONDS);
			// Sends the app id, the language "zh", the method sendSms and the typed phone number.
			RequestParams params = new RequestParams();
			String requestId = HkApplication.application.getAppId();
			params.put("requestId", requestId);
			params.put("language", "zh");
			params.put("method", "sendSms");
			params.put("mobile", phone);
			HttpUtil.get(Urls.address, params, new JsonHttpResponseHandler() {

				@Override
				public void setRequestURI(URI requestURI) {
					LogUtil.i(TAG, "queryVerifycode/setRequestURI",
							requestURI.toString());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					// the response carries the verification code, so it is not logged
					LogUtil.i(TAG, "queryVerifycode/onSuccess",
							String.valueOf(statusCode));
					JSONObject result = response.optJSONObject("result");
					String error = response.optString("error");
					if (!TextUtils.isEmpty(error) && !error.equals("null")) {
						Toast.makeText(RetrievePasswordZhActivity.this, error, Toast.LENGTH_LONG).show();
					} else {
						// The "info" field of result is kept as the expected code. Nothing is
						// shown on success; the user reads the code from the SMS and types it in.
						String info = result.optString("info");
						mVerifycode = info;
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// Only a toast is shown here; mVerifycode keeps any value from an earlier
					// request.
					Toast.makeText(RetrievePasswordZhActivity.this, getString(R.string.activity_obtainfail),
							Toast.LENGTH_SHORT).show();
				}

			});
		}
	}
	private void retrievePassword() {
		String phone = retrieve_phone.getText().toString();
		String password = retrieve_password.getText().toString();
		String verifycode = retrieve_verifycode.getText().toString();
		// The fields are checked in the order phone, password, code, and the first empty one shows
		// its toast and stops the method.
		if (phone.isEmpty()) {
			Toast.makeText(this, getString(R.string.activity_enternumber), Toast.LENGTH_SHORT)
					.show();
		}else if (password.isEmpty()) {
			Toast.makeText(this, getString(R.string.activity_enterpassword), Toast.LENGTH_SHORT).show();
		}else if (verifycode.isEmpty()) {
			 Toast.makeText(this, getString(R.string.activity_enterverification), Toast.LENGTH_SHORT)
					.show();
		}else if (!TextUtils.isEmpty(mVerifycode) && mVerifycode.equals(verifycode)) {
			// Sends the app id, the language "zh", forgotPassword, the new password and the phone
			// number.
			RequestParams params = new RequestParams();
			String requestId = HkApplication.application.getAppId();
			params.put("requestId", requestId);
			params.put("language", "zh");
			params.put("method", "forgotPassword");
			params.put("password", password);
			params.put("mobile", phone);
			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			// posted, so the new password stays out of the address
			HttpUtil.post(Urls.address, params, new JsonHttpResponseHandler() {

				@Override
				public void setRequestURI(URI requestURI) {
					// only the path is logged
					LogUtil.i(TAG, "retrievePassword/setRequestURI",
							requestURI.getPath());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					LogUtil.i(TAG, "retrievePassword/onSuccess",
							response.toString());
					// Clearing the flag here stops the delayed timeout toast that onFinish posts.
					isTimeOut = false;
					// As in the email screen, an error that is missing or the text "null" counts
					// as success. On success the info text is shown and the screen closes.
					JSONObject result = response.optJSONObject("result");
					String error = response.optString("error");
					if (!TextUtils.isEmpty(error) && !error.equals("null")) {
						Toast.makeText(RetrievePasswordZhActivity.this, error, Toast.LENGTH_LONG).show();
					} else {
						String info = result.optString("info");
						Toast.makeText(RetrievePasswordZhActivity.this, info, Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					isTimeOut = false;
					Toast.makeText(RetrievePasswordZhActivity.this, getString(R.string.activity_Retrievefail),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// The dialog closes on both outcomes, because onFinish follows either
					// callback.
					if (loadingDialog.isShowing()) {
						loadingDialog.cancel();
					}
					// After 2000 ms, a timeout toast appears only if neither result callback
					// cleared isTimeOut.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (isTimeOut && RetrievePasswordZhActivity.this != null) {
								Toast.makeText(RetrievePasswordZhActivity.this,
										getString(R.string.activity_nettimeout), Toast.LENGTH_SHORT).show();
							}
						}
					}, 2000);
				}
			});
		}else{
			// This branch is also reached when no code has arrived yet, because an empty
			// mVerifycode fails the check above.
			Toast.makeText(this, getString(R.string.activity_verificationfail), Toast.LENGTH_SHORT).show();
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
