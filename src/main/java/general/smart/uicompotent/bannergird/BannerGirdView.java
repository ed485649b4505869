/*
 * Shows swipeable pages with dots, but with no timer and no wrap-around. build turns each data
 * object into one page through the caller's ItemViewCreate and adds one dot per page when there
 * are two or more pages. It then gives the views to a plain BannerPicAdapter. The page-change
 * listener moves the highlight from the old dot to the new one, since pager positions equal dot
 * indexes here. Dot drawables and width set through setPointsRes or setPointsResGone take effect
 * at the next build.
 */
package general.smart.uicompotent.bannergird;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.general.R;

import general.smart.common.utils.Utils;
import general.smart.uicompotent.bannerpic.BannerPicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable pages of grids (one data object per page, made into a view by the caller's
 * {@link ItemViewCreate}) with indicator dots under them. It does not turn by itself.
 */
public class BannerGirdView extends LinearLayout {

    private final ViewPager viewPager;
    private final LinearLayout pointsGroup;
    private final List<View> viewList = new ArrayList<>();
    private int selectRes = R.drawable.shape_dots_select;
    private int unSelectRes = R.drawable.shape_dots_default;
    private int pinotwidth = 8;   // dp
    /**
     * Pager position of the highlighted dot, which is also its dot index.
     */
    private int currentPos;
    private ItemViewCreate itemViewCreateCallback;

    public BannerGirdView(Context context) {
        this(context, null);
    }

    public BannerGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_gird_banner, this, true);
        viewPager = findViewById(R.id.widget_banner_viewpager);
        pointsGroup = findViewById(R.id.widget_banner_points_group);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The bounds checks cover builds with one page or none, where no dots exist.
                if (currentPos < pointsGroup.getChildCount()) {
                    pointsGroup.getChildAt(currentPos).setBackgroundResource(unSelectRes);
                }
                currentPos = position;
                if (currentPos < pointsGroup.getChildCount()) {
                    pointsGroup.getChildAt(currentPos).setBackgroundResource(selectRes);
                }
            }
        });
    }

    /**
     * setItemViewCreate must be called beforehand when the list is not empty. Each call resets the
     * highlight to dot 0 and sets a new adapter.
     */
    public void build(List<Object> pages) {
        viewList.clear();
        pointsGroup.removeAllViews();
        currentPos = 0;
        for (Object page : pages) {
            viewList.add(itemViewCreateCallback.oneItemCreate(page));
        }
        if (viewList.size() > 1) {
            for (int i = 0; i < viewList.size(); i++) {
                View point = new View(getContext());
                point.setBackgroundResource(i == 0 ? selectRes : unSelectRes);
                // Dots are pinotwidth dp wide and 8 dp high, with 4 dp on their left, as in
                // BannerView.
                LayoutParams params = new LayoutParams(Utils.dp2px(pinotwidth, getResources()), Utils.dp2px(8, getResources()));
                params.leftMargin = Utils.dp2px(4, getResources());
                pointsGroup.addView(point, params);
            }
        }
        viewPager.setAdapter(new BannerPicAdapter(viewList));
    }

    /** Dot drawables and the dot width in dp, for the next build. */
    public void setPointsRes(int selectRes, int unSelectRes, int pinotwidth) {
        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;
        this.pinotwidth = pinotwidth;
        // Also shows the dot row, undoing an earlier setPointsResGone.
        pointsGroup.setVisibility(VISIBLE);
    }

    /** As {@link #setPointsRes(int, int, int)}, with the dots hidden. */
    public void setPointsResGone(int selectRes, int unSelectRes, int pinotwidth) {
        // Stores the values first, because setPointsRes makes the row visible, and only then hides
        // it.
        setPointsRes(selectRes, unSelectRes, pinotwidth);
        pointsGroup.setVisibility(GONE);
    }

    public void setItemViewCreate(ItemViewCreate callback) {
        this.itemViewCreateCallback = callback;
    }

    public interface ItemViewCreate {
        View oneItemCreate(Object data);
    }
}
