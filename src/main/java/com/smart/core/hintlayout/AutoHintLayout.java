/*
 * Cycles a list of non-empty keywords through a hint target found once inflation ends: the first
 * EditText nested anywhere inside, or else a text line the frame adds itself. setTextList resets
 * to the first keyword and shows it at once. restart schedules mNext on the main-thread handler,
 * which advances one keyword every INTERVAL and reposts itself until stop or detach. mRunning
 * records whether cycling was asked for, so reattaching to a window resumes it.
 */
package com.smart.core.hintlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search box frame: holds the search EditText and shows in it, as its hint, one of the hot
 * keywords, changing to the next one every few seconds while running. With no EditText inside,
 * the keyword is shown in a text line of the frame itself.
 */
public class AutoHintLayout extends FrameLayout {

    private static final long INTERVAL = 3000L;

    private final List<String> mTextList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mIndex = 0;
    private boolean mRunning = false;
    private TextView mHintTarget;

    /**
     * Advances modulo the list size, so three keywords go 0, 1, 2, 0. It reposts even with an
     * empty list, so keywords set later start cycling without another restart.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (!mTextList.isEmpty()) {
                mIndex = (mIndex + 1) % mTextList.size();
                showCurrent();
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public AutoHintLayout(Context context) {
        super(context);
    }

    public AutoHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHintTarget = findEditText(this);
    }

    /**
     * Depth-first search in child order; the first EditText reached wins, even inside nested
     * groups.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches again before adding a line, since setTextList can run before inflation finishes.
     * The added line is then cached in mHintTarget, so it is created only once.
     */
    private TextView hintTarget() {
        if (mHintTarget == null) {
            mHintTarget = findEditText(this);
        }
        if (mHintTarget == null) {
            TextView line = new TextView(getContext());
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setSingleLine(true);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mHintTarget = line;
        }
        return mHintTarget;
    }

    private void showCurrent() {
        TextView target = hintTarget();
        String text = getcurrenttitle();
        // An EditText keeps the user's typing, so the keyword goes into its hint; a plain line
        // shows it as text.
        if (target instanceof EditText) {
            target.setHint(text);
        } else {
            target.setText(text);
        }
    }

    /**
     * Sets the keywords to cycle through, starting again from the first.
     */
    public void setTextList(List<String> list) {
        mTextList.clear();
        if (list != null) {
            for (String s : list) {
                // Null and empty entries are dropped, so every keyword cycled shows something.
                if (s != null && s.length() > 0) {
                    mTextList.add(s);
                }
            }
        }
        mIndex = 0;
        showCurrent();
    }

    /**
     * The keyword shown now, or "" when there is none.
     */
    public String getcurrenttitle() {
        if (mTextList.isEmpty()) {
            return "";
        }
        // The modulo keeps the read inside the list even if the index has run past the end.
        return mTextList.get(mIndex % mTextList.size());
    }

    /**
     * (Re)starts changing the keyword.
     */
    public void restart() {
        // Removing first keeps at most one pending mNext, so repeated restarts do not speed up the
        // cycle.
        mHandler.removeCallbacks(mNext);
        mRunning = true;
        mHandler.postDelayed(mNext, INTERVAL);
    }

    /**
     * Stops changing the keyword; the current one stays shown.
     */
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mNext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            mHandler.removeCallbacks(mNext);
            mHandler.postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending changes are dropped while detached; mRunning is left unchanged so
        // onAttachedToWindow can resume.
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
