/*
 * Sends a tapped news list item to its detail screen, passing the item id under send_int. The
 * detail activity reads the id back from that key.
 */
package com.smart.core.xwmcenter;

import android.content.Context;
import android.content.Intent;

import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

/**
 * Opens a volunteer centre news item on the centre's own detail screens: video items (mtype 1) on
 * XWMVodDetailActivity, all others on XWMNewsDetailActivity, with the item id as send_int. (The
 * read marks and list helpers are NewsUtil's.)
 */
public class XWMNewsUtil {

    public static void showNewsContent(Context context, NewsInfoList.NewsInfo info) {
        Intent intent = new Intent();
        // Only mtype 1 opens the video screen. Any other value, 0 included, opens the text detail
        // screen.
        intent.setClass(context, info.getMtype() == 1 ? XWMVodDetailActivity.class : XWMNewsDetailActivity.class);
        intent.putExtra("send_int", info.getId());
        context.startActivity(intent);
    }
}
