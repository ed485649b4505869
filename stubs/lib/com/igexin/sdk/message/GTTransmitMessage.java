// Plain stand-in for the Getui push SDK's com.igexin.sdk.message.GTTransmitMessage (not served by
// any registry here): a pass-through push message, its payload bytes.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTTransmitMessage implements Serializable {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
