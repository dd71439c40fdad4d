/*
 * Shows a titled list of strings for the user to pick one; the list, start index and unit come
 * from the caller and go to ComListAdapter. Tapping a row passes that row's string to the
 * listener, if one was given, and closes the dialog.
 */
package com.zalvavex.scooter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvavex.scooter.adapter.ComListAdapter;
import com.zalvavex.xianping.R;

import java.util.ArrayList;

/**
 * 列表选择弹出框
 */
public class ComSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Activity mActivity;
	private SelectListener mSelectListener;

	private ArrayList<String> mItemList = new ArrayList<String>();

	private int mIndex = 0;
	private String mTitle = "";
	private String mUnit = "";

	private ComListAdapter mUnitListAdapter;

	private ListView unit_listview;

	public ComSelectDialog(Activity activity, String title, ArrayList<String> itemList, int index, String unit, SelectListener listener) {
		super(activity, R.style.MyDialog2);
		mActivity = activity;
		mSelectListener = listener;
		mItemList = itemList;
		mIndex = index;
		mTitle = title;
		mUnit = unit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.com_select_dialog, null);
		view.setVisibility(View.VISIBLE);
		setContentView(view);
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(mTitle);
		unit_listview = (ListView) findViewById(R.id.unit_listview);
		initListView();
	}

	/**
	 * 初始化选项列表
	 */
	private void initListView() {
		// mIndex and mUnit are passed to the adapter as given, and setSelection then scrolls the
		// list so row mIndex is shown first.
		mUnitListAdapter = new ComListAdapter(mActivity, mItemList, mIndex,mUnit);
		unit_listview.setAdapter(mUnitListAdapter);
		unit_listview.setOnItemClickListener(this);
		unit_listview.setSelection(mIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The adapter's item is the chosen string itself; with a null listener the tap only closes
		// the dialog.
		String name = (String) parent.getAdapter().getItem(position);
		if (mSelectListener != null) {
			mSelectListener.unitName(name);
		}
		dismiss();
	}

	public interface SelectListener {
		public void unitName(String text);
	}
}
