/*
 * Response bean whose data is a list of MsgInfo rows. Each row carries its sender's fromuid, name
 * and face, the message content, two long timestamps and an int status.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.io.Serializable;
import java.util.List;

/** Private messages; times are in seconds, readtime 0 means unread. */
public class MsgList extends BaseInfo {
    private List<MsgInfo> data;

    public List<MsgInfo> getData() {
        return data;
    }

    /**
     * Serializable, so a single message row can be passed whole wherever Java serialization is
     * used.
     */
    public static class MsgInfo implements Serializable {
        private int id;
        private int fromuid;
        private String fromuname;
        private String fromuserface;
        private String content;
        /**
         * Seconds, so this needs multiplying by 1000 before use with Java's millisecond time APIs;
         * for example, 1500000000 becomes 1500000000000 ms.
         */
        private long time;
        private long readtime;
        private int status;

        public int getId() {
            return id;
        }

        public int getFromuid() {
            return fromuid;
        }

        public String getFromuname() {
            return fromuname;
        }

        public String getFromuserface() {
            return fromuserface;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }

        public long getReadtime() {
            return readtime;
        }

        public int getStatus() {
            return status;
        }
    }
}
