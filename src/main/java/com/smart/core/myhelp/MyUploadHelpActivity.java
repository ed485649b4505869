/*
 * Narrows the help request list to the requests the user posted by giving the fragment the filter
 * type 1.
 */
package com.smart.core.myhelp;

/**
 * The help requests the logged-in user posted (list type 1).
 */
public class MyUploadHelpActivity extends MyHelpActivity {

    @Override
    protected String getTitleText() {
        return "我的问政";
    }

    @Override
    protected void setFilter(MyHelpFragment fragment) {
        fragment.setFilter("type", 1);
    }
}
