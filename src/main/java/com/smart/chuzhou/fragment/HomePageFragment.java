/*
 * Builds the home screen: a news list whose adapter is wrapped in a header/footer adapter carrying
 * four headers (top news, banner carousel, live player with shortcut buttons, horizontal module
 * strip) and a load-more footer. loadData sends two independent requests: the index request fills
 * the banner, top news, modules and first news partition, and the live request hands the first
 * channel to the player. Reaching the end of the list calls loadMoreData, which pages from the
 * last shown news id within the partition saved by the latest index load. The player's fullscreen
 * callback hides the headers and sets isfullscreen, which stops vertical scrolling and
 * pull-to-refresh. mIsRefreshing makes the list swallow touches from the start of a
 * pull-to-refresh until finishLoadData clears it.
 */
package com.smart.chuzhou.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.ShowWapActivity;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.ToastIntentHelper;
import com.smart.chuzhou.activity.NewsReadHelper;
import com.smart.chuzhou.adapter.section.HomeTopGirdAdapter;
import com.smart.chuzhou.adapter.section.HomeTopNewsAdapter;
import com.smart.chuzhou.adapter.section.NewsLinerAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.banner.NewsBannerItemView;
import com.smart.core.base.RxLazyGrayFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.cmsdata.model.v1_1.IndexInfo;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ModulerUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;

import general.smart.uicompotent.banner.BannerView;
import general.smart.uicompotent.player.NativePlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
@SuppressLint("NonConstantResourceId")
public class HomePageFragment extends RxLazyGrayFragment {
    /**
     * A load-more page holding fewer than this many items is treated as the last one. For example,
     * a page of 5 items is appended and the footer is then removed, so no further paging is
     * offered.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Set after the first loadData in lazyLoad. Later lazyLoad calls only run finishLoadData and
     * do not request again.
     */
    private boolean isInit = false;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    /**
     * Headers are added to mHeaderFooterViewAdapter in this order: TopView (top news), headView
     * (banner), liveView (player and shortcuts), centerView (module strip).
     */
    private View headView = null;
    private View TopView = null;
    private BannerView bannerView = null;
    private View centerView = null;
    private View liveView = null;
    private View bottomView = null;
    private NewsLinerAdapter mAdapter = null;
    private View loadMoreView = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Held as Object because BannerView.build takes this list. The banner click and item-create
     * callbacks cast each element back to BannerInfoList.BannerInfo.
     */
    private List<Object> bannerList = new ArrayList<>();
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    private List<IndexInfo.Scroll> topnewsList = new ArrayList<>();
    /**
     * Kept index-aligned with gridlist: the strip shows gridlist, but its click handler reads
     * modulerList at the same position. CheckeList therefore rebuilds both lists together.
     */
    private List<ColInfoList.ColInfo> modulerList = new ArrayList<>();
    private List<HomeGridItem> gridlist = new ArrayList<>();//九宫格
    private HomeTopGirdAdapter gridAdapter;//九宫格适配器
    private HomeTopNewsAdapter mHomeTopNewsAdapter;//顶部新闻适配器
    private RecyclerView gridview;//九宫格布局
    private RecyclerView top_news;//顶部新闻
    /**
     * The partition from the latest index response whose items filled newsList. Its id is sent as
     * lmid by loadMoreData, so paging stays within that partition.
     */
    private IndexInfo.Partition mprivate;//新闻列表

    public NativePlayerView mPlayerView;
    public List<LiveList.Liveinfor> mlist = new ArrayList<>();//直播列表
    /**
     * The player's original layout params, captured in initPlayer before any fullscreen change and
     * restored when fullscreen ends.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    /**
     * Read by the list's layout manager in canScrollVertically, so the list cannot scroll while
     * the player is fullscreen.
     */
    private boolean isfullscreen = false;
    public LinearLayout llWatch;
    private ImageView watch_tv, listen_radio, read_newspaper;
    private LinearLayout rl_news_top;
    /**
     * True from onRefresh until finishLoadData; the touch listener set in SetRecycleNoScroll
     * returns it to consume touches.
     */
    private boolean mIsRefreshing = false;
    private int preCount = 0;

