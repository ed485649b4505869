/*
 * A vertical layout with the text on top and a toggle label below it. The text is limited to
 * COLLAPSED_LINES lines unless expanded, and the toggle shows only when the laid-out text runs
 * longer than that. mExpanded drives both the line limit and the toggle label through applyState.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 长文折叠：超过 COLLAPSED_LINES 行时只显示前几行，下方“全文/收起”切换。
 * 点正文由外部 setOnClickListener 处理，点“全文/收起”只切换展开状态。
 */
public class CollapsibleTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 5;

    private TextView mContent;
    private TextView mToggle;
    private boolean mExpanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextColor(Color.parseColor("#333333"));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContent.setLineSpacing(0, 1.2f);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mToggle = new TextView(context);
        mToggle.setTextColor(Color.parseColor("#5B7BA6"));
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        mToggle.setPadding(0, pad, pad * 4, pad);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!mExpanded);
            }
        });
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets the collapsed line limit and the toggle label before any text arrives.
        applyState();
    }

    /**
     * 设置全文
     */
    public void setFullString(String text) {
        // mExpanded is not reset, so new text keeps the current expanded or collapsed state.
        mContent.setText(text == null ? "" : text);
        // The toggle is hidden first so an old visibility does not stay. The line count is only
        // valid after layout, so the check is posted to run after the new text has been laid out.
        mToggle.setVisibility(GONE);
        mContent.post(new Runnable() {
            @Override
            public void run() {
                mToggle.setVisibility(mContent.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
            }
        });
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        applyState();
    }

    private void applyState() {
        // Integer.MAX_VALUE removes the line limit when expanded.
        mContent.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mToggle.setText(mExpanded ? "收起" : "全文");
    }
}
