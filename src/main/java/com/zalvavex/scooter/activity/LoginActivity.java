/*
 * Collects an account and a password, checks that neither is empty, and posts them through
 * HttpUtil with the app id, the language and the method "login". A reply carrying an error text
 * shows that text, and a reply without a msgToken shows the login error. On success it stores the
 * token and the account in PreferenceUtil, and the password only when remembering is on. It then
 * finishes every activity in GVariable.activityList and starts MainActivity_New. This screen adds
 * itself to that list in onCreate and removes itself in onDestroy, so it is finished along with
 * the others.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalvavex.scooter.util.LogUtil;
import com.zalvavex.xianping.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录: the token goes to key_token, and the app starts again from the main screen.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private final String TAG = "LoginActivity";
	private EditText login_telephone;
	private EditText login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GVariable.activityList.add(this);
		setContentView(R.layout.activity_login);
		login_telephone = (EditText) findViewById(R.id.login_telephone);
		login_password = (EditText) findViewById(R.id.login_password);
		Button login_btn = (Button) findViewById(R.id.login_btn);
		TextView register_text = (TextView) findViewById(R.id.register_text);
		TextView forgetpass_text = (TextView) findViewById(R.id.forgetpass_text);
		login_btn.setOnClickListener(this);
		register_text.setOnClickListener(this);
		forgetpass_text.setOnClickListener(this);

		// Prefills the account saved by the last successful login; on first use the field is
		// empty.
		login_telephone.setText(PreferenceUtil.getString(this, "user_account", ""));
		// 记住密码
		if (PreferenceUtil.getBoolean(this, "is_remember_password", false)) {
			login_password.setText(PreferenceUtil.getString(this, "user_password", ""));
		}
	}

	@Override
	protected void onDestroy() {
		GVariable.activityList.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The language picks between the Chinese and English register and password screens; in
		// login() it also picks between asking for a number or a mail address.
		boolean isZh = HkApplication.application.isZh();
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.register_text:
			startActivity(new Intent(this, isZh ? RegisterZhActivity.class : RegisterEnActivity.class));
			break;
		case R.id.forgetpass_text:
			startActivity(new Intent(this, isZh ? RetrievePasswordZhActivity.class : RetrievePasswordEnActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		final String account = login_telephone.getText().toString();
		final String password = login_password.getText().toString();
		// Nothing is trimmed, so a field holding only spaces passes these checks.
		if (account.isEmpty()) {
			Toast.makeText(this, getString(HkApplication.application.isZh() ? R.string.activity_enternumber : R.string.activity_entermail), Toast.LENGTH_SHORT).show();
		} else if (password.isEmpty()) {
			Toast.makeText(this, getString(R.string.activity_enterpassword), Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("requestId", HkApplication.application.getAppId());
			params.put("language", HkApplication.application.language());
			params.put("method", "login");
			params.put("account", account);
			params.put("password", password);

			// onFinish closes the dialog, and it runs after success and failure alike.
			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			// posted, so the password stays out of the address
			HttpUtil.post(Urls.address, params, new JsonHttpResponseHandler() {

				@Override
				public void setRequestURI(URI requestURI) {
					LogUtil.i(TAG, "login/setRequestURI", requestURI.getPath());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					JSONObject result = response.optJSONObject("result");
					String error = response.optString("error");
					// Treats an empty text and the literal "null" as no error; "null" is what
					// optString returns for a JSON null. For example,
					// {"error":null,"result":{"msgToken":"t"}} goes on to read the token.
					if (!TextUtils.isEmpty(error) && !error.equals("null")) {
						Toast.makeText(LoginActivity.this, error, Toast.LENGTH_LONG).show();
						return;
					}
					// A reply without a "result" object is treated like one with an empty token.
					String msgToken = result == null ? "" : result.optString("msgToken");
					if (TextUtils.isEmpty(msgToken)) {
						Toast.makeText(LoginActivity.this, getString(R.string.activity_loginerror), Toast.LENGTH_LONG).show();
						return;
					}
					PreferenceUtil.setString(LoginActivity.this, "key_token", msgToken);
					PreferenceUtil.setString(LoginActivity.this, "user_account", account);
					boolean remember = PreferenceUtil.getBoolean(LoginActivity.this, "is_remember_password", false);
					// With remembering off this passes null, which makes setString remove any
					// stored password instead of keeping an old one.
					PreferenceUtil.setString(LoginActivity.this, "user_password", remember ? password : null);
					// 重新进入主界面, so every screen reads the new token
					for (Activity activity : new ArrayList<Activity>(GVariable.activityList)) {
						activity.finish();
					}
					startActivity(new Intent(LoginActivity.this, MainActivity_New.class));
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					// Covers transport and HTTP errors; any error text in errorResponse is not
					// shown.
					Toast.makeText(LoginActivity.this, getString(R.string.activity_loginerror), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					if (loadingDialog.isShowing()) {
						loadingDialog.cancel();
					}
				}
			});
		}
	}
}
