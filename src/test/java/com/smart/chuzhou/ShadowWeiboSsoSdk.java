/*
 * A Robolectric shadow that replaces two members of the Weibo sign-on class: its static
 * initializer and its visitor sign-in.
 */
package com.smart.chuzhou;

import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the Weibo SDK's sign-on engine: its class loads an Android-only native
 * library when first used (by every IWBAPI.registerApp), which a desktop JVM cannot load. Here it
 * loads nothing, and the visitor sign-in it starts (a request to Weibo's servers, which are not
 * reachable here) answers at once as a successful engine would, with a visitor that has no aid, so
 * the SDK becomes ready. Registered for all tests in robolectric.properties.
 */
@Implements(WeiboSsoSdk.class)
public class ShadowWeiboSsoSdk {

    /**
     * An empty body here means none of the class's own static setup runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void visitorLogin(VisitorLoginListener listener) {
        // The listener is called on the caller's thread before visitorLogin returns, with a newly
        // built info object.
        listener.handler(new WeiboSsoSdk.VisitorLoginInfo());
    }
}
