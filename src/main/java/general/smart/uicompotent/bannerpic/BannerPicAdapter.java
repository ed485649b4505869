/*
 * Serves a list of ready-made views as pager pages. instantiateItem attaches the view at a
 * position and wires its tap to the single listener set by c, and destroyItem detaches it again.
 * Every page reports POSITION_NONE, so a new data set replaces all pages. The list is kept by
 * reference, so getCount reads its current size.
 */
package general.smart.uicompotent.bannerpic;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over a list of ready-made views, one view per page; a tap on a page goes to the
 * listener given with {@link #c(ViewPagerOnItemClickListener)}.
 */
public class BannerPicAdapter extends PagerAdapter {

    private final List<View> mViews;
    private ViewPagerOnItemClickListener mListener;

    public BannerPicAdapter(List<View> views) {
        this.mViews = views;
    }

    public void c(ViewPagerOnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the views themselves, so identity is the test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view still attached to another parent is detached first, because a view may have only
        // one parent and addView would throw otherwise.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The listener field is read at tap time, so a listener set later through c still applies.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick();
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are views of one build; after a rebuild every old page is dropped.
        return POSITION_NONE;
    }

    public interface ViewPagerOnItemClickListener {
        void onItemClick();
    }
}
