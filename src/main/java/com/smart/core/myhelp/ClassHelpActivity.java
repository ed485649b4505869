/*
 * MyHelpActivity with a class title, filtering its fragment by classid taken from the send_int
 * extra, or 0 when the extra is missing.
 */
package com.smart.core.myhelp;

/**
 * The help requests of one class. Extras: send_int, the class id.
 */
public class ClassHelpActivity extends MyHelpActivity {

    @Override
    protected String getTitleText() {
        return "问政分类";
    }

    @Override
    protected void setFilter(MyHelpFragment fragment) {
        fragment.setFilter("classid", getIntent().getIntExtra("send_int", 0));
    }
}
