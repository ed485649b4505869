/*
 * Response bean whose data is an Integral holding one int, integral, which reads 0 when absent.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class Viewnews extends BaseInfo {
    private Integral data;

    public Integral getData() {
        return data;
    }

    public static class Integral implements Serializable {
        private int integral;

        public int getIntegral() {
            return integral;
        }
    }
}
