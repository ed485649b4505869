/*
 * Shows caller-supplied views as a swipeable looping banner with indicator dots, a "current/total"
 * text counter and a one-shot timer that advances one page and is rearmed each time the pager goes
 * idle. build turns the data list into pages through the ItemViewCreate callback. It adds a copy
 * of the last item before the first and a copy of the first after the last, so swiping past either
 * end can be redirected to the real page. Each build sets a fresh BannerPicAdapter over the page
 * list, and a page-change listener maps pager positions to data indices to keep currentPos, the
 * dots and the counter in step. destroy cancels the timer and empties both lists, and build calls
 * it first.
 */
package general.smart.uicompotent.bannerpic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.general.R;

import general.smart.common.utils.Utils;
import general.smart.uicompotent.banner.BannerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 只能左右滑动,无其他效果
 */
public class BannerPicView  extends RelativeLayout implements BannerPicAdapter.ViewPagerOnItemClickListener {

    public  ViewPager viewPager;
    public  LinearLayout pointsGroup;      //轮播图展示点的点都指示位置
    private TextView widget_banner_text;           //第几张/图片总数
    /**
     * Data index from 0 to itemCount - 1, not a pager position; onItemClick passes both the data
     * at this index and the index itself.
     */
    private int currentPos;
    private  int itemCount;
    private Disposable disposables = null;//定时器
    private int delayTime = 10;   //轮播图片切换时间(秒)
    private int selectRes = R.drawable.shape_dots_select;
    private int unSelectRes = R.drawable.shape_dots_default;
    private int pinotwidth = 5;
    private ItemClick ItemClickCallback = null;
    private BannerView.ItemViewCreate ItemViewCreateCallback = null;
    private List<View> viewList;
    private List<Object> bannerList;
    /**
     * Set by each automatic advance and by dragging; while it is true, the idle handler restarts
     * the timer.
     */
    private boolean isStopScroll = false;
    private Drawable mDefaultBackGround = null;

    public BannerPicView(Context context) {
        this(context, null);
    }

