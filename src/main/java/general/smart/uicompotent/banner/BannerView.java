/*
 * Shows a looping banner that turns by itself. build copies the data and asks the caller's
 * ItemViewCreate for one page per item. With two or more items it also adds a copy of the last
 * item in front and of the first item behind, and hands the pages to a BannerPicAdapter. A
 * page-change listener maps pager positions back to item indexes for the dots and jumps silently
 * from a copy to its real page. A Runnable on the main-thread Handler moves one page forward every
 * delayTime seconds, only while the view is attached and not being dragged.
 */
package general.smart.uicompotent.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smart.general.R;

import general.smart.common.utils.Utils;
import general.smart.uicompotent.bannerpic.BannerPicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping banner with indicator dots that advances by itself every few seconds. The item views
 * come from the caller's {@link ItemViewCreate}; the data can be of any type.
 */
public class BannerView extends RelativeLayout implements BannerPicAdapter.ViewPagerOnItemClickListener {

    private final ViewPager viewPager;
    private final LinearLayout pointsGroup;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pages handed to the adapter. With n > 1 items it holds n + 2 views; for items A, B, C it is
     * [C, A, B, C, A].
     */
    private final List<View> viewList = new ArrayList<>();
    /**
     * The caller's data in order; its indexes match the dot indexes and currentPos.
     */
    private final List<Object> bannerList = new ArrayList<>();
    private int itemCount;
    /**
     * Index in bannerList of the item shown, not the pager position; it is always the index of the
     * highlighted dot.
     */
    private int currentPos;
    private int delayTime = 10;   // seconds
    private int selectRes = R.drawable.shape_dots_select;
    private int unSelectRes = R.drawable.shape_dots_default;
    private int pinotwidth = 8;   // dp
    private int defaultBackGround;
    private ItemClick itemClickCallback;
    private ItemViewCreate itemViewCreateCallback;

    /**
     * Moves one page on and posts itself again. startScroll removes any pending copy first, so
     * only one chain is queued.
     */
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (itemCount > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                // The delay is computed in long milliseconds, so the default 10 waits 10000 ms.
                handler.postDelayed(this, delayTime * 1000L);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_view, this, true);
        viewPager = findViewById(R.id.widget_banner_viewpager);
        pointsGroup = findViewById(R.id.widget_banner_points_group);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages 0 and itemCount + 1 are copies of the last and the first item.
                int newPosition = position - 1;
                if (position == 0) {
                    // With 3 items, position 0 gives item 2, position 4 gives item 0, and
                    // positions 1 to 3 give items 0 to 2.
                    newPosition = itemCount - 1;
                } else if (position == itemCount + 1) {
                    newPosition = 0;
                }
                // Returns for a single item, which has no dots. It also returns for the silent
                // jump from a copy to its real page, which lands on the item already shown.
                if (itemCount <= 1 || newPosition == currentPos) {
                    return;
                }
                pointsGroup.getChildAt(currentPos).setBackgroundResource(unSelectRes);
                currentPos = newPosition;
                pointsGroup.getChildAt(currentPos).setBackgroundResource(selectRes);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // A drag stops the timer so it cannot turn the page under the finger; the idle
                    // branch below starts it again.
                    stopScroll();
                } else if (state == ViewPager.SCROLL_STATE_IDLE && itemCount > 1) {
                    // Leaves a copy for the real page without animation, so swiping goes on.
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(itemCount, false);
                    } else if (viewPager.getCurrentItem() == itemCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    startScroll();
                }
            }
        });
    }

    // Runs only while the banner is on screen.
    private void startScroll() {
        // Clearing first keeps at most one advance pending, so repeated starts don't make the
        // banner turn faster.
        stopScroll();
        // A banner built before it is attached posts no timer; onAttachedToWindow starts it later.
        if (itemCount > 1 && isAttachedToWindow()) {
            handler.postDelayed(advance, delayTime * 1000L);
        }
    }

    private void stopScroll() {
        handler.removeCallbacks(advance);
    }

    /**
     * setItemViewCreate must be called beforehand whenever the list is not empty. Each call
     * rebuilds from scratch: it stops the timer, drops the old pages and dots, and selects the
     * first item.
     */
    public void build(List<Object> banners) {
        stopScroll();
        bannerList.clear();
        bannerList.addAll(banners);
        viewList.clear();
        pointsGroup.removeAllViews();
        itemCount = bannerList.size();
        currentPos = 0;
        // With no data the pager gets an empty adapter. The banner shows the default background if
        // one was set and is hidden otherwise.
        if (itemCount == 0) {
            viewPager.setAdapter(new BannerPicAdapter(viewList));
            if (defaultBackGround != 0) {
                viewPager.setBackgroundResource(defaultBackGround);
            } else {
                setVisibility(GONE);
            }
            return;
        }
        setVisibility(VISIBLE);
        // Dots and the wrap-around copies exist only for two or more items; a single item is one
        // plain page that never advances.
        if (itemCount > 1) {
            for (int i = 0; i < itemCount; i++) {
                View point = new View(getContext());
                point.setBackgroundResource(i == 0 ? selectRes : unSelectRes);
                // Each dot is pinotwidth dp wide and 8 dp high, with a 4 dp gap on its left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(pinotwidth, getResources()),
                        Utils.dp2px(8, getResources()));
                params.leftMargin = Utils.dp2px(4, getResources());
                pointsGroup.addView(point, params);
            }
            // The copy of the last item goes first, so swiping back from the first item reaches
            // it.
            viewList.add(itemViewCreateCallback.oneItemCreate(bannerList.get(itemCount - 1)));
        }
        for (Object item : bannerList) {
            viewList.add(itemViewCreateCallback.oneItemCreate(item));
        }
        if (itemCount > 1) {
            viewList.add(itemViewCreateCallback.oneItemCreate(bannerList.get(0)));
        }
        BannerPicAdapter adapter = new BannerPicAdapter(viewList);
        // Taps on any page come back to onItemClick below.
        adapter.c(this);
        viewPager.setAdapter(adapter);
        // Starts on page 1, the real first item, when copies surround it.
        viewPager.setCurrentItem(itemCount > 1 ? 1 : 0, false);
        startScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the main-thread timer so it does not keep turning pages while the view is off
        // screen.
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick() {
        // Reports the item behind the highlighted dot, so a tap on a copy page reports the same
        // item as its real page.
        if (itemClickCallback != null && currentPos < bannerList.size()) {
            itemClickCallback.onItemClick(bannerList.get(currentPos));
        }
    }

    /** Seconds between two pages; used from the next start of the timer. */
    public BannerView delayTime(int time) {
        this.delayTime = time;
        return this;
    }

    /** The picture shown while there is no data. */
    public void setDefaultBackGround(int res) {
        this.defaultBackGround = res;
    }

    /** Dot drawables and the dot width in dp, for the next build. */
    public void setPointsRes(int selectRes, int unSelectRes, int pinotwidth) {
        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;
        this.pinotwidth = pinotwidth;
    }

    public BannerView setItemClick(ItemClick callback) {
        this.itemClickCallback = callback;
        return this;
    }

    public BannerView setItemViewCreate(ItemViewCreate callback) {
        this.itemViewCreateCallback = callback;
        return this;
    }

    public interface ItemClick {
        void onItemClick(Object data);
    }

    public interface ItemViewCreate {
        View oneItemCreate(Object data);
    }
}
