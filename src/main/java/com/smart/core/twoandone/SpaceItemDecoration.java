/*
 * Spaces a three-column grid. Each item gets a bottom gap of mSpace and left/right insets chosen
 * by its adapter position modulo 3. With mSpace 30, the columns get 30/10, 20/20 and 10/30, so
 * every column loses 40 in total and each gap between columns is 30.
 */
package com.smart.core.twoandone;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public SpaceItemDecoration (int Space) {
        this.mSpace = Space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1) gives -1 % 3 == -1. No branch matches, so its
        // offsets stay as passed in.
        if (parent.getChildAdapterPosition(view) % 3 == 0){//第1列
            outRect.left = mSpace;
            outRect.right = mSpace/3;
            outRect.bottom = mSpace;
        } else if (parent.getChildAdapterPosition(view) % 3 == 1) { //第2列
            outRect.left = mSpace*2/3;
            outRect.right = mSpace*2/3;
            outRect.bottom = mSpace;
        } else if (parent.getChildAdapterPosition(view) % 3 == 2) {//第3列
            outRect.left = mSpace/3;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    }
}
