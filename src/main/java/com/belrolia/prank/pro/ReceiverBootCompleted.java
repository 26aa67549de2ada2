package com.belrolia.prank.pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After boot, schedules one alarm after one day and a repeating alarm every five days, both firing
 * ReceiverNotification.
 */
public class ReceiverBootCompleted extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent) {

		// Cogemos el intent
		Intent alarmIntent = new Intent(context, ReceiverNotification.class);

		
		//Creo dos suministradores de pending intent que son las que lanzaran el evento
		PendingIntent sender = PendingIntent.getBroadcast(context, 1,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Request codes 1 and 2 keep the two PendingIntents distinct even though they wrap the
		// same Intent.
		PendingIntent repeatingSender = PendingIntent.getBroadcast(context, 2,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Aquí creo la alarma para que se dispare al día
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ AlarmManager.INTERVAL_DAY, sender);

		// Set the first date to five days and the repeat time to
		// five days
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ (AlarmManager.INTERVAL_DAY * 5), AlarmManager.INTERVAL_DAY * 5,
				repeatingSender);

	}
}
