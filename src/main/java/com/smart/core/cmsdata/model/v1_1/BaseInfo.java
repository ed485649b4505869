/*
 * Shared base of the response models: every subclass inherits an int status and a message next to
 * its own payload, and gets Serializable through this class.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

/** Common part of every backend response: status (1 = success) and message. */
public class BaseInfo implements Serializable {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
