/*
 * Shows a looping banner of caller-supplied data in a ViewPager sized from the screen width, with
 * a row of indicator dots and a one-shot timer that is rearmed each time the pager settles. build
 * turns the data list into page views through the ItemViewCreate callback and pads both ends with
 * copies, so swiping past either end can be redirected to the matching real page. A page-change
 * listener maps pager positions back to data indices and keeps currentPos and the dots in step.
 * The same listener stops the timer while the user drags and restarts it when the pager goes idle.
 * destroy cancels the timer and empties both lists, and build calls it first, so each build starts
 * from scratch.
 */
package general.smart.uicompotent.bannergallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
 * 可以循环滑动,放大缩小,适配的banner
 * 输入数据类型随意
 * 项目View外部决定
 */
public class BannerGalleryView extends RelativeLayout implements BannerGalleryAdapter.ViewPagerOnItemClickListener {

    public  GalleryViewPager          viewPager;        //页面上展示轮播图显示视图的控件
    public  LinearLayout               pointsGroup;      //轮播图展示点的点都指示位置
    /**
     * Index into bannerList from 0 to itemCount - 1, not a pager position; onItemClick reports the
     * data at this index.
     */
    private int                        currentPos;       //当前指示点位置，用于记录切换状态的位置
    private  int                       itemCount;        //轮播图的总数目
    private Disposable                 disposables = null;//定时器
    private int                        delayTime = 10;   //轮播图片切换时间(秒)
    private int 					   selectRes      = R.drawable.shape_re_select;  //选中时div背景
    private int 					   unSelectRes    = R.drawable.shape_re_default; //默认时div背景
    private int 					   pinotwidth     = 15;
    private BannerView.ItemClick 	   ItemClickCallback = null;
    private BannerView.ItemViewCreate  ItemViewCreateCallback = null;
    private List<View> 				   viewList;        //延迟加载包含轮播图选项的视图链表(屏幕外也有，提前加载)
    private List<Object> 	  		   bannerList;      //存储轮播图数据的链表，支持任意数据类型
    private BannerGalleryAdapter 	   bannerAdapter;      //更新viewPager视图的适配器
    /**
     * Set after each automatic page advance and on drag; the idle handler restarts the timer only
     * while it is true, so one timer runs per settled page.
     */
    private boolean                    isStopScroll  = false; //定时器停止滚动
    private Drawable                   mDefaultBackGround      = null;  //默认数据为空显示的背景图片

    public BannerGalleryView(Context context) {
        this(context, null);
    }

