/*
 * Shows consultation categories as tabs over a pager, with one ConsultFragment per category.
 * initViews triggers loadData, which fetches the category list using a uuid, an md5 apitoken and a
 * time parameter. A status-1 reply replaces newsList, and finishLoadData then rebuilds the pager
 * only when that list is non-empty. RefreshViewPager creates a fresh adapter, links the TabLayout
 * to the pager, gives every tab a custom view through setimg and registers a listener whose
 * setStatus recolors the tabs so that only the chosen one is highlighted.
 */
package com.smart.core.consult;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.consult.consultbean.ConsultClassListBean;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.NoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConsultActivity extends RxBaseActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Recreated on every RefreshViewPager; setimg reads it to build the tab views.
     */
    public HomeColPagerAdapter pagerAdapter;

    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.sliding_tabs)
    public TabLayout mTableLayout;
    /**
     * Overwritten by each getTabView call, so it holds only the most recently inflated tab label.
     */
    public TextView tabText;
    @BindView(R.id.back)
    public View back;

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    /**
     * Category list shared by reference with the adapter; loadData clears and refills it.
     */
    private List<ConsultClassListBean.ConsultClassList> newsList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_consult;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText("咨询");
        loadData();
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        // apitoken is the md5 helper applied to the time string followed by the application's api
        // token, with the uuid as second argument; the same time string is also sent as "time".
        map.put("apitoken", StringUtil.md5(new StringBuilder(time).append(MyApplication.getInstance().getApitoken()).toString(),uuid));
        map.put("time", time);
        RetrofitHelper.getConsultApIService().getClasslist(map).compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object t) throws Exception {
                        if (t != null) {
                            ConsultClassListBean classListBean = (ConsultClassListBean) t;
                            // Only status 1 changes the list: non-null data replaces it and null
                            // data empties it. Other statuses keep the previous contents.
                            if (classListBean.getStatus() == 1) {
                                if (classListBean.getData() != null) {
                                    newsList.clear();
                                    if (classListBean.getData() != null)
                                        newsList.addAll(classListBean.getData());
                                } else {
                                    newsList.clear();
                                }
                            }
                        }
                        // Runs after any reply and also after an error, so the pager is built from
                        // whatever the list holds at that point; while the list is still empty, no
                        // tabs appear.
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
        // An empty list leaves the existing pager untouched instead of clearing it.
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Fragment pager whose page i is the fragment built for colList[i]; getCount and getItem rely
     * on both lists having the same length.
     */
    public class HomeColPagerAdapter extends FragmentPagerAdapter {

        private List<ConsultClassListBean.ConsultClassList> colList = null;
        public List<Fragment> fragments = new ArrayList<>();

        public HomeColPagerAdapter(FragmentManager fm, List<ConsultClassListBean.ConsultClassList> list) {
            super(fm);
            colList = list;

            InitFragments();
        }

        /**
         * Creates every fragment up front, passing each category's id and true; with a null list
         * no pages exist.
         */
        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    fragments.add(ConsultFragment.newInstance(colList.get(i).getId(), true));
                }
            }
        }

        @Override
        public int getCount() {
            if (colList != null) {
                return colList.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the prebuilt fragment rather than a new one, so the position must be below
            // the size of fragments.
            return fragments.get(arg0);
        }

        /**
         * Inflates a fresh tab layout with no parent and labels it with the category name at that
         * position, which must lie within colList.
         */
        public View getTabView(int currentPosition) {
            View v = LayoutInflater.from(ConsultActivity.this).inflate(R.layout.sliding_tab_view_layout, null);
            tabText = (TextView) v.findViewById(R.id.tab_text);

            tabText.setText(colList.get(currentPosition).getName());
            return v;
        }

    }

    private void RefreshViewPager() {
        // A new adapter is built each time so that its fragments match the current list.
        pagerAdapter = new HomeColPagerAdapter(getSupportFragmentManager(), newsList);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager recreates the tabs from the adapter, so it must run before setimg,
        // which replaces the views of those tabs.
        mTableLayout.setupWithViewPager(mViewPager);
        setimg();
        // Selecting and reselecting a tab both recolor all tabs.
        mTableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setStatus(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setStatus(tab);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    /**
     * Walks every tab: the one at the given tab's position gets white text and the selected
     * background, and the rest get gray text and the unselected background. Each tab must already
     * carry a custom view from setimg.
     */
    private void setStatus(TabLayout.Tab tab) {

        for (int j = 0; j < mTableLayout.getTabCount(); j++) {

            if (j == tab.getPosition()) {
                ((TextView) mTableLayout.getTabAt(j).getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(R.color.white));
                mTableLayout.getTabAt(j).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_select_shape);
            } else {
                ((TextView) mTableLayout.getTabAt(j).getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(R.color.gray_88));
                mTableLayout.getTabAt(j).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_unselect_shape);
            }
        }
    }

    /**
     * Gives each tab the custom view from getTabView and styles tab 0 as selected, matching the
     * pager's starting page. With three categories, tab 0 shows white text on the selected shape
     * and tabs 1 and 2 show gray text.
     */
    public void setimg() {
        for (int j = 0; j < mTableLayout.getTabCount(); j++) {
            mTableLayout.getTabAt(j).setCustomView(pagerAdapter.getTabView(j));
            TextView tv = (TextView) mTableLayout.getTabAt(j).getCustomView().findViewById(R.id.tab_text);
            Resources resource = getResources();
            if (j == 0) {
                tv.setTextColor(resource.getColor(R.color.white));
                mTableLayout.getTabAt(j).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_select_shape);
            } else {
                tv.setTextColor(resource.getColor(R.color.gray_88));
                mTableLayout.getTabAt(j).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_unselect_shape);

            }
        }
    }
}
