/*
 * Shows and edits ride settings kept as static fields in GVariable: start mode, start type, drive
 * mode and cruise. A Handler loop started in onCreate calls updateUI every few seconds so the
 * labels and switch follow GVariable; onDestroy clears it. Tapping a row opens a ComSelectDialog
 * only while GVariable reports connected, unlocked and data received; otherwise a toast is shown.
 * Each dialog callback writes the chosen value to GVariable, sets p1Data3B and calls
 * GVariable.setUpdate. The cruise switch does the same with p1Data4B and isCruise. Labels double
 * as state: each selector matches the label text against string resources to preselect an option.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.dialog.ComSelectDialog;
import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.scooter.util.ToastUtil;
import com.zalvavex.scooter.view.button.SwitchButton;
import com.zalvavex.xianping.R;

import java.util.ArrayList;

public class ModleSettingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private final String TAG = "ModleSettingActivity";
    /**
     * These labels mirror GVariable values and are also compared with string resources to work out
     * the selected option.
     */
    private TextView text_qibu_moshi, text_qidong_fangshi, text_qudong_fangshi, text_bianpin_fangshi, text_tuixing;
    private SwitchButton button_xunhang;
    private RelativeLayout layout_qibu_moshi, layout_qidong_fangshi, layout_qudong_fangshi, layout_bianpin_fangshi;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {     
        super.onCreate(savedInstanceState);  
        GVariable.activityList.add(this);
        setContentView(R.layout.modle_setting_activity);  
        
        initAliIcon();
        
        text_qibu_moshi = (TextView) findViewById(R.id.text_qibu_moshi);
        text_qidong_fangshi = (TextView) findViewById(R.id.text_qidong_fangshi);
        text_qudong_fangshi = (TextView) findViewById(R.id.text_qudong_fangshi);
        text_bianpin_fangshi = (TextView) findViewById(R.id.text_bianpin_fangshi);
        button_xunhang = (SwitchButton) findViewById(R.id.button_xunhang);
        text_tuixing = (TextView) findViewById(R.id.text_tuixing);

        //巡航开关监听
        button_xunhang.setOnCheckedChangeListener(this);
        
        initButtonLayout();
        // Starts the refresh loop; each handled message schedules the next one.
        mhandler.sendEmptyMessage(0);
    }  
    
    private void unconnectlockedToast() { //未连接或者未授权提示
        ToastUtil.showToast(ModleSettingActivity.this, getResources().getString(R.string.unconnect_or_locked),
                Toast.LENGTH_SHORT);
    }
    
    @Override
    protected void onDestroy() {
        GVariable.activityList.remove(this);
        // Drops queued refresh messages so the loop stops and does not keep calling updateUI after
        // the screen is gone.
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
 
    
    /**
     * When it receives a message it refreshes the UI and reposts itself (what=1) every 5000 ms.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI();
            updateHandler.sendEmptyMessageDelayed(1, 5000);
        }
    };
    
    // refreshes the UI every 3 seconds
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI();
            // Reposting from inside handleMessage keeps the loop alive: each run schedules the
            // next one 3000 ms later until onDestroy removes it.
            mhandler.sendEmptyMessageDelayed(0, 3000);
        }

    };
    
    // 初始化阿里icon
    private void initAliIcon() {
        TextView button_back = (TextView) findViewById(R.id.button_back);
        button_back.setOnClickListener(ModleSettingActivity.this);
        AliIconUtil.initIcon(ModleSettingActivity.this, button_back);

        TextView qibu_moshi_right_arrow = (TextView)findViewById(R.id.qibu_moshi_right_arrow);
        TextView qidong_fangshi_right_arrow = (TextView)findViewById(R.id.qidong_fangshi_right_arrow);
        TextView qudong_fangshi_right_arrow = (TextView)findViewById(R.id.qudong_fangshi_right_arrow);
        TextView bianpin_fangshi_right_arrow = (TextView)findViewById(R.id.bianpin_fangshi_right_arrow);
        AliIconUtil.initIcon(ModleSettingActivity.this, qibu_moshi_right_arrow);
        AliIconUtil.initIcon(ModleSettingActivity.this, qidong_fangshi_right_arrow);
        AliIconUtil.initIcon(ModleSettingActivity.this, qudong_fangshi_right_arrow);
        AliIconUtil.initIcon(ModleSettingActivity.this, bianpin_fangshi_right_arrow);
    }
    
    private void initButtonLayout() {
        layout_qibu_moshi = (RelativeLayout) findViewById(R.id.layout_qibu_moshi);
        layout_qibu_moshi.setOnClickListener(this);
        layout_qidong_fangshi = (RelativeLayout) findViewById(R.id.layout_qidong_fangshi);
        layout_qidong_fangshi.setOnClickListener(this);
        layout_qudong_fangshi = (RelativeLayout) findViewById(R.id.layout_qudong_fangshi);
        layout_qudong_fangshi.setOnClickListener(this);
        layout_bianpin_fangshi = (RelativeLayout) findViewById(R.id.layout_bianpin_fangshi);
        layout_bianpin_fangshi.setOnClickListener(this);
        
    }
    
    private void updateUI() {

		// START_MODE true shows the nonullstart label and false shows nullstart, matching how
		// selectQiBu sets the flag from the chosen label.
		if (GVariable.START_MODE) {
			text_qibu_moshi.setText(getString(R.string.activity_nonullstart));
		} else {
			text_qibu_moshi.setText(getString(R.string.activity_nullstart));
		}

		// 更新界面

		if (GVariable.SOFT_MODE) {
			// SOFT_MODE true shows the faststart label, matching selectQiDong, which sets false
			// only for slowstart.
			text_qidong_fangshi.setText(getString(R.string.activity_faststart));
		} else {
			text_qidong_fangshi.setText(getString(R.string.activity_slowstart));
		}

		// Values 0 and 1 get their own labels; any other value, for example 2 or 5, shows the
		// assist-electric label.
		if (GVariable.DRIVING_MODE == 0) {
			text_qudong_fangshi.setText(getString(R.string.activity_assist));
		} else if (GVariable.DRIVING_MODE == 1) {
			text_qudong_fangshi.setText(getString(R.string.activity_electric));
		} else {
			text_qudong_fangshi
					.setText(getString(R.string.activity_assistelectric));
		}

		if (GVariable.isCruise) {
			// The switch is reset from GVariable.isCruise on every refresh, so it follows changes
			// made elsewhere.
			button_xunhang.setChecked(true);
			text_tuixing.setText(getString(R.string.activity_normalcruise));
		} else {
			button_xunhang.setChecked(false);

			text_tuixing.setText(getString(R.string.activity_close));
		}

	}
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_back: //返回按钮
            finish();
            break;
        case R.id.layout_qibu_moshi:
        	// A row opens its selector only when GVariable shows the link connected, not locked,
        	// and data received; any failed condition gives the toast.
        	if (GVariable.bleConnected && !GVariable.isLock && GVariable.receiverData) {
            selectQiBu();
            }else {
            	unconnectlockedToast();
            }
            break;
        case R.id.layout_qidong_fangshi:
        	if (GVariable.bleConnected && !GVariable.isLock && GVariable.receiverData) {
            selectQiDong();
            }else {
            	unconnectlockedToast();
            }
            break;
        case R.id.layout_qudong_fangshi:
        	if (GVariable.bleConnected && !GVariable.isLock && GVariable.receiverData) {
            selectQuDong();
            }else {
            	unconnectlockedToast();
            }
            break;
        case R.id.layout_bianpin_fangshi:
        	if (GVariable.bleConnected && !GVariable.isLock && GVariable.receiverData) {
            
            }else {
            	unconnectlockedToast();
            }
            break;
        default:
            break;
        }
        
    }
    
    private void selectQiBu() {
        // The label's current text is matched against the options to preselect one; if nothing
        // matches, index 0 is used.
        final String value = text_qibu_moshi.getText().toString();
        ArrayList<String> itemList = new ArrayList<String>();
        int valueIndex = 0;
        
        String[] values = {
                getResources().getString(R.string.activity_nullstart),
                getString(R.string.activity_nonullstart),
        };
        
        for(int i = 0; i < values.length; i++) {
            itemList.add(values[i]);
            if(value.equals(values[i])) {
                // For example, a label showing the nonullstart text gives valueIndex 1, so the
                // dialog opens on the second option.
                valueIndex = i;
            }
        }
        
        ComSelectDialog dialog = new ComSelectDialog(ModleSettingActivity.this, getString(R.string.activity_selectmode), itemList, valueIndex, "", new ComSelectDialog.SelectListener() {
            
            @Override
            public void unitName(String name) {
                text_qibu_moshi.setText(name);
                GVariable.p1Data3B = true;
                // Only the nullstart choice clears START_MODE; any other returned name sets it.
                if(name.equals(getResources().getString(R.string.activity_nullstart))) {
                GVariable.START_MODE = false;
                } else {
                    GVariable.START_MODE = true;
                }
                GVariable.p1Data3B = true;
                // The new value and the p1Data3B flag are both set before setUpdate is called.
                GVariable.setUpdate();
            }
        });
        dialog.show();
        
    }
    
    private void selectQiDong() {
        // Same preselect scheme as selectQiBu: slowstart is index 0 and faststart is index 1.
        final String value = text_qidong_fangshi.getText().toString();
        ArrayList<String> itemList = new ArrayList<String>();
        int valueIndex = 0;
        
        String[] values = {
                getString(R.string.activity_slowstart),
                getString(R.string.activity_faststart),
        };
        
        for(int i = 0; i < values.length; i++) {
            itemList.add(values[i]);
            if(value.equals(values[i])) {
                valueIndex = i;
            }
        }
        
        ComSelectDialog dialog = new ComSelectDialog(ModleSettingActivity.this, getString(R.string.activity_selectmode), itemList, valueIndex, "", new ComSelectDialog.SelectListener() {
            
            @Override
            public void unitName(String name) {
                text_qidong_fangshi.setText(name);
                GVariable.p1Data3B = true;
                // Only the slowstart choice clears SOFT_MODE; any other name sets it.
                if(name.equals(getResources().getString(R.string.activity_slowstart))) {
                    GVariable.SOFT_MODE = false;
                } else {
                    GVariable.SOFT_MODE = true;
                }
                GVariable.p1Data3B = true;
                GVariable.setUpdate();
            }
        });
        dialog.show();
        
    }
    
    private void selectQuDong() {
        // Three options in the order 0, 1, 2, which is the same order as the DRIVING_MODE values
        // assigned below.
        final String value = text_qudong_fangshi.getText().toString();
        ArrayList<String> itemList = new ArrayList<String>();
        int valueIndex = 0;
        
        String[] values = {
                getString(R.string.activity_assist),
                getString(R.string.activity_electric),
                getString(R.string.activity_assistelectric),
        };
        
        for(int i = 0; i < values.length; i++) {
            itemList.add(values[i]);
            if(value.equals(values[i])) {
                valueIndex = i;
            }
        }
        
        ComSelectDialog dialog = new ComSelectDialog(ModleSettingActivity.this, getString(R.string.activity_selectmode), itemList, valueIndex, "", new ComSelectDialog.SelectListener() {
            
            @Override
            public void unitName(String name) {
                text_qudong_fangshi.setText(name);
                GVariable.p1Data3B = true;
                // For example, choosing the electric label sets DRIVING_MODE to 1; any name other
                // than assist or electric gives 2.
                if(name.equals(getResources().getString(R.string.activity_assist))) {
                GVariable.DRIVING_MODE = 0;
                } else if(name.equals(getResources().getString(R.string.activity_electric))){
                    GVariable.DRIVING_MODE = 1;
                } else {
                	GVariable.DRIVING_MODE = 2;
                }
                GVariable.p1Data3B = true;
                GVariable.setUpdate();
            }
        });
        dialog.show();
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
 
    @Override
    public void onPause() {
        super.onPause();
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unlike the rows, the cruise switch checks only the connection and lock state, not
		// receiverData.
		if (GVariable.bleConnected && !GVariable.isLock) {
			switch (buttonView.getId()) {
			case R.id.button_xunhang:
				if (isChecked) {
					GVariable.p1Data4B = true;
					GVariable.isCruise = true;
					// 需要更新数据
					GVariable.p1Data4B = true;
					GVariable.setUpdate();
					// While cruise is on, errorD7 decides which status text appears under the
					// switch.
					if (GVariable.errorD7) {
					    text_tuixing.setText(getString(R.string.layout_implement));	
					} else {
						text_tuixing.setText(getString(R.string.activity_normalcruise));
					}
					

				} else {
					// Turning cruise off writes the off state to GVariable and flags it for
					// update, the same way as turning it on.
					text_tuixing.setText(getString(R.string.activity_close));
					// 需要更新数据
					GVariable.p1Data4B = true;
					GVariable.isCruise = false;
					// 需要更新数据
					GVariable.p1Data4B = true;
					GVariable.setUpdate();
				}

			default:
				break;
			}
		}else {
        	// Here GVariable.isCruise is left as it was, so the next updateUI call resets the
        	// switch to the stored state.
        	unconnectlockedToast();
        }
	}
 
}
