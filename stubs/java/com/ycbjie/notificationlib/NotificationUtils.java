/* Stand-in for the NotificationLib library (not served by a registry): builds notifications and
 * posts them through the system NotificationManager, on a channel from Android O. Only the members
 * the app calls. */
package com.ycbjie.notificationlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public class NotificationUtils extends ContextWrapper {
    public static final String CHANNEL_ID = "default";
    private static final String CHANNEL_NAME = "通知";
    private NotificationManager manager;
    private boolean ongoing;
    private int flags;
    private String ticker;

    public NotificationUtils(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public NotificationManager getManager() {
        if (manager == null) manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return manager;
    }

    public NotificationUtils setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationUtils setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public Notification getNotification(String title, String content, int icon) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID)
                : new Notification.Builder(this);
        Notification notification = builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setOngoing(ongoing)
                .setWhen(System.currentTimeMillis())
                .build();
        notification.flags |= flags;
        return notification;
    }

    public void sendNotification(int notifyId, String title, String content, int icon) {
        getManager().notify(notifyId, getNotification(title, content, icon));
    }

    public void clearNotification() {
        getManager().cancelAll();
    }
}
