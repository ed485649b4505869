/*
 * Response bean whose data, Urls, holds four address strings: share, rmtlist, rmtupload and
 * upload. Urls is not Serializable, unlike most nested rows in this package, so only its strings,
 * not the object itself, can go wherever Serializable is required.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/** Service addresses the app stores at start: share page and upload hosts. */
public class AllUrl extends BaseInfo {
    private Urls data;

    public Urls getData() {
        return data;
    }

    public static class Urls {
        private String share;
        private String rmtlist;
        private String rmtupload;
        private String upload;

        public String getShare() {
            return share;
        }

        public String getRmtlist() {
            return rmtlist;
        }

        public String getRmtupload() {
            return rmtupload;
        }

        public String getUpload() {
            return upload;
        }
    }
}
