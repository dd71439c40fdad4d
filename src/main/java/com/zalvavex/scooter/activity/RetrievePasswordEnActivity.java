/*
 * Lets a user ask for a password reset by email. The button sends a forgotPassword request
 * carrying the app id, the language "en" and the typed address, and a loading dialog stays up
 * until the request finishes. The screen shows the server's error text, or shows its info text and
 * closes. The activity adds itself to GVariable.activityList on create and removes itself on
 * destroy. Two seconds after the request ends, a timeout toast appears if neither result callback
 * has cleared isTimeOut.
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
import org.json.JSONObject;

public class RetrievePasswordEnActivity extends Activity implements View.OnClickListener{
	protected final String TAG = "RetrievePasswordEnActivity";
	private EditText retrieve_email;
	private Button retrieve_btn;
	/**
	 * Starts true and is cleared by either result callback; the delayed check posted in onFinish
	 * shows a timeout toast only while it is still true.
	 */
	private boolean isTimeOut = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Matched by the removal in onDestroy, so the shared list holds this screen only while it
		// exists.
		GVariable.activityList.add(this);
		setContentView(R.layout.retrieve_password_en_activity);
		initAliIcon();
		retrieve_email = (EditText) findViewById(R.id.retrieve_email);
		retrieve_btn = (Button) findViewById(R.id.retrieve_btn);
		retrieve_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// 移出remove
		GVariable.activityList.remove(this);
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
		case R.id.retrieve_btn:
			retrievePassword();
			break;

		default:
			break;
		}
		
	}
	
	private void retrievePassword() {
		String email = retrieve_email.getText().toString();
		// Only an empty field is rejected; the address format is not checked before sending.
		if (email.isEmpty()) {
			Toast.makeText(this, getString(R.string.activity_entermail), Toast.LENGTH_SHORT)
					.show();
		}else{
			// Parameters are the app id as requestId, the fixed language "en", the method name and
			// the typed email, passed to HttpUtil.get against Urls.address.
			RequestParams params = new RequestParams();
			String requestId = HkApplication.application.getAppId();
			params.put("requestId", requestId);
			params.put("language", "en");
			params.put("method", "forgotPassword");
			params.put("email", email);
			// Declared final so the anonymous response handler can cancel it in onFinish.
			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			HttpUtil.get(Urls.address, params, new JsonHttpResponseHandler() {

				@Override
				public void setRequestURI(URI requestURI) {
					LogUtil.i(TAG, "retrievePassword/setRequestURI",
							requestURI.toString());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					LogUtil.i(TAG, "retrievePassword/onSuccess",
							response.toString());
					isTimeOut = false;
					JSONObject result = response.optJSONObject("result");
					// optString gives an empty string when "error" is missing, and a JSON null
					// comes back as the text "null", so the check below treats both as no error.
					String error = response.optString("error");
					if (!TextUtils.isEmpty(error) && !error.equals("null")) {
						Toast.makeText(RetrievePasswordEnActivity.this, error, Toast.LENGTH_LONG).show();
					} else {
						// On the no-error path, the server's "info" text is shown and the screen
						// closes.
						String info = result.optString("info");
						Toast.makeText(RetrievePasswordEnActivity.this, info, Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					isTimeOut = false;
					Toast.makeText(RetrievePasswordEnActivity.this, getString(R.string.activity_Retrievefail),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish follows either callback, so the dialog is closed on both outcomes.
					if (loadingDialog.isShowing()) {
						loadingDialog.cancel();
					}
					// Waits 2000 ms and then reads isTimeOut, which is still true only if neither
					// onSuccess nor onFailure above ran.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (isTimeOut) {
								if(RetrievePasswordEnActivity.this != null){
								Toast.makeText(RetrievePasswordEnActivity.this, 
										RetrievePasswordEnActivity.this.getResources().getString(R.string.activity_nettimeout), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}, 2000);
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
