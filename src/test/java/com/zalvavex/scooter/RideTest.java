/*
 * Drives ride recording end to end under Robolectric. Simulated GPS fixes feed the app's travel
 * tracking, which builds the position string in GVariable and uploads it to one record on the test
 * server. The live map, the web track page and the ride history screens are then checked against
 * that state. setUp starts the server, runs Host.prepare and logs in for a token, and tearDown
 * ends a main screen only when a test put one in controller. The last two tests call MapUtil's
 * track parsing and distance math and the DataSupport row store directly.
 */
package com.zalvavex.scooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.zalvavex.scooter.activity.MyTrackActivity;
import com.zalvavex.scooter.activity.MyTrackGoogleAcrivity;
import com.zalvavex.scooter.activity.TravelHistoryActivity;
import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.DataSupport;
import com.zalvavex.scooter.util.MapUtil;
import com.zalvavex.xianping.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RideTest {

	private Context context;
	/**
	 * Session token from Host.loggedIn, sent as msgToken on every server call and expected inside
	 * the URLs the web pages load.
	 */
	private String token;
	/**
	 * Set only by tests that launch the main screen; the others leave it null.
	 */
	private ActivityController<Activity> controller;

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		Host.prepare();
		context = RuntimeEnvironment.getApplication();
		token = Host.loggedIn();
	}

	@After
	public void tearDown() throws Exception {
		// Tests that never launched a screen have nothing to end here.
		if (controller != null) {
			Host.end(controller);
		}
	}

	/** A GPS fix, three seconds after the last one (the services ask for 2 s and 3 s). */
	private void fix(double latitude, double longitude) throws Exception {
		// A wait whose condition never holds only passes 200 ms, letting pending work run before
		// the clock jumps.
		Host.waitFor(() -> false, 200);
		// Moves the clock past 3 s, the longer of the two requested intervals, so each fix is
		// spaced as a real one would be.
		SystemClock.sleep(3100);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Both the wall-clock time and the elapsed-realtime stamp come from the current clocks, so
		// the fix is current on either clock.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		Host.idle();
	}

	private JSONArray records() throws Exception {
		// The list comes back under result.playRecords, and the tests read index 0 as the ride
		// just recorded.
		return Host.call("method", "listRecord", "msgToken", token).getJSONObject("result").getJSONArray("playRecords");
	}

	/** Rides while the scooter is linked; each fix uploads the whole track to one record. */
	private void ride() throws Exception {
		// The link flag is set before any fix; rideIsRecordedFromLocationManagerAndUploaded shows
		// that a fix after it is cleared adds no point.
		GVariable.bleConnected = true;
		fix(31.0, 121.0);
		// The first fix opens the record, and its id appears in GVariable.locationId.
		assertTrue(Host.waitFor(() -> GVariable.locationId != null, 10000));
		String id = GVariable.locationId;
		fix(31.001, 121.0);
		fix(31.002, 121.0);
		// Polls until the uploaded latitude list has three comma-separated entries, meaning all
		// three fixes arrived; a failed call counts as not ready yet.
		assertTrue(Host.waitFor(() -> { try { return records().getJSONObject(0).getString("latitude").split(",").length == 3; } catch (Exception e) { return false; } }, 10000));
		JSONObject record = records().getJSONObject(0);
		// Every upload went to the same record rather than one record per fix.
		assertEquals(1, records().length());
		assertEquals(id, record.getString("id"));
		assertEquals("31.0,31.001,31.002", record.getString("latitude"));
		assertEquals("121.0,121.0,121.0", record.getString("longitude"));
		// positions joins lat&lng pairs with '#', while the upload splits them into parallel comma
		// lists. In the next check each leg is 0.001 degree of latitude, about 111.3 m, so two
		// legs come to about 222.6 m.
		assertEquals("31.0&121.0#31.001&121.0#31.002&121.0", GVariable.positions.toString());
		// two legs of about 111 m
		assertTrue(GVariable.runDistance >= 221 && GVariable.runDistance <= 223);
		// No log line written during the ride may contain the session token.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
	}

	@Test
	public void rideIsRecordedFromLocationManagerAndUploaded() throws Exception {
		ride();
		// With the link cleared, the fourth fix must leave three points in positions.
		GVariable.bleConnected = false;
		fix(31.003, 121.0);
		assertEquals(3, MapUtil.getPointList(GVariable.positions.toString()).size());
	}

	@Test
	@Config(qualifiers = "zh")
	public void rideIsRecordedThroughTheBaiduLocationClientInChinese() throws Exception {
		// The zh qualifier makes the application report Chinese, so the ride goes through the
		// Baidu location client named in the test.
		assertTrue(HkApplication.application.isZh());
		ride();
		// once the service is gone, fixes record nothing
		Host.travelService.onDestroy();
		fix(31.003, 121.0);
		assertEquals(3, MapUtil.getPointList(GVariable.positions.toString()).size());
	}

	private static <T> T only(List<OverlayOptions> overlays, Class<T> type, int index) {
		// Keeps only overlays of the given type and takes the index-th of those, so markers are
		// counted apart from polylines. An index past the last match throws
		// ArrayIndexOutOfBoundsException.
		return type.cast(overlays.stream().filter(type::isInstance).toArray()[index]);
	}

	@Test
	@Config(qualifiers = "zh")
	public void liveTrackOnTheMapInChinese() throws Exception {
		// Seeds two points and the current position, as a ride in progress would leave them.
		GVariable.positions.append("31.0&121.0#31.001&121.0");
		GVariable.curLatLng = new LatLng(31.001, 121.0);
		controller = Host.launch();
		controller.get().findViewById(R.id.position_layout).performClick();
		Host.idle();
		BaiduMap map = ((MapView) controller.get().findViewById(R.id.bmapView)).getMap();
		// The location layer follows curLatLng, and the start marker and a two-point line come
		// from positions.
		assertEquals(31.001, map.getLocationData().latitude, 1e-9);
		assertEquals(R.drawable.icon_st, only(map.getOverlays(), MarkerOptions.class, 0).icon.resourceId);
		assertEquals(2, only(map.getOverlays(), PolylineOptions.class, 0).points.size());

		// 3725 s is 62 whole minutes (3720 s) plus 5 s; the screen shows whole minutes, so it must
		// read "62".
		GVariable.runSecond = 3725;
		// Started with no intent, the track screen shows the live ride from GVariable.
		Activity live = Robolectric.buildActivity(MyTrackActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> "62".equals(((TextView) live.findViewById(R.id.time)).getText().toString()), 2000));
		BaiduMap liveMap = ((MapView) live.findViewById(R.id.bmapView)).getMap();
		assertEquals(2, only(liveMap.getOverlays(), PolylineOptions.class, 0).points.size());
		assertEquals(121.0, liveMap.getLocationData().longitude, 1e-9);
	}

	@Test
	public void liveTrackPageOtherwise() throws Exception {
		// Outside zh, the page URL must carry this id as its last parameter.
		GVariable.locationId = "7";
		controller = Host.launch();
		controller.get().findViewById(R.id.position_layout).performClick();
		Host.idle();
		WebView page = (WebView) controller.get().findViewById(R.id.webview_content_webview);
		// Token, language=en and id must come last and in this order.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("msgToken=" + token + "&language=en&id=7"));
		ActivityController<MyTrackGoogleAcrivity> livePage = Robolectric.buildActivity(MyTrackGoogleAcrivity.class).setup();
		Activity live = livePage.get();
		assertTrue(shadowOf((WebView) live.findViewById(R.id.webview_content_webview)).getLastLoadedUrl().contains("msgToken=" + token + "&"));
		// the clock stops with the screen
		TextView minutes = (TextView) live.findViewById(R.id.time);
		// The minute clock first reads "0".
		assertTrue(Host.waitFor(() -> "0".equals(minutes.getText().toString()), 2000));
		// The screen is destroyed before runSecond changes.
		livePage.pause().stop().destroy();
		GVariable.runSecond = 600;
		// 600 s would read "10"; after 1.5 s the destroyed screen must still show "0".
		Host.waitFor(() -> false, 1500);
		assertEquals("0", minutes.getText().toString());
	}

	private ListView history() throws Exception {
		// Two rides that differ only in their start latitude, each with two points, time 5 and
		// distance 1500.
		for (String lat : new String[] { "31.0,31.01", "32.0,32.01" }) {
			Host.call("method", "record", "msgToken", token, "latitude", lat, "longitude", "121.0,121.01", "time", "5", "distance", "1500");
		}
		Activity activity = Robolectric.buildActivity(TravelHistoryActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.history_listview);
		// Three rows: the zh test shows row 0 is a month header, and rows 1 and 2 are the two
		// rides.
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 3, 10000));
		return list;
	}

	@Test
	@Config(qualifiers = "zh")
	public void historyIsGroupedByMonthAndOpensTheRideOnTheMap() throws Exception {
		ListView list = history();
		// The header shows the first seven characters of the record date.
		String month = records().getJSONObject(0).getString("date").substring(0, 7);
		TextView header = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_item_mounth);
		assertEquals(month, header.getText().toString());
		// Clicking the header row starts nothing.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());

		// In zh, a ride row opens MyTrackActivity with the ride in its intent.
		list.performItemClick(null, 2, 2);
		Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(MyTrackActivity.class.getName(), open.getComponent().getClassName());
		Activity track = Robolectric.buildActivity(MyTrackActivity.class, open).setup().get();
		List<OverlayOptions> overlays = ((MapView) track.findViewById(R.id.bmapView)).getMap().getOverlays();
		assertEquals(R.drawable.icon_st, only(overlays, MarkerOptions.class, 0).icon.resourceId);
		// Row 2 is the ride that starts at 32.0: start marker icon_st on its first point, then end
		// marker icon_en.
		assertEquals(32.0, only(overlays, MarkerOptions.class, 0).position.latitude, 1e-9);
		assertEquals(R.drawable.icon_en, only(overlays, MarkerOptions.class, 1).icon.resourceId);
		assertEquals(2, only(overlays, PolylineOptions.class, 0).points.size());
		// The distance field shows the stored 1500 as it was sent.
		assertEquals("1500", ((TextView) track.findViewById(R.id.diatance)).getText().toString());
	}

	@Test
	public void historyOpensTheRidePageAndDeletesOnLongPress() throws Exception {
		ListView list = history();
		// Outside zh, the same row opens the web track page.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(MyTrackGoogleAcrivity.class, open).setup().get();
		String id = records().getJSONObject(0).getString("id");
		// Row 1 is records()[0], whose id ends the page URL.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview_content_webview)).getLastLoadedUrl().endsWith("&id=" + id));

		// Long press on row 1, then OK in the confirm dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The list drops the row at once, leaving the header and one ride; the server delete is
		// polled next.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(Host.waitFor(() -> { try { return records().length() == 1; } catch (Exception e) { return false; } }, 10000));
		// The 32.0 ride remains, so the row deleted was the 31.0 one.
		assertEquals("32.0,32.01", records().getJSONObject(0).getString("latitude"));
	}

	@Test
	public void trackStringsAndDistances() {
		// '#' separates points and '&' separates latitude from longitude; negative values parse.
		LinkedList<LatLng> track = MapUtil.getPointList("31.5&121.25#-33.9&18.4");
		assertEquals(2, track.size());
		assertEquals(-33.9, track.get(1).latitude, 0);
		assertEquals(18.4, track.get(1).longitude, 0);
		// An empty string gives no points.
		assertEquals(0, MapUtil.getPointList("").size());
		// The two-argument form pairs the comma lists index by index.
		LinkedList<LatLng> pairs = MapUtil.getPointList("31.5,32.5", "121.25,122.25");
		assertEquals(32.5, pairs.get(1).latitude, 0);
		assertEquals(122.25, pairs.get(1).longitude, 0);
		// one degree of latitude is about 111.3 km; a degree of longitude shrinks with latitude
		assertEquals(111319, MapUtil.getDistance(0, 0, 0, 1), 50);
		// Arguments go (lng1, lat1, lng2, lat2): moving one degree of longitude at latitude 60
		// gives about 111319 × cos 60° = 55660 m.
		assertEquals(55660, MapUtil.getDistance(0, 60, 1, 60), 100);
		// Identical points give exactly 0.
		assertEquals(0, MapUtil.getDistance(121, 31, 121, 31), 0);
	}

	@Test
	public void tripStoreKeepsRowsByName() {
		DataSupport store = DataSupport.getInstance(context);
		// The store is a shared instance, so it is emptied first to make the counts start at zero.
		store.deleteTable();
		// The first element is the row name, which queryData, updateData and delectData use as the
		// key.
		store.insertData(new String[] { "ride1", "2026-12", "16", "10", "1500", "31.0&121.0" });
		store.insertData(new String[] { "ride2", "2026-11", "03", "20", "3000", "32.0&122.0" });
		// Replaces every field of the row named ride1.
		store.updateData(new String[] { "ride1", "2026-12", "16", "12", "1800", "31.0&121.0#31.1&121.0" });
		assertArrayEquals(new String[] { "ride1", "2026-12", "16", "12", "1800", "31.0&121.0#31.1&121.0" }, store.queryData("ride1"));
		assertEquals(2, store.queryAllData().size());
		// Returns the number of rows deleted.
		assertEquals(1, store.delectData("ride2"));
		// A name with no row gives null.
		assertNull(store.queryData("ride2"));
		assertEquals(1, store.queryAllData().size());
		// a newer version starts the table again
		store.onUpgrade(store.getWritableDatabase(), 1, 2);
		assertEquals(0, store.queryAllData().size());
	}
}
