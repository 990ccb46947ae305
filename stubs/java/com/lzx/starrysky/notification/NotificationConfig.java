// Stand-in for the StarrySky music player library (not served here): keeps the notification's buttons.
package com.lzx.starrysky.notification;

import android.app.PendingIntent;

public class NotificationConfig {

    public PendingIntent playIntent, stopIntent, nextIntent, preIntent;

    public static class Builder extends NotificationConfig {

        public void setPlayIntent(PendingIntent intent) {
            playIntent = intent;
        }

        public void setStopIntent(PendingIntent intent) {
            stopIntent = intent;
        }

        public void setNextIntent(PendingIntent intent) {
            nextIntent = intent;
        }

        public void setPreIntent(PendingIntent intent) {
            preIntent = intent;
        }

        public NotificationConfig build() {
            return this;
        }
    }
}
