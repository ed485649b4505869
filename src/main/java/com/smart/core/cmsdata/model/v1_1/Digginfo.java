/*
 * Response whose data is one Digg holding two int values, digg and fav, both writable so the
 * object can be updated after it arrives.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class Digginfo extends BaseInfo {
    private Digg data;

    public Digg getData() {
        return data;
    }

    public static class Digg implements Serializable {
        private int digg;
        private int fav;

        public int getDigg() {
            return digg;
        }

        public void setDigg(int digg) {
            this.digg = digg;
        }

        public int getFav() {
            return fav;
        }

        public void setFav(int fav) {
            this.fav = fav;
        }
    }
}
