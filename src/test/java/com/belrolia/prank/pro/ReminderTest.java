/*
 * Checks that reminders are scheduled on the first settings load of an install and after boot, and
 * what the reminder notification looks like. assertRemindersScheduled reads the AlarmManager's
 * scheduled alarms and expects exactly two RTC_WAKEUP alarms that both target
 * ReceiverNotification: a one-shot alarm due one day after scheduling and a repeating one every
 * five days, first due five days after scheduling. The last test sends the receiver's broadcast
 * directly and inspects the notification it posts.
 */
package com.belrolia.prank.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The reminder schedule and the reminder notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * before is read before scheduling and after right here, so each trigger must fall in that
	 * window shifted by its delay; with before 0 and after 40 the one-shot alarm must trigger
	 * between 86,400,000 and 86,400,040.
	 */
	private void assertRemindersScheduled(long before) {
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(2, alarms.size());
		long after = System.currentTimeMillis();
		for (ScheduledAlarm alarm : alarms) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertEquals(ReceiverNotification.class.getName(),
					shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
			// An interval of 0 marks the one-shot alarm, expected one day out; an alarm with any
			// interval is expected five days out.
			long days = alarm.getIntervalMs() == 0 ? 1 : 5;
			assertTrue(alarm.getTriggerAtMs() >= before + days * DAY && alarm.getTriggerAtMs() <= after + days * DAY);
		}
		// Together with the size check, the min and max require one one-shot alarm and one
		// repeating every 5 days, in either order.
		assertEquals(0, Math.min(alarms.get(0).getIntervalMs(), alarms.get(1).getIntervalMs()));
		assertEquals(5 * DAY, Math.max(alarms.get(0).getIntervalMs(), alarms.get(1).getIntervalMs()));
	}

	@Test
	public void firstSettingsLoadSchedulesRemindersOncePerInstall() {
		app.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
		long before = System.currentTimeMillis();
		Robolectric.buildActivity(Aviso.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertRemindersScheduled(before);

		// The second launch must not add a broadcast: exactly one broadcast intent is expected
		// after both launches.
		Robolectric.buildActivity(Aviso.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void bootCompletedSchedulesReminders() {
		long before = System.currentTimeMillis();
		// Idling delivers the boot broadcast to its receivers, which schedule the alarms.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertRemindersScheduled(before);
	}

	@Test
	public void reminderPostsNotificationThatOpensAviso() {
		// An explicit broadcast to ReceiverNotification delivers the same target the alarms'
		// intents name.
		app.sendBroadcast(new Intent(app, ReceiverNotification.class));
		shadowOf(Looper.getMainLooper()).idle();

		// The notification is expected under id 1, auto-cancelling, with the default notification
		// sound, a 500 ms vibrate pattern and a content intent that opens Aviso.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(app.getString(R.string.service_notification_ticker), notification.tickerText.toString());
		assertEquals(app.getString(R.string.service_notification_title), shadowOf(notification).getContentTitle().toString());
		assertEquals(app.getString(R.string.service_notification_text), shadowOf(notification).getContentText().toString());
		assertEquals(R.drawable.ic_launcher, notification.icon);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
		assertArrayEquals(new long[] {500, 500, 500}, notification.vibrate);
		assertEquals(Aviso.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
