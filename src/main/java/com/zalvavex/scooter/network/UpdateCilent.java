package com.zalvavex.scooter.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalvavex.xianping.R;

import java.util.Map;

/**
 * Offers a newer version of the app: "info" is shown, "update" opens "url", and "later" is
 * offered only when "status" is "recommend"; a "force" dialog cannot be dismissed otherwise.
 */
public class UpdateCilent {

	private static UpdateCilent updateClient;

	public static UpdateCilent getUpdateClient() {
		if (updateClient == null) {
			updateClient = new UpdateCilent();
		}
		return updateClient;
	}

	public void showDialog(final Activity activity, final Map<String, String> map, boolean showInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.activity_versionnew));
		if (showInfo) {
			builder.setMessage(map.get("info"));
		}
		builder.setPositiveButton(activity.getString(R.string.activity_updateimm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(map.get("url"))));
			}
		});
		if ("recommend".equals(map.get("status"))) {
			builder.setNegativeButton(activity.getString(R.string.activity_lateron), null);
		} else {
			builder.setCancelable(false);
		}
		builder.show();
	}
}
