/*
 * Collects one line of text under a caller-given title. OK passes the field's current text to
 * OptListener and closes the dialog; cancel closes it without calling the listener.
 */
package com.zalvavex.scooter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvavex.xianping.R;

/**
 * 文本输入弹出框
 */
public class InputDialog extends Dialog implements View.OnClickListener {

	private TextView btn_ok, btn_cancle, tv_title;
	private OptListener mOptListener;
	private EditText edit_text_input;
	/**
	 * Shown in tv_title once initView runs in onCreate.
	 */
	private String mTitle = "";

	public InputDialog(Activity activity, String title, OptListener listener) {
		super(activity, R.style.MyDialog2);
		mOptListener = listener;
		mTitle = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.input_dialog, null);
		setContentView(view);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mTitle);
		edit_text_input = (EditText) findViewById(R.id.edit_text_input);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		btn_cancle = (TextView) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			dismiss();
			break;
		case R.id.btn_ok:
			// The text is read when OK is tapped; an empty field gives an empty string rather than
			// null, and the listener must not be null.
			mOptListener.input(edit_text_input.getText().toString());
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface OptListener {
		public void input(String text);
	}

}
