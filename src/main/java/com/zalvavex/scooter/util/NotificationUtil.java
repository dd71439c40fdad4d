/*
 * Posts one notification that opens MainActivity_New, unless the message_notify preference is
 * false; by default it is on. On API 26 and later a channel is created first. Every call uses id
 * 1, so a new notification replaces the previous one.
 */
package com.zalvavex.scooter.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalvavex.scooter.activity.MainActivity_New;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.xianping.R;

/**
 * Posts a notification that opens the main screen, unless the message_notify setting is off.
 */
public class NotificationUtil {

	private static final String CHANNEL_ID = "notify_user";
	private static final int NOTIFY_ID = 1;

	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, String title, String content) {
		if (!PreferenceUtil.getBoolean(context, "message_notify", true)) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel that already exists only updates its name, so this can run on
			// every call; the title also serves as the channel name.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, MainActivity_New.class);
		// Request code 0 with the same intent yields the same PendingIntent each time, and
		// FLAG_IMMUTABLE keeps other apps from changing it.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.scooter_flag_connect)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(NOTIFY_ID, builder.build());
	}
}
