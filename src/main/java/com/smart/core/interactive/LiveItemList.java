/*
 * Response shape for an event's live posts: the status fields come from BaseInfo, and data holds
 * the page's posts plus mincontentid. The fields are only read through getters and are filled when
 * the response body is converted.
 */
package com.smart.core.interactive;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** A page of live posts of an event; mincontentid is the cursor for the next page. */
public class LiveItemList extends BaseInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int mincontentid;
        private List<LiveItem> list;

        public int getMincontentid() {
            return mincontentid;
        }

        public List<LiveItem> getList() {
            return list;
        }
    }

    public static class LiveItem {
        private long addtime;
        private String contenttext;
        private List<String> filearr;

        public long getAddtime() {
            return addtime;
        }

        public String getContenttext() {
            return contenttext;
        }

        public List<String> getFilearr() {
            return filearr;
        }
    }
}
