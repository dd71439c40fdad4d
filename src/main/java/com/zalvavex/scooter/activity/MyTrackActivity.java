/*
 * Shows a ride on a Baidu map in one of two modes, chosen by the "history" intent extra. With no
 * history the screen is live: it centres on GVariable.curLatLng and starts two self-rescheduling
 * handlers. One writes the current date-time and the whole ride minutes from GVariable.runSecond
 * every second. The other redraws the track from GVariable.positions every five seconds. With
 * history it draws a finished track from the latitude and longitude extras with start and end
 * markers and shows the distance and time passed in. onDestroy drops both handlers' pending
 * messages before it destroys the map.
 */
package com.zalvavex.scooter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.scooter.util.MapUtil;
import com.zalvavex.xianping.R;

import java.util.Calendar;
import java.util.LinkedList;

public class MyTrackActivity extends Activity implements View.OnClickListener {
	private final String TAG = "MyTrackActivity";
	private TextView text_record_time;
	private TextView text_time;
	private TextView text_diatance;
	private TextView text_distance_unit;
	/**
	 * The view's lifecycle is forwarded in onPause, onResume and onDestroy, and the field is set
	 * to null after destroy.
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor mCurrentMarker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_track_activity);
		initAliIcon();
		text_record_time = (TextView) findViewById(R.id.text_record_time);
		text_time = (TextView) findViewById(R.id.time);
		text_diatance = (TextView) findViewById(R.id.diatance);
		text_distance_unit = (TextView) findViewById(R.id.text_distance_unit);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Enables the location layer so setMyLocationData can show the icon_geo marker; onDestroy
		// disables it again.
		mBaiduMap.setMyLocationEnabled(true);
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_geo);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker));
		// Zoom level 18 is applied before any centring below, so later position updates keep this
		// zoom.
		MapStatus mapStatus = new MapStatus.Builder().zoom(18).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);

		String history = getIntent().getStringExtra("history");
		Log.v(TAG, "history=" + history);
		if (TextUtils.isEmpty(history)) {
			// If no current position is known, the map is not moved, but both timers still start.
			if (GVariable.curLatLng != null) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(0).direction(100)
						.latitude(GVariable.curLatLng.latitude)
						.longitude(GVariable.curLatLng.longitude).build();
				mBaiduMap.setMyLocationData(locData);
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(GVariable.curLatLng);
				mBaiduMap.animateMapStatus(u);
			}
			text_record_time.setVisibility(View.VISIBLE);
			// The track update fires at once and the clock after 1 ms; each handler then queues
			// its own next run.
			updateHandler.sendEmptyMessage(1);
			timeHandler.sendEmptyMessageDelayed(1, 1);
		} else {
			text_record_time.setVisibility(View.GONE);
			showHistory();
		}
	}

	private void initAliIcon() {
		TextView button_back = (TextView) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		AliIconUtil.initIcon(this, button_back);
	}

	private void showHistory() {
		// All values arrive as strings; distance is shown as given unless miles are selected.
		String distance = getIntent().getStringExtra("distance");
		String time = getIntent().getStringExtra("time");
		String latitude = getIntent().getStringExtra("latitude");
		String longitude = getIntent().getStringExtra("longitude");
		String date = getIntent().getStringExtra("date");
		String dateTime = getIntent().getStringExtra("dateTime");
		text_time.setText(time);
		text_record_time.setText(date + "  " + dateTime);
		if (!GVariable.isMile) {
			text_diatance.setText(distance);
			text_distance_unit.setText(getString(R.string.layout_distance));
		} else {
			// kilometres to miles
			int juli = (int) (Integer.parseInt(distance) * 0.6213712);
			text_diatance.setText(String.valueOf(juli));
			text_distance_unit.setText(getString(R.string.layout_mile));
		}
		LinkedList<LatLng> points = MapUtil.getPointList(latitude, longitude);
		// With fewer than two points, no markers, line or location data are drawn.
		if (points.size() >= 2) {
			drawStart(points.getFirst());
			drawEnd(points.getLast());
			OverlayOptions ooPolyline = new PolylineOptions().width(10)
					.color(0xAAFF0000).points(points);
			mBaiduMap.addOverlay(ooPolyline);
			// Puts the location marker on the track's first point.
			MyLocationData locData = new MyLocationData.Builder().accuracy(0)
					.direction(100).latitude(points.getFirst().latitude)
					.longitude(points.getFirst().longitude).build();
			mBaiduMap.setMyLocationData(locData);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * drawStart and drawEnd differ only in icon; both add a draggable marker at z-index 9 on top
	 * of the line.
	 */
	private void drawStart(LatLng point) {
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_st);
		OverlayOptions ooA = new MarkerOptions().position(point).icon(bd)
				.zIndex(9).draggable(true);
		mBaiduMap.addOverlay(ooA);
	}

	private void drawEnd(LatLng point) {
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_en);
		OverlayOptions ooA = new MarkerOptions().position(point).icon(bd)
				.zIndex(9).draggable(true);
		mBaiduMap.addOverlay(ooA);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Both handlers reschedule themselves, so their messages are removed before the map is
		// destroyed; otherwise they would keep running against it.
		timeHandler.removeCallbacksAndMessages(null);
		updateHandler.removeCallbacksAndMessages(null);
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	// Refreshes the clock and the ride minutes every second
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Calendar.MONTH counts from zero, hence the +1 below; each part is zero-padded to two
			// digits, so month index 2 shows as "03" and hour 9 as "09".
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int mounth = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			String mounthS = String.valueOf(mounth + 1);
			if (mounth + 1 < 10) {
				mounthS = "0" + String.valueOf(mounth + 1);
			}
			String dayS = String.valueOf(day);
			if (day < 10) {
				dayS = "0" + String.valueOf(day);
			}
			String hourS = String.valueOf(hour);
			if (hour < 10) {
				hourS = "0" + String.valueOf(hour);
			}
			String minuteS = String.valueOf(minute);
			if (minute < 10) {
				minuteS = "0" + String.valueOf(minute);
			}
			String secondS = String.valueOf(second);
			if (second < 10) {
				secondS = "0" + String.valueOf(second);
			}
			// The whole minutes of the ride, as the history shows them: 3725 s gives 62.
			int minuteRun = GVariable.runSecond / 60;

			text_record_time.setText(year + "-" + mounthS + "-" + dayS + "  "
					+ hourS + ":" + minuteS + ":" + secondS);
			text_time.setText(String.valueOf(minuteRun));
			// Keeps the one-second loop going until onDestroy removes its messages.
			timeHandler.sendEmptyMessageDelayed(1, 1000);
		}
	};

	// Redraws the live track every five seconds
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The next refresh is queued before drawing, so the loop continues even when the list
			// is empty.
			updateHandler.sendEmptyMessageDelayed(1, 5000);
			LinkedList<LatLng> list = MapUtil.getPointList(GVariable.positions
					.toString());
			// An empty list leaves the previous drawing in place; otherwise clear() removes every
			// overlay, and only the start marker and line are redrawn, with no end marker in live
			// mode.
			if (list.size() != 0) {
				mBaiduMap.clear();
				drawStart(list.get(0));
				// A polyline needs at least two points, so a single point shows only the start
				// marker.
				if (list.size() >= 2) {
					OverlayOptions ooPolyline = new PolylineOptions().width(10)
							.color(0xAAFF0000).points(list);
					mBaiduMap.addOverlay(ooPolyline);
				}
			}
		}
	};
}
