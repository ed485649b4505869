/*
 * Plain value object that is built only through its constructor and never changed afterwards, and
 * can travel as a Serializable. The getters return exactly what was passed in, with no checks, so
 * null URLs or a null title pass straight through.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

/** What a web-page screen shows: the page, whether it needs the user's sid and a share button, and what to share. */
public class WapOpinion implements Serializable {
    private boolean islogin;
    private boolean isshare;
    private String wapUrl;
    private String shareUrl;
    private String imgUrl;
    private String title;
    private int id;

    /**
     * Argument order matters. The two booleans come first, then wapUrl, shareUrl, imgUrl and
     * title, all strings, so swapping two of the strings still compiles without any warning.
     */
    public WapOpinion(boolean islogin, boolean isshare, String wapUrl, String shareUrl, String imgUrl, String title, int id) {
        this.islogin = islogin;
        this.isshare = isshare;
        this.wapUrl = wapUrl;
        this.shareUrl = shareUrl;
        this.imgUrl = imgUrl;
        this.title = title;
        this.id = id;
    }

    public boolean islogin() {
        return islogin;
    }

    public boolean isshare() {
        return isshare;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
