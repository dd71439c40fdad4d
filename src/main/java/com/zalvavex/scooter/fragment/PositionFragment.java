/*
 * Shows the live position and trip on a Baidu map, refreshed every five seconds from the shared
 * GVariable.curLatLng and GVariable.positions. onCreateView sets up the map and sends the first
 * message. Each handled message schedules the next one before drawing, and onDestroy removes
 * pending messages to end the loop. The MapView's own lifecycle calls are forwarded from onResume,
 * onPause and onDestroy.
 */
package com.zalvavex.scooter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.util.MapUtil;
import com.zalvavex.xianping.R;

import java.util.LinkedList;

/**
 * 行驶途径: the current position and the track so far on the Baidu map, as MyTrackActivity's live
 * mode.
 */
public class PositionFragment extends BaseFragment {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.position_fragment, container, false);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, true,
				BitmapDescriptorFactory.fromResource(R.drawable.icon_geo)));
		// Starts at zoom level 18; FOLLOWING mode, set above, keeps the map on the location data.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
		updateHandler.sendEmptyMessage(1);
		return view;
	}

	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Scheduled before drawing, so the loop keeps running even while there is no position
			// or track yet.
			updateHandler.sendEmptyMessageDelayed(1, 5000);
			if (GVariable.curLatLng != null) {
				// Accuracy and direction are fixed values here, not measured ones.
				mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(0).direction(100)
						.latitude(GVariable.curLatLng.latitude)
						.longitude(GVariable.curLatLng.longitude).build());
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(GVariable.curLatLng));
			}
			// positions is turned into text and parsed as "lat&lng" points joined by "#"; pieces
			// without exactly one "&" are skipped.
			LinkedList<LatLng> list = MapUtil.getPointList(GVariable.positions.toString());
			if (list.size() != 0) {
				// Clearing removes the previous start marker and line before they are redrawn;
				// with an empty list the old drawing stays on the map.
				mBaiduMap.clear();
				mBaiduMap.addOverlay(new MarkerOptions().position(list.get(0))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st)).zIndex(9));
				// A line needs at least two points, so a single point shows only the start marker.
				if (list.size() >= 2) {
					mBaiduMap.addOverlay(new PolylineOptions().width(10).color(0xAAFF0000).points(list));
				}
			}
		}
	};

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		updateHandler.removeCallbacksAndMessages(null);
		mMapView.onDestroy();
		super.onDestroy();
	}
}
