// Stand-in for com.github.nukc.stateview.StateView (not served by any registry here): an overlay
// injected into a container, hidden until asked to show a state; showRetry() covers the content
// with the retry layout, and a tap on it hides the overlay and calls the OnRetryClickListener.
package com.github.nukc.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StateView extends FrameLayout {
    /** The loading layout; no caller shows the loading state, so it is only kept. */
    private int mLoadingResource;
    private int mRetryResource;
    private View mRetryView;
    private OnRetryClickListener mRetryClickListener;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
        setClickable(true);
    }

    /** Adds a hidden StateView over the whole of parent, as its last (topmost) child. */
    public static StateView inject(ViewGroup parent) {
        StateView stateView = new StateView(parent.getContext());
        parent.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void setLoadingResource(int loadingResource) {
        mLoadingResource = loadingResource;
    }

    public void setRetryResource(int retryResource) {
        mRetryResource = retryResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mRetryClickListener = listener;
    }

    public View showRetry() {
        if (mRetryView == null) {
            // With no retry resource set this inflates resource id 0, which Android rejects with
            // Resources.NotFoundException; StateView falls back to its own retry layout.
            mRetryView = LayoutInflater.from(getContext()).inflate(mRetryResource, this, false);
            mRetryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                    if (mRetryClickListener != null) {
                        mRetryClickListener.onRetryClick();
                    }
                }
            });
            addView(mRetryView);
        }
        show(mRetryView);
        return mRetryView;
    }

    private void show(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
        bringToFront();
    }
}
