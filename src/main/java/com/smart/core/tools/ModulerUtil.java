/*
 * Routes a tapped column or list item to the screen it stands for. GoModuler switches on the
 * item's type and either starts an activity itself or hands off to GoLmActivity, GoLmsActivity,
 * GoShowWapActivity, GoSpecialActivity or, for the question-and-answer types, Userhasbind, which
 * asks the server whether the user is bound before choosing a screen. Most branches pass a numeric
 * id, a fragment name and a title to NewsUtil.GoTypeinforActivity, with parseInt turning the
 * item's content string into that id. Userhasbind and two branches of GoSpecialActivity make
 * signed requests on an io thread and start their screen from a main-thread callback. The static
 * progress dialog is shared between Userhasbind and its callbacks through getProgressDialog.
 */
package com.smart.core.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.LifeActivity;
import com.smart.chuzhou.activity.LiveActivity;
import com.smart.chuzhou.activity.MuseumActivity;
import com.smart.chuzhou.activity.RadioPlayActivity;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.ShowWapActivity;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.activity.UploadAllActivity;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.QAsystem.QATypeActivity;
import com.smart.core.QAsystem.UserBindActivity;
import com.smart.core.QAsystem.UserBindInfo;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.consult.ConsultActivity;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.interactive.InteractiveDetailActivity;
import com.smart.core.numberingdirectory.NumberingDirectoryActivity;
import com.smart.core.saleandsupply.SupplyActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only static methods; its one piece of state is the progress dialog field.
 */
public class ModulerUtil {

