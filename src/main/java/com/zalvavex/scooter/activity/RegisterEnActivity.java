/*
 * Registers an account by email and password. register() checks the form and shows a toast for the
 * first problem; otherwise it posts a register request while a LoadingDialog is shown. When the
 * reply carries a non-empty msgToken, it is stored under "key_token", and the screen closes if the
 * reply also has appUserInfoResults. The isTimeOut field connects the reply callbacks with a
 * delayed check in onFinish that reports a network timeout.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterEnActivity extends Activity implements View.OnClickListener{

	//邮箱
	private EditText register_email;
	//密码
	private EditText register_password;
	//第二次输入的密码
	private EditText register_password_two;
	//注册
	private Button register_btn;
	private final String TAG = "RegisterActivity";
	//请求是否超时（尚未收到响应）
	private boolean isTimeOut = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GVariable.activityList.add(this);
		setContentView(R.layout.register_en_activity);
		initAliIcon();
		register_email = (EditText) findViewById(R.id.register_email);
		register_password	= (EditText) findViewById(R.id.register_password);
		register_password_two	= (EditText) findViewById(R.id.register_password_two);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		GVariable.activityList.remove(this);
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
		case R.id.register_btn:
			register();
			break;
		default:
			break;
		}

	}
	/**
	 * 注册
	 */
	private void register(){
		final String email = register_email.getText().toString();
		String password = register_password.getText().toString();
		String password_two = register_password_two.getText().toString();

		// Only the first failing check is reported, in this order: empty email, empty password,
		// empty repeat, then mismatch. The passwords are compared as exact strings, so "abc" and
		// "abc " differ.
		if(email.isEmpty()){
			Toast.makeText(this,  getString(R.string.activity_entermail), Toast.LENGTH_SHORT).show();
		}else if(password.isEmpty()){
			Toast.makeText(this,  getString(R.string.activity_enterpassword), Toast.LENGTH_SHORT).show();
		}else if(password_two.isEmpty()){
			Toast.makeText(this,  getString(R.string.activity_enterpasswordagain), Toast.LENGTH_SHORT).show();
		}else if(!password.equals(password_two)){
			Toast.makeText(this,  getString(R.string.activity_passwordsame), Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams();
			// The request carries the application id as requestId and fixes the language to "en".
			String requestId = HkApplication.application.getAppId();
			params.put("requestId",requestId);
			params.put("language", "en");
			params.put("method", "register");
			params.put("password", password);
			params.put("email", email);
			// A new dialog is made for each request, and onFinish cancels it whichever way the
			// request ends.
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
					isTimeOut = false;
					LogUtil.i(TAG,"register/onSuccess",String.valueOf(statusCode));
					JSONObject result = response.optJSONObject("result");

					String error = response.optString("error");
					// The server's error text is shown only when it is non-empty and not the
					// literal "null", which is how a JSON null comes back from optString.
					if(!TextUtils.isEmpty(error)&&!error.equals("null")){
						Toast.makeText(RegisterEnActivity.this, error, Toast.LENGTH_LONG).show();
					}else {
						// A non-empty token is saved at once, but finish() runs only when
						// appUserInfoResults is also present; otherwise the screen stays open. An
						// empty token shows the login-error toast instead.
						String msgToken = result.optString("msgToken");
						JSONArray appUserInfoResults = result.optJSONArray("appUserInfoResults");
						if (!TextUtils.isEmpty(msgToken)){
							PreferenceUtil.setString(RegisterEnActivity.this, "key_token", msgToken);
						if(appUserInfoResults != null){
							finish();
						}
					}else {
						Toast.makeText(RegisterEnActivity.this,getString(R.string.activity_loginerror),Toast.LENGTH_LONG).show();
					}
				}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// Failure also clears the flag, so the user sees the failure toast but not the
					// timeout toast as well.
					isTimeOut = false;
					if (RegisterEnActivity.this != null) {
						Toast.makeText(RegisterEnActivity.this,  getString(R.string.activity_registfail), Toast.LENGTH_SHORT).show();
					}

				}

				// The async library calls onFinish after onSuccess or onFailure, so either of them
				// has already cleared isTimeOut by now. The check 2000 ms later therefore shows
				// the timeout toast only when neither callback ran.
				@Override
				public void onFinish() {
					super.onFinish();
					if (loadingDialog.isShowing()) {
						loadingDialog.cancel();
					}
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {

						public void run() {
							if(isTimeOut){
								if (RegisterEnActivity.this != null) {
									Toast.makeText(RegisterEnActivity.this, getString(R.string.activity_nettimeout), Toast.LENGTH_SHORT).show();
								}
							}
						}
					};
					handler.postDelayed(runnable, 2000);
				}
			});
		}

	}

}
