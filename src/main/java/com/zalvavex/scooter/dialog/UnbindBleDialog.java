/*
 * Asks the user to confirm unbinding a Bluetooth device, under a title given by the caller. OK
 * hands the TextView passed to the constructor to UnbindListener and closes the dialog; cancel
 * only closes it.
 */
package com.zalvavex.scooter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvavex.xianping.R;

/**
 * 解绑蓝牙设备弹出框
 */
public class UnbindBleDialog extends Dialog implements View.OnClickListener {

	private UnbindListener mUnbindListener;

	private TextView btn_ok, btn_cancle, tv_title;
	/**
	 * Not read or changed here; it is passed back so the caller knows which device field to clear.
	 */
	private TextView mTextView;
	private String mtitle;

	public UnbindBleDialog(Activity activity,TextView textView,String title, UnbindListener listener) {
		super(activity, R.style.MyDialog2);
		mUnbindListener = listener;
		mTextView = textView;
		mtitle = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.unbind_ble_dialog, null);
		setContentView(view);
		initView();
	}

	private void initView() {
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		btn_cancle = (TextView) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mtitle);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			dismiss();
			break;
		case R.id.btn_ok:
			// The listener is called before dismiss and must not be null.
			mUnbindListener.unbind(mTextView);
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface UnbindListener {
		public void unbind(TextView text);
	}
}
