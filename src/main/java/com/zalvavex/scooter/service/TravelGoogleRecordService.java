/*
 * Unbound service that takes GPS and network location fixes through one listener, at most every
 * 2000 ms and after 10 m of movement, and records the ride while GVariable.bleConnected is true.
 * Each new fix is appended to the shared GVariable.positions string as "lat&lng" entries joined by
 * "#". The whole track is then uploaded with a "record" request, and the distance from the
 * previous fix is added to GVariable.runDistance. The server reply supplies GVariable.locationId,
 * which later uploads send back as "id", and onDestroy removes both registrations.
 */
package com.zalvavex.scooter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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

public class TravelGoogleRecordService extends Service {

	private static final int MINDISTANCE = 10;
	private static final int MINTIME = 2000;
	private static LocationManager gpsLocationManager;
	/**
	 * preLng and preLat hold the last fix handled, with 0 meaning none yet. Being static, they
	 * keep their values when the service is recreated in the same process.
	 */
	public static double preLng =0;
    public static double preLat =0;
	private static final String TAG = "TravelGoogleRecordService";
	private LocationManager networkLocationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		MyLocationManager();
	}

	private void MyLocationManager() {
		gpsLocationManager =  (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Both providers feed the same listener, so their fixes are interleaved and every one of
		// them counts toward the track.
		gpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINTIME, MINDISTANCE, locationListener);
		networkLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		networkLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINTIME, MINDISTANCE, locationListener);
	}

	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Toast.makeText(TravelGoogleRecordService.this,"onLocationChanged1", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onProviderEnabled(String provider) {
			Toast.makeText(TravelGoogleRecordService.this,"onLocationChanged2", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProviderDisabled(String provider) {
			Toast.makeText(TravelGoogleRecordService.this,"onLocationChanged3", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onLocationChanged(Location location) {
			Log.d(TAG,"onLocationChanged4");
			// The current position is updated on every fix, even a repeat or one that arrives
			// while disconnected.
			GVariable.curLatLng=new LatLng(location.getLatitude(),location.getLongitude());
			// A fix with exactly the previous coordinates is dropped: nothing is appended,
			// uploaded or added to the distance.
			if (preLng !=location.getLongitude() || preLat !=location.getLatitude()) {
				if(GVariable.bleConnected){
					// The separator goes only between entries. Example: "22.5&114.0" becomes
					// "22.5&114.0#22.6&114.1" after the second fix.
					if(!TextUtils.isEmpty(GVariable.positions.toString())){
						GVariable.positions.append("#");//分割符号
					}
					GVariable.positions.append(location.getLatitude());
					GVariable.positions.append("&");
					GVariable.positions.append(location.getLongitude());
					// Every fix uploads the whole accumulated track, not just the new point.
					uploadPosition();
					// Skipped on the first fix and whenever either stored coordinate is 0. The sum
					// is cut to an int on each step, so 120 + 7.8 stores 127, and fractions are
					// lost fix by fix.
					if(preLng !=0 && preLat !=0){
						     double dis=MapUtil.getDistance(location.getLongitude(),location.getLatitude(),preLng,preLat);
						     double oldDistance=GVariable.runDistance;
						      GVariable.runDistance=(int)(oldDistance+dis);
					}
				}
				// The baseline moves on even while disconnected, so after reconnecting the
				// distance counts from the latest fix, not from the last one recorded.
				preLng =location.getLongitude();
                preLat =location.getLatitude();			
				}
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes both registrations made in onCreate, so the listener gets no more fixes.
		gpsLocationManager.removeUpdates(locationListener);
		networkLocationManager.removeUpdates(locationListener);
	}
	
	/**
	 * Parses the track back into points and sends them as two comma-joined lists in the same
	 * order, for example latitude "22.5,22.6" with longitude "114.0,114.1". No request is made for
	 * an empty track or when no token is saved.
	 */
	private void uploadPosition(){
		LinkedList<LatLng> ll=	MapUtil.getPointList(GVariable.positions.toString());
		if(ll.size()>0){
			String msgToken=PreferenceUtil.getString(this, "key_token", "");
			if(!TextUtils.isEmpty(msgToken)){
				RequestParams params=new RequestParams();
				String requestId=HkApplication.application.getAppId();
				params.put("requestId", requestId);
				params.put("language", HkApplication.application.language());
				params.put("method", "record");
				params.put("msgToken", msgToken);
				// Once a reply has supplied locationId, every later upload sends it as id.
				if(!TextUtils.isEmpty(GVariable.locationId)){
					    params.put("id", GVariable.locationId);
				}
				StringBuilder lat_value=new StringBuilder();
				StringBuilder long_value=new StringBuilder();
				for(int i=0;i<ll.size();i++){
					if(i !=0){//首个坐标前不加分隔符号
					lat_value.append(",");
					long_value.append(",");
					}
					lat_value.append(ll.get(i).latitude);
					long_value.append(ll.get(i).longitude);
				}
				params.put("longitude", long_value);
				params.put("latitude", lat_value);
				params.put("time", GVariable.runSecond/60);
				params.put("distance", GVariable.runDistance);
				HttpUtil.get(Urls.address, params, new JsonHttpResponseHandler(){
					@Override
					public void setRequestURI(URI requestURI) {
						// the query carries msgToken, so only the path is logged
						LogUtil.i(TAG, "uploadPosition/setRequestURI", requestURI.getPath());
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						JSONObject result=response.optJSONObject("result");
						String error=response.optString("error");
						// A missing error, or the literal text "null", counts as success, and the
						// returned playRecord id replaces GVariable.locationId.
						if(TextUtils.isEmpty(error) || error.equals("null")){
							GVariable.locationId=result.optJSONObject("playRecord").optString("id");
						}
					}
				});
			}
		}
	}
}
