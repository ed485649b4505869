// Plain stand-in for the Getui push SDK's com.igexin.sdk.PushService (not served by any registry
// here): the app's push service base; with no push connection here it does nothing and binds to
// nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
