/*
 * Holds the fixed user-agent string and the server base addresses that RetrofitHelper passes to
 * its service proxies. The old and new API constants hold the same address, so both route to one
 * server.
 */
package com.smart.core.cmsdata.api.v1_1;

/**
 * title：base_url管理类
 * */
public class BaseUrls {

    /**
     * Sent on every request made through RetrofitHelper's shared client, replacing any User-Agent
     * the request already had.
     */
    public static final String COMMON_UA_STR = "SMT Android Client/1.0";

    /**
     * 旧版api
     */
    public static final String XWM_BASE_URL = "http://api.newsapp.example:8201/v1_2/";

    /**
     * 新版api
     */
    public static final String CMS_BASE_URL = "http://api.newsapp.example:8201/v1_2/";

    /**
     * 对外wap站
     */
    public static final String CMS_WAP_URL = "http://wap.newsapp.example";

    /**
     * 上传
     */
    public static final String CMS_UPLOAD_URL = "http://upload.newsapp.example:8205";

    /**
     * 宝料库上传
     */
    public static final String MMP_UPLOAD_URL = "http://fmp.newsapp.example:9091";
    public static final String MMP_BAOLIAOLIST_URL = "http://fmp.newsapp.example:9090";

}
