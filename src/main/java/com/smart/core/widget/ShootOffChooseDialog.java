/*
 * A Dialog that offers upload sources as buttons; the photo button and its separator line appear
 * only when showPicture is true. All buttons share one onClick. It always dismisses, maps the
 * button id to a code, and passes the code to the listener; cancel passes nothing.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.smart.chuzhou.R;

/**
 * 选择上传文件来源：2 照片（仅 showPicture 时显示），3 拍摄视频，4 从相册选视频。
 * 点选后关闭并回调 onDialogOnClick(选项)。
 */
public class ShootOffChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; without it, choices just close the dialog.
     */
    private OnDialogOnClickListenr mListener;

    public interface OnDialogOnClickListenr {
        void onDialogOnClick(int select);
    }

    public ShootOffChooseDialog(Context context, int theme) {
        this(context, theme, false);
    }

    public ShootOffChooseDialog(Context context, int theme, boolean showPicture) {
        super(context, theme);
        setContentView(R.layout.dialog_shoot_off_choose);
        View picture = findViewById(R.id.shoot_picture);
        // The photo button and its separator are hidden together. A view set to GONE gets no
        // clicks, so attaching the listener to it anyway is harmless.
        picture.setVisibility(showPicture ? View.VISIBLE : View.GONE);
        findViewById(R.id.shoot_picture_line).setVisibility(showPicture ? View.VISIBLE : View.GONE);
        picture.setOnClickListener(this);
        findViewById(R.id.shoot_record).setOnClickListener(this);
        findViewById(R.id.shoot_video).setOnClickListener(this);
        findViewById(R.id.shoot_cancel).setOnClickListener(this);
    }

    public void setOnDialogOnClickListener(OnDialogOnClickListenr listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so every button, cancel included, closes the dialog before the
        // id is checked.
        dismiss();
        int select;
        int id = v.getId();
        if (id == R.id.shoot_picture) {
            select = 2;
        } else if (id == R.id.shoot_record) {
            select = 3;
        } else if (id == R.id.shoot_video) {
            select = 4;
        } else {
            // Cancel, or any other id, ends here without calling the listener.
            return;
        }
        if (mListener != null) {
            mListener.onDialogOnClick(select);
        }
    }
}
