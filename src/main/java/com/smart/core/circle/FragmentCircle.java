/*
 * Shows a tabbed pager of circle categories. loadData requests the category list from the circle
 * API on a background thread and stores a successful result in mColInfoList; finishLoadData then
 * builds the pager through RefreshViewPager. The inner HomeColPagerAdapter creates one child
 * fragment per category up front, choosing a video list or a circle list by category type. The tab
 * strip is linked to the pager, setimg gives each tab a custom view from getTabView, and setStatus
 * recolours those views when a tab is selected or reselected, so the custom views must exist
 * before the listener fires.
 */
package com.smart.core.circle;

import android.os.Bundle;
import android.os.Parcelable;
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
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CircleTypeList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.NoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentCircle extends RxLazyFragment {
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    @BindView(R.id.sliding_tabs)
    public TabLayout mTableLayout;
    /**
     * Holds the last successful category response. It stays null until loadData gets status 1 with
     * non-null data, and RefreshViewPager reads it without a null check.
     */
    public CircleTypeList mColInfoList = null;
    /**
     * Last tab label inflated by getTabView; each call overwrites it, so after setimg it points at
     * the final tab's text.
     */
    public TextView tabText;

    private HomeColPagerAdapter  mAdapter;

    public CircleTypeList getmColInfoList() {
        return mColInfoList;
    }

    public void setmColInfoList(CircleTypeList mColInfoList) {
        this.mColInfoList = mColInfoList;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_circle_tab_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Starts the category request; the pager stays empty until finishLoadData sees a
        // successful response.
        loadData();
    }

    private void RefreshViewPager() {
         // A new adapter is built on every refresh using the child fragment manager, so the
         // category fragments are nested inside this fragment.
         mAdapter=new HomeColPagerAdapter(getChildFragmentManager(), mColInfoList.getData());
        mViewPager.setAdapter(mAdapter);
        // Keeps every category page alive off screen: with 5 categories the limit is 5, so
        // switching tabs never tears a page down.
        mViewPager.setOffscreenPageLimit(mColInfoList.getData().size());
        // Must run before setimg, because setupWithViewPager creates the tabs from getPageTitle
        // and setimg then replaces each tab's view with a custom one.
        mTableLayout.setupWithViewPager(mViewPager);

        setimg();

        mTableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setStatus(tab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab arg0) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab arg0) {
                // Reselection also recolours, so tapping the current tab reapplies the selected
                // style.
                setStatus(arg0);

            }

        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


private void setStatus(TabLayout.Tab tab)
{
        // Walks every tab rather than only the old and new one. The tab at tab.getPosition() gets
        // white text on the selected shape, and all others get gray_99 on the unselected shape.
        // getCustomView is non-null here only after setimg has run.
        for(int i=0;i<mTableLayout.getTabCount();i++)
        {
        View  view = mTableLayout.getTabAt(i).getCustomView();
        if(i==tab.getPosition())
        {
        TextView tabText = (TextView) view.findViewById(R.id.tab_text);
        tabText.setTextColor(getResources().getColor(R.color.white));


            mTableLayout.getTabAt(i).getCustomView().
                            findViewById(R.id.tab_text)
                    .setBackgroundResource(
                            R.drawable.tab_circleselect_shape);
                    } else {
                            TextView tabText = (TextView) view.findViewById(R.id.tab_text);

        tabText.setTextColor(getResources().getColor(R.color.gray_99));

        mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_circleunselect_shape);
        }
        }
        }
public class HomeColPagerAdapter extends FragmentPagerAdapter {
    private List<CircleTypeList.CircleType> colList = null;

    public List<Fragment> fragments = new ArrayList<Fragment>();


    public HomeColPagerAdapter(FragmentManager fm,
                               List<CircleTypeList.CircleType> list) {
        super(fm);

        colList = list;
        // Fragments are created eagerly, one per category in list order, so getItem only indexes
        // into this list and its size matches getCount.
        InitFragments();
    }

