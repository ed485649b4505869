/*
 * Lists the exams the current user has taken, in a pull-to-refresh RecyclerView, and opens
 * QATypeActivity on the result page for the exam that is tapped. finishCreateView wires
 * MyExamlistAdapter over mExamlist through a HeaderFooterViewAdapter, shows the spinner and calls
 * loadData. A pull gesture sets mIsRefreshing and reloads. loadData signs the request, calls
 * getmyexamlist on an IO thread and, on the main thread, replaces the contents of mExamlist. Both
 * the result path and the error path call finishLoadData, which ends the refresh, redraws the
 * list, hides the spinner and unblocks touches.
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

public class MyExamlistFragment extends RxLazyFragment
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
   * Set to true when a pull-to-refresh starts and set back to false in finishLoadData. While it is
   * true, the list's touch listener swallows every touch.
   */
  private boolean mIsRefreshing = false;

  private MyExamlistAdapter mAdapter = null;
  private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

  /**
   * Shared by reference with MyExamlistAdapter, so refreshes must mutate this list and never
   * replace it, or the adapter would keep the stale entries.
   */
  private List<MyExamlist.MyExam> mExamlist = new ArrayList<>();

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

  public MyExamlistFragment(){}


  @Override
  public void finishCreateView( Bundle state )
  {
    mRecyclerView.setHasFixedSize( true );

    LinearLayoutManager manager = new LinearLayoutManager( getActivity() );
    mRecyclerView.setLayoutManager( manager );

    mAdapter = new MyExamlistAdapter( mRecyclerView, mExamlist );
    mAdapter.setOnItemClickListener( new BaseRecyclerViewAdapter.OnItemClickListener()
    {
      @Override
      public void onItemClick( int position, BaseRecyclerViewAdapter.BaseViewHolder VHolder )
      {
        Intent intent = new Intent ( getContext(), QATypeActivity.class );

        intent.putExtra( "send_int", mExamlist.get( position ).getId() );//传递题库
        intent.putExtra( "send_int_string", mExamlist.get( position ).getSubjectnum() );//传递题数
        intent.putExtra( "send_title", getResources().getString( R.string.QA_result ) );//传递标题
        intent.putExtra( "send_fragmenttype", "ExamResultFragment" );//传递fragment,跳转到成绩页面
        startActivity( intent );

      }
    } );

    // Change notices go through this wrapper, since it is the adapter set on the RecyclerView.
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
    // The first load uses the circle spinner, and mIsRefreshing stays false, so the list stays
    // scrollable meanwhile.
    showProgressBar();
    loadData();

    isInit = true;
  }

  @Override
  public int getLayoutResId()
  {
    // Reuses the all-exams layout, which supplies the recycle, circle_progress and
    // swipe_refresh_layout ids bound to this fragment.
    return R.layout.fragment_allexamlist;
  }

  public static MyExamlistFragment newInstance()
  {
    MyExamlistFragment fragment = new MyExamlistFragment();
    fragment.setMulti( false );
    return fragment;
  }

  public void showProgressBar()
  {
    if( mProgress != null )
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
    // The apitoken sent is the md5 of the time string plus the app's API token, with the helper's
    // returned uuid as the second md5 argument.
    String temp = StringUtil.md5( time + MyApplication.getInstance().getApitoken(),uuid );
    //参数
    params.put( "apitoken", temp );
    params.put("time", time);


    //登录
    if( MyApplication.getInstance().getCurrentUser() != null )
    {
      // A session id goes into the request only while a user is logged in.
      SidParamHelper.putSid( params,"sid" );
    }


      RetrofitHelper.getQAAPI().getmyexamlist( params )
        .compose( this.bindToLifecycle() )
        .subscribeOn( Schedulers.io() )
        .observeOn( AndroidSchedulers.mainThread() )
        .subscribe( new Consumer<Object>()
        {
          @Override
          public void accept( Object obj ) throws Exception
          {
            // A null response keeps the current rows. A status other than 1 clears them. Loading
            // is finished in both cases.
            if ( obj != null )
            {
              MyExamlist examlist = ( MyExamlist ) obj;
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
            // A failed request keeps whatever rows were shown before and only resets the loading
            // state.
            finishLoadData();
          }
        }, new Action() {
          // Left empty because each emitted result already calls finishLoadData.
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

    // Relies on finishCreateView having created mHeaderFooterViewAdapter before any load
    // completes.
    mHeaderFooterViewAdapter.notifyDataSetChanged();
    hideProgressBar();
    // Reset after the redraw, so scrolling is unblocked only once the new rows are bound.
    mIsRefreshing = false;
  }

}
