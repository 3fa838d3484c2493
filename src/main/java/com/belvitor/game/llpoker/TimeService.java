/*
 * Keeps a foreground service running a countdown and broadcasts the seconds left once per second.
 * onCreate registers a notification channel on Android O and later, then promotes the service to
 * the foreground with a minimal notification. Each start with an Intent cancels any running
 * TimePiece and starts a new one from the "time" extra in milliseconds. Each tick sends the shared
 * intents object with action SETTINGS_UPDATE_UI and an int extra "times"; onDestroy cancels the
 * timer.
 */
package com.belvitor.game.llpoker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

public class TimeService extends Service {
    TimePiece timePiece;
    /**
     * Reused for every tick broadcast; only the "times" extra changes between sends.
     */
    Intent intents = new Intent();
    public static final String SETTINGS_UPDATE_UI = "com.settings.timer";
    private NotificationManager notificationManager;
    private String notificationId = "serviceid";
    private String notificationName = "servicename";

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, and the notification built below uses this same id.
            notificationManager.createNotificationChannel(new NotificationChannel(notificationId,notificationName, NotificationManager.IMPORTANCE_HIGH));
        }

        startForeground(1, getNotification());
    }
    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("欢迎你")
                .setContentText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }
    @Override
    public void onStart(Intent intent, int startid) {
        // Cancelling first keeps a single countdown active when the service is started again.
        if (intent != null && timePiece != null) {
            timePiece.cancel();
        }
        if (intent!=null){
            // 3600 * 1000 ms gives a one-hour default; with the 1000 ms interval, ticks arrive
            // about one second apart.
            int time = intent.getIntExtra("time", 3600 * 1000);
            timePiece = new TimePiece(time, 1000);
            timePiece.start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timePiece!=null){
            timePiece.cancel();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class TimePiece extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimePiece(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            intents.setAction(SETTINGS_UPDATE_UI);
            // The cast applies before the division, so the value is whole seconds rounded down:
            // 59500 ms left gives 59.
            intents.putExtra("times", (int) millisUntilFinished / 1000);
            sendBroadcast(intents);
        }

        @Override
        public void onFinish() {

        }
    }
}
