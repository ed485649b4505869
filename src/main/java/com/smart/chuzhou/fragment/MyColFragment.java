/*
 * Hosts the customizable column tabs: it fetches the column list and the number of fixed leading
 * columns in one zipped request, merges them with the user and other channel lists stored through
 * ChannelManage, saves the merged lists back, and shows the result in a ViewPager driven by a
 * SlidingTabLayout. ColMyAdapter turns each column into a child page chosen by its type and style,
 * filling the outer fragments list that getItem reads. The more-columns button opens a
 * ChannelDialogFragment; its move callbacks set isListChanged, and on dismiss a change rebuilds
 * the tabs from the stored user channels through setChangelView. mColInfoList's data list is
 * shared by both rebuild paths and by the live adapter, and a separate request decides whether the
 * speech button is visible.
 */
package com.smart.chuzhou.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.bdspeech.RecogActivity;
import com.smart.core.circle.CircleFragment;
import com.smart.core.circle.FragmentCircle;
import com.smart.core.circle.LivingVideoFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.Channel;
import com.smart.core.cmsdata.model.v1_1.ColData;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.Indexcolnum;
import com.smart.core.cmsdata.model.v1_1.Openvc;
import com.smart.core.listener.OnChannelListener;
import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.bean.ChannelManage;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.tools.CommonUtil;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PermissionChecker;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.vlcplayer.VlcListFragment;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.core.xwmcenter.XWMCountryFragment;
import com.smart.core.xwmcenter.XWMFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 自定义栏目tab页
 * */
public class MyColFragment extends RxLazyFragment implements OnChannelListener {
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;

    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    //更多菜单
    @BindView(R.id.button_more_columns)
    public ImageView button_more_columns;

    @BindView(R.id.col_top)
    public LinearLayout col_top;

    @BindView(R.id.home_speech)
    public ImageView home_speech;

    /**
     * Server column response; loadData sets its status to 1 once column data arrives, and onClick
     * and finishLoadData act only on status 1. Its data list is rewritten in place by
     * RefreshViewPager and initFragment and is the same list object the current adapter reads.
     */
    private ColInfoList mColInfoList = new ColInfoList();
    /**
     * Last type 0 column page built by ColMyAdapter; the page listeners pause its mPlayerView when
     * the pager moves. With more than one type 0 column, only the last one built is kept here.
     */
    public HomePageFragment mHomePageFragment;

    /**
     * Set by any dialog move callback and reset when the dialog opens, so on dismiss it tells
     * whether this dialog session moved anything.
     */
    private boolean isListChanged = false;
    //用户频道列表
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    //其他频道列表
    private ArrayList<ChannelItem> otherChannelList = new ArrayList<>();

    /**
     * One ChannelItem per server column in server order, rebuilt by RefreshViewPager; when stored
     * user channels exist, templListCheck and templListOther hold these same objects rather than
     * copies.
     */
    private ArrayList<ChannelItem> templListAll = new ArrayList<>();

    /**
     * Columns to show as tabs, in display order; saved as the user channels.
     */
    private ArrayList<ChannelItem> templListCheck = new ArrayList<>();
    /**
     * Server columns left unselected; saved as the other channels.
     */
    private ArrayList<ChannelItem> templListOther = new ArrayList<>();
    /**
     * Pages built by ColMyAdapter, one per column; cleared and refilled whenever a new adapter is
     * constructed.
     */
    public List<Fragment> fragments = new ArrayList<>();
    //显示的栏目数
    private int Indexcolnum = 1;