    private void InitFragments() {
        if (colList != null) {
            // Both fragment types receive the category id and whether the hosting context is a
            // TypeinforActivity.
            for (int i = 0; i < colList.size(); i++) {
                // type 1 is shown as a video list, everything else as a circle list
                if (colList.get(i).getCtype()==1)
                    fragments.add(LivingVideoFragment.newInstance(colList.get(i).getId(),getContext() instanceof  TypeinforActivity));
                else
                fragments.add(CircleFragment.newInstance(colList.get(i).getId(),getContext() instanceof  TypeinforActivity));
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
        // Returns the prebuilt fragment; positions requested stay below getCount, which equals the
        // number of fragments built.
        return fragments.get(arg0);
    }

    // 此方法必须重写,不然TabLayout标题不会显示
    @Override
    public CharSequence getPageTitle(int position) {
        if (colList != null) {
            return colList.get(position).getName();
        }
        return "";
    }

    public View getTabView(int position) {
        // Inflated with a null parent, so the tab view gets no layout params from a container.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.sliding_tab_view_layout, null);
        tabText = (TextView) view.findViewById(R.id.tab_text);
        tabText.setText(colList.get(position).getName());

        return view;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter contributes no saved state of its own to the pager.
        return null;
    }


}

public void finishLoadData() {
        hideProgressBar();
        // Runs after every reply and after errors; the pager is rebuilt only when mColInfoList
        // holds a response with status 1.
        if(mColInfoList!=null&&mColInfoList.getStatus()==1) {
                RefreshViewPager();


                }
        }

public void finishLoadMoreData() {
        }

public void setimg()
{
        // Replaces each tab's default view with the inflated custom view and styles tab 0 as
        // selected, matching the pager's first page. For example, with 3 tabs, tab 0 is white on
        // the selected shape and tabs 1 and 2 are gray_99 on the unselected shape.
        for (int i = 0; i < mTableLayout.getTabCount(); i++) {
                    mTableLayout.getTabAt(i).setCustomView(mAdapter.getTabView(i));

                            TextView tabText = (TextView) mTableLayout
                                    .getTabAt(i).getCustomView().findViewById(R.id.tab_text);
        // the first tab starts out selected
        if (i == 0) {
        tabText.setTextColor(getResources().getColor(R.color.white));

                            mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_circleselect_shape);
                        } else {
        tabText.setTextColor(getResources().getColor(R.color.gray_99));

                            mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_circleunselect_shape);
                        }
                    }
            }



@Override
public void loadData(){
    // Builds the signed request parameters. UuidParamHelper adds a uuid entry and returns the key
    // used for hashing. The map also gets the current time string and apitoken, the md5 of that
    // time joined to the application's api token.
    String t = DateUtil.getTempDate();
    HashMap<String,Object> maps = new HashMap<String,Object>();
    String randomKey = UuidParamHelper.putRandomUuid(maps,"uuid");
    String apitoken = StringUtil.md5(t+ MyApplication.getInstance().getApitoken(),randomKey);
    maps.put("apitoken",apitoken);
    maps.put("time",t);
    // The call runs on an io thread and delivers on the main thread, since the callbacks touch
    // views; bindToLifecycle links the stream to this fragment's lifecycle.
    RetrofitHelper.getCircleAPI()
            .getzoneclasslist(maps)
            .compose(this.<CircleTypeList>bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CircleTypeList>() {
                @Override
                public void accept(CircleTypeList data) throws Exception {
                    if (data != null) {
                        if (data.getStatus() == 1) {
                            if (data.getData() != null) {
                                // Only a status-1 response with non-null data replaces the stored
                                // list; otherwise the previous value is kept.
                                mColInfoList = data;

                            }
                        }else{
                               ToastHelper.showToastShort(""+data.getMessage());
                         }
                    }
                        // Called for null, failed and successful replies alike, so the progress
                        // bar is hidden whenever a reply arrives.
                        finishLoadData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On an error the progress bar is hidden and the fail view shown. Any earlier
                    // successful list is still rebuilt by finishLoadData.
                    finishLoadData();
                    showLoadFail();
                    hideProgressBar();

                }
            }, new Action() {
                @Override
                public void run() throws Exception {

                }
            });
}

}
