/*
 * Loads one column's first page and its banners through a signed request, shows them in a list
 * with an optional banner header, and appends later pages keyed by the last item's id. newInstance
 * and init set lmid, the lazy flag and the banner flag before the view exists. finishCreateView
 * builds the list and calls lazyLoad, which decides whether to request now. loadData replaces
 * newsList and bannerList, and finishLoadData pushes the banners into the header. Subclasses can
 * change the adapter, the layout manager or where further pages come from.
 */
package com.smart.chuzhou.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.NewsReadHelper;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.adapter.section.NewsLinerAdapter;
import com.smart.chuzhou.banner.NewsBannerItemView;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.base.RxListFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 栏目新闻列表: the news of one column (lmid) with the column's banner when hasbanner is 1,
 * pull-to-refresh and load-more. A tap marks the item read and opens it.
 */
public class FragmentColNews extends RxListFragment {
    /**
     * addMore treats a further page shorter than this as the last one.
     */
    protected static final int PAGE_SIZE = 8;

    protected int lmid;
    private boolean hasbanner = true;
    private boolean islazyload = true;
    /**
     * True once the first page has been requested. With lazy loading it stops later lazyLoad calls
     * from requesting again.
     */
    private boolean isInit = false;

    private BaseRecyclerViewAdapter mAdapter = null;
    private BannerView bannerView = null;

    private List<Object> bannerList = new ArrayList<>();
    protected List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    public static FragmentColNews newInstance(int lmid, boolean islazyload, int hasbanner) {
        return init(new FragmentColNews(), lmid, islazyload, hasbanner);
    }

    /**
     * Generic so a subclass's factory gets its own type back. A hasbanner of 1 turns the banner
     * on; any other value turns it off.
     */
    protected static <T extends FragmentColNews> T init(T fragment, int lmid, boolean islazyload, int hasbanner) {
        FragmentColNews page = fragment;
        page.setMulti(false);
        page.lmid = lmid;
        page.islazyload = islazyload;
        page.hasbanner = hasbanner == 1;
        return fragment;
    }

    /** The list's adapter over newsList; subclasses show the same items another way. */
    protected BaseRecyclerViewAdapter createAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        return new NewsLinerAdapter(recyclerView, list);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        RecyclerView.LayoutManager manager = createLayoutManager();
        mRecyclerView.setLayoutManager(manager);
        // The adapter is given newsList itself, so the changes loadData makes appear after the
        // reload finishes.
        mAdapter = createAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsInfoList.NewsInfo info = newsList.get(position);
                // The item is marked read only when DBHelper's addNews returns true, and then only
                // that row is updated. The news opens either way.
                if (!info.isReaded() && DBHelper.getInstance().addNews(info.getId())) {
                    info.setReaded(true);
                    NewsUtil.updateView(holder, position);
                }
                NewsUtil.showNewsContent(getActivity(), info);
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // The banner header is added only for banner columns; for other columns bannerView stays
        // null.
        if (hasbanner) {
            createHeadView();
        }
        initLoadMore(new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreData();
            }
        });
        initRefresh();
        blockTouchWhileRefreshing();
        // hasLoaded true tells lazyLoad that the view now exists.
        hasLoaded = true;
        lazyLoad();
    }

    private void createHeadView() {
        View headView = createBannerHead(this, mRecyclerView, bannerList);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    /**
     * The column's banner header (layout_head_banner) of page's list over banners: 16:9 across the
     * screen, turning every 5 seconds; a tap opens the banner's content.
     */
    static View createBannerHead(final RxLazyFragment page, RecyclerView list, List<Object> banners) {
        View headView = LayoutInflater.from(page.getActivity()).inflate(R.layout.layout_head_banner, list, false);
        final BannerView bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // The height is 9/16 of the screen width, using integer division: a width of 1080 px gives
        // 1080*9/16 = 607 px.
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(page.getApplicationContext()) * 9 / 16));
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object entity) {
                // Taps on a null entity are ignored.
                if (entity != null) {
                    NewsUtil.showBannerContent(page.getActivity(), (BannerInfoList.BannerInfo) entity);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object entity) {
                NewsBannerItemView view = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                view.attachEntity((BannerInfoList.BannerInfo) entity);
                return view;
            }
        });
        // Built with the current banners, which are usually still empty when this is called from
        // finishCreateView; finishLoadData builds it again after loading.
        bannerView.build(banners);
        return headView;
    }

    @Override
    public void lazyLoad() {
        // A lazy page makes no request until the view exists and is visible, and never a second
        // one. Example: a lazy page created off screen has hasLoaded true and userVisible false,
        // so it returns; a later call with userVisible true and isInit false falls through and
        // loads. A page that isn't lazy loads on every call.
        if (islazyload && (!hasLoaded || !userVisible || isInit)) {
            // When the view is rebuilt after the first load, hasLoaded is true again while isInit
            // stays true. The kept lists are then shown again without a new request.
            if (hasLoaded && userVisible && isInit) {
                finishLoadData();
            }
            return;
        }
        showProgressBar();
        loadData();
        hasLoaded = false;
        isInit = true;
    }

    @Override
    public void loadData() {
        // Every request is signed with a fresh time and uuid.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
        RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);
        params.put("lmid", lmid);
        // Tells the server whether to include banners in the answer.
        params.put("hasbanner", hasbanner ? 1 : 0);
        RetrofitHelper.getLminfolistAPI().getcolinfoList(params)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        LmInforList result = (LmInforList) response;
                        // The lists are replaced only when status is 1. An error or a different
                        // status keeps the old lists, but the refresh still ends.
                        if (result != null && result.getStatus() == 1) {
                            newsList.clear();
                            bannerList.clear();
                            if (result.getData() != null) {
                                if (result.getData().getItems() != null) {
                                    newsList.addAll(NewsUtil.isRead(result.getData().getItems()));
                                }
                                if (result.getData().getBanner() != null) {
                                    bannerList.addAll(result.getData().getBanner());
                                }
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void finishLoadData() {
        // bannerView is null when the column has no banner header.
        if (hasbanner && bannerView != null) {
            bannerView.build(bannerList);
        }
        finishReload();
    }

    public void loadMoreData() {
        // An empty list has no last id to page from, so the footer is hidden and nothing is
        // requested.
        if (newsList.size() > 0) {
            showProgressBar();
            String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
            RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, params, "apitoken", "time", tempDate);
            params.put("lmid", lmid);
            // The id of the last listed item tells the server where the next page starts.
            params.put("id", newsList.get(newsList.size() - 1).getId());
            addMore(RetrofitHelper.getLminfolistAPI().getNewsMoreList(params));
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    /** Adds the further page that call answers to newsList; a short page takes the load-more footer away. */
    protected void addMore(Observable<NewsInfoList> call) {
        call.compose(this.<NewsInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        NewsInfoList result = (NewsInfoList) response;
                        if (result != null && result.getStatus() == 1) {
                            // Example: 5 items against PAGE_SIZE 8 means there are no more pages,
                            // so the footer is removed and paging stops; null data is treated the
                            // same way.
                            if (result.getData() == null || result.getData().size() < PAGE_SIZE) {
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                            if (result.getData() != null) {
                                NewsReadHelper.addReadNews(result, newsList);
                            }
                        }
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadMoreData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
}
