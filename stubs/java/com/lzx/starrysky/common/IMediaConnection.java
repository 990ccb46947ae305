// Stand-in for the StarrySky music player library (not served here).
package com.lzx.starrysky.common;

public interface IMediaConnection {

    interface OnConnectListener {
        void onConnected();
    }
}
