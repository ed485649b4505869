/*
 * Handles completion by calling MyConsultActivity.getLoadMoreView with null.
 */
package com.smart.core.consult;

import io.reactivex.functions.Action;

class MyConsultActivity$7 implements Action {
    MyConsultActivity$7() {
    }

    @Override
    public void run() {
        MyConsultActivity.getLoadMoreView(null);
        throw null;
    }
}
