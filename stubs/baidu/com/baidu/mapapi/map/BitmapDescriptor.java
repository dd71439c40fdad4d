/* Stand-in for the Baidu map SDK (not served): an icon given by its drawable resource. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
