/*
 * Checks the polling chain. BOOT_COMPLETED sets a repeating alarm to MessageReceiver. Its
 * broadcast reads the message and murli feeds, stores each first-line number in BkAppPreferences
 * and, when one changed, schedules an alarm to BKNotificationService with notificationMsg 1 for
 * messages or 2 for murli. poll() delivers the receiver's broadcast without an alarm,
 * notificationAlarms() reads scheduled alarms back through their saved intents, and the service is
 * driven directly at the end.
 */
package com.meltatix.peaceofmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import webstub.WebServerStub;

/** Polling for new messages and murlisaar, and their notifications. */
public class NotificationTest extends AppTestBase {
    /**
     * These are the exact URLs requested, trailing '?' included, in the order
     * WebServerStub.requests records them.
     */
    private static final String MESSAGE = "http://www.content-host.example/a/bk/mobile/mobiletxt/message.txt?";
    private static final String MURLI = "http://www.content-host.example/a/bk/mobile/mobilemurli/murli.txt?";

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty in every
     * test.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("BkAppPreferences", Context.MODE_PRIVATE);

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** The notificationMsg of each alarm set to BKNotificationService. */
    private List<Integer> notificationAlarms() {
        List<Integer> types = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // This is the intent the PendingIntent was built from.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (BKNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                // A missing extra reads as 0.
                types.add(intent.getIntExtra("notificationMsg", 0));
            }
        }
        return types;
    }

    /** Delivers one broadcast to a MessageReceiver, as the repeating alarm does. */
    private MessageReceiver poll() {
        MessageReceiver receiver = new MessageReceiver();
        // A fresh receiver under a private action gets onReceive just as the alarm's broadcast
        // would trigger it. idle() then delivers the inline reads' results.
        app.registerReceiver(receiver, new IntentFilter("poll"));
        app.sendBroadcast(new Intent("poll"));
        idle();
        return receiver;
    }

    @Test
    public void bootAlarmPollsAndSchedulesBothNotifications() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        ShadowAlarmManager.ScheduledAlarm repeating = alarms().getNextScheduledAlarm();
        assertEquals(Constants.MESSAGE_READ_FREQ, repeating.interval);
        assertEquals(MessageReceiver.class.getName(),
                shadowOf(repeating.operation).getSavedIntent().getComponent().getClassName());

        // Firing the PendingIntent does what the alarm does when it goes off.
        repeating.operation.send();
        idle();
        // With nothing stored, the default feeds' numbers 457 and 123 count as changed, so both
        // are stored and one alarm of each type is set.
        assertEquals(457, prefs.getInt("msg_number", 0));
        assertEquals(123, prefs.getInt("murli_number", 0));
        assertEquals(List.of(1, 2), notificationAlarms());
    }

    @Test
    public void unchangedNumbersScheduleNothing() {
        // Storing the feeds' current numbers first makes both reads report no change.
        prefs.edit().putInt("msg_number", 457).putInt("murli_number", 123).commit();
        ShadowBroadcastReceiver receiver = shadowOf(poll());
        assertEquals(List.of(MESSAGE, MURLI), WebServerStub.requests);
        assertTrue(notificationAlarms().isEmpty());
        // the broadcast is kept alive while the feeds are read, and finished after both
        assertTrue(receiver.wentAsync());
        // Shadow.extract reaches the pending result behind the goAsync call.
        ShadowBroadcastPendingResult result = Shadow.extract(receiver.getOriginalPendingResult());
        // The future completes only when finish() is called, so this fails if any path returns
        // without finishing.
        assertTrue(result.getFuture().isDone());
    }

    @Test
    public void feedWithFlagOffIsNotRead() {
        // The flags hold only the message bit, so the murli feed is not requested: one request and
        // one alarm, of type 1.
        prefs.edit().putLong("tr_flags", Constants.FLAG_MSG_NOTIFICATION).commit();
        poll();
        assertEquals(List.of(MESSAGE), WebServerStub.requests);
        assertEquals(List.of(1), notificationAlarms());
    }

    @Test
    public void firstLineWithoutHashOrNumberStoresNothing() throws Exception {
        // Neither first line has a number before '#': the message line lacks the '#', and the
        // murli line has "abc" before it.
        serveOnly("www.content-host.example/a/bk/mobile/mobiletxt/message.txt", "458 no hash\n",
                "www.content-host.example/a/bk/mobile/mobilemurli/murli.txt", "abc#text\n");
        poll();
        assertFalse(prefs.contains("msg_number"));
        assertFalse(prefs.contains("murli_number"));
        assertTrue(notificationAlarms().isEmpty());
    }

    @Test
    public void serviceNotifiesEachTypeWithItsTextAndLogsOthers() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Type 3 gets no notification, so the manager ends up holding 2.
        for (int type = 1; type <= 3; type++) {
            Intent intent = new Intent(app, BKNotificationService.class).putExtra("notificationMsg", type);
            // create() delivers no intent, so onHandleIntent is called directly with one.
            Robolectric.buildService(BKNotificationService.class, intent).create().get().onHandleIntent(intent);
        }
        assertEquals(2, shadowOf(manager).size());
        assertEquals("New Message of the Day",
                shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        Notification murli = shadowOf(manager).getNotification(2);
        assertEquals("New Murlisaar", murli.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(BKAppActivity.class.getName(),
                shadowOf(murli.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
