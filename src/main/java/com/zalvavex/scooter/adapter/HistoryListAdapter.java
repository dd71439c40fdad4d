/*
 * Feeds a list view with travel history rows, each built from one string map in the list given to
 * the constructor. A map whose "isItemMounth" value is "true" becomes a header row that shows only
 * its "mounth" text. Any other map becomes a content row showing its day, time and distance, with
 * colours picked by position. Row views are reused through a ViewHolder kept as the view's tag, so
 * the lookups by id run only when a view is first inflated.
 */
package com.zalvavex.scooter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.xianping.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryListAdapter extends BaseAdapter {
	private LayoutInflater mInflator;
	/**
	 * This is the same list object the caller passed in, not a copy, so changes made on either
	 * side are seen by the adapter.
	 */
	private ArrayList<HashMap<String, String>> mItemList;
	private Context mContext;

	public HistoryListAdapter(Context context, ArrayList<HashMap<String, String>> itemArrayList) {
		mContext = context;
		mItemList = itemArrayList;
		mInflator = LayoutInflater.from(mContext);
	}
	
	/**
	 * Because the adapter holds the caller's own list, this empties the caller's list too.
	 */
	public void clear() {
		mItemList.clear();
	}
		
	static class ViewHolder {
	    RelativeLayout layout_item_content;
		TextView item_date;
		TextView item_color;
	    TextView right_arrow;
		TextView time;
		TextView diatance;
		TextView text_item_mounth;
	}	
	
	public int getCount() {
		return mItemList.size();
	}

	public Object getItem(int position) {
		return mItemList.get(position);
	}

	/**
	 * The row position serves as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> hm = mItemList.get(position);		
		ViewHolder viewHolder;
		// Only a new view is inflated and searched by id; a recycled view already carries its
		// holder as its tag.
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.history_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text_item_mounth= (TextView) convertView.findViewById(R.id.text_item_mounth);
			viewHolder.layout_item_content = (RelativeLayout) convertView.findViewById(R.id.layout_item_content);
			viewHolder.item_color = (TextView) convertView.findViewById(R.id.item_color);
			viewHolder.item_date = (TextView) convertView.findViewById(R.id.item_date);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.diatance = (TextView) convertView.findViewById(R.id.diatance);
			viewHolder.right_arrow = (TextView) convertView.findViewById(R.id.right_arrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String isItemMounth = hm.get("isItemMounth");
		// The isEmpty check keeps a missing key, which gives null, from reaching equals. Any value
		// other than exactly "true" gives a content row.
		if(TextUtils.isEmpty(isItemMounth) == false && isItemMounth.equals("true")) {
			viewHolder.text_item_mounth.setVisibility(View.VISIBLE);
			// Both branches set both visibilities because a recycled view may last have shown the
			// other kind of row.
			viewHolder.layout_item_content.setVisibility(View.GONE);
			viewHolder.text_item_mounth.setText(hm.get("mounth"));
		} else {
			viewHolder.text_item_mounth.setVisibility(View.GONE);
			viewHolder.layout_item_content.setVisibility(View.VISIBLE);
			AliIconUtil.initIcon(mContext, viewHolder.right_arrow);
			viewHolder.item_date.setText(hm.get("day"));
			// The resource label is followed by the raw map value; a missing key appends the text
			// null.
			viewHolder.time.setText(mContext.getResources().getString(R.string.activity_time) + hm.get("time"));
			viewHolder.diatance.setText(mContext.getResources().getString(R.string.activity_distance) + hm.get("distance"));
			// Colours cycle every five rows by list position, and header rows are counted too. For
			// example, position 7 gives 7 % 5 = 2, which is green, and position 10 gives red
			// again.
			if(position % 5 == 0){
				viewHolder.item_color.setBackgroundResource(R.drawable.history_line_red);
				viewHolder.item_date.setBackgroundResource(R.drawable.history_color_red);
			} else if (position % 5 == 1) {
				viewHolder.item_color.setBackgroundResource(R.drawable.history_line_yellow);
				viewHolder.item_date.setBackgroundResource(R.drawable.history_color_yellow);
			} else if (position % 5 == 2) {
				viewHolder.item_color.setBackgroundResource(R.drawable.history_line_green);
				viewHolder.item_date.setBackgroundResource(R.drawable.history_color_green);
			} else if (position % 5 == 3) {
				viewHolder.item_color.setBackgroundResource(R.drawable.history_line_blue);
				viewHolder.item_date.setBackgroundResource(R.drawable.history_color_blue);
			} else if (position % 5 == 4) {
				viewHolder.item_color.setBackgroundResource(R.drawable.history_line_purple);
				viewHolder.item_date.setBackgroundResource(R.drawable.history_color_purple);
			}
		}
		return convertView;
	}
}