    public BannerPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_pic_banner, this, true);
        viewPager = (ViewPager) findViewById(R.id.widget_banner_viewpager);
        pointsGroup = (LinearLayout) findViewById(R.id.widget_banner_points_group);
        widget_banner_text = (TextView) findViewById(R.id.widget_banner_text);
        itemCount = 0;
        viewList = new ArrayList<>();
        bannerList = new ArrayList<>();
    }

    //开始
    private void startScroll() {
        isStopScroll = false;
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        // The timer emits once after delayTime seconds and the consumer runs on the main thread,
        // so continuous scrolling relies on the idle handler calling startScroll after each page
        // settles.
        disposables = Observable.timer(delayTime, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long data) throws Exception {
                        if (isStopScroll) {
                            return;
                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        isStopScroll = true;
                    }
                });
    }

    //停止
    private void stopScroll() {
        isStopScroll = true;
    }

    public void build(List<Object> banners) {
        destroy();
        if (banners.size() == 0) {
            // No adapter exists until a non-empty build has run, hence the null check before
            // notifying.
            if (viewPager.getAdapter() != null) {
                viewPager.getAdapter().notifyDataSetChanged();
            }
            pointsGroup.removeAllViews();
            // The default drawable, if set, is shown on the empty pager; otherwise the whole view
            // is hidden, and the counter is hidden either way.
            if (mDefaultBackGround != null) {
                viewPager.setBackground(mDefaultBackGround);
            } else {
                setVisibility(GONE);
            }
            widget_banner_text.setVisibility(GONE);
            return;
        } else {
            widget_banner_text.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
        bannerList.addAll(banners);
        // The counter is 1-based, so three items start as "1/3".
        widget_banner_text.setText("1/"+bannerList.size());
        itemCount = bannerList.size();
        currentPos = 0;
        if (pointsGroup.getChildCount() != 0) {
            pointsGroup.removeAllViewsInLayout();
        }
        for (int i = 0; i < itemCount; i++) {
            View point = new View(getContext());
            point.setBackgroundResource(unSelectRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(pinotwidth, getResources())
                    , Utils.dp2px(8, getResources()));
            params.leftMargin = 0;
            point.setLayoutParams(params);
            point.setEnabled(false);
            pointsGroup.addView(point);
        }
        pointsGroup.getChildAt(0).setBackgroundResource(selectRes);

        // With more than one item pages run [last, item 0 .. item N-1, first]; for items a, b, c
        // the pager holds c, a, b, c, a, and position 1 is the first real page.
        if (itemCount > 1) {
            View itemView = ItemViewCreateCallback.oneItemCreate(bannerList.get(itemCount - 1));
            viewList.add(itemView);
        }
        for (int i = 0; i < itemCount; i++) {
            if (ItemViewCreateCallback != null) {
                View itemView = ItemViewCreateCallback.oneItemCreate(bannerList.get(i));
                viewList.add(itemView);
            }
        }
        if (itemCount > 1) {
            View itemView = ItemViewCreateCallback.oneItemCreate(bannerList.get(0));
            viewList.add(itemView);
        }
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int newPosition;
                // With N = 3, position 0 maps to index 2, position 4 maps to index 0, and
                // positions 1 to 3 map to indices 0 to 2.
                if (position == 0) { //向前滑动时,距离第一个元素小于等于1的情况
                    newPosition = itemCount - 1;
                } else if (position == itemCount + 1) { //向后滑动时,距离最后一个元素小于等于1的情况
                    newPosition = 0;
                } else {
                    newPosition = position - 1;
                }
                // Silent jumps between a padded page and its real twin reselect the same index, so
                // the dots and counter are left as they are.
                if (currentPos == newPosition) {
                    return;
                }
                currentPos = newPosition;
                for (int i = 0; i < pointsGroup.getChildCount(); i++) {
                    pointsGroup.getChildAt(i).setBackgroundResource(unSelectRes);
                }
                pointsGroup.getChildAt(currentPos).setBackgroundResource(selectRes);
                // Shows currentPos + 1, so the counter runs from 1 to N.
                widget_banner_text.setText((currentPos+1) + "/" + bannerList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING://拖动
                        // Cancels the pending advance; the flag makes the idle handler rearm the
                        // timer after the drag ends.
                        stopScroll();
                        if (disposables != null) {
                            disposables.dispose();
                            disposables = null;
                        }
                        break;
                    case ViewPager.SCROLL_STATE_IDLE://空闲
                        // 停在首尾的辅助页时跳到对应的真实页面
                        if (itemCount > 1) {
                            // Jumps without animation off a padded copy: with N = 3, position 0
                            // goes to 3 and position 4 goes to 1.
                            if (viewPager.getCurrentItem() == 0) {
                                viewPager.setCurrentItem(itemCount, false);

                            } else if (viewPager.getCurrentItem() == itemCount + 1) {
                                viewPager.setCurrentItem(1, false);

                            }
                            if (isStopScroll) {
                                startScroll();
                            }
                        }
                        break;
                }
            }
        });
        // Created only after viewList is filled, and replaced on every build.
        BannerPicAdapter adapter = new BannerPicAdapter(viewList);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.c(this);
        if (itemCount > 1) {
            // Opens on the first real page rather than on the padded copy at position 0.
            viewPager.setCurrentItem(1);
        }
        if (itemCount > 1) {
            startScroll();
        }
    }


    //延时设置
    public BannerPicView delayTime(int time) {
        this.delayTime = time;
        return this;
    }

    public void destroy() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        if (viewList.size() > 0) {
            viewList.clear();
        }
        if (bannerList.size() > 0) {
            bannerList.clear();
        }
    }


    @Override
    public void onItemClick() {
        if (ItemClickCallback != null) {
            ItemClickCallback.onItemClick(bannerList.get(currentPos),currentPos);
        }
    }

    //自定义点击事件
    public interface ItemClick {
        void onItemClick(Object data, int position);
    }

    //轮播视图内容
    public interface ItemViewCreate{
        View  oneItemCreate(Object data);
    }

    //数据为空时候显示背景图
    public void setDefaultBackGround(int id) {
        // Resolved to a drawable at call time; only a later empty build shows it.
        mDefaultBackGround = getContext().getResources().getDrawable(id);
    }
    //修改指示点显示位置
    public void setPointsLayoutCenter(int h_r,int pin_w) {
        // The pager fills the parent width, and its height is h_r * 9 / 16 in integer arithmetic,
        // so h_r = 1080 gives 607.
        viewPager.setLayoutParams(new
                RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ((h_r)* 9 / 16)));
        // Drops the end and bottom alignment rules and places the dots in a row below the pager,
        // 15 px above and below; pin_w becomes the dot width for the next build.
        RelativeLayout.LayoutParams params = (LayoutParams)pointsGroup.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
        params.removeRule(RelativeLayout.ALIGN_BOTTOM);
        params.addRule(RelativeLayout.BELOW,R.id.widget_banner_viewpager);
        params.bottomMargin = 15;
        params.topMargin = 15;
        pointsGroup.setLayoutParams(params);
        pinotwidth = pin_w;
    }
    //设置选择图
    public void setPointsRes(int selectRes, int unSelectRes,int pinotwidth) {
        // Only dots created by a later build pick up these resources and this width.
        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;
        this.pinotwidth  = pinotwidth;
    }

    //为选择添加回调函数
    public BannerPicView setItemClick(ItemClick Callback) {
        this.ItemClickCallback = Callback;
        return this;
    }
    //设置轮播图的样式
    public BannerPicView setItemViewCreate(BannerView.ItemViewCreate Callback) {
        this.ItemViewCreateCallback = Callback;
        return this;
    }

}
