// Stand-in for the StarrySky music player library (not served here): keeps the player's settings.
package com.lzx.starrysky;

import com.lzx.starrysky.notification.NotificationConfig;

public class StarrySkyConfig {

    public boolean openNotification;
    public NotificationConfig notificationConfig;

    public StarrySkyConfig newBuilder() {
        return this;
    }

    public StarrySkyConfig isOpenNotification(boolean open) {
        openNotification = open;
        return this;
    }

    public StarrySkyConfig setNotificationConfig(NotificationConfig config) {
        notificationConfig = config;
        return this;
    }

    public StarrySkyConfig build() {
        return this;
    }
}
