/*
 * Asks the user to confirm deleting an item. OK sends the position given to the constructor back
 * through DelectListener and closes the dialog; cancel only closes it.
 */
package com.zalvavex.scooter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvavex.xianping.R;

public class DelectItemDialog extends Dialog implements View.OnClickListener {

	private DelectListener mDelectListener;

	private TextView btn_ok, btn_cancle;

	/**
	 * Never used by the dialog itself; it is only returned to the listener, so the caller's list
	 * order decides what it means.
	 */
	private int mPosition = 0;

	public DelectItemDialog(Activity activity, int position, DelectListener listener) {
		super(activity, R.style.MyDialog2);
		mDelectListener = listener;
		mPosition = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.com_delect_member_dialog, null);
		setContentView(view);
		initView();
	}

	private void initView() {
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
			// The listener runs before dismiss and must not be null, because there is no null
			// check here.
			mDelectListener.delect(mPosition);
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface DelectListener {
		public void delect(int position);
	}

}
