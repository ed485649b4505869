// Plain stand-in for the Getui push SDK's com.igexin.sdk.message.GTNotificationMessage (not served
// by any registry here): a notification push message, its text.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTNotificationMessage implements Serializable {
    private final String content;

    public GTNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
