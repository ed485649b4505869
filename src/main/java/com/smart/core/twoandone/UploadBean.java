/*
 * Holds one upload entry: a URL and a file type number, plus an id that stays -1 until setId is
 * called.
 */
package com.smart.core.twoandone;

public class UploadBean {
    private int id = -1;

    private int filetype = 0;

    private String url;

    /**
     * filetype starts at 0, but the constructor always overwrites it with the given value.
     */
    public UploadBean(String url, int filetype) {
        this.url = url;
        this.filetype = filetype;
    }

    public int getFiletype() {
        return filetype;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
