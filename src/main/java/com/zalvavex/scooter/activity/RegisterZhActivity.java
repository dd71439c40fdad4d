/*
 * Registers an account by mobile number in two steps that share mVerifycode. queryVerifycode sends
 * a "sendSms" request and starts a 60-second countdown on the code button. During the countdown, a
 * single-thread scheduler posts a message each second to a main-thread handler that updates the
 * button. The code from the reply's result.info is kept in mVerifycode. register() compares the
 * typed code with it before posting the register request, and on success stores the returned
 * msgToken under "key_token".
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
import com.zalvavex.scooter.db.PreferenceUtil;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterZhActivity extends Activity implements View.OnClickListener{

	//手机号
	private EditText register_phone;
	//密码
	private EditText register_password;
	//第二次输入的密码
	private EditText register_password_two;
	//验证码
	private EditText register_verifycode;
	//获取验证码
	private Button get_verifycode_btn;
	//注册
	private Button register_btn;
	/**
	 * A new scheduler is made on each code request; it is shut down when the count reaches zero
	 * and again in onDestroy.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * 计时总时长 
	 */
	private int timeSpan;
	private final String TAG = "RegisterActivity";
	//服务器返回的验证码
	private String mVerifycode = "";
	//请求是否超时（尚未收到响应）
	private boolean isTimeOut = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GVariable.activityList.add(this);
		setContentView(R.layout.register_activity);
		initAliIcon();
		register_phone= (EditText) findViewById(R.id.register_phone);
		register_password = (EditText) findViewById(R.id.register_password);
		register_verifycode= (EditText) findViewById(R.id.register_verifycode);
		get_verifycode_btn = (Button) findViewById(R.id.get_verifycode_btn);
		register_password_two = (EditText) findViewById(R.id.register_password_two);
		register_btn = (Button) findViewById(R.id.register_btn);
		get_verifycode_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		GVariable.activityList.remove(this);
		// the countdown ends with the screen
		if(scheduledExecutorService != null){
			scheduledExecutorService.shutdown();
		}
		super.onDestroy();
	}
	/**
	 * 初始化按钮图标
	 */
	private void initAliIcon(){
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
			//获取验证码
		case R.id.get_verifycode_btn:
			queryVerifycode();
			break;
			//注册
		case R.id.register_btn:
			register();
			break;
		default:
			break;
		}

	}
	
	/**
	 * The handler is created with the activity on the main thread, so it can change the button
	 * even though its messages come from the scheduler thread.
	 */
	private Handler handler = new Handler() {

		// Each message stands for one elapsed second. Starting from 60, the first tick shows
		// "(59)", and the sixtieth tick, about a minute in, reaches 0 and restores the button.
		public void handleMessage(Message msg) {
			//每隔1次，-1
			timeSpan--;
			//时间到了
			if (timeSpan == 0) {
				//取消定时任务
				if(scheduledExecutorService != null){
					scheduledExecutorService.shutdown();
				}
				//点击按钮可用
				get_verifycode_btn.setEnabled(true);
				//恢复按钮标签文本
				get_verifycode_btn.setText(getString(R.string.activity_getverifi));
			//时间没到，更新按钮标签文本
			} else {
				get_verifycode_btn.setText(getString(R.string.activity_acquisition)+"("
						+ timeSpan + ")");

			}
		}
	};

	/**
	 * 获取验证码
	 */
	private void queryVerifycode(){

		String phone = register_phone.getText().toString();
		// Only an empty number is rejected; no format check is done before the SMS request.
		if(phone==null || phone.isEmpty()){
			Toast.makeText(RegisterZhActivity.this, getResources().getString(R.string.activity_enternumber), Toast.LENGTH_SHORT).show();
		}else{
			//从60开始计时
			timeSpan = 60;
			//计时期间该按钮不可用
			get_verifycode_btn.setEnabled(false);
			//获取一个线程
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			//开启计时，1秒后开始，每隔1秒执行一次
			scheduledExecutorService.scheduleAtFixedRate(new Runnable() {

				// The task first runs after 1000 ms and then every 1000 ms. It only posts a
				// message, so all view changes stay on the main thread.
				@Override
				public void run() {
					handler.obtainMessage().sendToTarget();
				}
			}, 1000, 1000, TimeUnit.MILLISECONDS);

			// The reply does not stop the countdown. If the request fails, a toast appears and the
			// button stays disabled until the count ends.
			RequestParams params = new RequestParams();
			String requestId = HkApplication.application.getAppId();
			params.put("requestId",requestId);
			params.put("language", "zh");
			params.put("method", "sendSms");
			params.put("mobile", phone);
			HttpUtil.get(Urls.address, params, new JsonHttpResponseHandler(){

				@Override
				public void setRequestURI(URI requestURI) {
					LogUtil.i(TAG,"queryVerifycode/setRequestURI",requestURI.toString());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					LogUtil.i(TAG,"queryVerifycode/onSuccess",String.valueOf(statusCode));
					JSONObject result = response.optJSONObject("result");
					// result = {"info":"验证码"}
					String error = response.optString("error");
					// The error text is shown only when it is non-empty and not the literal "null"
					// that a JSON null gives through optString.
					if(!TextUtils.isEmpty(error)&&!error.equals("null")){
						Toast.makeText(RegisterZhActivity.this, error, Toast.LENGTH_LONG).show();
					}else {
						// Each successful request overwrites the stored code, so only the newest
						// one is accepted by register().
						String info = result.optString("info");
						mVerifycode = info;
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(RegisterZhActivity.this,  getString(R.string.activity_obtainfail), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 注册
	 */
	private void register(){
		final String phone = register_phone.getText().toString();
		String password = register_password.getText().toString();
		String password_two = register_password_two.getText().toString();
		String verifycode = register_verifycode .getText().toString();

		// Checks run in order: number, password, repeat, code entered, code match, password match;
		// only the first failure is shown. The code is compared here with mVerifycode and is not
		// part of the register request. Until a code has arrived, mVerifycode is empty and every
		// attempt fails with the verification toast.
		if(phone.isEmpty()){
			Toast.makeText(this,  getString(R.string.activity_enternumber), Toast.LENGTH_SHORT).show();
		}else if(password.isEmpty()){
			Toast.makeText(this,  getString(R.string.activity_enterpassword), Toast.LENGTH_SHORT).show();
		}else if(password_two.isEmpty()){
			Toast.makeText(this,  getString(R.string.activity_enterpasswordagain), Toast.LENGTH_SHORT).show();
		}else if(verifycode.isEmpty()){
			Toast.makeText(this,  getString(R.string.activity_enterverification), Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mVerifycode) || !mVerifycode.equals(verifycode)){
			Toast.makeText(this, getString(R.string.activity_verificationfail), Toast.LENGTH_SHORT).show();
		}else if(!password.equals(password_two)){
			Toast.makeText(this,  getString(R.string.activity_passwordsame), Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams();
			String requestId = HkApplication.application.getAppId();
			// The request carries the application id as requestId, language "zh" and the mobile
			// number in place of an email.
			params.put("requestId", requestId);
			params.put("language", "zh");
			params.put("method", "register");
			params.put("password", password);
			params.put("mobile", phone);

			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			//重置超时标志
			isTimeOut = true;
			// posted, so the password stays out of the address
			HttpUtil.post(Urls.address, params, new JsonHttpResponseHandler(){

				@Override
				public void setRequestURI(URI requestURI) {
					LogUtil.i(TAG,"register/setRequestURI",requestURI.getPath());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					// Clearing the flag here and in onFailure keeps the delayed check in onFinish
					// from also showing the timeout toast.
					isTimeOut = false;
					LogUtil.i(TAG,"register/onSuccess",String.valueOf(statusCode));
					JSONObject result = response.optJSONObject("result");

					String error = response.optString("error");
					if(!TextUtils.isEmpty(error)&&!error.equals("null")){
						Toast.makeText(RegisterZhActivity.this, error, Toast.LENGTH_LONG).show();
					}else {
						String msgToken = result.optString("msgToken");
						JSONArray appUserInfoResults = result.optJSONArray("appUserInfoResults");
						// A non-empty token is saved at once, but the screen closes only when
						// appUserInfoResults is present too; an empty token shows the login-error
						// toast.
						if (!TextUtils.isEmpty(msgToken)){
							PreferenceUtil.setString(RegisterZhActivity.this, "key_token", msgToken);
							if(appUserInfoResults != null){
								finish();
							}
						}else {
							Toast.makeText(RegisterZhActivity.this,getResources().getString(R.string.activity_loginerror),Toast.LENGTH_LONG).show();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					isTimeOut = false;
					if (RegisterZhActivity.this != null) {
						Toast.makeText(RegisterZhActivity.this,  getResources().getString(R.string.activity_registfail), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFinish() {
					// The dialog is cancelled whichever way the request ended. The check 2000 ms
					// later shows the timeout toast only if neither onSuccess nor onFailure
					// cleared isTimeOut first.
					super.onFinish();
					if (loadingDialog.isShowing()) {
						loadingDialog.cancel();
					}
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {

						public void run() {
							if(isTimeOut){
								if (RegisterZhActivity.this != null) {
									Toast.makeText(RegisterZhActivity.this, getString(R.string.activity_nettimeout), Toast.LENGTH_SHORT).show();
								}
							}
						}
					};
					handler.postDelayed(runnable, 2000);
				}
			});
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
