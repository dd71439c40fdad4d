/*
 * Shows the signed-in user's past rides as a list grouped by month, and lets a ride be opened on a
 * map or deleted. onCreate binds HistoryListAdapter to historyListData and calls getRecord, which
 * fetches the rides with the stored token and adds a month header row before each run of rides
 * from a new month. That list is the state every part shares: a row whose isItemMounth is "true"
 * is a header, and any other row is a ride. A tap opens a track screen chosen by language, and a
 * long press confirms deletion, sends the delete request and removes the row locally.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvavex.scooter.HkApplication;
import com.zalvavex.scooter.adapter.HistoryListAdapter;
import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.dialog.DelectItemDialog;
import com.zalvavex.scooter.network.HttpUtil;
import com.zalvavex.scooter.network.Urls;
import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.scooter.util.LogUtil;
import com.zalvavex.xianping.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class TravelHistoryActivity extends Activity implements View.OnClickListener {

	protected final String TAG = TravelHistoryActivity.class.getSimpleName();

	private ListView history_listview;
	private HistoryListAdapter mHistoryListAdapter;
	/**
	 * Header rows hold only isItemMounth and mounth; ride rows hold id, day, date, dateTime, time,
	 * distance, latitude and longitude. Each place that edits this list then calls
	 * notifyDataSetChanged so the ListView shows the change.
	 */
	private ArrayList<HashMap<String, String>> historyListData = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so that logout in SettingActivity can finish this screen.
		GVariable.activityList.add(this);
		setContentView(R.layout.travel_history_activity);

		initAliIcon();
		
		history_listview = (ListView) findViewById(R.id.history_listview);

		mHistoryListAdapter = new HistoryListAdapter(this, historyListData);
		history_listview.setAdapter(mHistoryListAdapter);
		history_listview.setOnItemClickListener(itemListener);
		history_listview.setOnItemLongClickListener(longClick);

		getRecord();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		}
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			HashMap<String, String> data = historyListData.get(position);
			// Header rows are ignored, and a row with no flag at all counts as a ride.
			if (TextUtils.isEmpty(data.get("isItemMounth"))
					|| !data.get("isItemMounth").equals("true")) {
				// Chinese-language settings open MyTrackActivity and other languages open
				// MyTrackGoogleAcrivity, which alone also receives the ride id; both get the extra
				// history set to "history".
				if (HkApplication.application.isZh()) {
					Intent intent = new Intent(TravelHistoryActivity.this,
							MyTrackActivity.class);
					intent.putExtra("time", data.get("time"));
					intent.putExtra("distance", data.get("distance"));
					intent.putExtra("latitude", data.get("latitude"));
					intent.putExtra("longitude", data.get("longitude"));
					intent.putExtra("date", data.get("date"));
					intent.putExtra("dateTime", data.get("dateTime"));
					intent.putExtra("history", "history");
					startActivity(intent);
				} else {
					Intent intent = new Intent(TravelHistoryActivity.this,
							MyTrackGoogleAcrivity.class);
					intent.putExtra("id", data.get("id"));
					intent.putExtra("time", data.get("time"));
					intent.putExtra("distance", data.get("distance"));
					intent.putExtra("latitude", data.get("latitude"));
					intent.putExtra("longitude", data.get("longitude"));
					intent.putExtra("date", data.get("date"));
					intent.putExtra("dateTime", data.get("dateTime"));
					intent.putExtra("history", "history");
					startActivity(intent);
				}
			}
		}
	};

	private AdapterView.OnItemLongClickListener longClick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			HashMap<String, String> data = historyListData.get(position);
			// Only ride rows offer deletion; a long press on a header shows nothing.
			if (TextUtils.isEmpty(data.get("isItemMounth"))
					|| !data.get("isItemMounth").equals("true")) {
				DelectItemDialog dialog = new DelectItemDialog(
						TravelHistoryActivity.this, position,
						new DelectItemDialog.DelectListener() {

							@Override
							public void delect(int position) {
								String id = historyListData.get(position).get(
										"id");
								LogUtil.i(TAG, "delect", "id=" + id);
								// The server request is sent and the row is removed at once,
								// without waiting for the response.
								delectRecord(id);

								// Row 0 is always a header, so position - 1 is a valid index, and
								// the size test runs first so get(position) never reads past the
								// end. Example: in [header A, ride a1, header B, ride b1],
								// deleting b1 at 3 leaves size 3, so header B at 2 goes too;
								// deleting a1 at 1 puts header B at 1, so header A at 0 goes too.
								historyListData.remove(position);
								// a month's header goes with its last record
								if ("true".equals(historyListData.get(position - 1).get("isItemMounth"))
										&& (position == historyListData.size()
												|| "true".equals(historyListData.get(position).get("isItemMounth")))) {
									historyListData.remove(position - 1);
								}
								mHistoryListAdapter.notifyDataSetChanged();
							}
						});
				dialog.show();
			}

			// Returning true consumes the long press, on header rows as well, so no item click
			// follows it.
			return true;
		}
	};

	/**
	 * 初始化阿里图标
	 */
	private void initAliIcon() {
		TextView button_back = (TextView) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		AliIconUtil.initIcon(this, button_back);
	}

	private void getRecord() {
			// Records are requested whenever a token is stored; otherwise the list stays empty.
			String msgToken = PreferenceUtil.getString(this,
					"key_token", "");
			if (!TextUtils.isEmpty(msgToken)) {
				RequestParams params = new RequestParams();
				String requestId = HkApplication.application.getAppId();
				params.put("requestId", requestId);
				params.put("language", HkApplication.application.language());
				params.put("method", "listRecord");
				params.put("msgToken", msgToken);

				HttpUtil.get(Urls.address, params,
						new JsonHttpResponseHandler() {

							@Override
							public void setRequestURI(URI requestURI) {
								LogUtil.i(TAG, "getRecord/setRequestURI",
										requestURI.getPath());
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								LogUtil.i(TAG, "getRecord/onSuccess",
										response.toString());
								JSONObject result = response
										.optJSONObject("result");
								// An empty error or the literal text "null" means success; any
								// other value drops the response and leaves the list unchanged.
								String error = response.optString("error");

								if (!TextUtils.isEmpty(error)
										&& !error.equals("null")) {
									return;
								}

								JSONArray playRecords = result
										.optJSONArray("playRecords");
								if (playRecords != null) {
									String preMounth = "";
									for (int i = 0; i < playRecords.length(); i++) {
										JSONObject object = playRecords
												.optJSONObject(i);
										String date = object
												.optString("date");
										// The date must have at least ten characters, or substring
										// throws. Its first seven characters are the month key
										// used for grouping, and the characters at index 8 and 9
										// are the day shown in the row.
										String mounth = date.substring(0, 7);
										String day = date.substring(8, 10);
										LogUtil.i(TAG, "getPosition/onSuccess",
												"distance="
														+ object.optInt(
																"distance", 0));
										// A header is added for the first ride and whenever a
										// ride's month differs from the previous ride's, so rides
										// are grouped only when the server returns each month's
										// rides together. Example: months X, X, Y, X give header
										// X, two rides, header Y, one ride, header X, one ride.
										if (i == 0) {
											// 第一条
											HashMap<String, String> dataTitle = new HashMap<String, String>();
											dataTitle
													.put("isItemMounth", "true");
											dataTitle.put("mounth", mounth);
											historyListData.add(dataTitle);

											HashMap<String, String> data = new HashMap<String, String>();
											data.put("isItemMounth", "false");
											data.put("id", object.optString("id"));
											data.put("day", day);
											data.put("date", object.optString("date"));
											data.put("dateTime", object.optString("dateTime"));
											data.put("time", object.optString("time"));
											data.put("distance",
													object.optString("distance"));
											data.put("latitude",
													object.optString("latitude"));
											data.put("longitude",
													object.optString("longitude"));
											historyListData.add(data);
										} else if (preMounth.equals(mounth)) {
											HashMap<String, String> data = new HashMap<String, String>();
											data.put("isItemMounth", "false");
											data.put("id", object.optString("id"));
											data.put("day", day);
											data.put("date", object.optString("date"));
											data.put("dateTime", object.optString("dateTime"));
											data.put("time", object.optString("time"));
											data.put("distance",
													object.optString("distance"));
											data.put("latitude",
													object.optString("latitude"));
											data.put("longitude",
													object.optString("longitude"));
											historyListData.add(data);
										} else {
											HashMap<String, String> dataTitle = new HashMap<String, String>();
											dataTitle
													.put("isItemMounth", "true");
											dataTitle.put("mounth", mounth);
											historyListData.add(dataTitle);

											HashMap<String, String> data = new HashMap<String, String>();
											data.put("isItemMounth", "false");
											data.put("id", object.optString("id"));
											data.put("day", day);
											data.put("date", object.optString("date"));
											data.put("dateTime", object.optString("dateTime"));
											data.put("time", object.optString("time"));
											data.put("distance",
													object.optString("distance"));
											data.put("latitude",
													object.optString("latitude"));
											data.put("longitude",
													object.optString("longitude"));
											historyListData.add(data);
										}
										preMounth = mounth;
									}
									
									// The adapter is notified once, after all rows are added. Rows
									// are appended to what the list already holds, which is empty
									// only because getRecord is called just once, from onCreate.
									mHistoryListAdapter.notifyDataSetChanged();
								}
							}
						});
			}
	}

	/**
	 * Sends the deleteRecord request for one ride id. The list has already dropped the row, and
	 * the response is only logged.
	 */
	private void delectRecord(String id) {
		String msgToken = PreferenceUtil.getString(this,
				"key_token", "");
		// Without a stored token no request is sent.
		if (!TextUtils.isEmpty(msgToken)) {
			RequestParams params = new RequestParams();
			String requestId = HkApplication.application.getAppId();
			params.put("requestId", requestId);
			params.put("language", HkApplication.application.language());
			params.put("method", "deleteRecord");
			params.put("msgToken", msgToken);
			params.put("id", id);

			HttpUtil.get(Urls.address, params, new JsonHttpResponseHandler() {

				@Override
				public void setRequestURI(URI requestURI) {
					LogUtil.i(TAG, "delectRecord/setRequestURI",
							requestURI.getPath());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					LogUtil.i(TAG, "delectRecord/onSuccess",
							response.toString());
					String error = response.optString("error");

					if (!TextUtils.isEmpty(error) && !error.equals("null")) {
						return;
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Balances the add in onCreate so the shared list holds only live screens.
		GVariable.activityList.remove(this);
		super.onDestroy();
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
