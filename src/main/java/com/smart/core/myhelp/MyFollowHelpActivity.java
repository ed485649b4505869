/*
 * Narrows the help request list to the requests the user follows by giving the fragment the filter
 * type 2.
 */
package com.smart.core.myhelp;

/**
 * The help requests the logged-in user follows (list type 2).
 */
public class MyFollowHelpActivity extends MyHelpActivity {

    @Override
    protected String getTitleText() {
        return "我的关注";
    }

    @Override
    protected void setFilter(MyHelpFragment fragment) {
        fragment.setFilter("type", 2);
    }
}
