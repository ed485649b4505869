/*
 * Callback that receives the clicked view and its row position.
 */
package com.smart.chuzhou.adapter.section;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v,int position);
}
