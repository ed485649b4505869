/*
 * Hosts one content fragment chosen at launch. initViews reads a title, a numeric id, a fragment
 * type name, a banner flag and a share image URL from the launching Intent's extras. It then
 * switches on the type name to build the matching fragment and places it in the seach_fl
 * container. A few types also reveal toolbar buttons: a share icon, an add-product icon, or a text
 * button for recommendations. The static accessors hand the values read from the Intent to those
 * buttons' click listeners. A type name with no case leaves the container empty but still shows
 * the title and the back button.
 */
package com.smart.chuzhou.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.fragment.AboutFragment;
import com.smart.chuzhou.fragment.AllCareFragment;
import com.smart.chuzhou.fragment.AppInfoFragment;
import com.smart.chuzhou.fragment.BianMingFragment;
import com.smart.chuzhou.fragment.BigShopFragment;
import com.smart.chuzhou.fragment.CountryTabFragment;
import com.smart.chuzhou.fragment.DateNewsFragment;
import com.smart.chuzhou.fragment.FansFragment;
import com.smart.chuzhou.fragment.FansInfoFragment;
import com.smart.chuzhou.fragment.FragmentColNews;
import com.smart.chuzhou.fragment.FragmentCountryNews;
import com.smart.chuzhou.fragment.FragmentLife;
import com.smart.chuzhou.fragment.HomeFragment;
import com.smart.chuzhou.fragment.HuoDongFragment;
import com.smart.chuzhou.fragment.InfoFragment;
import com.smart.chuzhou.fragment.ListvodFragment;
import com.smart.chuzhou.fragment.LiveCalendarListFragment;
import com.smart.chuzhou.fragment.LivelistFragment;
import com.smart.chuzhou.fragment.LunYingFragment;
import com.smart.chuzhou.fragment.MyFragment;
import com.smart.chuzhou.fragment.NewsReadFragment;
import com.smart.chuzhou.fragment.PublishinfoFragment;
import com.smart.chuzhou.fragment.RadioListFragment;
import com.smart.chuzhou.fragment.ReportFragment;
import com.smart.chuzhou.fragment.SingleFragment;
import com.smart.chuzhou.fragment.SlidingTabFragment;
import com.smart.chuzhou.fragment.SubjectFragment;
import com.smart.chuzhou.fragment.SubjectListFragment;
import com.smart.chuzhou.fragment.TianFuFragment;
import com.smart.chuzhou.fragment.TypeSubjectInfoFragment;
import com.smart.chuzhou.fragment.TypeSubjectListFragment;
import com.smart.chuzhou.fragment.UGCBaoLiaoFragment;
import com.smart.chuzhou.fragment.UnReadMsgFragment;
import com.smart.chuzhou.fragment.UserCareListFragment;
import com.smart.chuzhou.fragment.XiangZhengFragment;
import com.smart.chuzhou.fragment.XiangZhengTwoFragment;
import com.smart.chuzhou.fragment.ZhengWuFragment;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.CircleFragment;
import com.smart.core.circle.FragmentCircle;
import com.smart.core.circle.LivingVideoFragment;
import com.smart.core.consult.ConsultFragment;
import com.smart.core.myhelp.MyHelpFragment;
import com.smart.core.recommend.MyRecommendActivity;
import com.smart.core.recommend.RecommendFragment;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.twoandone.AddProductActivity;
import com.smart.core.twoandone.MyTargetInfoFragment;
import com.smart.core.twoandone.PeopleEntranceFragment;
import com.smart.core.twoandone.SupportListFragment;
import com.smart.core.xwmcenter.XWMCountryFragment;
import com.smart.core.xwmcenter.XWMFragment;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class TypeinforActivity extends RxBaseActivity {

    /**
     * Toolbar views filled in by TypeinforActivity_ViewBinding; they must be bound before
     * initViews runs, since it calls methods on each of them.
     */
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.title)
    public TextView titleview;
    @BindView(R.id.live_share)
    public ImageView live_share;
    @BindView(R.id.my_turn)
    public TextView my_turn;
    /**
     * Read from "send_title" and shown in the toolbar; also reused as the share title and share
     * text on the subject detail page.
     */
    private String title;
    /**
     * Read from "send_int", defaulting to 0; most fragment factories receive it, and the subject
     * share link appends it as the query id.
     */
    private int id = 0;
    /**
     * Read from "send_int_string", defaulting to 1, and passed only to the factories that take a
     * third argument.
     */
    private int hasbanner = 1;
    /**
     * Fragment type name from "send_fragmenttype"; only initViews reads it, to pick a switch case.
     */
    private String type;
    /**
     * Created in initViews before any listener can fire, so the share listeners always find it
     * set.
     */
    private ShareTools myshare;

    /**
     * Read from the "send_float" extra as a String; used only as the image of the subject share
     * dialog.
     */
    private String shareimgurl = "";

    /**
     * Static accessors that take the activity explicitly; the anonymous click listeners below call
     * them with TypeinforActivity.this to read the current field values at tap time.
     */
    public static ShareTools getShareTools(TypeinforActivity activty) {
        return activty.myshare;
    }

    public static String getActivityTitle(TypeinforActivity activty) {
        return activty.title;
    }

    public static int getActivityId(TypeinforActivity activty) {
        return activty.id;
    }

    public static String getShareImageUrl(TypeinforActivity activty) {
        return activty.shareimgurl;
    }

    /**
     * The layout must contain the seach_fl container and the four ids bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_typeinfor;
    }

    /**
     * These four overrides do nothing here; all setup for this screen happens in initViews.
     */
    @Override
    public void initToolBar() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Runs the whole setup in one pass: read extras, create the share helper, build the fragment,
     * add toolbar buttons for certain types, place the fragment, then wire the back button and
     * title.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Expects the launching Intent to carry an extras Bundle; each key falls back to its
        // default when absent.
        title = getIntent().getExtras().getString("send_title", "");
        id = getIntent().getExtras().getInt("send_int", 0);
        type = getIntent().getExtras().getString("send_fragmenttype", "");
        hasbanner = getIntent().getExtras().getInt("send_int_string", 1);
        shareimgurl = getIntent().getExtras().getString("send_float", "");

        myshare = new ShareTools(this);
        // Stays null when type matches no case, which skips the fragment transaction below.
        RxFragment fragment = null;

        // A String switch compares by equals, so case and spelling must match exactly; the default
        // empty type matches nothing.
        switch (type) {
            case "AboutFragment":
                fragment = new AboutFragment();
                break;
            case "XWMCountryFragment":
                fragment = XWMCountryFragment.newInstance(id, false, hasbanner);
                break;
            case "SubjectListFragment"://专题
                fragment = SubjectListFragment.newInstance(false, 0);
                break;
            case "XiangZhengFragment":
                fragment = XiangZhengFragment.newInstance(id, false, hasbanner);
                break;
            case "RecommendFragment":
                fragment = RecommendFragment.newInstance(false);
                // Only for this type the text button my_turn is made visible and given a label and
                // a click action.
                my_turn.setVisibility(View.VISIBLE);
                my_turn.setText("\u6211\u7684\u5efa\u8bae");
                my_turn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens MyRecommendActivity only when a user is logged in; otherwise it
                        // shows a short toast and stays on this screen.
                        if (MyApplication.getInstance().getCurrentUser() != null) {
                            Intent intent = new Intent();
                            intent.setClass(TypeinforActivity.this, MyRecommendActivity.class);
                            startActivity(intent);
                        } else {
                            ToastHelper.showToastShort("\u8bf7\u767b\u5f55\u540e\u67e5\u770b");
                        }
                    }
                });
                break;
            case "LivingVideoFragment":
                fragment = LivingVideoFragment.newInstance(id, true);
                break;
            case "PeopleEntranceFragment":
                fragment = PeopleEntranceFragment.newInstance(false);
                break;
            case "NewsReadFragment":
                fragment = NewsReadFragment.newInstance(id, false, hasbanner);
                break;
            case "UGCBaoLiaoFragment":
                fragment = UGCBaoLiaoFragment.newInstance(false);
                break;
            // The case label differs from the class built: callers must send
            // "QuestionsAnswersFragment" to get ConsultFragment.
            case "QuestionsAnswersFragment":
                fragment = ConsultFragment.newInstance(id, false);
                break;
            case "BianMingFragment":
                fragment = BianMingFragment.newInstance();
                break;
            case "FansFragment":
                fragment = FansFragment.newInstance(id, hasbanner);
                break;
            case "PublishinfoFragment":
                fragment = PublishinfoFragment.newInstance(id, false);
                break;
            case "HuoDongFragment":
                fragment = HuoDongFragment.newInstance(id, false, hasbanner);
                break;
            case "FragmentColNews":
                fragment = FragmentColNews.newInstance(id, false, hasbanner);
                break;
            case "UnReadMsgFragment":
                fragment = UnReadMsgFragment.newInstance(false);
                break;
            case "HomeFragment":
                fragment = HomeFragment.newInstance(id, false, hasbanner);
                break;
            case "SubjectFragment"://专题详情
                fragment = SubjectFragment.newInstance(id, false);
                // The subject detail page shows the share icon. A tap builds the link by appending
                // "/show/special?id=" and the id to a fixed base, so id 42 ends in "?id=42"; it
                // uses the title as both title and text, and shareimgurl as the image.
                live_share.setVisibility(View.VISIBLE);
                live_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getShareTools(TypeinforActivity.this).showShareDialog(getActivityTitle(TypeinforActivity.this),"http://wap.newsportal.example" + "/show/special?id=" + getActivityId(TypeinforActivity.this),getShareImageUrl(TypeinforActivity.this) ,getActivityTitle(TypeinforActivity.this),null,-1,-1);
                    }
                });
                break;
            case "LivelistFragment":
                fragment = LivelistFragment.newInstance();
                break;
            case "TypeSubjectListFragment":
                fragment = TypeSubjectListFragment.newInstance(id, false);
                break;
            case "TypeSubjectInfoFragment":
                fragment = TypeSubjectInfoFragment.newInstance(id, false);
                break;
            case "ReportFragment":
                fragment = new ReportFragment();
                break;
            case "XiangZhengTwoFragment":
                fragment = XiangZhengTwoFragment.newInstance(id, false, hasbanner);
                break;
            case "SupportListFragment":
                fragment = SupportListFragment.newInstance(false);
                break;
            case "TianFuFragment":
                fragment = TianFuFragment.newInstance(id, false, hasbanner);
                break;
            case "ListvodFragment":
                fragment = ListvodFragment.newInstance(id, false, hasbanner);
                break;
            case "ZhengWuFragment":
                fragment = ZhengWuFragment.newInstance(id, false, hasbanner);
                break;
            case "CountryTabFragment":
                fragment = CountryTabFragment.newInstance(id,false);
                break;
            case "CircleFragment":
                // Like LivingVideoFragment above, CircleFragment receives true as its second
                // argument where most factories here receive false.
                fragment = CircleFragment.newInstance(id, true);
                break;
            case "MyHelpFragment":
                fragment = MyHelpFragment.newInstance(false);
                break;
            case "MyTargetInfoFragment":
                fragment = MyTargetInfoFragment.newInstance(false);
                // The share icon is reused with the add_product background; a tap opens
                // AddProductActivity with no extras, whether or not anyone is logged in.
                live_share.setVisibility(View.VISIBLE);
                live_share.setBackgroundResource(R.drawable.add_product);
                live_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(TypeinforActivity.this, AddProductActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case   "BigShopFragment":
                fragment = BigShopFragment.newInstance(id,false,hasbanner);
                break;
            case   "MyFragment":
                fragment = new MyFragment();
                break;
            case   "LiveCalendarListFragment":
                fragment = LiveCalendarListFragment.newInstance();
                break;
            case   "DateNewsFragment":
                fragment = DateNewsFragment.newInstance(false);
                break;
            case   "FansInfoFragment":
                fragment = FansInfoFragment.newInstance(id,false);
                break;
            case   "RadioListFragment":
                fragment = RadioListFragment.newInstance();
                break;
            case "FragmentCircle":
                  fragment=new FragmentCircle();
                  break;
            case "LunYingFragment":
                   fragment=LunYingFragment.newInstance(id,false,hasbanner);
                  break;
            case "AppInfoFragment":
                  fragment=new AppInfoFragment();
                  // The app info page shares the app name as both title and text, with an empty
                  // image URL. The link is StringUtil.checkUrl applied to a fixed base and the
                  // stored share preference, followed by "/Show/downloadapp".
                  live_share.setVisibility(View.VISIBLE);
                  live_share.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          getShareTools(TypeinforActivity.this).showShareDialog(getString(R.string.app_name), StringUtil.checkUrl("http://wap.newsportal.example", PreferencesHelper.getInstance().getShare()) + "/Show/downloadapp", "", getString(R.string.app_name), null, -1, -1);
                      }
                  });
                  break;
            case "SlidingTabFragment":
                  fragment=SlidingTabFragment.newInstance(id,false,hasbanner);
                  break;

            case "InfoFragment":
                fragment=new InfoFragment();
                break;
            case "XWMFragment":
                fragment=XWMFragment.newInstance(id,false,hasbanner);
                break;
            case "UserCareListFragment":
                fragment=UserCareListFragment.newInstance(false);
                break;
            case "AllCareFragment":
                fragment=AllCareFragment.newInstance(false);
                break;
            case "SingleFragment":
                fragment=SingleFragment.newInstance(id,false,hasbanner);
                break;
            case "FragmentCountryNews":
                fragment=FragmentCountryNews.newInstance(id,false,hasbanner);
                break;
            case "FragmentLife":
                fragment=FragmentLife.newInstance(id,false,hasbanner);
                break;
        }

        // replace swaps out whatever fragment the container held; the title and back button below
        // are set even when no fragment was built.
        if (fragment != null) {
            getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragment).commit();
        }
        // Back closes only this activity, returning to whichever screen launched it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows an empty title when the "send_title" extra was missing.
        titleview.setText(title);

    }


}
