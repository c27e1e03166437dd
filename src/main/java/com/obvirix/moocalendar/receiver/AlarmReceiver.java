/*
 * Handles a reminder broadcast whose "title", "content" and "resId" extras carry the reminder text
 * and the path of a sound asset. Depending on two stored settings, it posts a notification and
 * starts looping that sound. It then always shows a system-alert dialog, and pressing the dialog's
 * button stops and releases the player. The fields carry the extras from onReceive to showBox and
 * the player to stopTheAlarm, so the button's action depends on this same receiver instance.
 */
package com.obvirix.moocalendar.receiver;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;

import com.obvirix.moocalendar.R;
import com.obvirix.moocalendar.activity.MainActivity;
import com.obvirix.moocalendar.utils.PrefUtils;

/**
 * 接受闹钟广播
 */

public class AlarmReceiver extends BroadcastReceiver {

    private String mTitle;
    private String mContent;
    private String mSong;
    private MediaPlayer mediaPlayer;


    @Override
    public void onReceive(Context context, Intent intent) {

        mTitle = intent.getStringExtra("title");
        mContent = intent.getStringExtra("content");
        mSong = intent.getStringExtra("resId");

        // This setting defaults to false, so no notification is posted until the user turns it on.
        if (PrefUtils.isRemindsNotification()) {
            // 初始化通知栏
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            Intent mainIntent = new Intent(context, MainActivity.class);
            // Tapping the notification opens MainActivity; the request code and flags are both 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);

            // 设置通知栏内容
            Log.d("AlarmReceiver", "通知内容是:" + mContent);
            // The vibration pattern waits 0 ms, vibrates 300 ms, pauses 500 ms, then vibrates 700
            // ms.
            mBuilder.setContentTitle(mTitle)
                    .setContentText(mContent)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setVibrate(new long[]{0, 300, 500, 700})
                    .setSmallIcon(R.mipmap.ic_launcher);

            // 向通知栏发送通知
            Notification notify = mBuilder.build();
            // Assigning replaces any other flags, so tapping the notification removes it.
            notify.flags = Notification.FLAG_AUTO_CANCEL;
            // The fixed id 1 means a later reminder replaces an earlier notification instead of
            // adding another.
            mNotificationManager.notify(1, notify);
        }

        // The alarm sound defaults to on, unlike the notification setting.
        if (PrefUtils.hasRemindsAlarm()) {
            initMediaPlayer(mSong, context);
        }

        showBox(context);
    }

    /**
     * 设置弹出的对话框
     */
    private void showBox(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(mTitle);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setMessage(mContent);

        dialog.setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                stopTheAlarm();
            }
        });

        AlertDialog mDialog = dialog.create();
        // The window type is a system alert so the dialog can appear from the receiver's
        // non-activity context, over other apps.
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mDialog.show();
    }

    private void initMediaPlayer(String song, Context context) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            // The asset path comes straight from the "resId" extra.
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(song);
            // The start offset and length select this asset's bytes within the file the descriptor
            // points at.
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            Log.d("AlarmReceiver", "地址是:" + assetFileDescriptor.getFileDescriptor().toString());
            assetFileDescriptor.close();
            mediaPlayer.setVolume(1, 1);
            // Looping keeps the sound going until the dialog button calls stopTheAlarm.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTheAlarm() {
        // The player stays null when the alarm setting was off, so this guard makes stopping a
        // no-op.
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
