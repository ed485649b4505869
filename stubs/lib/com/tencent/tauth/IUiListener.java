// Plain stand-in for the QQ SDK's com.tencent.tauth.IUiListener (not served by any registry
// here): told the outcome of a QQ sign-in, share or api request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
