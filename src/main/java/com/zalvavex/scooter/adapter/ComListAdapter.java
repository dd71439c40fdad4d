/*
 * Binds a list of strings to rows of com_select_list_item. Each row shows its text, the same unit
 * string and a select flag, and the flag is visible only on the row at the index given when the
 * adapter was built. Rows are reused through the recycled view, so every field is set again on
 * each call.
 */
package com.zalvavex.scooter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvavex.xianping.R;

import java.util.ArrayList;

/**
 * Choices of a ComSelectDialog, each with the unit; the row at index is marked as selected.
 */
public class ComListAdapter extends BaseAdapter {

	private final Activity mActivity;
	private final ArrayList<String> mItemList;
	/**
	 * Fixed at construction. A value outside 0 to size-1, such as -1, marks no row.
	 */
	private final int mIndex;
	private final String mUnit;

	public ComListAdapter(Activity activity, ArrayList<String> itemList, int index, String unit) {
		mActivity = activity;
		mItemList = itemList;
		mIndex = index;
		mUnit = unit;
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mActivity.getLayoutInflater().inflate(R.layout.com_select_list_item, parent, false);
		}
		((TextView) view.findViewById(R.id.name)).setText(mItemList.get(position));
		((TextView) view.findViewById(R.id.unit)).setText(mUnit);
		// INVISIBLE keeps the flag's space in the row, unlike GONE.
		view.findViewById(R.id.flag_select).setVisibility(position == mIndex ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
