// Stand-in for the push SDK's PushManager (not served here): initialize only keeps the context.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the context; the real SDK starts its push service here.
     */
    public void initialize(Context context) {
        this.context = context;
    }
}
