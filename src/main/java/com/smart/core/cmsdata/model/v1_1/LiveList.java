/*
 * Response listing Liveinfor entries, each a read-only id, ctype, title, img, live and des.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class LiveList extends BaseInfo {
    private List<Liveinfor> data;

    public List<Liveinfor> getData() {
        return data;
    }

    /**
     * No field has a setter; the String fields read null and the ints 0 whenever the received data
     * left them out.
     */
    public static class Liveinfor implements Serializable {
        private int id;
        private int ctype;
        private String title;
        private String img;
        private String live;
        private String des;

        public int getId() {
            return id;
        }

        public int getCtype() {
            return ctype;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getLive() {
            return live;
        }

        public String getDes() {
            return des;
        }
    }
}
