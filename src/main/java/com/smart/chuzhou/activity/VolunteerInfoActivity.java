/*
 * Shows a volunteer's profile and lets the user edit the phone number and the address. initViews
 * wires the back, phone and address taps and starts loadData, whose result lands in mVolunteerInfo
 * and is painted by finishLoadData. A phone tap opens an input dialog. An address tap fetches the
 * town list, which changeData turns into one hidden province for the address picker. Both edit
 * paths end in update with a type code and the new text. Every request runs on the io scheduler,
 * answers on the main thread and is tied to the activity's lifecycle.
 */
package com.smart.chuzhou.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.InputDialog;
import com.smart.core.xwmcenter.XWMGettownlist;
import com.smart.core.xwmcenter.XWMVolunterInfoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 志愿者信息
 * */
public class VolunteerInfoActivity extends RxBaseActivity {
    @BindView(R.id.back)
    public LinearLayout back;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.main_topimg)
    public ImageView mainTopimg;
    @BindView(R.id.live_share)
    public ImageView liveShare;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.volunteer_name)
    public LinearLayout volunteerName;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.volunteer_sex)
    public LinearLayout volunteerSex;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.volunteer_type)
    public LinearLayout volunteerType;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.volunteer_address)
    public LinearLayout volunteerAddress;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.volunteer_phone)
    public LinearLayout volunteerPhone;
    @BindView(R.id.tv_education)
    public TextView tvEducation;
    @BindView(R.id.volunteer_education)
    public LinearLayout volunteerEducation;
    @BindView(R.id.tv_zzmm)
    public TextView tvZzmm;
    @BindView(R.id.volunteer_zzmm)
    public LinearLayout volunteerZzmm;
    @BindView(R.id.tv_cyqk)
    public TextView tvCyqk;
    @BindView(R.id.volunteer_cyqk)
    public LinearLayout volunteerCyqk;
    @BindView(R.id.tv_organizationname)
    public TextView tvOrganizationname;
    @BindView(R.id.volunteer_organizationname)
    public LinearLayout volunteerOrganizationname;
    /**
     * Holds the last profile received with status 1. It stays null until then and is kept when a
     * later load fails, so finishLoadData can show it again.
     */
    private XWMVolunterInfoBean.VolunteerInfo mVolunteerInfo;
    /**
     * Source for the address picker. changeData adds to this list, and nothing in this class
     * clears it.
     */
    private ArrayList<Province> provinceArrayList = new ArrayList<Province>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_volunteer_info;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the window's view tree. Binding throws if any of them is
        // missing from activity_volunteer_info.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("志愿者信息");
        // loadData is asynchronous, so the labels are filled later by finishLoadData, not here.
        loadData();
        // The phone and address rows are the only rows given a tap action here.
        volunteerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhoneEditDialog(VolunteerInfoActivity.this);
            }
        });
        volunteerAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadAddress(VolunteerInfoActivity.this);
            }
        });
    }

    /**
     * 获取志愿者信息
     */
    @Override
    public void loadData() {
        //第一步，获取tempDate
        final String tempDate = DateUtil.getTempDate();

        //第二步，构造post参数
        HashMap<String, Object> param = new HashMap<>();
        // The uuid returned here is handed to the signer together with the same param map.
        String uuid = UuidParamHelper.putRandomUuid(param, "uuid");

        //第三步，签名和组装sid
        String sid = RequestSigner.signAndReturnSid(new StringBuilder().append(tempDate), uuid, param, "apitoken", "time", tempDate);

        //第四步，放入sid
        param.put("sid", sid);
        // The request is sent on the io scheduler and observed on the main thread, so the
        // callbacks can touch views. bindToLifecycle drops the result once the activity's
        // lifecycle ends.
        RetrofitHelper.getXWMAPI().getvolunteerinfo(param)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object baseInfo) throws Exception {
                                   if (baseInfo != null) {
                                       XWMVolunterInfoBean volunterInfoBean = (XWMVolunterInfoBean) baseInfo;
                                       // Only status 1 replaces the stored profile; any other
                                       // status leaves the previous profile in place.
                                       if (volunterInfoBean.getStatus() == 1) {
                                           mVolunteerInfo = volunterInfoBean.getData();
                                       }
                                   }
                                   // This runs whatever the status, so the labels always repaint
                                   // from the profile currently stored.
                                   finishLoadData();
                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed request also repaints, using the previously stored
                                // profile if there is one. This is what reverts a label edited
                                // before update failed.
                                finishLoadData();
                            }
                        }

                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * 获取镇列表
     */
    private void loadAddress() {
        //第一步，获取tempDate
        String tempDate = DateUtil.getTempDate();

        //第二步，构造post参数


        HashMap<String, Object> param = new HashMap<>();

        String uuid = UuidParamHelper.putRandomUuid(param, "uuid");
        // Unlike the other two requests, this one sends an apitoken and time pair directly instead
        // of a sid.
        param.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken(), uuid));
        param.put("time", tempDate);
        RetrofitHelper.getXWMAPI().gettownlist(param)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object baseInfo) throws Exception {
                                   // Only a non-null status-1 reply with data reaches changeData.
                                   // Errors and other replies leave the picker closed and show no
                                   // message.
                                   if (baseInfo != null) {
                                       XWMGettownlist townlist = (XWMGettownlist) baseInfo;
                                       if (townlist.getStatus() == 1) {
                                           if (townlist.getData() != null) {
                                               changeData(townlist);
                                           }
                                       }
                                   }
                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }

                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * 弹出修改电话对话框
     */
    private void showInputUserNameDialog() {
        String[] editInfo = new String[4];
        editInfo[0] = "修改电话";
        // The entries are passed to InputDialog by position. Entry 1 is the current phone.
        editInfo[1] = tvPhone.getText().toString();
        editInfo[2] = "请输入电话";
        editInfo[3] = "电话不能为空";
        InputDialog dialog = new InputDialog(this, editInfo, new InputDialog.OnInputDialogCallBackListener() {
            @Override
            public void onOk(String phone) {

                // The trim applies only to the blank check; the length is taken on the untrimmed
                // input. For example, eleven digits followed by a space are 12 characters and are
                // refused.
                if (TextUtils.isEmpty(phone.trim()) || phone.length() != 11) {
                    ToastHelper.showToastShort("请输入真实手机号码");
                    return;
                }
                // The label changes at once, before the server answers. A failed request reloads
                // the stored info into the labels.
                update("1", phone);
                tvPhone.setText(phone);
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show();
    }

    /**
     * 志愿者修改
     */
    private void update(String type, String value) {
        //第一步，获取tempDate
        final String tempDate = DateUtil.getTempDate();

        //第二步，构造post参数
        HashMap<String, String> param = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(param, "uuid");

        //第三步，签名和组装sid
        String sid = RequestSigner.signAndReturnSid(new StringBuilder().append(tempDate), uuid, param, "apitoken", "time", tempDate);

        //第四步，放入到参数map
        param.put("sid", sid);
        // type selects the field to change. The callers here pass "1" with a phone number and "2"
        // with an address.
        param.put("type", type);
        param.put("value", value);
        RetrofitHelper.getXWMAPI().updatevolunteer(param)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object baseInfo) throws Exception {
                                   if (baseInfo != null) {
                                       BaseInfo info = (BaseInfo) baseInfo;
                                       // Only status 1 gets a message. Other statuses produce no
                                       // feedback.
                                       if (info.getStatus() == 1) {
                                           ToastHelper.showToastShort("修改成功");
                                       }
                                   }

                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On error the profile is fetched again, and finishLoadData then
                                // restores the labels from the stored profile.
                                ToastHelper.showToastShort("修改失败");
                                loadData();
                            }
                        }

                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Turns the town list into the three-level shape AddressPicker expects: one province holding
     * each town as a city, with that town's village names as its counties. Every id is "0", so a
     * pick is identified only by its names. For example, two towns with 3 and 2 villages give one
     * province, two cities and five counties.
     */
    private void changeData(XWMGettownlist townlist) {
        // An empty list adds nothing and opens no picker.
        if (townlist.getData().size() > 0) {
            ArrayList<City> arrayList = new ArrayList<>();
            Province p = new Province();
            p.setAreaId("0");
            p.setAreaName("山西省");
            for (int i = 0; i < townlist.getData().size(); i++) {
                ArrayList<County> countyList = new ArrayList<>();
                City city = new City();
                city.setProvinceId("0");
                city.setAreaId("0");

                // A town with a null name keeps the City's default area name.
                if (townlist.getData().get(i).getName() != null) {
                    city.setAreaName(townlist.getData().get(i).getName());
                }

                // Each entry of getVillage() is used directly as a county's area name.
                for (int j = 0; j < townlist.getData().get(i).getVillage().size(); j++) {
                    County county = new County();
                    county.setAreaName(townlist.getData().get(i).getVillage().get(j));
                    county.setCityId("0");
                    county.setAreaId("0");
                    countyList.add(county);
                }
                city.setCounties(countyList);
                arrayList.add(city);
            }
            p.setCities(arrayList);
            provinceArrayList.add(p);
            // The picker opens right after the data is added, so each successful town-list load
            // shows one picker.
            addressPicker();
        }

    }

    /**
     * Shows every province in provinceArrayList. Because the province wheel is hidden, the user
     * picks only the town and the village.
     */
    public void addressPicker() {
        if (provinceArrayList != null && provinceArrayList.size() > 0) {

            AddressPicker picker = new AddressPicker(this, provinceArrayList);
            picker.setCanLoop(true);//允许循环滚动
            picker.setHideProvince(true);//隐藏省份
            picker.setWheelModeEnable(false);
            picker.setOnLinkageListener(new OnLinkageListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // The label and the saved value are the town name followed directly by the
                    // village name, with no separator. For example, town "A" and village "B" give
                    // "AB". The label changes before the server replies.
                    tvAddress.setText(city.getAreaName() + county.getAreaName());
                    update("2", city.getAreaName() + county.getAreaName());
                }
            });
            picker.show();
        }
    }

    /**
     * These static helpers only forward to the private instance methods, so code outside the class
     * can trigger them.
     */
    public static void openPhoneEditDialog(VolunteerInfoActivity activity) {
        activity.showInputUserNameDialog();
    }

    public static void reloadAddress(VolunteerInfoActivity activity) {
        activity.loadAddress();
    }

    public static void applyTownList(VolunteerInfoActivity activity, XWMGettownlist townlist) {
        activity.changeData(townlist);
    }

    public static void updateVolunteerField(VolunteerInfoActivity activity, String type, String value) {
        activity.update(type, value);
    }

    /**
     * Only replaces the stored profile and returns the same value. The labels change only at the
     * next finishLoadData.
     */
    public static XWMVolunterInfoBean.VolunteerInfo setVolunteerInfo(VolunteerInfoActivity activity, XWMVolunterInfoBean.VolunteerInfo value) {
        activity.mVolunteerInfo = value;
        return value;
    }

    @Override
    public void finishLoadData() {
        // When no profile has been stored, nothing is changed and the earlier label text stays.
        if (mVolunteerInfo != null) {
            tvName.setText(mVolunteerInfo.getName() + "");
            tvAddress.setText(mVolunteerInfo.getAddress());
            tvPhone.setText(mVolunteerInfo.getMobile() + "");
            tvOrganizationname.setText(mVolunteerInfo.getOrgname() + "");
            tvSex.setText(mVolunteerInfo.getSex() + "");
            tvCyqk.setText(mVolunteerInfo.getCyzk());
            tvZzmm.setText(mVolunteerInfo.getZzmm());
            tvEducation.setText(mVolunteerInfo.getXl() + "");
            // Service names are joined with commas, with none after the last. For example, names
            // A, B and C give "A,B,C", and an empty list gives an empty label.
            String type = "";
            for (int i = 0; i < mVolunteerInfo.getServices().size(); i++) {
                if (i == mVolunteerInfo.getServices().size() - 1) {
                    type = type + mVolunteerInfo.getServices().get(i).getName();
                } else {
                    type = type + mVolunteerInfo.getServices().get(i).getName() + ",";
                }
            }
            tvType.setText(type);
        }

    }

    @Override
    public void finishLoadMoreData() {

    }
}
