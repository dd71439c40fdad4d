/*
 * Tracks the phone's location while a Bluetooth connection is flagged and reports the accumulated
 * track to the server. The location client is set up in onCreate and delivers fixes to the
 * listener. For each fix that moved, the listener appends the point to the shared
 * GVariable.positions text, adds the step to GVariable.runDistance and calls uploadPosition. The
 * upload sends the whole track with elapsed minutes and distance, and keeps the record id the
 * server returns so later uploads carry it.
 */
package com.zalvavex.scooter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.zalvavex.scooter.HkApplication;
import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.network.HttpUtil;
import com.zalvavex.scooter.network.Urls;
import com.zalvavex.scooter.util.LogUtil;
import com.zalvavex.scooter.util.MapUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URI;
import java.util.LinkedList;

import org.apache.http.Header;
import org.json.JSONObject;

public class TravelRecordService extends Service {

	private final static String TAG = TravelRecordService.class.getSimpleName();

	/**
	 * Created and started in onCreate and stopped in onDestroy, so it only lives while the service
	 * does.
	 */
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Coordinates of the last fix that differed from the one before; 0 means no fix yet. They are
	 * updated even while Bluetooth is disconnected, so the first step after reconnecting is
	 * measured from the last fix seen.
	 */
	double preLng = 0;
	double preLat = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 3000 ms.
		option.setScanSpan(3000);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Set on every non-null fix, before the change check, so it always holds the latest
			// position.
			GVariable.curLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Exact double comparison: only a fix with identical coordinates to the previous one
			// is skipped.
			if (preLng != location.getLongitude()
					|| preLat != location.getLatitude()) {
				if (GVariable.bleConnected) {
					// 保存位置
					if (!TextUtils.isEmpty(GVariable.positions.toString())) {
						GVariable.positions.append("#");
					}
					GVariable.positions.append(location.getLatitude());
					GVariable.positions.append("&");
					GVariable.positions.append(location.getLongitude());
					// 上传到服务器
					uploadPosition();
					// 计算距离
					if (preLng != 0 && preLat != 0) {
						double dd = GVariable.runDistance;
						dd += MapUtil.getDistance(location.getLongitude(),
								location.getLatitude(), preLng, preLat);
						// The int cast drops the fraction of each step, e.g. 100 + 2.7 stores 102.
						GVariable.runDistance = (int) dd;
					}
				}
				preLng = location.getLongitude();
				preLat = location.getLatitude();
			}
		}

		public void onReceivePoi(BDLocation location) {
		}

		@Override
		public void onConnectHotSpotMessage(String arg0, int arg1) {
		}
	}

	@Override
	public void onDestroy() {
		// No more fixes, and so no more track or uploads, once the service is gone.
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	private void uploadPosition() {
		// The whole accumulated track is parsed again and sent on every call, not just the newest
		// point.
		LinkedList<LatLng> list = MapUtil
				.getPointList(GVariable.positions.toString());
		if (list.size() <= 0) {
			return;
		}
		String token = PreferenceUtil.getString(this, "key_token", "");
		if (TextUtils.isEmpty(token)) {
			return;
		}
		final RequestParams params = new RequestParams();
		String requestId = HkApplication.application.getAppId();

		params.put("requestId", requestId);
		params.put("language", HkApplication.application.language());
		params.put("method", "record");
		params.put("msgToken", token);
		// The id is only present after an earlier upload succeeded, so the first upload goes
		// without one.
		if (!TextUtils.isEmpty(GVariable.locationId)) {
			params.put("id", GVariable.locationId);
		}
		StringBuilder sbLatitude = new StringBuilder();
		StringBuilder sbLongitude = new StringBuilder();
		// Both strings list the points in the same order, comma separated, so the i-th latitude
		// pairs with the i-th longitude.
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) {
				sbLatitude.append(",");
				sbLongitude.append(",");
			}
			sbLatitude.append(list.get(i).latitude);
			sbLongitude.append(list.get(i).longitude);
		}
		params.put("longitude", sbLongitude);
		params.put("latitude", sbLatitude);
		// Integer division gives whole minutes, e.g. 150 seconds sends 2.
		params.put("time", GVariable.runSecond / 60);
		params.put("distance", GVariable.runDistance);
		HttpUtil.get(Urls.address, params, new JsonHttpResponseHandler() {
			public void setRequestURI(URI requestURI) {
				// only the path: the query carries the token
				LogUtil.i(TAG, "uploadPosition/setRequestURI",
						requestURI.getPath());
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject result) {
				JSONObject jsonError = result.optJSONObject("result");
				String error = result.optString("error");
				// A missing error and the literal text "null" both count as success; only then is
				// the returned record id kept for later uploads.
				if (TextUtils.isEmpty(error) || error.equals("null")) {
					GVariable.locationId = jsonError.optJSONObject(
							"playRecord").optString("id");
				}
			}
		});
	}

}
