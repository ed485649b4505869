/*
 * Handles a list response by casting it to ConsultListBean. When the status is 1 and the data is
 * null or holds fewer than 8 items, it calls MyConsultActivity.getLoadMoreView with a null
 * activity.
 */
package com.smart.core.consult;

import com.smart.core.consult.consultbean.ConsultListBean;

import io.reactivex.functions.Consumer;

class MyConsultActivity$5 implements Consumer<Object> {
    MyConsultActivity$5() {
    }

    @Override
    public void accept(Object object) {
        if (object != null) {
            ConsultListBean items = (ConsultListBean) object;
            if (items.getStatus() == 1) {
                if (items.getData() == null) {
                    MyConsultActivity.getLoadMoreView(null);
                    throw null;
                }
                // The 8 here matches MyConsultActivity.PAGE_SIZE, so a shorter list is a partial
                // page.
                if (items.getData().size() < 8) {
                    MyConsultActivity.getLoadMoreView(null);
                    throw null;
                }
            }
        }
        throw null;
    }
}