    //Tab定制点击
    @OnClick({R.id.button_more_columns})
    public void onClick(View v) {
        // Nothing happens until loadData has stored a column list with status 1.
        if(v.getId() == R.id.button_more_columns)
        {
            //点击事件
            if(mColInfoList !=null && mColInfoList.getStatus()==1 && mColInfoList.getData()!=null )
            {
                ArrayList<Channel> my = new ArrayList<Channel>();
                ArrayList<Channel> other = new ArrayList<Channel>();

                // Both lists are reread from the database rather than taken from the current tabs,
                // so the dialog starts from the last saved state.
                userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getUserChannel();
                otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getOtherChannel();
                // Reset before showing so only moves made in this dialog session trigger a rebuild
                // on dismiss.
                isListChanged = false;
                for (int i = 0; i < userChannelList.size(); i++) {
                    // User and other channels are converted the same way and differ only in the
                    // first Channel argument; the numeric id is passed as a string.
                    my.add(new Channel(3, userChannelList.get(i).getName(), userChannelList.get(i).getId()+"",userChannelList.get(i).getContent(),userChannelList.get(i).getType()
                    ,userChannelList.get(i).getStyle(),userChannelList.get(i).getHasbanner()));
                }
                for (int i = 0; i < otherChannelList.size(); i++) {
                    other.add(new Channel(4, otherChannelList.get(i).getName(), otherChannelList.get(i).getId()+"",otherChannelList.get(i).getContent(),otherChannelList.get(i).getType()
                            ,otherChannelList.get(i).getStyle(),otherChannelList.get(i).getHasbanner()));
                }

                // Passes Indexcolnum, the count of leading server columns RefreshViewPager always
                // keeps selected.
                ChannelDialogFragment dialog = ChannelDialogFragment.newInstance(my, other,Indexcolnum);
                // The dialog reports moves back through onItemMove, onMoveToMyChannel and
                // onMoveToOtherChannel below.
                dialog.setOnChannelListener(this);
                dialog.show(getChildFragmentManager(), "CHANNEL");
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        if (peekListChanged(MyColFragment.this)) {
                            // Selects the first tab, then rebuilds the pager and tabs from the
                            // stored user channels through setChangelView.
                            mSlidingTab.setCurrentTab(0);
                            reloadChannelView(MyColFragment.this);
                        }
                    }
                });
            }
        }


    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        // Only the fact that something moved is recorded; positions are ignored because the new
        // order is read back from the database on rebuild.
        isListChanged = true;

    }

    @Override
    public void onMoveToMyChannel(int starPos, int endPos) {
        isListChanged = true;

    }

    @Override
    public void onMoveToOtherChannel(int starPos, int endPos) {
        isListChanged = true;
    }

    /*
     * 栏目是否被修改过
     * */
    public static boolean peekListChanged(MyColFragment chf) {
        return chf.isListChanged;
    }

    public static void reloadChannelView(MyColFragment chf)
    {
        // Rebuilds from the database, not from the dialog's lists.
        chf.setChangelView();
    }

    /**
     * The adapter builds one fragment per column as soon as it is constructed and puts them in the
     * outer fragments list in place of the previous adapter's pages. getItem depends on that list holding exactly one entry per column,
     * in colList order.
     */
    public class ColMyAdapter extends FragmentStatePagerAdapter {
        /**
         * The caller's list object, not a copy, so later in-place changes to mColInfoList's data
         * show up in getCount and getPageTitle.
         */
        private List<ColInfoList.ColInfo> colList = null;
        public ColMyAdapter(FragmentManager fm,List<ColInfoList.ColInfo> cList) {
            super(fm);
            colList = cList;
            //初始化Fragment
            InitFragments();
        }
        private void InitFragments()
        {
            // Each branch below adds exactly one fragment per column, keeping fragments indexes
            // aligned with colList indexes.
            fragments.clear();
            if(colList!=null) {
                String urlcontent;
                for (int i = 0; i < colList.size(); i++) {

                    // Type picks the page kind and, for types 2, 3, 24 and 25, style picks the
                    // variant; content is mostly a column id passed through parseInt, so
                    // non-numeric content becomes -1.
                    if (colList.get(i).getType() == 0) {

                        mHomePageFragment = HomePageFragment.newInstance();
                        fragments.add(mHomePageFragment);
                    } else if (colList.get(i).getType() == 1) {
                        // The session id is appended only for columns with needreg 1 while a
                        // current user exists; otherwise the content URL is loaded as is.
                        if(colList.get(i).getNeedreg() == 1 && MyApplication.getInstance().getCurrentUser()!= null)
                        {
                            // Picks the separator from whether the URL already has a query: page
                            // becomes page?sid=X, and page?a=1 becomes page?a=1&sid=X.
                            if(colList.get(i).getContent().contains("?"))
                                urlcontent = colList.get(i).getContent() + "&sid=" + MyApplication.getInstance().getCurrentUser().getSid();
                            else
                                urlcontent = colList.get(i).getContent() + "?sid=" + MyApplication.getInstance().getCurrentUser().getSid();
                            fragments.add(ShowWapFragment.newInstance(urlcontent));
                        }else {
                            fragments.add(ShowWapFragment.newInstance(colList.get(i).getContent()));
                        }
                    } else if (colList.get(i).getType() == 2) {
                        // Any unlisted style, including 10, falls to HomeFragment;
                        // CountryTabFragment is the only case here that takes no hasbanner
                        // argument.
                        switch (colList.get(i).getStyle())
                        {
                            case 1:
                                fragments.add(ZhengWuFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 2:
                                fragments.add(XiangZhengFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 3:
                                fragments.add(SingleFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 4:
                                fragments.add(TianFuFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 5:
                                fragments.add(ListvodFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 6:
                                fragments.add(XWMFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 7:
                                fragments.add(XWMCountryFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 8:
                                fragments.add(XiangZhengTwoFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 9:
                                fragments.add(SlidingTabFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 11:
                                fragments.add(CountryTabFragment.newInstance(parseInt(colList.get(i).getContent()),true));
                                break;
                            case 12:
                                fragments.add(FragmentCountryNews.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            default:
                                fragments.add(HomeFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                        }
                    } else if (colList.get(i).getType() == 3) {
                        // Style 100 opens BigShopFragment and any other unlisted style shows
                        // FragmentColNews; MuseumListFragment takes no hasbanner argument.
                        switch (colList.get(i).getStyle())
                        {
                            case 1:
                                fragments.add(HuoDongFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 2:
                                fragments.add(LunYingFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            case 3:
                                fragments.add(MuseumListFragment.newInstance(parseInt(colList.get(i).getContent()),true));
                                break;
                            case 100:
                                fragments.add(BigShopFragment.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                            default:
                                fragments.add(FragmentColNews.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                                break;
                        }
                    } else if (colList.get(i).getType() == 5) {
                        // Type 5 ignores content and hasbanner and always passes 0 as the second
                        // argument.
                        fragments.add(SubjectListFragment.newInstance(true,0));

                    } else if (colList.get(i).getType() == 6) {
                        // Type 6 content is compared as a string against fixed codes; any other
                        // code is parsed as a column id for FragmentColNews.
                        if(colList.get(i).getContent().equals("5"))//爆料
                        {
                            fragments.add(UGCBaoLiaoFragment.newInstance(true));
                        }else if(colList.get(i).getContent().equals("6"))//时间新闻
                        {
                            fragments.add(DateNewsFragment.newInstance(true));
                        }else if(colList.get(i).getContent().equals("8"))
                        {
                            fragments.add(BianMingFragment.newInstance());
                        }else if(colList.get(i).getContent().equals("9"))//直播活动
                        {
                            fragments.add(LiveHuoDongFragment.newInstance(true));
                        }else if (colList.get(i).getContent().equals("59")) { //直播门户
                            fragments.add(VlcListFragment.newInstance());
                        }else
                            fragments.add(FragmentColNews.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                    }
                    else if(colList.get(i).getType() == 10)
                    {
                        // Type 10 builds the same page as the final else branch.
                        fragments.add(FragmentColNews.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                    }
                    else if(colList.get(i).getType() == 15)//圈子
                    {
                        // FragmentCircle is created directly and receives no column arguments.
                        fragments.add(new FragmentCircle());
                    }
                    else if(colList.get(i).getType() == 23)//专题
                    {
                        fragments.add(SubjectFragment.newInstance(parseInt(colList.get(i).getContent()),true));
                    }
                    else if(colList.get(i).getType() == 24)//帖子列表
                    {
                        // Style 1 lists videos and any other style lists posts; both take the
                        // parsed content as the id.
                        if(colList.get(i).getStyle() == 1)
                            fragments.add(LivingVideoFragment.newInstance(parseInt(colList.get(i).getContent()),true));//视频列表
                        else
                            fragments.add(CircleFragment.newInstance(parseInt(colList.get(i).getContent()),true));
                    }
                    else if(colList.get(i).getType() == 25)//专题列表
                    {
                        // Style 1 shows the general subject list with hasbanner; otherwise
                        // subjects are listed for the parsed content id.
                        if (colList.get(i).getStyle() == 1) {
                            fragments.add(SubjectListFragment.newInstance(true,colList.get(i).getHasbanner()));
                        } else {
                            fragments.add(TypeSubjectListFragment.newInstance(parseInt(colList.get(i).getContent()),true));
                        }
                    }
                    else
                    {
                        // Unknown types fall back to a news list for the parsed content id.
                        fragments.add(FragmentColNews.newInstance(parseInt(colList.get(i).getContent()),true,colList.get(i).getHasbanner()));
                    }
                }
            }
        }

        @Override
        public Fragment getItem(int pos) {
            // Returns the prebuilt page and never creates one, so a fragments list out of step
            // with colList yields the wrong page or an IndexOutOfBoundsException.
            return fragments.get(pos);
        }

        public int parseInt(String arg)
        {
            // Returns -1 for content that Integer.parseInt rejects, including null, which also
            // raises NumberFormatException: "12" gives 12, "abc" gives -1.
            int ret = -1;
            try {
                ret = Integer.parseInt(arg);
            } catch (NumberFormatException e) {

            }
            return ret;
        }

        @Override
        public int getCount() {
            if(colList!=null) {
                // Page count follows colList, not fragments; the two match because InitFragments
                // adds one page per column.
                return colList.size();
            }
            else
                return 0;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            if(colList!=null) {
                return colList.get(pos).getName();
            }
            else
                return "";
        }

        @Override
        public Parcelable saveState() {
            // Returning null leaves no adapter state for the ViewPager to save, so nothing is
            // handed back to restoreState after recreation.
            return null;
        }
    }

    //状态为1表示请求成功
    public void finishLoadData() {
        // Rebuilds only when the load succeeded with at least one column, which RefreshViewPager
        // needs because it reads entry 0 and the first Indexcolnum entries; an empty list keeps
        // the current tabs.
        if(mColInfoList !=null && mColInfoList .getStatus()==1) {
            if(mColInfoList!=null && mColInfoList.getData()!=null && mColInfoList.getData().size()>0)
            {
                RefreshViewPager();
            }
        }
    }
    //栏目请求返回
    public static ColInfoList getColInfoList(MyColFragment chf) {
        return chf.mColInfoList;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycol;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Show mode 1 greys the top bar: a saturation 0 colour matrix on the hardware layer paint
        // drains colour from col_top and its children only.
        if(PreferencesHelper.getInstance().getShowMode() == 1) {//灰色显示
            // 创建一个颜色矩阵对象
            ColorMatrix cm = new ColorMatrix();
            // 设置饱和度
            cm.setSaturation(0f);
            Paint paint = new Paint();

            // 使用颜色矩阵创建颜色过滤器并设置给paint对象
            paint.setColorFilter(new ColorMatrixColorFilter(cm));

            col_top.setLayerType(View.LAYER_TYPE_HARDWARE,paint);

        }
       // Loading starts during view creation; the speech listener is attached right after, while
       // the requests are still in flight.
       loadData();
       //说话
        home_speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens speech recognition only when both checks pass; CheckPermission shows a
                // toast when permission is missing.
                if (CommonUtil.isFastClick() && hasPermission(MyColFragment.this)) {//录音权限
                    Intent intent = new Intent(getContext(),RecogActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Each request gets its own time string and random uuid, and apitoken signs the time plus
        // the app token with that uuid, so the zipped requests carry separate signatures.
        String datestr = DateUtil.getTempDate();
        HashMap<String, Object> paramget = new HashMap<>();
        String uuidret = UuidParamHelper.putRandomUuid(paramget,"uuid");
        paramget.put("apitoken", StringUtil.md5(datestr + MyApplication.getInstance().getApitoken(), uuidret));
        paramget.put("time",datestr);

        String datestr1 = DateUtil.getTempDate();
        HashMap<String, Object> paramgetind = new HashMap<>();
        String uuidret1 = UuidParamHelper.putRandomUuid(paramgetind,"uuid");
        paramgetind.put("apitoken",StringUtil.md5(datestr1+ MyApplication.getInstance().getApitoken(), uuidret1));
        paramgetind.put("time",datestr1);

        // zip emits once both responses arrive and pairs them into ColData; an error from either
        // request skips the success consumer and goes to the error consumer.
        Observable.zip(RetrofitHelper.getIndexAPI().getcolList(paramget),RetrofitHelper.getIndexAPI().getindexcolnum(paramgetind),new BiFunction<ColInfoList,Indexcolnum,ColData>(){

            @Override
            public ColData apply(@NonNull ColInfoList colInfoList, @NonNull Indexcolnum indexcolnum) throws Exception {
                ColData colData = new ColData();
                colData.setColInfo(colInfoList.getData());
                colData.setColnum(indexcolnum.getData());
                return colData;
            }
        }).compose(this.<ColData>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Runs on the main thread, so views can be touched; bindToLifecycle ends the
                // subscription with the fragment's lifecycle.
                ColData data = (ColData) o;
                // Status 1 is set only when column data came back; a null list leaves mColInfoList
                // as it was.
                if(data.getColInfo()!=null)
                {
                    getColInfoList(MyColFragment.this).setData(data.getColInfo());
                    getColInfoList(MyColFragment.this).setMessage("");
                    getColInfoList(MyColFragment.this).setStatus(1);
                }

                // The fixed count is capped to the number of columns: colnum 5 with 3 columns
                // gives 3, colnum 2 with 8 columns gives 2. A colnum of 0 or an empty list keeps
                // the previous value, 1 before any load.
                if(data.getColnum() != 0 && data.getColInfo()!=null && data.getColInfo().size()>0)
                {
                    int showcolnum =0;
                    showcolnum = data.getColnum()<data.getColInfo().size()?data.getColnum():data.getColInfo().size();
                    setIndexColnum(MyColFragment.this,showcolnum);
                }
                // Runs even when the column list was null; finishLoadData then rebuilds only if an
                // earlier load had set status 1 with data.
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The completion action is not called after an error, so the progress bar is
                // hidden here as well.
                showLoadFail();
                hideProgressBar();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                hideProgressBar();
            }
        });


        //是否开启语音
        String datestrtts = DateUtil.getTempDate();
        HashMap<String, Object> paramgetctts = new HashMap<>();
        String uuidrettts = UuidParamHelper.putRandomUuid(paramgetctts,"uuid");
        paramgetctts.put("apitoken",StringUtil.md5(datestrtts+ MyApplication.getInstance().getApitoken(), uuidrettts));
        paramgetctts.put("time",datestrtts);

        // Status 1 with isopen 1 shows the speech button, status 1 with any other isopen hides it,
        // and a failure or other status leaves it unchanged.
        RetrofitHelper.getTtsService().getisopenvc(paramgetctts).compose(this.<Openvc>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(o!=null)
                {
                    Openvc openvc = (Openvc) o;
                    if(openvc.getStatus() == 1 && openvc.getData()!=null)
                    {
                        if(openvc.getData().getIsopen() == 1)
                            home_speech.setVisibility(View.VISIBLE);
                        else
                            home_speech.setVisibility(View.GONE);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });


    }

    private void initColumnData() {
        // Rereads the stored user channels; initFragment builds the tabs from this list.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getUserChannel();
    }

    /*
     * 初始化Fragments的列表
     */
    private void initFragment() {
        // Both shared lists are emptied in place; the adapter still attached reads the same data
        // list until it is replaced below.
        fragments.clear();
        int count = userChannelList.size();
        mColInfoList.getData().clear();
        for (int i = 0; i < count; i++) {

            // Only these six fields come from the stored channel; other ColInfo fields keep the
            // values a new ColInfo starts with.
            ColInfoList.ColInfo ci = new ColInfoList.ColInfo();
            ci.setId(userChannelList.get(i).getId());
            ci.setName(userChannelList.get(i).getName());
            ci.setContent(userChannelList.get(i).getContent());
            ci.setType(userChannelList.get(i).getType());
            ci.setStyle(userChannelList.get(i).getStyle());
            ci.setHasbanner(userChannelList.get(i).getHasbanner());
            mColInfoList.getData().add(ci);
        }

        ColMyAdapter adapter = new ColMyAdapter(getChildFragmentManager(),mColInfoList.getData());
        mViewPager.setAdapter(adapter);
        // Keeps every page alive off screen, unlike the limit of 4 used by RefreshViewPager.
        mViewPager.setOffscreenPageLimit(mColInfoList.getData().size());
        mSlidingTab.setViewPager(mViewPager);
        // Show mode 2 uses red for the indicator and selected text; any other mode uses
        // colorSelect.
        if(PreferencesHelper.getInstance().getShowMode() == 2)
            mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary_red));
        else
            mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorSelect));
        mSlidingTab.setTextSelectColor(getResources().getColor( (PreferencesHelper.getInstance().getShowMode() == 2)?R.color.colorPrimary_red:R.color.colorSelect));
        mSlidingTab.setTextUnselectColor(getResources().getColor( R.color.text_dark));
        mSlidingTab.setTextsize(16);
        // Sizes the indicator for the first title; this reads entry 0, so it assumes at least one
        // stored user channel.
        MeasureTabLayoutTextWidth(0);
        // Each rebuild adds another listener to the same pager; earlier ones stay registered.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

                // Pauses the home page player whenever the leftmost visible page is past position
                // 0.
                if (position != 0 && mHomePageFragment!=null && mHomePageFragment.mPlayerView!=null ) {
                    mHomePageFragment.mPlayerView.pause();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state other than 0, ViewPager.SCROLL_STATE_IDLE, means a drag or settle is
                // in progress, so the player is paused.
                if (state != 0 && mHomePageFragment!=null && mHomePageFragment.mPlayerView != null) {
                    mHomePageFragment.mPlayerView.pause();
                }
            }

            @Override
            public void onPageSelected(int position) {
            // Resizes the indicator to the newly selected title.
            MeasureTabLayoutTextWidth(position);
            }
        });
    }

    private void initTabColumn() {
    }

    private void setChangelView() {
        // The database read must come first because initFragment builds tabs from userChannelList.
        initColumnData();
        initFragment();
        initTabColumn();
    }

    /** 设置首页固定显示的栏目数 */
    public static int setIndexColnum(MyColFragment chf,int indexcolnum) {
       // Assigns and returns the new count; loadData passes it already capped to the column count.
       return chf.Indexcolnum = indexcolnum;
    }

    /*
    * 刷新viepager
    * */
    private void RefreshViewPager()
    {
        // Reconciles server columns with stored channels: the first Indexcolnum server columns are
        // always selected, later columns are selected in stored user order when their id is
        // stored, and the rest become other channels. With server columns H, N, S, V, W,
        // Indexcolnum 2 and stored users H, N, W, S, the tabs become H, N, W, S and V goes to the
        // other list.
        int count = mColInfoList.getData().size();

        templListAll.clear();
        templListCheck.clear();
        templListOther.clear();

        int userCount = mColInfoList.getData().size();
        // Stored lists are read before anything is saved, so the merge sees the previous saved
        // choice.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getUserChannel();
        otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getOtherChannel();

        for(int i=0;i<count;i++)
        {
            ChannelItem ci = new ChannelItem();
            ci.setId(mColInfoList.getData().get(i).getId());
            ci.setName(mColInfoList.getData().get(i).getName());
            ci.setType(mColInfoList.getData().get(i).getType());
            ci.setContent(mColInfoList.getData().get(i).getContent());
            ci.setStyle(mColInfoList.getData().get(i).getStyle());
            ci.setHasbanner(mColInfoList.getData().get(i).getHasbanner());
            // Every server column starts unselected; selection is decided below.
            ci.setSelected(0);
            templListAll.add(ci);
        }
        // Reads the first Indexcolnum entries of templListAll, in range because loadData caps
        // Indexcolnum at the column count and finishLoadData requires at least one column.
        if( this.userChannelList !=null && userChannelList.size()>0)
        {
            for(int j=0;j<Indexcolnum;j++)
            {
                ChannelItem ci = templListAll.get(j);
                ci.setSelected(1);
                ci.setOrderId(j);
                this.templListCheck.add(ci);
            }

            // The outer loop follows stored order, so selected columns after the fixed ones appear
            // in the user's order; stored ids absent from the server list are dropped.
            for (int i=0;i<userChannelList.size();i++)
            {

                for (int j=Indexcolnum;j<userCount;j++) {
                    ChannelItem ci = templListAll.get(j);
                    if(userChannelList.get(i).getId() == ci.getId())
                    {
                        ci.setSelected(1);
                        // orderId is Indexcolnum plus the stored index; in the example W gets 2 +
                        // 2 = 4 and S gets 2 + 3 = 5, so order ids can skip values.
                        ci.setOrderId(Indexcolnum + i);
                        this.templListCheck.add(ci);
                    }
                }
            }
            // Every unselected server column, including ones not stored before, goes to the other
            // list.
            for(int m=0;m<count;m++){
                if(templListAll.get(m).getSelected()!=1)
                {
                    this.templListOther.add(templListAll.get(m));
                }
            }
        }else {
            // With no stored user channels, every server column is selected in server order as
            // fresh items.
            for (int j = 0; j < count; j++) {
                ChannelItem ci = new ChannelItem();
                ci.setId(mColInfoList.getData().get(j).getId());
                ci.setName(mColInfoList.getData().get(j).getName());
                ci.setOrderId(j);
                ci.setSelected(1);
                ci.setType(mColInfoList.getData().get(j).getType());
                ci.setContent(mColInfoList.getData().get(j).getContent());
                ci.setStyle(mColInfoList.getData().get(j).getStyle());
                ci.setHasbanner(mColInfoList.getData().get(j).getHasbanner());
                this.templListCheck.add(ci);
            }

        }
        //实际选中的数目
        List<ColInfoList.ColInfo> serverCols = new ArrayList<>(mColInfoList.getData());
        // serverCols, copied just above, still holds the server objects after this clear, so
        // serverCol can return them.
        mColInfoList.getData().clear();
        // With nothing selected, all server columns become tabs and user channels, and the empty
        // check list is saved as the other channels.
        if(templListCheck.size() == 0)
        {
            for(int n=0;n<templListAll.size();n++)
            {
                ColInfoList.ColInfo ci = new ColInfoList.ColInfo();
                ci.setId(templListAll.get(n).getId());
                ci.setName(templListAll.get(n).getName());
                ci.setType(templListAll.get(n).getType());
                ci.setContent(templListAll.get(n).getContent());
                ci.setStyle(templListAll.get(n).getStyle());
                ci.setHasbanner(templListAll.get(n).getHasbanner());
                // serverCol swaps each rebuilt entry for the server's own ColInfo with the same
                // id, so fields not copied above, such as needreg read by the adapter, are kept.
                mColInfoList.getData().add(serverCol(serverCols, ci));
            }

            // Stored channels are replaced as a whole: delete first, then save both lists.
            ChannelManage.getManage(DBHelper.getInstance()).deleteAllChannel();

            ChannelManage.getManage(DBHelper.getInstance()).saveUserChannel(
                    templListAll);
            ChannelManage.getManage(DBHelper.getInstance()).saveOtherChannel(
                    templListCheck);

        }else if(templListCheck.size()>0)
        {
            for(int n=0;n<templListCheck.size();n++)
            {
                ColInfoList.ColInfo ci = new ColInfoList.ColInfo();
                ci.setId(templListCheck.get(n).getId());
                ci.setName(templListCheck.get(n).getName());
                ci.setType(templListCheck.get(n).getType());
                ci.setContent(templListCheck.get(n).getContent());
                ci.setStyle(templListCheck.get(n).getStyle());
                ci.setHasbanner(templListCheck.get(n).getHasbanner());
                mColInfoList.getData().add(serverCol(serverCols, ci));
            }

            // Saves the merged result so the channel dialog and the next load start from it.
            ChannelManage.getManage(DBHelper.getInstance()).deleteAllChannel();

            ChannelManage.getManage(DBHelper.getInstance()).saveUserChannel(
                    templListCheck);
            ChannelManage.getManage(DBHelper.getInstance()).saveOtherChannel(
                    templListOther);

        }
        // The adapter builds every page now, from the rebuilt data list.
        ColMyAdapter adapter = new ColMyAdapter(getChildFragmentManager(),mColInfoList.getData());

        mViewPager.setAdapter(adapter);
        // Keeps up to 4 pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(4);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor((PreferencesHelper.getInstance().getShowMode() == 2)?R.color.colorPrimary_red:R.color.colorSelect));
        mSlidingTab.setTextSelectColor(getResources().getColor((PreferencesHelper.getInstance().getShowMode() == 2)?R.color.colorPrimary_red:R.color.colorSelect));
        mSlidingTab.setTextUnselectColor(getResources().getColor( R.color.text_dark));
        mSlidingTab.setTextsize(16);
        MeasureTabLayoutTextWidth(0);
        // As in initFragment, each refresh adds one more listener to the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

                if (position != 0 && mHomePageFragment !=null && mHomePageFragment.mPlayerView!=null) {
                    mHomePageFragment.mPlayerView.pause();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != 0 && mHomePageFragment!=null && mHomePageFragment.mPlayerView != null) {
                    mHomePageFragment.mPlayerView.pause();
                }
            }

            @Override
            public void onPageSelected(int position) {
                MeasureTabLayoutTextWidth(position);
            }
        });
    }

    private ColInfoList.ColInfo serverCol(List<ColInfoList.ColInfo> cols, ColInfoList.ColInfo ci) {
        // Linear search by id; returns the first match or, when none matches, the given item
        // unchanged.
        for (ColInfoList.ColInfo c : cols) {
            if (c.getId() == ci.getId()) {
                return c;
            }
        }
        return ci;
    }

    private void MeasureTabLayoutTextWidth(int pos)
    {
        // The indicator is one third of the title's measured text width: a title measuring 96 px
        // gives 32 px. pos must index both the data list and an existing tab title view.
        String strText = mColInfoList.getData().get(pos).getName();
        float locWidth = mSlidingTab.getTitleView(pos).getPaint().measureText(strText);

        mSlidingTab.setIndicatorWidth((float) (locWidth/3.0));
    }

    private boolean CheckPermission() {
        boolean isccessLocationGranted = true;

        // getContext is cast to Activity, so the fragment must be attached to an Activity.
        PermissionChecker permissionChecker = new PermissionChecker((Activity) getContext());

        // Below Android 6.0 permissions are granted at install, so the runtime check is skipped
        // and treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0才用动态权限
            isccessLocationGranted = permissionChecker
                    .checkPermission();
        }

        if (!isccessLocationGranted) {
            // Shows a short toast and returns false when the check fails.
            ToastHelper.showToastShort("部分权限被禁止");
            return false;
        }else
            return true;
    }

    /** 识别音频权限*/
    public static boolean hasPermission(MyColFragment chf) {
       return chf.CheckPermission();
    }

    //隐藏
    public void hideTop() {
        this.col_top.setVisibility(View.GONE);
    }
    //显示
    public void showTop()
    {
        this.col_top.setVisibility(View.VISIBLE);
    }

}
