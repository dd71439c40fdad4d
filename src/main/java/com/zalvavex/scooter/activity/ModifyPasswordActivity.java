/*
 * Lets a logged-in user change their password by sending the old and new values to the server.
 * onCreate adds the screen to the shared GVariable.activityList, which onDestroy removes it from
 * again, binds the two input fields and sends back and submit clicks to onClick. On submit,
 * modifyPassword reads the stored token, requires the token and both fields to be non-empty, and
 * posts a "passwordSubmit" request. The response handler shows either the server's error text or
 * its info text. On success it also rewrites the saved password preference and closes the screen.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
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

/**
 * 修改密码的页面
 *
 */
public class ModifyPasswordActivity extends Activity implements View.OnClickListener{

    protected final String TAG = "ModifyPasswordActivity";
    
    /**
     * Sent as origPwd, the current password the request carries alongside the new one.
     */
    private EditText old_password;
    private EditText new_password;
    private Button submit_button;
    
    private boolean isLoadOver = false;
    /**
     * Set at the start of each submit and cleared when a success response arrives.
     */
    private boolean isLoading = false; //是否正在加载
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {     
        super.onCreate(savedInstanceState);  
        // The activity stays in the shared list from here until onDestroy.
        GVariable.activityList.add(this);
        setContentView(R.layout.modify_password_activity);  
        
        initAliIcon();
        
        old_password = (EditText)findViewById(R.id.old_password);
        new_password = (EditText)findViewById(R.id.new_password);
        
        submit_button = (Button) findViewById(R.id.submit_button);
        submit_button.setOnClickListener(this);
    }  
    
    @Override
    protected void onDestroy() {
        GVariable.activityList.remove(this);
        super.onDestroy();
    }
 
    // 初始化阿里icon
    private void initAliIcon() {
        TextView button_back = (TextView) findViewById(R.id.button_back);
        // The back arrow is a TextView whose click goes to onClick, which finishes the screen.
        button_back.setOnClickListener(ModifyPasswordActivity.this);
        AliIconUtil.initIcon(ModifyPasswordActivity.this, button_back);
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_back:
            finish();
            break;
        case R.id.submit_button:
            modifyPassword();
            break;
        default:
            break;
        }
    }
    
    
    private void modifyPassword() {
        this.isLoading = true; //设置正在加载状态
        
        // An empty default when no token is stored, which the check below treats as not logged in.
        String msgToken = PreferenceUtil.getString(this, "key_token", "");
        
        if(TextUtils.isEmpty(msgToken)){
            Toast.makeText(ModifyPasswordActivity.this, getString(R.string.activity_plogin), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Text is not trimmed, so a field holding only spaces passes the emptiness checks and is
        // sent as typed.
        final String oldPwd = old_password.getText().toString();
        final String newPwd = new_password.getText().toString();
        
        if(oldPwd.isEmpty()){
            Toast.makeText(ModifyPasswordActivity.this, getString(R.string.activity_oripassword), Toast.LENGTH_SHORT).show();
            return;
        }
        
        if(newPwd.isEmpty()){
            Toast.makeText(ModifyPasswordActivity.this, getString(R.string.activity_password), Toast.LENGTH_SHORT).show();
            return;
        }
        
        RequestParams params = new RequestParams();
        // Every request carries the app id, the language and the token, with the method name
        // choosing the server action.
        String requestId = HkApplication.application.getAppId();
        params.put("requestId", requestId);
        params.put("language", HkApplication.application.language());
        params.put("msgToken", msgToken);                                      
        params.put("method", "passwordSubmit");
        params.put("origPwd", oldPwd);
        params.put("newPwd", newPwd);
        
        // posted, so the token and both passwords stay out of the address
        HttpUtil.post(Urls.address, params, new JsonHttpResponseHandler() {
            @Override
            public void setRequestURI(URI requestURI) {
                // only the path is logged
                LogUtil.i(TAG, "modifyPassword/setRequestURI", requestURI.getPath());
            }
                        
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtil.i(TAG, "modifyPassword/onSuccess", response.toString());
                
                //更新设置为已经加载 
                isLoading = false;
                // optJSONObject returns null when "result" is absent; it is only read in the
                // no-error branch.
                JSONObject result = response.optJSONObject("result");
                String error = response.optString("error");
                // Both a missing key (optString gives "") and the text "null" count as no error.
                // For example, {"error":"null","result":{"info":"ok"}} takes the else branch and
                // shows "ok".
                if(!TextUtils.isEmpty(error) && !error.equals("null")){
                    Toast.makeText(ModifyPasswordActivity.this, error, Toast.LENGTH_LONG).show();
                    // On an error the screen stays open so the user can edit the fields and submit
                    // again.
                    isLoadOver = true;
                }else{
                    String info = result.optString("info");
                    Toast.makeText(ModifyPasswordActivity.this, info, Toast.LENGTH_SHORT).show();
                    
                    // kept only while the user asks for it to be remembered, as at login
                    boolean remember = PreferenceUtil.getBoolean(ModifyPasswordActivity.this, "is_remember_password", false);
                    // When remembering is off, null is stored in place of any earlier saved
                    // password.
                    PreferenceUtil.setString(ModifyPasswordActivity.this, "user_password", remember ? newPwd : null);
                    finish();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                if(ModifyPasswordActivity.this != null) {
                    // Any HTTP failure gives the same generic message; the JSON body passed in is
                    // not shown.
                    Toast.makeText(ModifyPasswordActivity.this, getResources().getString(R.string.activity_modifypasswfail), Toast.LENGTH_SHORT).show();
                }
            }
        });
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
