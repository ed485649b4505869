/*
 * A bottom-anchored dialog with a title and three options, whose texts come from the contents
 * array by position. A click on any option dismisses the dialog and then reports the choice
 * through the listener, matched by view id.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.smart.chuzhou.R;

/**
 * 底部弹出的二选一对话框。contents 依次为：标题、第一项、第二项、取消；
 * 点第一项回调 onFirst，第二项 onTwo，取消 onThree，点后都关闭对话框。
 */
public class ChooseDialog extends Dialog implements View.OnClickListener {

    private OnCallBackListener mListener;

    public interface OnCallBackListener {
        void onFirst();

        void onTwo();

        void onThree();
    }

    public ChooseDialog(Context context, String[] contents, OnCallBackListener listener) {
        super(context, R.style.dialog);
        mListener = listener;
        setContentView(R.layout.dialog_choose);

        TextView title = findViewById(R.id.choose_title);
        TextView first = findViewById(R.id.choose_first);
        TextView two = findViewById(R.id.choose_two);
        TextView three = findViewById(R.id.choose_three);
        // This order matches contents: index 0 is the title, and 1 to 3 are the options. A null
        // array, a short array or a null entry keeps the layout's own text. For example, contents
        // of length 2 sets only the title and the first option.
        TextView[] views = {title, first, two, three};
        for (int i = 0; i < views.length; i++) {
            if (contents != null && i < contents.length && contents[i] != null) {
                views[i].setText(contents[i]);
            }
        }
        // The title gets no listener, so only the three options ever reach onClick.
        first.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            // Gravity.BOTTOM with a MATCH_PARENT width pins the dialog to the bottom edge across
            // the full screen width.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every option click, even when no listener was given.
        dismiss();
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.choose_first) {
            mListener.onFirst();
        } else if (id == R.id.choose_two) {
            mListener.onTwo();
        } else if (id == R.id.choose_three) {
            mListener.onThree();
        }
    }
}
