// Plain stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served by any registry
// here; there is no push service here): initialize() connects to nothing and issues no client id,
// so no push message arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        // No push service to register with here.
    }
}
