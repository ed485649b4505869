/*
 * Response bean whose data, Files, has seven fixed slots: onefile and onefile1 to onefile6. Each
 * slot is a FileUrl holding one furl string. The slots are separate fields rather than a list, so
 * a caller reads them one by one, and a slot with no file stays null.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class UploadImgs extends BaseInfo {
    private Files data;

    public Files getData() {
        return data;
    }

    public static class Files implements Serializable {
        private FileUrl onefile;
        private FileUrl onefile1;
        private FileUrl onefile2;
        private FileUrl onefile3;
        private FileUrl onefile4;
        private FileUrl onefile5;
        private FileUrl onefile6;

        public FileUrl getOnefile() {
            return onefile;
        }

        public FileUrl getOnefile1() {
            return onefile1;
        }

        public FileUrl getOnefile2() {
            return onefile2;
        }

        public FileUrl getOnefile3() {
            return onefile3;
        }

        public FileUrl getOnefile4() {
            return onefile4;
        }

        public FileUrl getOnefile5() {
            return onefile5;
        }

        public FileUrl getOnefile6() {
            return onefile6;
        }
    }

    /**
     * Shared by all seven slots of Files, with furl as its only value.
     */
    public static class FileUrl implements Serializable {
        private String furl;

        public String getFurl() {
            return furl;
        }
    }
}
