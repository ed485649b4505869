/*
 * Lists material related to one interactive event and opens a detail screen for the item that is
 * tapped. finishCreateView wraps InterLiveRelativeAdapter in a header/footer adapter, installs the
 * tap handler and pull-to-refresh, then calls lazyLoad. loadData fetches the whole list for
 * eventid in one request and replaces newsList, which the adapter shares. There is no scroll
 * listener and no cursor, so the footer added in createLoadMoreView stays hidden. finishLoadData
 * resets the refresh indicator, spinner and touch block after each answer.
 */
package com.smart.core.interactive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterRelativeFragment extends RxLazyFragment {
  @BindView(R.id.recycle)
  public RecyclerView mRecyclerView;
  @BindView(R.id.circle_progress)
  public CircleProgressView mProgress;
  @BindView(R.id.swipe_refresh_layout)
  public SwipeRefreshLayout mRefreshLayout;
  private int preCount = 0;
  /**
   * Set by the first fetch in lazyLoad so later calls skip fetching; it is never cleared here.
   */
  private boolean isInit = false;
  /**
   * True during a pull-to-refresh until finishLoadData runs; meanwhile every touch on the list is
   * swallowed.
   */
  private boolean mIsRefreshing = false;
  private View loadMoreView = null;
  private InterLiveRelativeAdapter mAdapter = null;
  private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
  /**
   * Shared by reference with mAdapter and fully replaced by each successful loadData.
   */
  private List<RelativeItemList.RelativeItem> newsList = new ArrayList<RelativeItemList.RelativeItem>();
  private boolean islazyload = true;
  private int eventid = 0;
  private static final int PAGE_SIZE = 8;

  /**
   * The event id selects which related items are requested; lazy mode waits for lazyLoad to find
   * the fragment visible.
   */
  public static InterRelativeFragment newInstance(boolean isLazyLoad, int eventid) {

    InterRelativeFragment fragment = new InterRelativeFragment();
    fragment.setMulti(false);
    fragment.setIslazyload(isLazyLoad);
    fragment.setEventid(eventid);
    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_inter_live;
  }

  @Override
  public void finishCreateView(Bundle state) {
    mRecyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    mAdapter = new InterLiveRelativeAdapter(mRecyclerView, newsList);
    mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
        // position indexes newsList directly; createHeadView adds no header, so the adapter and
        // list positions line up.
        final RelativeItemList.RelativeItem item = (newsList.get(position));
        Intent intent;
        // ctype "1" opens the video screen and "2" opens the content in the web page screen; any
        // other value, including null, opens the news screen.
        if ("1".equals(item.getCtype())) {
          //video
          intent = new Intent();
          intent.setClass(getContext(), com.smart.core.interactive.RelativeVodActivity.class);
          // Both detail screens receive the item id as send_int and the event id, an int, under
          // send_int_string.
          intent.putExtra("send_int", item.getId());
          intent.putExtra("send_int_string", eventid);
          startActivity(intent);
        } else if ("2".equals(item.getCtype())) {
          // The item's content is passed as both the first and second text argument, followed by
          // its title and id.
          WapOpinion opinon = new WapOpinion(true, false, item.getContent(), item.getContent(),
              "", item.getTitle(), item.getId());
          com.smart.core.tools.NewsUtil.GoShowWapActivity(getContext(), opinon);
        } else {
          //news
          intent = new Intent();
          intent.setClass(getContext(), com.smart.core.interactive.RelativeNewsActivity.class);
          intent.putExtra("send_int", item.getId());
          intent.putExtra("send_int_string", eventid);
          startActivity(intent);
        }
      }
    });

    mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
    mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
    createHeadView();
    // Must run after the wrapper exists, since the footer is added to it.
    createLoadMoreView();

    SetRecycleNoScroll();
    mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    // A refresh needs no paging reset here, because the whole list is reloaded.
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        mIsRefreshing = true;

        loadData();
      }
    });
    // Marks the view as ready so lazyLoad may fetch.
    hasLoaded = true;
    lazyLoad();
  }

  // Blocks touch scrolling on the list while a refresh is in progress
  private void SetRecycleNoScroll() {
    // Returning true consumes the event, so touches are ignored until finishLoadData clears
    // mIsRefreshing.
    mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

      @Override public boolean onTouch(View v, MotionEvent event) {
        return mIsRefreshing;
      }
    });
  }

  private void createHeadView() {
  }

  private void createLoadMoreView() {
    loadMoreView = LayoutInflater.from(getActivity())
        .inflate(R.layout.layout_load_more, mRecyclerView, false);
    mHeaderFooterViewAdapter.addFooterView(loadMoreView);
    loadMoreView.setVisibility(View.GONE);
  }

  @Override
  public void loadData() {

    String datetime1 = DateUtil.getTempDate();
    HashMap<String, Object> params1 = new HashMap<>();

    String uuidStr = UuidParamHelper.putRandomUuid(params1, "uuid");
    StringBuilder apitoken = new StringBuilder(datetime1);
    RequestParamSigner.signAndPutParams(apitoken, uuidStr, params1, "apitoken", "time",
        datetime1);

    // Only the event id is sent; the answer carries the full list, so no cursor is kept.
    params1.put("id", eventid);

    RetrofitHelper.getInteractiveAPI()
        .getRelative(params1)
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object result) throws Exception {
            if (result != null) {
              RelativeItemList resutlList = (RelativeItemList) result;
              // Status 1 replaces the list, any other status empties it, and a null result leaves
              // it unchanged.
              if (resutlList.getStatus() == 1) {
                newsList.clear();
                newsList.addAll(resutlList.getData());
              } else {
                newsList.clear();
              }
            }
            finishLoadData();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            // A failure keeps the old list but still ends the refresh state and the touch block.
            finishLoadData();
          }
        }, new Action() {
          @Override public void run() throws Exception {
          }
        });
  }

  public void finishLoadData() {
    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
      mRefreshLayout.setRefreshing(false);
    }
    // Adds the footer back if the wrapper has none, so one footer stays in place.
    if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
      mHeaderFooterViewAdapter.addFooterView(loadMoreView);
    }
    mHeaderFooterViewAdapter.notifyDataSetChanged();
    hideProgressBar();
    mIsRefreshing = false;
  }

  @Override public void lazyLoad() {
    if (islazyload) {
      // In lazy mode a fetch needs hasLoaded and userVisible to be true and isInit to be false;
      // with all three true it only ends the refresh state. Outside lazy mode every call fetches.
      if (!hasLoaded || !userVisible || isInit) {

        if (hasLoaded && userVisible && isInit) {
          finishLoadData();
        }
        return;
      }
    }
    showProgressBar();
    loadData();
    hasLoaded = false;
    isInit = true;
  }

  public void showProgressBar() {
    // Nothing happens when mProgress is null, as it is after unbind.
    if (mProgress != null) {
      mProgress.setVisibility(View.VISIBLE);
      mProgress.spin();
    }
  }

  @Override
  public void hideProgressBar() {
    if (mProgress != null) {
      mProgress.setVisibility(View.GONE);
      mProgress.stopSpinning();
    }
  }

  public int getEventid() {
    return eventid;
  }

  public void setEventid(int eventid) {
    this.eventid = eventid;
  }

  public boolean islazyload() {
    return islazyload;
  }

  public void setIslazyload(boolean islazyload) {
    this.islazyload = islazyload;
  }
}
