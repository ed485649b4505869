/*
 * Response wrapping a keyword list in a Keywords object, so reading it takes
 * getData().getKeywords(), and either step can return null.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class KeywordList extends BaseInfo {
    private Keywords data;

    public Keywords getData() {
        return data;
    }

    public static class Keywords implements Serializable {
        private List<String> keywords;

        public List<String> getKeywords() {
            return keywords;
        }
    }
}
