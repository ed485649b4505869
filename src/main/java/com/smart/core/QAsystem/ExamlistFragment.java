/*
 * Shows the list of exams in a pull-to-refresh RecyclerView and opens QATypeActivity for the exam
 * that is tapped. finishCreateView builds the adapter over mExamlist, wraps it in a
 * HeaderFooterViewAdapter, shows the spinner and starts the first loadData. A pull gesture sets
 * mIsRefreshing and calls loadData again. loadData signs the request, fetches the list on an IO
 * thread and replaces the contents of mExamlist on the main thread. Success and error both end in
 * finishLoadData, which stops the refresh indicator, redraws the list, hides the spinner and lets
 * touch scrolling resume.
 */
package com.smart.core.QAsystem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamlistFragment extends RxLazyFragment
{

  /**
   * Constant Define Area
   */
  private static final int PAGE_SIZE = 8;

  /**
   * Widget Define Area
   */
  @BindView(R.id.recycle)
  public RecyclerView mRecyclerView;

  @BindView(R.id.circle_progress)
  public CircleProgressView mProgress;

  @BindView(R.id.swipe_refresh_layout)
  public android.support.v4.widget.SwipeRefreshLayout mRefreshLayout;


  /**
   * Variable Define Area
   */
  private int preCount = 0;
  private boolean isInit = false;
  /**
   * Set to true by a pull-to-refresh and reset to false by finishLoadData. While it is true, the
   * touch listener consumes every touch on the list.
   */
  private boolean mIsRefreshing = false;

  private AllExamlistAdapter mAdapter = null;
  private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

  /**
   * The adapter holds this same list object, so loadData must change it in place with clear and
   * addAll. Assigning a new list here would leave the adapter showing the old rows.
   */
  private List<Examlist.Examlistinfo> mExamlist = new ArrayList<>();

  private void SetRecycleNoScroll()
  {
    //列表下拉刷新时禁止再滑动
    mRecyclerView.setOnTouchListener( new View.OnTouchListener()
    {
      @Override
      public boolean onTouch( View v, MotionEvent event )
      {
        return mIsRefreshing;// 处理中无法滑动，处理完毕后才能滑动
      }
    } );

  }

  public ExamlistFragment(){}


  @Override
  public void finishCreateView( Bundle state )
  {
    mRecyclerView.setHasFixedSize( true );

    LinearLayoutManager manager = new LinearLayoutManager( getActivity() );
    mRecyclerView.setLayoutManager( manager );

    mAdapter = new AllExamlistAdapter( mRecyclerView, mExamlist );
    mAdapter.setOnItemClickListener( new BaseRecyclerViewAdapter.OnItemClickListener()
    {
      @Override
      public void onItemClick( int position, BaseRecyclerViewAdapter.BaseViewHolder VHolder )
      {
        Intent intent = new Intent ( getContext(), QATypeActivity.class );

        intent.putExtra( "send_int", mExamlist.get( position ).getId() );//传递题库
        intent.putExtra( "send_int_string", mExamlist.get( position ).getSubjectnum() );//传递题数
        intent.putExtra( "send_title", getResources().getString( R.string.QA_answer ) );//传递标题
        intent.putExtra( "send_fragmenttype", "ExamInfoFragment" );//传递fragment,跳转到考试页面
        startActivity( intent );

      }
    } );

    // The wrapper is the adapter attached to the RecyclerView, so finishLoadData sends its change
    // notice through the wrapper and not through mAdapter.
    mHeaderFooterViewAdapter = new HeaderFooterViewAdapter( mAdapter );
    mRecyclerView.setAdapter( mHeaderFooterViewAdapter );

    SetRecycleNoScroll();//禁止滑动

    //下拉刷新监听
    mRefreshLayout.setColorSchemeResources( R.color.colorPrimary );
    mRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        mIsRefreshing = true;
        loadData();
      }
    } );
    // The first load shows the circle spinner instead of the swipe indicator, and mIsRefreshing
    // stays false, so scrolling is not blocked during it.
    showProgressBar();
    loadData();

    isInit = true;
  }

  @Override
  public int getLayoutResId()
  {
    return R.layout.fragment_allexamlist;
  }

  public static ExamlistFragment newInstance()
  {
    ExamlistFragment fragment = new ExamlistFragment();
    fragment.setMulti( false );
    return fragment;
  }

  public void showProgressBar()
  {
    if ( mProgress != null )
    {
      mProgress.setVisibility( View.VISIBLE );
      mProgress.spin();
    }
  }

  @Override
  public void hideProgressBar()
  {
    if( mProgress != null )
    {
      mProgress.setVisibility( View.GONE );
      mProgress.stopSpinning();
    }
  }

  @Override
  public void loadData()
  {

    String time = DateUtil.getTempDate();
    HashMap<String, Object> params = new HashMap<>();
    String uuid = UuidParamHelper.putRandomUuid( params,"uuid" );
    // The apitoken is the md5 of the time string joined with the app's API token, with the uuid
    // returned by the helper passed as the second argument.
    String temp = StringUtil.md5( time + MyApplication.getInstance().getApitoken(),uuid );
    //参数
    params.put( "apitoken", temp );
    params.put("time", time);


    //登录
    if( MyApplication.getInstance().getCurrentUser() != null )
    {
      // The session id is added only when a user is logged in; anonymous requests go without it.
      SidParamHelper.putSid( params,"sid" );
    }


    RetrofitHelper.getQAAPI().getexamlist( params )
        .compose( this.bindToLifecycle() )
        .subscribeOn( Schedulers.io() )
        .observeOn( AndroidSchedulers.mainThread() )
        .subscribe( new Consumer<Object>()
        {
          @Override
          public void accept( Object obj ) throws Exception
          {
            // A null result leaves the list as it was. A status other than 1 empties it. In either
            // case the loading state is still finished.
            if ( obj != null )
            {
              Examlist examlist = ( Examlist ) obj;
              if ( examlist.getStatus() == 1 )
              {
                mExamlist.clear();
                mExamlist.addAll( examlist.getData() );
              }
              else
              {
                mExamlist.clear();
              }
            }
            finishLoadData();

          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // On failure the previous rows are kept; only the loading state is reset.
            finishLoadData();
          }
        }, new Action() {
          @Override
          public void run() throws Exception {
          }
        } );

  }

  public void finishLoadData()
  {
    if( mRefreshLayout != null )
    {
      if ( mRefreshLayout.isRefreshing() )
      {
        mRefreshLayout.setRefreshing( false );
      }
    }

    // Needs mHeaderFooterViewAdapter, which is only created in finishCreateView, so this method
    // must not run before that.
    mHeaderFooterViewAdapter.notifyDataSetChanged();
    hideProgressBar();
    // Cleared last, after the redraw, so touches are blocked until the new rows are in place.
    mIsRefreshing = false;
  }

}
