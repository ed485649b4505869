/*
 * Response bean whose data holds one Img with two strings, img and imgshow. Nothing initialises
 * either string, so each comes back null when absent.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class UploadImg extends BaseInfo {
    private Img data;

    public Img getData() {
        return data;
    }

    public static class Img implements Serializable {
        private String img;
        private String imgshow;

        public String getImg() {
            return img;
        }

        public String getImgshow() {
            return imgshow;
        }
    }
}
