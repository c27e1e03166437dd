/*
 * Checks what AlarmReceiver does when a reminder broadcast arrives: it shows a dialog with the
 * note's content, may post a notification, and may loop a sound until the dialog's OK button is
 * pressed. Each test sets reminder settings through PrefUtils and sends the broadcast with ring.
 * It then inspects the dialog, the posted notification and the MediaPlayers caught by the create
 * listener.
 */
package com.obvirix.moocalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.obvirix.moocalendar.activity.MainActivity;
import com.obvirix.moocalendar.receiver.AlarmReceiver;
import com.obvirix.moocalendar.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in order of creation, so its size counts the players the
     * receiver made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void registerSound() {
        // Robolectric's player only plays data sources it has been told about.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private AlertDialog ring() {
        app.sendBroadcast(new Intent(app, AlarmReceiver.class)
                .putExtra("title", "开会")
                .putExtra("content", "三点会议室")
                .putExtra("resId", "alarm.ogg"));
        // The broadcast is delivered on the main looper, so idling runs the receiver before the
        // dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("三点会议室", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void pressOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted under id 1; null means nothing was posted under that
        // id.
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void notifiesAndLoopsSoundUntilDialogButton() {
        PrefUtils.setRemindsNotification(true);
        AlertDialog dialog = ring();

        Notification notification = posted();
        assertEquals("开会", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("三点会议室", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());

        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertEquals(State.STARTED, shadowOf(player).getState());
        // Looping keeps the sound going until the OK button below releases the player.
        assertTrue(player.isLooping());

        pressOk(dialog);
        // END is the state after release, so pressing OK stopped and freed the player.
        assertEquals(State.END, shadowOf(player).getState());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyTheDialogWhenBothRemindersAreOff() {
        // Notification reminders stay at their default, off, so with the alarm also off both
        // reminders are off.
        PrefUtils.setRemindsAlarm(false);
        AlertDialog dialog = ring();
        assertNull(posted());
        assertTrue(players.isEmpty());
        pressOk(dialog);
        assertFalse(dialog.isShowing());
    }
}