	/**
	 * Picks the fragment by style. Styles 1, 2 and 100 have their own fragments, and any other
	 * style falls back to the column news list. The content must be a numeric column id: content
	 * "37" with style 2 opens LunYingFragment for column 37, while content "abc" passes -1.
	 */
	public static void GoLmActivity(Context context, ColInfoList.ColInfo info) {
		switch (info.getStyle()) {
			case 1:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "HuoDongFragment", info.getName(), info.getHasbanner());
				break;
			case 2:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "LunYingFragment", info.getName(), info.getHasbanner());
				break;
			case 100:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "BigShopFragment", info.getName(), info.getHasbanner());
				break;
			default:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "FragmentColNews", info.getName(), info.getHasbanner());
				break;
		}
	}

	/**
	 * Uses the same style-to-fragment table as the LmInforList overload. Here the id comes from
	 * content, and the banner flag comes from the item itself.
	 */
	public static void GoLmsActivity(Context context, ColInfoList.ColInfo info) {
		switch (info.getStyle()) {
			case 1:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "ZhengWuFragment", info.getName(), info.getHasbanner());
				break;
			case 2:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "XiangZhengFragment", info.getName(), info.getHasbanner());
				break;
			case 3:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "SingleFragment", info.getName(), info.getHasbanner());
				break;
			case 4:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "TianFuFragment", info.getName(), info.getHasbanner());
				break;
			case 5:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "ListvodFragment", info.getName(), info.getHasbanner());
				break;
			default:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "HomeFragment", info.getName(), info.getHasbanner());
				break;
		}
	}

	/**
	 * Reads the id from the turn url rather than from a content field. It always passes 1 as the
	 * banner flag, so every screen opened from here gets the same banner setting.
	 */
	public static void GoLmsActivity(Context context, LmInforList.LmData info) {
		switch (info.getStyle()) {
			case 1:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getTurnurl()), "ZhengWuFragment", info.getName(), 1);
				break;
			case 2:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getTurnurl()), "XiangZhengFragment", info.getName(), 1);
				break;
			case 3:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getTurnurl()), "SingleFragment", info.getName(), 1);
				break;
			case 4:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getTurnurl()), "TianFuFragment", info.getName(), 1);
				break;
			case 5:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getTurnurl()), "ListvodFragment", info.getName(), 1);
				break;
			default:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getTurnurl()), "HomeFragment", info.getName(), 1);
				break;
		}

	}

	/**
	 * Opens the screen for a column by its type. Types without a case (12 to 14, 26, 27 and
	 * any other) do nothing. Several branches read the content as a numeric id through parseInt,
	 * so a non-numeric content yields id -1.
	 */
	public static void GoModuler(ColInfoList.ColInfo info, final Context context) {
		// Shared by the branches that build their own intent; each of them assigns it before use.
		Intent intent;
		switch (info.getType()) {
			case 1:
				GoShowWapActivity(context, info);
				break;
			case 2:
				GoLmsActivity(context, info);
				break;
			case 3:
				GoLmActivity(context, info);
				break;
			case 4:
				GoLmActivity(context, info);
				break;
			case 5:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "SubjectListFragment", info.getName(), info.getHasbanner());
				break;
			case 6:
				GoSpecialActivity(context, info);
				break;
			case 7:
				intent = new Intent();
				intent.setClass(context, LifeActivity.class);
				intent.putExtra("send_int", parseInt(info.getContent()));
				context.startActivity(intent);
				break;
			case 8:
				intent = new Intent();
				// Logged-in users go to the credit screen. Anyone else is sent to login instead,
				// with no message shown.
				Class PrizesActivity = MyApplication.getInstance().getCurrentUser() != null ? CreditActivity.class : UserLoginActivity.class;
				intent.setClass(context, PrizesActivity);
				context.startActivity(intent);
				break;
			case 9:
				intent = new Intent();
				intent.setClass(context, NumberingDirectoryActivity.class);
				intent.putExtra("send_int", parseInt(info.getContent()));
				context.startActivity(intent);
				break;
			case 10:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "FragmentColNews", info.getName(), info.getHasbanner());
				break;
			case 11:
				intent = new Intent();
				intent.setClass(context, TypeinforActivity.class);
				intent.putExtra("send_title", info.getName());
				intent.putExtra("send_int", parseInt(info.getContent()));
				intent.putExtra("send_fragmenttype", "QuestionsAnswersFragment");
				intent.putExtra("send_int_string", 1);
				context.startActivity(intent);
				break;
			case 15:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "FragmentCircle", info.getName(), info.getHasbanner());
				break;
			case 16:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "MyHelpFragment", info.getName(), info.getHasbanner());
				break;
			case 17:
				intent = new Intent();
				intent.setClass(context, SupplyActivity.class);
				context.startActivity(intent);
				break;
			case 18:
				// Only logged-in users reach the people-entrance list. Others are sent to login
				// and shown a toast asking them to sign in first.
				if (MyApplication.getInstance().getCurrentUser() != null) {
					NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "PeopleEntranceFragment", info.getName(), info.getHasbanner());
				} else {
					intent = new Intent();
					intent.setClass(context, UserLoginActivity.class);
					context.startActivity(intent);

					ToastHelper.showToastShort("请登录后查看");
				}
				break;
			case 19:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "RecommendFragment", info.getName(), info.getHasbanner());
				break;
			case 20:
				intent = new Intent();
				intent.setClass(context, InteractiveDetailActivity.class);
				intent.putExtra("send_int", parseInt(info.getContent()));
				intent.putExtra("send_boolean", true);
				context.startActivity(intent);
				break;
			case 21:
				intent = new Intent();
				intent.setClass(context, ConsultActivity.class);
				context.startActivity(intent);
				break;
			case 22:
				// An empty string, not null, is passed on when the item has no icon.
				String head = "";
				if (info.getIcon() != null && info.getIcon().length() > 0)
					head = info.getIcon();
				// Both page addresses start from StringUtil.checkUrl, given a default base and the
				// preference share value, and end with the content as the id. The first address
				// also adds type=1. The last argument is -1, where GoShowWapActivity passes the
				// item id.
				WapOpinion museumBean = new WapOpinion(true, true,StringUtil.checkUrl("http://portal.example", PreferencesHelper.getInstance().getShare()) + "/Heroic/mark?type=1&id=" + info.getContent(),
						StringUtil.checkUrl("http://portal.example", PreferencesHelper.getInstance().getShare()) + "/Heroic/mark?id=" + info.getContent(), head, info.getName(), -1);
				intent = new Intent();
				intent.setClass(context, MuseumActivity.class);
				intent.putExtra("send_object", museumBean);
				context.startActivity(intent);
				break;
			case 23:
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "SubjectFragment", "", info.getHasbanner());
				break;
			case 24:
				// Type 24 splits on style: style 1 opens the live-video list, and any other style
				// opens the circle list.
				if (info.getStyle() == 1) {
					NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "LivingVideoFragment", info.getName(), info.getHasbanner());
				} else {
					NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "CircleFragment", info.getName(), info.getHasbanner());
				}
				break;
			case 25:
				// Type 25 splits on style the same way, and both branches pass an empty title.
				if (info.getStyle() == 1) {
					NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "SubjectListFragment", "", info.getHasbanner());
				} else {
					NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "TypeSubjectListFragment", "", info.getHasbanner());
				}
				break;
			case 28:
				// Leaves without opening anything when CommonUtil.isFastClick returns false, which
				// the inline note ties to repeated taps on the personal service.
				if (!CommonUtil.isFastClick()) { // 连续点击个人服务解决
					return;
				}
				if (MyApplication.getInstance().getCurrentUser() == null) {
					intent = new Intent();
					intent.setClass(context, UserLoginActivity.class);
					context.startActivity(intent);
					ToastHelper.showToastShort("请登录");
				} else {
					// Passing -1 tells Userhasbind that no exam id is given, so a bound user gets
					// the exam list for their own user-info id.
					Userhasbind(context,-1);
				}
				break;
			case 29:
				if (!CommonUtil.isFastClick()) { // 连续点击个人服务解决
					return;
				}
				if (MyApplication.getInstance().getCurrentUser() == null) {
					intent = new Intent();
					intent.setClass(context, UserLoginActivity.class);
					context.startActivity(intent);
					ToastHelper.showToastShort("请登录");
				} else {
					// Here the content is the exam id. A bound user opens that exam's info screen,
					// and an unbound user goes to binding with the id carried along.
					Userhasbind(context, parseInt(info.getContent()));//检测用户是否绑定
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shared between Userhasbind, which creates and shows it, and the response callbacks, which
	 * cancel it through getProgressDialog. It stays null until the first bind check.
	 */
	private static ProgressDialog mProgressDialog;

		private static void Userhasbind(final Context context,final int sendId) {
			// The dialog is built for the screen of the call, and is shown again on later calls
			// from that same screen.
			if (mProgressDialog == null || mProgressDialog.getOwnerActivity() != context) {
				 mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setMessage("正在加载...");
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(true);
			}
			mProgressDialog.show();

			// A fresh uuid goes into the map before RequestSigner runs over it together with the
			// timestamp. The sid it returns is added to the map afterwards.
			final HashMap<String, Object> parmMap = new HashMap<>();
			String time = DateUtil.getTempDate();
			//生成 uuid 参数
			String uuid = UuidParamHelper.putRandomUuid(parmMap, "uuid");
			//签名, 并加入 sid 参数
			parmMap.put("sid", RequestSigner.signAndReturnSid(new StringBuilder(time), uuid, parmMap, "apitoken", "time", time));

			// The call runs on an io thread, and its result arrives on the main thread, where the
			// dialog can be cancelled and activities started.
			RetrofitHelper.getQAAPI().userhasbind(parmMap)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Object>() {
						@Override
						public void accept(Object o) throws Exception {
							if (o != null) {
								ModulerUtil.getProgressDialog().cancel();
								final UserBindInfo categroyinfo = (UserBindInfo) o;
								// Nothing is opened when the status is not 1 or the data is
								// missing; the dialog has already been cancelled by this point.
								if (categroyinfo.getStatus() == 1 && categroyinfo.getData() != null) {
									Intent intent = null;
									// A hasbind of 1 means the user is bound. Then sendId -1 opens
									// the exam list keyed by the returned user-info id, and any
									// other sendId opens the info screen for that exam. Unbound
									// users go to UserBindActivity with the same sendId.
									if (categroyinfo.getData().getHasbind() == 1) {
										if (sendId == -1) {
											intent = new Intent(context, QATypeActivity.class);
											intent.putExtra("send_int", categroyinfo.getData().getUserinfoid());
											intent.putExtra("send_title", context.getResources().getString(R.string.QA_answer));
											intent.putExtra("send_fragmenttype", "ExamlistFragment");
											context.startActivity(intent);
										} else{
											intent = new Intent(context, QATypeActivity.class);
											intent.putExtra("send_int", sendId);
											intent.putExtra("send_int_string", 0);
											intent.putExtra("send_title", context.getResources().getString(R.string.QA_answer));
											intent.putExtra("send_fragmenttype", "ExamInfoFragment");
											context.startActivity(intent);
										}
									} else {
										intent = new Intent(context, UserBindActivity.class);//去绑订
										intent.putExtra("send_int", sendId);
										context.startActivity(intent);
									}
								}
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// On a failed request the dialog is cancelled and a retry message is
							// shown; no screen is opened.
							ModulerUtil.getProgressDialog().cancel();
							ToastHelper.showToastShort("获取权限失败，请稍后重试");
						}
					}, new Action() {
						// Completion needs no work, because the result consumer has already done
						// all of it.
						@Override
						public void run() throws Exception {
						}
					});
	}
	
	/**
	 * Opens a web page whose address is the content itself, passed as both the shown and the
	 * shared address. The needreg value becomes a boolean, true for any non-zero value, and the
	 * item id is passed along.
	 */
	public static void GoShowWapActivity(Context context,ColInfoList.ColInfo info) {
		String  head = "";
		if (info.getIcon() != null && info.getIcon().length() > 0)
			head = info.getIcon();

		WapOpinion museumBean = new WapOpinion(true, info.getNeedreg()!= 0, info.getContent(), info.getContent(), head, info.getName(), info.getId());
		Intent intent = new Intent();
		intent.setClass(context, ShowWapActivity.class);
		intent.putExtra("send_object", museumBean);
		context.startActivity(intent);
	}

	/**
	 * Switches on the content string itself, not on a number, and content outside "3" to "8" opens
	 * nothing. Cases "3" and "4" fetch the live list with type video or audio, and open the player
	 * only after the reply arrives.
	 */
	public static void GoSpecialActivity(final Context context, ColInfoList.ColInfo info) {

		switch (info.getContent()){
			case "3":
				String time = DateUtil.getTempDate();
				HashMap<String, Object> parmMap = new HashMap<>();
				//生成 uuid 参数
				String uuid = UuidParamHelper.putRandomUuid(parmMap, "uuid");
				// Unlike in Userhasbind, the signer here puts its parameters into the map itself,
				// and the type parameter is added after signing.
				RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, parmMap, "apitoken", "time", time);
				parmMap.put("type","video");
				RetrofitHelper.getLiveAPI()
						.getList(parmMap)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Object>() {
							@Override
							public void accept(Object object) throws Exception {
								LiveList bean = (LiveList) object;
								// A status of 1 passes the list data to the live screen as a
								// Serializable extra. Any other status shows the server's message.
								if(bean!=null && bean.getStatus()==1){
									final Intent intent = new Intent();
									intent.setClass(context, LiveActivity.class);
									intent.putExtra("send_object", (Serializable) bean.getData());
									context.startActivity(intent);
								}else{
									ToastHelper.showToastShort(bean.getMessage());
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								// Any request failure shows a no-content message and opens
								// nothing.
								ToastHelper.showToastShort("暂无内容");
							}
						}, new Action() {
							@Override
							public void run() throws Exception {

							}
						});
				break;
			case "4":
				String time1 = DateUtil.getTempDate();
				HashMap<String, Object> parmMap1 = new HashMap<>();
				//生成 uuid 参数
				String uuid1 = UuidParamHelper.putRandomUuid(parmMap1, "uuid");
				RequestParamSigner.signAndPutParams(new StringBuilder(time1), uuid1, parmMap1, "apitoken", "time", time1);
				parmMap1.put("type","audio");
				RetrofitHelper.getLiveAPI()
						.getList(parmMap1)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Object>() {
							@Override
							public void accept(Object object) throws Exception {
								LiveList bean = (LiveList) object;
								if(bean!=null && bean.getStatus()==1){
									Intent intent = new Intent(context, RadioPlayActivity.class);
									// The radio player starts at index 0, the first entry of the
									// audio list.
									intent.putExtra("index", 0);
									intent.putExtra("bean",(Serializable)bean.getData());
									context.startActivity(intent);
								}else{
									ToastHelper.showToastShort(bean.getMessage());
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								ToastHelper.showToastShort("暂无内容");
							}
						}, new Action() {
							@Override
							public void run() throws Exception {

							}
						});
				break;
			case "5":
				// The content here is the string "5", so the id passed on is 5; cases "6" and "8"
				// likewise pass 6 and 8.
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "UGCBaoLiaoFragment", info. getName(), info.getHasbanner());
				break;
			case "6":
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "DateNewsFragment", info. getName(), info.getHasbanner());
				break;
			case "7":
				Intent intent = new Intent();
				// Without a logged-in user, the login screen opens instead, along with a toast
				// saying that publishing needs a login.
				Class activity = MyApplication.getInstance().getCurrentUser() != null ? UploadAllActivity.class : UserLoginActivity.class;
				if(MyApplication.getInstance().getCurrentUser()==null){
					ToastHelper.showToastShort("登录后才能发布内容");
				}
				intent.setClass(context,activity);
				context.startActivity(intent);
				break;
			case "8":
				NewsUtil.GoTypeinforActivity(context, parseInt(info.getContent()), "BianMingFragment", info. getName(), info.getHasbanner());
				break;
		}

	}

	/**
	 * Returns -1 for any string that is not a valid int. For example, "12" gives 12, while "12a",
	 * "", "3000000000" and null all give -1, since Integer.parseInt throws NumberFormatException
	 * for each of them.
	 */
	public static int parseInt(String num) {
		int number = -1;
		try {
			number = Integer.parseInt(num);
		} catch (NumberFormatException e) {
		}
		return number;
	}

	/**
	 * Returns null until Userhasbind has run at least once.
	 */
	public static ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}
}