    public BannerGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_gallery_banner, this, true);
        viewPager = findViewById(R.id.widget_banner_viewpager);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Pager width is 84% and height 46% of the screen width, truncated by the int cast; on a
        // 1080 px wide screen that gives 907 by 496 px.
        RelativeLayout.LayoutParams layout = new LayoutParams((int) (displayMetrics.widthPixels * 0.84),
              (int) (displayMetrics.widthPixels *0.46));
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewPager.setLayoutParams(layout);
        pointsGroup = (LinearLayout) findViewById(R.id.widget_banner_points_group);
        // 整个区域的触摸事件交给viewPager处理
        findViewById(R.id.root).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the pager's result means the root keeps receiving the rest of a
                // gesture only if the pager took the down event.
                return viewPager.dispatchTouchEvent(event);
            }
        });
        itemCount = 0;
        viewList = new ArrayList<>();
        bannerList = new ArrayList<>();
        // The adapter is created once around viewList; build refills that same list and then calls
        // notifyDataSetChanged.
        bannerAdapter = new BannerGalleryAdapter(viewList);
        viewPager.setPageTransformer(true, new  ScalePageTransformer());
        viewPager.setAdapter(bannerAdapter);
        // Keeps up to 8 pages on each side of the current one alive, so the padded end pages are
        // built before they scroll into view.
        viewPager.setOffscreenPageLimit(8);
    }


    //开始
    private void startScroll() {
        isStopScroll = false;
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        // Observable.timer emits once, so this fires a single advance after delayTime seconds on
        // the main thread; the next advance depends on the idle handler calling startScroll again.
        disposables = Observable.timer(delayTime, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long data) throws Exception {
                        if (isStopScroll) {
                            return;
                        }
                        // Advancing from the last real page lands on the padded copy of the first,
                        // which the idle handler then swaps for the real one.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        isStopScroll = true;
                    }
                });
    }

    //停止
    private void stopScroll() {
        isStopScroll = true;
    }


    //项目数据
    public void build(List<Object> banners) {
        // Clears the previous timer and both lists so new banners are not appended to old data.
        destroy();
        // With no data the dots are removed and the adapter is notified; the default drawable is
        // shown if one was set, otherwise the whole view is hidden.
        if (banners.size() == 0) {
            itemCount = 0;
            currentPos = 0;
            pointsGroup.removeAllViews();
            bannerAdapter.notifyDataSetChanged();
            if (mDefaultBackGround != null) {
                viewPager.setBackground(mDefaultBackGround);
            } else {
                setVisibility(GONE);
            }
            return;
        }
        setVisibility(VISIBLE);
        // Replaces any default background left over from an earlier empty build.
        viewPager.setBackgroundColor(Color.parseColor("#ffffff"));
        bannerList.addAll(banners);
        itemCount = bannerList.size();
        currentPos = 0;
        if (pointsGroup.getChildCount() != 0) {
            pointsGroup.removeAllViewsInLayout();
        }
        for (int i = 0; i < itemCount; i++) {
            View point = new View(getContext());
            point.setBackgroundResource(unSelectRes);
            // Each dot is pinotwidth dp wide and 8 dp high, converted by Utils.dp2px, with a 15 px
            // left gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(pinotwidth, getResources())
                    , Utils.dp2px(8, getResources()));
            params.leftMargin = 15;
            point.setLayoutParams(params);
            point.setEnabled(false);
            pointsGroup.addView(point);
        }
        pointsGroup.getChildAt(0).setBackgroundResource(selectRes);

        // For more than one item pages are laid out as [last, item 0 .. item N-1, first]; with
        // items a, b, c the pager holds c, a, b, c, a. A single item gets no padding and no timer.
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
                int newPosition = 0;
                // Maps a pager position to a data index: with N = 3, position 0 gives 2, position
                // 4 gives 0, and positions 1 to 3 give 0 to 2.
                if (position == 0) { //向前滑动时,距离第一个元素小于等于1的情况
                    newPosition = itemCount - 1;
                } else if (position == itemCount + 1) { //向后滑动时,距离最后一个元素小于等于1的情况
                    newPosition = 0;
                } else {
                    newPosition = position - 1;
                }
                // The silent jump from a padded page to its real twin selects the same index
                // again, so the dots are not redrawn.
                if (currentPos == newPosition) {
                    return;
                }
                currentPos = newPosition;
                for (int i = 0; i < pointsGroup.getChildCount(); i++) {
                    pointsGroup.getChildAt(i).setBackgroundResource(unSelectRes);
                }
                pointsGroup.getChildAt(currentPos).setBackgroundResource(selectRes);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING://拖动
                        // Dragging cancels the pending advance; because stopScroll sets the flag,
                        // the idle handler rearms the timer once the drag settles.
                        stopScroll();
                        if (disposables != null) {
                            disposables.dispose();
                            disposables = null;
                        }
                        break;
                    case ViewPager.SCROLL_STATE_IDLE://空闲
                        // 停在首尾的辅助页时跳到对应的真实页面
                        if (itemCount > 1) {
                            // With N = 3, resting on position 0 jumps without animation to 3, and
                            // resting on 4 jumps to 1, so the pager never stays on a padded copy.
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
        bannerAdapter.notifyDataSetChanged();
        bannerAdapter.c(this);
        if (itemCount > 1) {
            // Starts on position 1, the first real page, leaving position 0 as the padded copy of
            // the last item.
            viewPager.setCurrentItem(1);
        }
        if (itemCount > 1) {
            startScroll();
        }
    }

    //延时设置
    public BannerGalleryView delayTime(int time) {
        // Read only by the next startScroll, so a timer already pending keeps its old delay.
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
            // currentPos is maintained by onPageSelected, so the callback gets the data of the
            // page most recently selected.
            ItemClickCallback.onItemClick(bannerList.get(currentPos));
        }
    }

    //自定义点击事件
    public interface ItemClick {
        void onItemClick(Object data);
    }

    //轮播视图内容
    public interface ItemViewCreate{
        View  oneItemCreate(Object data);
    }

    //数据为空时候显示背景图
    public void setDefaultBackGround(Drawable res) {
        mDefaultBackGround = res;
    }
    //设置选择图
    public void setPointsRes(int selectRes, int unSelectRes,int pinotwidth) {
        // Only dots created by a later build use these values; existing dots keep their
        // backgrounds and width.
        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;
        this.pinotwidth  = pinotwidth;
    }

    //为选择添加回调函数
    public BannerGalleryView setItemClick(BannerView.ItemClick Callback) {
        this.ItemClickCallback = Callback;
        return this;
    }

    public BannerGalleryView setItemViewCreate(BannerView.ItemViewCreate Callback) {
        this.ItemViewCreateCallback = Callback;
        return this;
    }

}
