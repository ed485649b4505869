/*
 * Hosts one content fragment chosen at launch from the intent extras, under a title bar whose back
 * button closes the screen. initViews reads a title, a numeric id, a fragment type key and a
 * banner flag from the extras. It then puts the fragment matching the type key into the
 * R.id.seach_fl container. The id and banner flag go only to the fragment types whose factories
 * take them. The view binding must fill back and titleview before initViews runs, because
 * initViews uses them directly.
 */
package com.smart.core.xwmcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.FragmentCircle;
import com.smart.core.share.ShareTools;

public class XWMTypeActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    private String title;
    private String type;
    private ShareTools myshare;
    @BindView(R.id.live_share)
    public ImageView live_share;
    /**
     * Defaults to 0 when the send_int extra is absent, and is forwarded to the fragments whose
     * factories take an id.
     */
    private int id = 0;
    /**
     * Defaults to 1 when the send_int_string extra is absent; only the XWMFragment,
     * XWMCountryFragment and XWMFragmentColNews cases pass it on.
     */
    private int hasbanner = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmtype;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void loadData() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {

        // The launching intent must carry an extras bundle; each key falls back to its default
        // when missing, so type is never null for the switch below.
        title = getIntent().getExtras().getString("send_title", "");
        id = getIntent().getExtras().getInt("send_int", 0);
        type = getIntent().getExtras().getString("send_fragmenttype", "");
        hasbanner = getIntent().getExtras().getInt("send_int_string", 1);
        myshare = new ShareTools(this);
        // An empty or unmatched type places no fragment, which leaves the container empty while
        // the title and back button still work; each case uses replace, so at most one fragment
        // sits in the container.
        switch (type) {
            case "FragmentCircle":
                FragmentCircle fragmentCircle = new FragmentCircle();
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragmentCircle).commit();
                break;
            case "XWMFragmnetHome":
                RxLazyFragment fragment = XWMFragmnetHome.newInstance(id,false);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragment).commit();
                break;
            case "XWMFragment":
                RxLazyFragment fragment2 = XWMFragment.newInstance(id,false,hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragment2).commit();
                break;
            case "XWMCountryFragment":
                RxLazyFragment fragment3 = XWMCountryFragment.newInstance(id,false,hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragment3).commit();
                break;
            case "XWMMyApplyFragment":
                RxLazyFragment fragment4 = XWMMyApplyFragment.newInstance(false);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragment4).commit();
                break;
            case "XWMMyServiceFragment":
                RxLazyFragment fragment5 = XWMMyServiceFragment.newInstance(false);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragment5).commit();
                break;
            case "XWMMyJoinFragment":
                RxLazyFragment fragment6 = XWMMyJoinFragment.newInstance(false);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragment6).commit();
                break;
            case "XWMFragmentColNews":
                RxLazyFragment fragment7 = XWMFragmentColNews.newInstance(id,false,hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragment7).commit();
                break;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText(title);
    }
}
