// Stand-in for the StarrySky music player library (not served here): plays nothing; keeps the config,
// whether it plays and which item of the play list is current.
package com.lzx.starrysky;

import android.app.Application;

import com.lzx.starrysky.common.IMediaConnection;

public class StarrySky {

    private static StarrySky sky;

    public StarrySkyConfig config;
    private boolean playing;
    private int position;

    public static void init(Application application, StarrySkyConfig config, IMediaConnection.OnConnectListener listener) {
        sky = new StarrySky();
        sky.config = config;
        listener.onConnected();
    }

    public static StarrySky with() {
        return sky;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only sets a flag and plays nothing; the library starts playback of the current item.
     */
    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void skipToNext() {
        position++;
    }

    public void skipToPrevious() {
        position--;
    }
}
