// Plain stand-in for the Getui push SDK's com.igexin.sdk.message.GTCmdMessage (not served by any
// registry here): the result of a push command, its action code.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
