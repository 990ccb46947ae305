/*
 * Reacts to taps on the player notification's buttons by reading the string extra "action":
 * play-or-pause toggles the shared StarrySky player, and next and previous move through its list.
 * A missing or unknown action does nothing.
 */
package com.example.yuwentianxia.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lzx.starrysky.StarrySky;

/**
 * 通知栏播放控件的点击
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        StarrySky player = StarrySky.with();
        if ("ACTION_PLAY_OR_PAUSE".equals(action)) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        } else if ("ACTION_NEXT".equals(action)) {
            player.skipToNext();
        } else if ("ACTION_PRE".equals(action)) {
            player.skipToPrevious();
        }
    }
}
