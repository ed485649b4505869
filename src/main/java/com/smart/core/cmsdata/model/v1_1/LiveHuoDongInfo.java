/*
 * Response whose data holds a starttime and its own String status.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class LiveHuoDongInfo extends BaseInfo {
    private LiveHuoDongData data;

    public LiveHuoDongData getData() {
        return data;
    }

    public static class LiveHuoDongData implements Serializable {
        /**
         * Distinct from the inherited int status: getStatus() on the response reads BaseInfo,
         * while getData().getStatus() reads this String.
         */
        private String status;
        private long starttime;

        public String getStatus() {
            return status;
        }

        public long getStarttime() {
            return starttime;
        }
    }
}
