/*
 * Parses track strings in two formats into lists of Baidu LatLng points, and measures great-circle
 * distance with the haversine formula.
 */
package com.zalvavex.scooter.util;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.util.LinkedList;

/**
 * Track strings and distances.
 */
public class MapUtil {

	/**
	 * Equatorial radius in metres, used as the radius of the sphere.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * A track is "lat&lng" points joined by "#".
	 */
	public static LinkedList<LatLng> getPointList(String track) {
		LinkedList<LatLng> points = new LinkedList<LatLng>();
		if (TextUtils.isEmpty(track)) {
			return points;
		}
		for (String point : track.split("#")) {
			String[] latLng = point.split("&");
			// Pieces without exactly one "&" are skipped, such as the empty piece from "##". For
			// example, "1&2#x#3&4" gives two points.
			if (latLng.length == 2) {
				points.add(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
			}
		}
		return points;
	}

	/**
	 * Comma-separated latitudes and longitudes, the same point at the same index.
	 */
	public static LinkedList<LatLng> getPointList(String lats, String lngs) {
		LinkedList<LatLng> points = new LinkedList<LatLng>();
		if (TextUtils.isEmpty(lats) || TextUtils.isEmpty(lngs)) {
			return points;
		}
		String[] lat = lats.split(",");
		String[] lng = lngs.split(",");
		// Unequal lists are cut to the shorter one; for example, "1,2,3" with "4,5" gives (1,4)
		// and (2,5).
		for (int i = 0; i < Math.min(lat.length, lng.length); i++) {
			points.add(new LatLng(Double.parseDouble(lat[i]), Double.parseDouble(lng[i])));
		}
		return points;
	}

	/**
	 * Distance in metres on the earth's surface.
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		// The arguments come longitude first, then latitude, for each point.
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine central angle. For example, two points on the equator one degree of longitude
		// apart give s = 0.017453 rad, which times the radius is about 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
