/*
 * Posts a local notification when an alarm set by MainActivity.AddLocalPush fires. The title, text
 * and id come from the intent extras, and nothing is shown when GetPushState rejects the current
 * hour.
 */
package com.garronix.changer.kr.aos;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BroadcastD extends BroadcastReceiver {

	
	private final String LOG_TAG = "RELIC";						// 로그
	String INTENT_ACTION = "android.intent.action.BOOT_COMPLETED";

	@Override
	public void onReceive(Context context, Intent intent) {
		String stringMessageTitle = intent.getStringExtra("Title");		
		String stringMessageContent = intent.getStringExtra("Message");
		// Defaults to 5 when the extra is missing. The id is also the notification id, so a later
		// push with the same id replaces the one on screen rather than adding another.
		int LocalPushID = intent.getIntExtra("LocalPushID", 5);
		
		// Checked when the alarm fires, not when it was scheduled, so the day/night window applies
		// to the delivery hour. The saved flags are loaded first, as the process may be a new one.
		SharedPreferences pref = context.getSharedPreferences("Maze", Context.MODE_PRIVATE);
		MainActivity.IsDayTimePushAllow = pref.getBoolean("PushDay", MainActivity.IsDayTimePushAllow);
		MainActivity.IsNightTimePushAllow = pref.getBoolean("PushNight", MainActivity.IsNightTimePushAllow);
		if(!MainActivity.GetPushState())
		{
			return;
		}

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
		// Tapping the notification opens MainActivity. Request code 0 plus FLAG_UPDATE_CURRENT
		// means every notification shares one PendingIntent.
		PendingIntent intentPending = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.ic_notification)
		.setTicker("Maze")
		.setWhen(System.currentTimeMillis())
		.setNumber(1)
		.setContentTitle(stringMessageTitle)
		.setContentText(stringMessageContent)
		.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
		.setContentIntent(intentPending)
		.setAutoCancel(true);
		                
		nm.notify(LocalPushID,builder.build());
	}
}
