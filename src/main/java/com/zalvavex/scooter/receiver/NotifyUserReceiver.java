/*
 * Reacts to broadcasts: when the action matches the notify-user constant, it posts a notification
 * whose title and text come from string resources; any other action is only logged.
 */
package com.zalvavex.scooter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalvavex.scooter.util.NotificationUtil;
import com.zalvavex.xianping.R;

public class NotifyUserReceiver extends BroadcastReceiver 
{	
	public static final String NOTIFY = "com.zalvavex.scooter.notify.user";
	
	public NotifyUserReceiver () 
	{
		super();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		Log.i("NotifyUserReceiver", "NotifyUserReceiver=" + action);
		
		// Calling equals on the constant means an intent with a null action skips the notification
		// instead of throwing.
		if(NOTIFY.equals(action)) 
			NotificationUtil.showNotification(context, context.getString(R.string.notify_use_title),
					context.getString(R.string.notify_use_content));	
	}
}
