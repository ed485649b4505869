// Plain stand-in for the QQ SDK's com.tencent.connect.UserInfo (not served by any registry here):
// reads a signed-in QQ user's profile; with no QQ service here the request reports that to its
// IUiListener with onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        // The error reaches the listener before this returns, on the caller's thread; the QQ SDK
        // answers later, after its network request.
        listener.onError(new UiError(-1, "no QQ service to ask for the profile of " + mToken.getOpenId(), null));
    }
}
