/*
 * Handles an error by passing null to MyConsultActivity.getLoadMoreView.
 */
package com.smart.core.consult;

import io.reactivex.functions.Consumer;

class MyConsultActivity$6 implements Consumer<Throwable> {
    MyConsultActivity$6() {
    }

    @Override
    public void accept(Throwable throwable) {
        MyConsultActivity.getLoadMoreView(null);
        throw null;
    }
}
