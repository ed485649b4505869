/*
 * Gives PlayVideoActivity its url from the post in the send_object extra. If that extra is
 * missing, the url is null.
 */
package com.smart.core.circle;

import com.smart.chuzhou.activity.PlayVideoActivity;
import com.smart.core.cmsdata.model.v1_1.CircleItem;

/**
 * Plays a circle post's short video. Extras: send_object, the post (its mediaurl is played).
 */
public class Smallvideo extends PlayVideoActivity {

    @Override
    protected String getVideoUrl() {
        CircleItem.Circle circle = (CircleItem.Circle) getIntent().getSerializableExtra("send_object");
        return circle == null ? null : circle.getMediaurl();
    }
}
