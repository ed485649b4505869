/*
 * Callback that receives a row's view and position for deletion.
 */
package com.smart.chuzhou.adapter.section;

import android.view.View;

public interface OnItemDeleteListener {
    void onItemDelete(View v,int position);
}
