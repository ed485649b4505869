/*
 * Response shape for items related to an event, each with id, ctype, title, content and addtime.
 * RelativeNewsActivity picks one by id and shows its content as HTML, while RelativeVodActivity
 * plays the content as a video address.
 */
package com.smart.core.interactive;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** News and videos related to an event; ctype "1" video, "2" web page, else news. */
public class RelativeItemList extends BaseInfo {
    private List<RelativeItem> data;

    public List<RelativeItem> getData() {
        return data;
    }

    public static class RelativeItem {
        private int id;
        private String ctype;
        private String title;
        private String content;
        /**
         * The activities multiply this by 1000 before passing it to DateUtil.getDate.
         */
        private long addtime;
        private boolean readed;

        public int getId() {
            return id;
        }

        public String getCtype() {
            return ctype;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getAddtime() {
            return addtime;
        }

        public boolean isReaded() {
            return readed;
        }
    }
}