    /**
     * Returns without a request when newsList is empty, because the paging cursor is the id of its
     * last item. On success, items are appended to newsList through NewsReadHelper and the wrapper
     * adapter is notified in finishLoadMoreData.
     */
    public void loadMoreData() {
        if (newsList.size() > 0) {
            if (null != mProgress) {
                mProgress.setVisibility(View.VISIBLE);
                mProgress.spin();
            }
            String temptime = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
            // Uses the same timestamp and uuid as this request, with the apitoken and time entries
            // named here; loadData builds the same two keys inline instead.
            RequestParamSigner.signAndPutParams(new StringBuilder(temptime), uuid, map, "apitoken", "time", temptime);
            map.put("lmid", mprivate.getId());
            // The id of the last item now in newsList, so each request continues from the end of
            // what is already shown.
            map.put("id", newsList.get(newsList.size() - 1).getId());
            // bindToLifecycle ties the subscription to the fragment's lifecycle. The call runs on
            // the io scheduler and delivers on the main thread, so the callbacks may touch views.
            RetrofitHelper.getIndexAPI().getindexinfomore(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           NewsInfoList list = (NewsInfoList) o;
                                           // Only status 1 is handled as success. Any other status
                                           // leaves newsList unchanged and falls through to
                                           // finishLoadMoreData.
                                           if (list.getStatus() == 1) {
                                               // Null data is treated as no more pages: the footer
                                               // is hidden and removed. finishLoadData adds it back
                                               // on the next full load.
                                               if (list.getData() == null) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               } else {
                                                   if (list.getData().size() < PAGE_SIZE) {
                                                       loadMoreView.setVisibility(View.GONE);
                                                       mHeaderFooterViewAdapter.removeFootView();
                                                   }
                                                   NewsReadHelper.addReadNews(list,newsList);
                                               }
                                           }
                                       }
                                       // Runs for every delivered value, including null or a
                                       // failed status, so the progress view and footer are always
                                       // hidden afterwards.
                                       finishLoadMoreData();
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable e) throws Exception {
                                       // On error the list is untouched and the footer is only
                                       // hidden, not removed, so the next scroll to the end tries
                                       // again.
                                       loadMoreView.setVisibility(View.GONE);
                                       hideProgressBar();
                                   }
                               }, new Action() {
                                   @Override
                                   public void run() throws Exception {
                                       loadMoreView.setVisibility(View.GONE);
                                       hideProgressBar();
                                   }
                               }
                    );
        }
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The overridden layout manager blocks vertical scrolling while isfullscreen is true; the
        // fullscreen callback scrolls to position 0 first, so the player stays in view.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return !isfullscreen;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
                // The item is marked read only once: when DBHelper.addNews returns true, the flag
                // is set and the row is redrawn. The detail screen opens in every case.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(baseViewHolder, position);
                    }
                }
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });
        // The wrapper must exist before createHeadView and createLoadMoreView, because both add
        // their views to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // loadMoreData turns the progress view on, and the footer is shown right after.
                // Both are hidden again in the result callbacks.
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so the list ignores touches while the refresh runs;
                // finishLoadData clears it on success or error of the index request.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    // The load-more listener's count is reset together with the refresh, so paging
                    // is tracked against the reloaded list.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
        // Marks the view as built. lazyLoad then loads only if userVisible is also true; otherwise
        // nothing is requested here.
        hasLoaded = true;
        lazyLoad();
    }


    @Override
    public void lazyLoad() {
        // Both flags are needed: hasLoaded is set once the views exist, and userVisible comes from
        // the base fragment. On the first pass a full load runs and hasLoaded is cleared; later
        // passes only close the refresh and loading state.
        if (hasLoaded && userVisible) {
            if (!isInit) {
                if (null != mProgress) {
                    mProgress.setVisibility(View.VISIBLE);
                    mProgress.spin();
                }
                loadData();
                hasLoaded = false;
                isInit = true;
            } else {
                finishLoadData();
            }
        }
    }

    /**
     * 更新九宫格列表
     */
    private void CheckeList(List<ColInfoList.ColInfo> list) {
        // Both lists are cleared and refilled from the same source in the same order, so position
        // i in the grid is module i. A null icon becomes an empty string; other fields are copied
        // as they are.
        gridlist.clear();
        modulerList.clear();
        modulerList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            gridlist.add(new HomeGridItem(1, list.get(i).getIcon() == null ? "" : list.get(i).getIcon(), list.get(i).getName(), list.get(i).getType(), list.get(i).getContent(), list.get(i).getId(), list.get(i).getStyle(), list.get(i).getHasbanner()));
        }
        if (null != gridAdapter) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置Recycle 加载时不可滑动
     */
    private void SetRecycleNoScroll() {
        // Returning true consumes the touch, so while mIsRefreshing is set the list does not react
        // to drags or taps.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Each header is inflated with mRecyclerView as parent but not attached, then added to the
     * wrapper adapter; the add order fixes their order on screen.
     */
    private void createHeadView() {
        //顶部推荐
        TopView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_ding, mRecyclerView, false);
        top_news = TopView.findViewById(R.id.news_top);
        rl_news_top = TopView.findViewById(R.id.rl_news_top);
        top_news.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        top_news.setLayoutManager(mLayoutManager);
        mHomeTopNewsAdapter = new HomeTopNewsAdapter(top_news, topnewsList);
        mHomeTopNewsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
                // Builds a minimal NewsInfo (id, ctype, mtype, title, turnurl) from the top-news
                // item, so it opens through the same showNewsContent path as a normal list item.
                if (topnewsList != null && topnewsList.size() > 0) {
                    IndexInfo.Scroll data = topnewsList.get(position);
                    NewsInfoList.NewsInfo info = new NewsInfoList.NewsInfo();
                    info.setId(data.getId());
                    info.setCtype(data.getCtype());
                    info.setMtype(data.getMtype());
                    info.setTitle(data.getTitle());
                    info.setTurnurl(data.getTurnurl());
                    NewsUtil.showNewsContent(getActivity(), info);
                }
            }
        });
        top_news.setAdapter(mHomeTopNewsAdapter);
        mHeaderFooterViewAdapter.addHeaderView(TopView);
        //轮播
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Banner height is 9/16 of the screen width. For a width of 1080 px: 1080 * 9 = 9720, and
        // 9720 / 16 = 607 with integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        params.setMargins(0, 0, 0, 0);
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object object) {
                if (object != null) {
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) object);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object object) {
                BannerInfoList.BannerInfo info = (BannerInfoList.BannerInfo) object;
                NewsBannerItemView newsBannerItemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                newsBannerItemView.attachEntity(info);
                return newsBannerItemView;
            }
        });
        // Built once with the list as it stands at creation. loadData clears and refills
        // bannerList and builds again when banners arrive.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
        //直播
        liveView = LayoutInflater.from(getActivity()).inflate(R.layout.home_tv_layout, mRecyclerView, false);
        mPlayerView = liveView.findViewById(R.id.video_player);
        llWatch = liveView.findViewById(R.id.ll_watch);
        watch_tv = liveView.findViewById(R.id.watch_tv);
        listen_radio = liveView.findViewById(R.id.listen_radio);
        read_newspaper = liveView.findViewById(R.id.read_newspaper);
        // In show mode 2, the three shortcut buttons use their red backgrounds.
        if (PreferencesHelper.getInstance().getShowMode() == 2) {
            watch_tv.setBackgroundResource(R.drawable.watch_tv_red);
            listen_radio.setBackgroundResource(R.drawable.listen_radio_red);
            read_newspaper.setBackgroundResource(R.drawable.read_newspaper_red);
        }
        // Must follow the findViewById for mPlayerView, because initPlayer reads the player's
        // current layout params.
        initPlayer();
        watch_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TypeinforActivity.class);
                intent.putExtra("send_fragmenttype", "LivelistFragment");
                intent.putExtra("send_title", "看电视");
                startActivity(intent);
            }
        });
        listen_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TypeinforActivity.class);
                intent.putExtra("send_fragmenttype", "RadioListFragment");
                intent.putExtra("send_title", "听广播");
                intent.putExtra("send_int", 0);
                startActivity(intent);
            }
        });
        read_newspaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WapOpinion opinionInfo = new WapOpinion(true, false, "http://newspaper.example/", "http://newspaper.example/", "",
                        "读报纸", -1);
                Intent intent = new Intent();
                intent.setClass(getContext(), ShowWapActivity.class);
                intent.putExtra("send_object", opinionInfo);
                startActivity(intent);

            }
        });
        mHeaderFooterViewAdapter.addHeaderView(liveView);
        //九宫格列表
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerviewhome_layout, mRecyclerView, false);
        gridview = centerView.findViewById(R.id.news_center);
        gridview.setHasFixedSize(true);
        LinearLayoutManager androidextlayoutManager = new LinearLayoutManager(getActivity());
        androidextlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridview.setLayoutManager(androidextlayoutManager);
        gridAdapter = new HomeTopGirdAdapter(gridview, gridlist);
        gridview.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
                // A module with needreg 1 needs a logged-in user. Without one, the login screen
                // opens with a toast intent and the module is not opened.
                if (modulerList.get(position).getNeedreg() == 1) {
                    if (MyApplication.getInstance().getCurrentUser() == null) {
                        Intent intent = ToastIntentHelper.showToastAndNewIntent("请先登录");
                        intent.setClass(getContext(), UserLoginActivity.class);
                        getContext().startActivity(intent);
                        return;
                    }
                }
                ModulerUtil.GoModuler(modulerList.get(position), getContext());
            }
        });
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }

    /**
     * 默认底部加载更多视图
     */
    private void createLoadMoreView() {
        // The footer is added hidden; onLoadMore shows it, and the load-more callbacks hide it
        // again.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }


    private void initPlayer() {
        mLayoutParams = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
        mPlayerView.setOnFullScream(true);
        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullscreen, boolean isFullContent) {
                try {
                    // If isFullContent, the player height is set from the screen width, the window
                    // is made fullscreen and landscape is requested. Otherwise the player only
                    // fills its parent in the current orientation.
                    if (isFullscreen) {
                        RelativeLayout.LayoutParams params;
                        if (isFullContent) {
                            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    DisplayUtil.getScreenWidth(HomePageFragment.this.getContext()));
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {

                            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        mPlayerView.setLayoutParams(params);
                        ((MainActivity) getActivity()).hideTopAndBottom();
                        llWatch.setVisibility(View.GONE);
                        // The banner is shrunk to 0x0 and the other headers are hidden, so the
                        // player is the first visible item. The list is then scrolled to position
                        // 0 and locked through isfullscreen.
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 0);
                        bannerView.setLayoutParams(params1);
                        rl_news_top.setVisibility(View.GONE);
                        TopView.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                        // The host pager's paging is turned off while fullscreen, so horizontal
                        // swipes on the player do not change pages; the exit branch turns it back
                        // on.
                        if (HomePageFragment.this.getContext() instanceof MainActivity) {
                            ((MainActivity) HomePageFragment.this.getContext()).mMyColFragment.mViewPager.setNoScroll(true);
                        }
                        mRecyclerView.scrollToPosition(0);
                        isfullscreen = true;
                        // Pull-to-refresh is disabled while fullscreen and enabled again on exit.
                        mRefreshLayout.setEnabled(false);
                    } else {
                        // The exit branch restores the saved player params, window flags and
                        // portrait orientation, then brings back the banner size and the hidden
                        // headers.
                        mPlayerView.setLayoutParams(mLayoutParams);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ((MainActivity) getActivity()).showTopAndBottom();
                        // On return the banner height is 9/16 of the portrait width with no margin,
                        // matching the size set in createHeadView. The display may still report
                        // landscape here, so the short side is used.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (ViewGroup.LayoutParams.MATCH_PARENT, Math.min(DisplayUtil.getScreenWidth(getApplicationContext()), DisplayUtil.getScreenHeight(getApplicationContext())) * 9 / 16);
                        params.setMargins(0, 0, 0, 0);
                        bannerView.setLayoutParams(params);
                        rl_news_top.setVisibility(View.VISIBLE);
                        TopView.setVisibility(View.VISIBLE);
                        headView.setVisibility(View.VISIBLE);
                        llWatch.setVisibility(View.VISIBLE);
                        if (HomePageFragment.this.getContext() instanceof MainActivity) {
                            ((MainActivity) HomePageFragment.this.getContext()).mMyColFragment.mViewPager.setNoScroll(false);
                        }
                        isfullscreen = false;
                        mRefreshLayout.setEnabled(true);
                    }
                } catch (Exception e) {
                    // An exception here, such as a null activity after detach or a host that is
                    // not MainActivity, is printed. The layout may then be left partly switched.
                    e.printStackTrace();
                }
            }
        });
        mPlayerView.setShowThumbnailCallBack(new NativePlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView thumbnail, String imageurl) {
                // The thumbnail is loaded with Glide, fit-centred, with all cache kinds on disk
                // and no animation.
                GlideApp.with(getContext()).load(imageurl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate().into(thumbnail);
            }
        });
        mPlayerView.setOnLightSetCallBack(new NativePlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                float light = getActivity().getWindow().getAttributes().screenBrightness;
                // A screenBrightness of -1 means the window follows the system brightness. In that
                // case 0.5 is reported as the starting level for the player's brightness control.
                if (light == -1) light = 0.5f;
                return light;
            }

            @Override
            public void setWindowLight(float brightness) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                // Changing screenBrightness on the window's attributes changes brightness for this
                // window only, not the system setting.
                lp.screenBrightness = brightness;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        fragment.setMulti(false);
        return fragment;
    }

    /**
     * Stops the refresh spinner and adds the footer back if a final load-more page removed it, so
     * paging can resume after a full reload. It then refreshes the wrapper, hides progress and
     * releases the touch lock.
     */
    public void finishLoadData() {
        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (null != loadMoreView) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
        // The whole wrapper is notified because NewsReadHelper appends to newsList without a
        // ranged notify here.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.homepage_layout;
    }

    public void hideProgressBar() {
        if (null != mProgress) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * Sends the index and live requests in parallel, each with its own uuid and timestamp; their
     * results may arrive in either order.
     */
    @Override
    public void loadData() {
        String temptime = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        // apitoken is derived from the timestamp joined with the application's api token, passed
        // to StringUtil.md5 together with the uuid that is also sent.
        map.put("apitoken", StringUtil.md5(new StringBuilder(temptime).append(MyApplication.getInstance().getApitoken()).toString(), uuid));
        map.put("time", temptime);
        RetrofitHelper.getIndexAPI().getinexList(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       IndexInfo IndexInfo = (IndexInfo) o;
                                       if (IndexInfo.getStatus() == 1) {
                                           if (IndexInfo.getData() != null) {
                                               //控制banner是否显示
                                               if (IndexInfo.getData().getBanner() != null && IndexInfo.getData().getBanner().size() > 0) {
                                                   bannerList.clear();
                                                   bannerList.addAll(IndexInfo.getData().getBanner());
                                                   bannerView.build(bannerList);
                                               }
                                               //控制topnews显示
                                               topnewsList.clear();
                                               if (IndexInfo.getData().getHead() != null && IndexInfo.getData().getHead().size() > 0) {
                                                   rl_news_top.setVisibility(View.VISIBLE);
                                                   topnewsList.addAll(IndexInfo.getData().getHead());
                                                   mHomeTopNewsAdapter.notifyDataSetChanged();
                                                   mRecyclerView.scrollToPosition(0);
                                               } else {
                                                   rl_news_top.setVisibility(View.GONE);
                                               }
                                               // Modules are replaced only when the response has at
                                               // least one; otherwise the current strip stays.
                                               if (IndexInfo.getData().getModuler() != null && IndexInfo.getData().getModuler().size() > 0) {
                                                   CheckeList(IndexInfo.getData().getModuler());
                                               }
                                               // Only the first partition is used. newsList and
                                               // mprivate are replaced together, and only when that
                                               // partition has items, so the load-more cursor and
                                               // lmid always come from the same response.
                                               if (IndexInfo.getData().getPartitions()!=null&&IndexInfo.getData().getPartitions().size()>0
                                                       &&IndexInfo.getData().getPartitions().get(0)!=null){
                                                   if (IndexInfo.getData().getPartitions().get(0).getPartition()!=null&&
                                                  IndexInfo.getData().getPartitions().get(0).getPartition().getItems()!=null&&
                                                       IndexInfo.getData().getPartitions().get(0).getPartition().getItems().size()>0){
                                                       newsList.clear();
                                                       newsList.addAll(NewsUtil.isRead(IndexInfo.getData().getPartitions().get(0).getPartition().getItems()));
                                                       mprivate = IndexInfo.getData().getPartitions().get(0).getPartition();
                                                   }
                                               }
                                           }
                                       }
                                   }
                                   // Runs for every delivered value, even null or a non-1 status,
                                   // so the refresh state is always closed.
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable e) throws Exception {
                                   e.getMessage();
                                   // On error the current lists stay, and the refresh spinner and
                                   // touch lock are still released.
                                   finishLoadData();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }
                );
        // The live request gets a fresh timestamp and uuid, signed in the same way as the index
        // request.
        String temptime1 = DateUtil.getTempDate();
        HashMap<String, Object> map1 = new HashMap<>();
        String uuid1 = UuidParamHelper.putRandomUuid(map1, "uuid");
        map1.put("apitoken", StringUtil.md5(new StringBuilder(temptime1).append(MyApplication.getInstance().getApitoken()).toString(), uuid1));
        map1.put("time", temptime1);
        RetrofitHelper.getLiveAPI().getList(map1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       // The live list is replaced each time, and the first
                                       // channel's title, image and live address go to the player.
                                       mlist.clear();
                                       LiveList liveList = (LiveList) o;
                                       mlist.addAll(liveList.getData());
                                       if (mlist.size() > 0) {
                                           mPlayerView.setVideoInfo(mlist.get(0).getTitle(), mlist.get(0).getImg(), mlist.get(0).getLive(), true);
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable e) throws Exception {
                                   // The progress view is hidden when the live request fails or
                                   // completes; on the index side, finishLoadData hides it.
                                   hideProgressBar();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   hideProgressBar();
                               }
                           }
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPlayerView) {
            // Releases the player when the fragment is destroyed; onPause only pauses it.
            mPlayerView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mPlayerView) {
            mPlayerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause, the first channel is handed to the player again, but only once the live
        // list has loaded at least one entry.
        if (mPlayerView != null) {
            if (mlist != null && mlist.size() > 0) {
                mPlayerView.setVideoInfo(mlist.get(0).getTitle(), mlist.get(0).getImg(), mlist.get(0).getLive(), true);
            }
        }
    }
}
