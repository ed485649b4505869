/*
 * Static helpers that turn content records (list items, banners, favourites, column entries and
 * push messages) into Android activity launches. Each one picks the target screen from a numeric
 * or string type code and passes ids, titles and fragment names as intent extras. The main path is
 * showNewsContent, which first reports the view through SendClickHistory and then dispatches on
 * ctype to the Go* launchers; showBannerContent and the push overload build a NewsInfo and follow
 * the same kind of dispatch. Two branches ask the server for binding status through Userhasbind,
 * which shows a progress dialog held in the shared static mProgressDialog until a reply arrives.
 * The remaining helpers mark lists as read against the local DBHelper store and grey out the
 * titles of read items in recycler view holders.
 */
package com.smart.core.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.AudioDetailActivity;
import com.smart.chuzhou.activity.LifeInfoActivity;
import com.smart.chuzhou.activity.MuseumActivity;
import com.smart.chuzhou.activity.NewsDetailActivity;
import com.smart.chuzhou.activity.NewsScanPicActivity;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.ShowWapActivity;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UserLoginActivity;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.activity.VodDetailActivity;
import com.smart.chuzhou.adapter.section.HuoDongAdapter;
import com.smart.chuzhou.adapter.section.LunYingAdapter;
import com.smart.chuzhou.adapter.section.NewsLinerAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.QAsystem.QATypeActivity;
import com.smart.core.QAsystem.UserBindActivity;
import com.smart.core.QAsystem.UserBindInfo;
import com.smart.core.circle.CircleReplyActivity;
import com.smart.core.circle2.Circle2Activity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.MyMessageList;
import com.smart.core.cmsdata.model.v1_1.MyReplyList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.Viewnews;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.cmsdata.model.v1_2.PushNews;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.vlcplayer.Vlc_VideoPlayerActivity;
import com.smart.core.xwmcenter.XWMTypeActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class NewsUtil {

    /**
     * 跳转到评论回复界面
     */
    public static void GoCircleReplyActivity(Context context, CircleItem.Circle circle, boolean isSend) {
	    // The circle object goes into a Bundle as a Serializable under send_object, next to the
	    // send_boolean flag, for CircleReplyActivity to read back.
	    Intent intent = new Intent(context, CircleReplyActivity.class);
	    intent.putExtra("send_boolean", isSend);//true 评论 false 回复
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("send_object", circle);
	    intent.putExtras(bundle);
	    context.startActivity(intent);
    }

    /**
     * 跳转到新闻详情界面(生活)
     *
     * @param id 生活ID
     */
    public static void GoLifeActivity(Context context, int id) {
	    // Only the life id is passed, as send_int.
	    Intent intent = new Intent();
	    intent.setClass(context, LifeInfoActivity.class);
	    intent.putExtra("send_int", id);
	    context.startActivity(intent);
    }

    public static void GoLifeActivity(Context context, int id, boolean isSend) {
	    // Same launch as above plus the isSend flag under send_boolean; showCollect uses this
	    // overload for favourites whose typeid is 29.
	    Intent intent = new Intent();
	    intent.setClass(context, LifeInfoActivity.class);
	    intent.putExtra("send_int", id);
	    intent.putExtra("send_boolean", isSend);
	    context.startActivity(intent);
    }

	public static void GoNewInforActivity(final Context context, final int id) {
		// The launch goes ahead only when CommonUtil.isFastClick() returns true; otherwise the
		// call does nothing.
		if(! CommonUtil.isFastClick()){
			return ;
		}
		Intent intent = new Intent();
		intent.setClass(context, NewsDetailActivity.class);
		intent.putExtra("send_int", id);
		// send_int_string is put here as the boolean true, whereas the TypeinforActivity and
		// XWMTypeActivity launchers put an int under the same key.
		intent.putExtra("send_int_string", true);
		context.startActivity(intent);
	}

    /**
     * 跳转到新闻详情界面
     *
     * @param type
     *            1:视频 2:音频
     */
    public static void GoNewInforActivity(Context context,
                                          CollectList.Collect collect, int type, boolean isSend) {
	    Intent intent = new Intent();
	    Class aClass;
	    // type picks the screen: 1 gives VodDetailActivity, 2 gives AudioDetailActivity, and any
	    // other value, e.g. 0, gives NewsDetailActivity. The id sent is the favourite's target id.
	    switch (type) {
	    case 1:
		    aClass = VodDetailActivity.class;
		    break;
	    case 2:
		    aClass = AudioDetailActivity.class;
		    break;
	    default:
		    aClass = NewsDetailActivity.class;
		    break;
	    }
	    intent.setClass(context, aClass);
	    intent.putExtra("send_boolean", isSend);
	    intent.putExtra("send_int", collect.getTargetid());
	    context.startActivity(intent);
    }

    public static void GoNewInforActivity(Context context,
                                          NewsDetailInfo.DetailInfo info) {
	    Intent intent = new Intent();
	    Class aClass;
	    // Same mtype mapping as the favourite overload, using the detail's own id.
	    switch (info.getMtype()) {
	    case 1:
		    aClass = VodDetailActivity.class;
		    break;
	    case 2:
		    aClass = AudioDetailActivity.class;
		    break;
	    default:
		    aClass = NewsDetailActivity.class;
		    break;
	    }
	    intent.setClass(context, aClass);
	    intent.putExtra("send_int", info.getId());
	    context.startActivity(intent);
    }

    /**
     * 跳转到新闻详情界面
     */
    public static void GoNewInforActivity(Context context, NewsInfoList.NewsInfo info) {
	    Intent intent = new Intent();
	    Class aClass;
	    // showNewsContent reaches this through its default branch. The push overload sets mtype 0,
	    // so push articles always land on NewsDetailActivity.
	    switch (info.getMtype()) {
	    case 1:
		    aClass = VodDetailActivity.class;
		    break;
	    case 2:
		    aClass = AudioDetailActivity.class;
		    break;
	    default:
		    aClass = NewsDetailActivity.class;
		    break;
	    }
	    intent.setClass(context, aClass);
	    intent.putExtra("send_int", info.getId());
	    context.startActivity(intent);
    }

    public static void GoScanPictureActivity(Context context, NewsInfoList.NewsInfo info) {
	    // The gallery opens only when the item has at least one image; a null or empty list shows
	    // a toast and opens nothing. Only the item id is handed to NewsScanPicActivity.
	    if (info.getImgs() != null && info.getImgs().size() > 0) {
		    NewsScanPicActivity.startActivity(context, info.getId());
	    } else {
		    ToastHelper.showToastShort("当前图集没有图片");
	    }
    }

    public static void GoShowWapActivity(Context context, NewsInfoList.NewsInfo info, boolean isCommit, boolean isShared) {
	    // The first image, if any, is passed to WapOpinion; otherwise an empty string is.
	    String img = "";
	    if (info.getImgs() != null && info.getImgs().size() > 0) {
		    img = info.getImgs().get(0);
	    }
	    // turnurl fills both URL arguments of WapOpinion here, alongside the item's title and id.
	    WapOpinion opinion = new WapOpinion(isCommit, isShared, info.getTurnurl(),
			    info.getTurnurl(), img, info.getTitle(), info.getId());
	    Intent intent = new Intent();
	    intent.setClass(context, ShowWapActivity.class);
	    intent.putExtra("send_object", opinion);
	    context.startActivity(intent);
    }

    public static void GoShowWapActivity(Context context, WapOpinion wapOpinion) {
	    // For callers that already built their WapOpinion, such as the type 3 column entries in
	    // showLMActivity.
	    Intent intent = new Intent();
	    intent.setClass(context, ShowWapActivity.class);
	    intent.putExtra("send_object", wapOpinion);
	    context.startActivity(intent);
    }

    /**
     * 跳转到TypeinforActivity
     *
     * @param context
     *            上下文
     * @param id
     *            id
     * @param fragmentType
     *            要显示的fragment
     * @param TitleName
     *            标题名字
     * @param intStr
     *            传给界面的 send_int_string 值
     */
    public static void GoTypeinforActivity(Context context, int id, String fragmentType,
                                           String TitleName, int intStr) {
	    Intent intent = new Intent();
	    intent.setClass(context, TypeinforActivity.class);
	    intent.putExtra("send_title", TitleName);
	    intent.putExtra("send_int", id);
	    intent.putExtra("send_fragmenttype", fragmentType);
	    // In this class, showLMActivity passes 1 here and showCollect passes 0 for subject
	    // favourites.
	    intent.putExtra("send_int_string", intStr);
	    context.startActivity(intent);
    }

    /**
     * 跳转到TypeinforActivity，id 取自 turnurl
     */
    public static void GoTypeinforActivity(Context context, NewsInfoList.NewsInfo info,
                                           String fragmentType) {
	    Intent intent = new Intent();
	    intent.setClass(context, TypeinforActivity.class);
	    intent.putExtra("send_title", info.getTitle());
	    // id defaults to 0 and stays 0 when turnurl is not a plain integer: "57" gives 57, while
	    // "abc" or "" gives 0. Integer.parseInt(null) also throws NumberFormatException, so a null
	    // turnurl gives 0 too.
	    int id = 0;
	    try {
		    id = Integer.parseInt(info.getTurnurl());
	    } catch (NumberFormatException e) {
	    }
	    intent.putExtra("send_int", id);
	    intent.putExtra("send_fragmenttype", fragmentType);
	    // Always 1 here, unlike the int-taking overload where the caller chooses the value.
	    intent.putExtra("send_int_string", 1);
	    context.startActivity(intent);
    }

    public static void GoVlcPlay(Context context, NewsInfoList.NewsInfo info) {
	    // The whole NewsInfo goes under the key data, which putExtra accepts only because NewsInfo
	    // is Parcelable or Serializable.
	    Intent intent = new Intent(context, Vlc_VideoPlayerActivity.class);
	    intent.putExtra("data",info);
	    context.startActivity(intent);
    }

    /**
     * 跳转到XWMTypeActivity
     *
     * @param context
     *            上下文
     */
    public static void GoXWMTypeActivity(Context context, int id,
                                         String fragmentType, String title, int intStr) {
	    // Same four extras as GoTypeinforActivity, aimed at XWMTypeActivity instead.
	    Intent intent = new Intent();
	    intent.setClass(context, XWMTypeActivity.class);
	    intent.putExtra("send_title", title);
	    intent.putExtra("send_int", id);
	    intent.putExtra("send_fragmenttype", fragmentType);
	    intent.putExtra("send_int_string", intStr);
	    context.startActivity(intent);
    }

    /**
     * 跳转到掌子界面
     * @param isCommit 是否展示评价菜单
     * @param isShared 是否展示分享菜单
     */
    public static void GoZhangziActivity(Context context, NewsInfoList.NewsInfo info, boolean isCommit, boolean isShared) {
	    // Both branches assign intent and share the single startActivity at the end. A logged-in
	    // user gets the web page; anyone else gets a long toast and then the login screen.
	    Intent intent;
	    //查看用户是否登录，没有登录则弹出登录页面
	    if (MyApplication.getInstance().getCurrentUser() != null) {
		    String img = "";
		    if (info.getImgs() != null && info.getImgs().size() > 0) {
			    img = info.getImgs().get(0);
		    }
		    // The first URL carries the current user's uid as a query parameter; the second URL
		    // passed to WapOpinion is the same address without it.
		    String url = "https://www.vote.example/ProjectVote/DoVote?uid="
				    + MyApplication.getInstance().getCurrentUser().getUid();
		    WapOpinion opinion = new WapOpinion(isCommit, isShared, url,
				    "https://www.vote.example/ProjectVote/DoVote", img, info.getTitle(), info.getId());
		    intent = new Intent();
		    intent.setClass(context, ShowWapActivity.class);
		    intent.putExtra("send_object", opinion);
	    } else {
		    ToastHelper.showToastLong("请登录后扫描二维码参与活动");
		    intent = new Intent();
		    intent.setClass(context, UserLoginActivity.class);
	    }
	    context.startActivity(intent);
    }

    /**
     * Created for each Userhasbind call with that call's context, and cleared when its request
     * ends. getProgressDialog exposes the same instance.
     */
    private static ProgressDialog mProgressDialog;
    
    public static void SendClickHistory(int id,final int ctype){
	    // Builds a request map with a timestamp, a random uuid and a signed apitoken, then adds
	    // the item id. sid is added only when UserInfoStore returns a non-null object. The request
	    // runs on the io scheduler and its result is handled on the main thread; errors are
	    // swallowed, so a failed report shows nothing to the user.
	    String tempDate = DateUtil.getTempDate();
	    HashMap<String, Object> hashMap = new HashMap<>();
	    String uuid = UuidParamHelper.putRandomUuid(hashMap, "uuid");
	    RequestParamSigner.signAndPutParams(new StringBuilder(tempDate), uuid, hashMap, "apitoken", "time", tempDate);
	    Object object = UserInfoStore.putValueAndGetCurrentUser(id, hashMap, "id");
	    if (object != null) {
		    SidParamHelper.putSid(hashMap, "sid");
	    }
	    RetrofitHelper.getLminfolistAPI().viewnews(hashMap)
			    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			    .subscribe(new Consumer<Object>() {
				    @Override
				    public void accept(Object o) throws Exception {
				    	// Each guard ends quietly: a null body, a status other than 1, or missing
				    	// data produces no feedback.
				    	if(o == null){
				    		return;
					    }
				    	Viewnews data = (Viewnews) o;
				    	if(data.getStatus() != 1){
				    		return;
					    }
				    	if(data.getData() == null){
				    		return;
					    }
				    	// The +1 toast needs both an integral flag of 1 from the server and a
				    	// ctype of 1. showCollect passes -1, so opening favourites never shows it.
				    	if(data.getData().getIntegral() == 1 && ctype == 1){
							ToastHelper.showCreditsToastShort("阅读 积分 +1");
					    }
				    }
			    }, new Consumer<Throwable>() {
				    @Override
				    public void accept(Throwable IOException) throws Exception {
				    }
			    }, new Action() {
				    @Override
				    public void run() throws Exception {

				    }
			    });
    }
    private static void Userhasbind( final Context context, final int id ){
    	// A new dialog is created for each call and published through mProgressDialog. It can be
    	// dismissed with back but not by touching outside it.
    	final ProgressDialog dialog = new ProgressDialog(context);
    	mProgressDialog = dialog;
	    dialog.setMessage("正在加载...");
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setCancelable(true);
    	dialog.show();
	    String tempDate = DateUtil.getTempDate();
	    HashMap<String, Object> hashMap = new HashMap<>();
	    String uuid = UuidParamHelper.putRandomUuid(hashMap, "uuid");
	    // Unlike SendClickHistory, the sid comes back from the signing call and is always put into
	    // the map.
	    String sid = RequestSigner.signAndReturnSid(new StringBuilder(tempDate), uuid, hashMap, "apitoken", "time", tempDate);
	    hashMap.put("sid", sid);
	    RetrofitHelper.getQAAPI().userhasbind(hashMap)
			    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			    .subscribe(new Consumer<Object>() {
				    @Override
				    public void accept(Object o) throws Exception {
					    if (o == null) {
						    return;
					    }
					    dialog.cancel();
					    // The shared field is cleared only if it still holds this call's dialog. A
					    // later Userhasbind may already have replaced it, and that newer dialog
					    // must stay reachable through getProgressDialog.
					    if (mProgressDialog == dialog) mProgressDialog = null;
					    UserBindInfo data = (UserBindInfo) o;
					    if (data.getStatus() != 1) return;
					    if (data.getData() == null) return;
					    Intent intent;
					    // Bound users go to QATypeActivity; unbound users go to UserBindActivity
					    // with the same id. For a bound user, id -1 opens ExamlistFragment using
					    // the server's userinfoid; any other id, e.g. 57, opens ExamInfoFragment
					    // for that id with send_int_string 0.
					    if( data.getData().getHasbind() == 1 ){

					    	if( id == -1 ){
							    intent = new Intent(context, QATypeActivity.class);
							    intent.putExtra("send_int", data.getData().getUserinfoid());
							    intent.putExtra("send_title", context.getResources().getString(R.string.QA_answer));
							    intent.putExtra("send_fragmenttype","ExamlistFragment");
							    context.startActivity(intent);
							    // This branch starts its own activity and returns, so the shared
							    // startActivity below runs only for the other two outcomes.
							    return;
						    } else {
							    intent = new Intent(context, QATypeActivity.class);
							    intent.putExtra("send_int", id);
							    intent.putExtra("send_int_string", 0);
							    intent.putExtra("send_title", context.getResources().getString(R.string.QA_answer));
							    intent.putExtra("send_fragmenttype", "ExamInfoFragment");
						    }
					    } else {
						    intent = new Intent(context, UserBindActivity.class);
						    intent.putExtra("send_int",id);
					    }
					    context.startActivity(intent);
				    }
			    }, new Consumer<Throwable>() {
				    @Override
				    public void accept(Throwable throwable) throws Exception {
					    // On failure the dialog is cancelled and cleared the same way, then a
					    // toast asks the user to retry.
					    dialog.cancel();
					    if (mProgressDialog == dialog) mProgressDialog = null;
					    ToastHelper.showToastShort("获取权限失败，请稍后重试");
				    }
			    }, new Action() {
				    @Override
				    public void run() throws Exception {

				    }
			    });
    }

	/**
	 * Returns the dialog created by the latest Userhasbind call. It is null before any call and
	 * after that call's dialog has been cleared.
	 */
	public static ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}

    private static int getIdByUrl(String url) {
	    // Returns 0 unless the url is non-empty, contains "zone:" and has digits right after the
	    // first colon in the string. Example: "zone:123abc" has its colon at index 4, so reading
	    // starts at 5, collects "123" and returns 123; "zone:" or "zone:x" collects nothing and
	    // returns 0.
	    if (!TextUtils.isEmpty(url)) {
		    if (url.contains("zone:")) {
			    String strId = "";
			    int pre = url.indexOf(":");
			    if (pre < 0) return 0;
			    pre = pre + 1;
			    // The bounds check comes first, so a url that ends at the colon stops the loop
			    // instead of reading past the end.
			    while (pre < url.length()&&Character.isDigit(url.charAt(pre))) {
				    strId = strId + url.charAt(pre);
				    pre = pre + 1;
			    }
			    if (TextUtils.isEmpty(strId)) {
				    return 0;
			    } else {
				    // A digit run beyond the int range makes Integer.parseInt throw
				    // NumberFormatException, which is not caught here.
				    return Integer.parseInt(strId);
			    }
		    } else {
			    return 0;
		    }
	    } else {
		    return 0;
	    }
    }
    //更新通知为已读通知
	public static boolean hasReadComment(List<MyMessageList.MyMessage> list){
		// Walks the list in order, marking entries read until it meets the first id missing from
		// the local comment store. That entry is marked unread and true is returned at once, so
		// later entries keep their previous flag. false means every entry was found; an empty list
		// also gives false.
		for(int i=0;i<list.size();i++){
			if(!DBHelper.getInstance().isExistComment(list.get(i).getId())){
				list.get(i).setReaded(false);
				return true;
			}else{
				list.get(i).setReaded(true);
			}
		}
		return false;
	}
	public static boolean hasReadReply(List<MyReplyList.MyReply> list){
		// Same early-stopping scan as hasReadComment, checked against the reply store.
		for(int i=0;i<list.size();i++){
			if(!DBHelper.getInstance().isExistReply(list.get(i).getId())){
				list.get(i).setReaded(false);
				return true;
			}else{
				list.get(i).setReaded(true);
			}
		}
		return false;
	}
    //更新新闻为已读新闻
	public static List<NewsInfoList.NewsInfo> isRead(List<NewsInfoList.NewsInfo> list){
		// Sets every item's readed flag from DBHelper's news store, one lookup per item, and
		// returns the same list object it was given, changed in place.
		for(int i=0;i<list.size();i++){
			if(DBHelper.getInstance().isExistNews(list.get(i).getId())){
				list.get(i).setReaded(true);
			}else{
				list.get(i).setReaded(false);
			}
		}
		return  list;
	}
	public static List<MyMessageList.MyMessage> isReadComment(List<MyMessageList.MyMessage> list){
		// Same in-place marking for messages using the comment store; unlike hasReadComment, it
		// visits every entry.
		for(int i=0;i<list.size();i++){
			if(DBHelper.getInstance().isExistComment(list.get(i).getId())){
				list.get(i).setReaded(true);
			}else{
				list.get(i).setReaded(false);
			}
		}
		return  list;
	}
	public static List<MyReplyList.MyReply> isReadReply(List<MyReplyList.MyReply> list){
		// Same in-place marking for replies using the reply store.
		for(int i=0;i<list.size();i++){
			if(DBHelper.getInstance().isExistReply(list.get(i).getId())){
				list.get(i).setReaded(true);
			}else{
				list.get(i).setReaded(false);
			}
		}
		return  list;
	}
	//把标题修改为已读样式
    public static void updateView(BaseRecyclerViewAdapter.BaseViewHolder holder,int position){
        // Only the listed holder types get their title set to a grey ARGB colour; any other holder
        // is left unchanged.
        if(holder instanceof NewsLinerAdapter.NewsItemViewHolder){
            ((NewsLinerAdapter.NewsItemViewHolder) holder).title.setTextColor(0xff888888);
        }else if(holder instanceof NewsLinerAdapter.PicItemViewHolder){
             ((NewsLinerAdapter.PicItemViewHolder) holder).title.setTextColor(0xff888888);
        }else if(holder instanceof NewsLinerAdapter.TextItemViewHolder){
            ((NewsLinerAdapter.TextItemViewHolder) holder).title.setTextColor(0xff888888);
        }else if(holder instanceof NewsLinerAdapter.TextImgViewHolder){
            ((NewsLinerAdapter.TextImgViewHolder) holder).title.setTextColor(0xff888888);
        }
        else if(holder instanceof HuoDongAdapter.HuoDongViewHolder){
            ((HuoDongAdapter.HuoDongViewHolder) holder).hd_title.setTextColor(0xff888888);

        }else if(holder instanceof LunYingAdapter.LunYingAdapterViewHolder){
             ((LunYingAdapter.LunYingAdapterViewHolder) holder).lueying_lm_title.setTextColor(0xff888888);

        }
    }

    public static int parseInt( String string ){
    	// Returns -1 when the string is not a plain int: "42" gives 42, while "abc", "" or null
    	// gives -1. A type 12 item with an unparsable turnurl therefore reaches Userhasbind with
    	// -1 and takes its list branch.
    	int a = -1;
    	try {
    		a = Integer.parseInt(string);
	    }catch (NumberFormatException w){
		    ;
	    }
    	return a;
    }

	public static void showBannerContent(Context context, BannerInfoList.BannerInfo info){
		// Copies the banner's fields into a NewsInfo with style 0, so a banner goes through the
		// same ctype dispatch as a list item, click report included.
		NewsInfoList.NewsInfo bannerInfo = new NewsInfoList.NewsInfo();
		bannerInfo.setCtype(info.getCtype());
		bannerInfo.setId(info.getId());
		bannerInfo.setImgs(info.getImgs());
		bannerInfo.setMtype(info.getMtype());
		bannerInfo.setTitle(info.getTitle());
		bannerInfo.setTurnurl(info.getTurnurl());
		bannerInfo.setStyle(0);
		showNewsContent(context,bannerInfo);
	}

	public static void showCollect(Context context, CollectList.Collect collect, int type, boolean isSend) {
	    // typeid 0 records the view with ctype -1 and opens the detail screen chosen by type. 1
	    // opens SubjectFragment with send_int_string 0, and 29 opens the life screen. Any other
	    // typeid does nothing.
	    switch (collect.getTypeid()){
		    case 0:
		    	SendClickHistory(collect.getTargetid(),-1);
		        GoNewInforActivity(context, collect, type, isSend);
		        break;
		    case 1:
		    	GoTypeinforActivity(context,collect.getTargetid(),"SubjectFragment",collect.getTitle(),0);
		    	break;
		    case 29:
			    NewsUtil.GoLifeActivity(context, collect.getTargetid(), isSend);
			    break;
	    }
    }

	public static void showLMActivity(Context context, LmInforList.LmData data){
		// fragmentType, id and title gather the target for the single GoTypeinforActivity call at
		// the end. Branches that launch something else, or nothing, return before reaching it.
		String fragmentType = "";
		String title = data.getName();
		int id = 0 ;
		// For type 0, each style maps to one fragment name, e.g. style 3 gives SingleFragment.
		// Unlisted styles, such as 10, fall through to HomeFragment.
		if(data.getType() == 0){
			//普通栏目
			switch (data.getStyle()){
				case 1:
					fragmentType = "ZhengWuFragment";
					id = data.getId();
					title = data.getName();
					break;
				case 2:
					fragmentType = "XiangZhengFragment";
					id = data.getId();
					title = data.getName();
					break;
				case 3:
					fragmentType = "SingleFragment";
					id = data.getId();
					title = data.getName();
					break;
				case 4:
					fragmentType = "TianFuFragment";
					id = data.getId();
					title = data.getName();
					break;
				case 5:
					fragmentType = "ListvodFragment";
					id = data.getId();
					title = data.getName();
					break;
				case 6:
					fragmentType = "XWMFragment";
					id = data.getId();
					title = data.getName();
					break;
				case 7:
					fragmentType = "XiangZhengTwoFragment";
					id = data.getId();
					title = data.getName();
					// Style 7 ignores its own assignments and opens XWMCountryFragment directly.
					GoTypeinforActivity(context,data.getId(),"XWMCountryFragment",data.getName(),1);
					return;
				case 8:
					fragmentType = "XiangZhengTwoFragment";
					id = data.getId();
					title = data.getName();
					break;
				case 9:
					fragmentType = "SlidingTabFragment";
					id = data.getId();
					title = data.getName();
					break;
				case 11:
				    fragmentType = "CountryTabFragment";
					id = data.getId();
					title = data.getName();
					break;
				case 12:
					fragmentType = "FragmentCountryNews";
					id = data.getId();
					title = data.getName();
					break;
				default:
					fragmentType = "HomeFragment";
					id = data.getId();
					title = data.getName();
			}
		}else if(data.getType() == 1){
			//专题
			if(data.getModeltype() == 4){
				// A type 1 entry with modeltype 4 opens FragmentColNews whatever its style.
				GoTypeinforActivity(context,data.getId(),"FragmentColNews",data.getName(),1);
				return;
			}else{
				// Other type 1 entries get their own fragment only for styles 100, 1 and 2; any
				// other style also ends in FragmentColNews.
				switch (data.getStyle()){
					case 100:
						fragmentType = "BigShopFragment";
						id = data.getId();
						title = data.getName();
						break;
					case 1:
						fragmentType = "HuoDongFragment";
						id = data.getId();
						title = data.getName();
						break;
					case 2:
						fragmentType = "LunYingFragment";
						id = data.getId();
						title = data.getName();
						break;
					default:
						GoTypeinforActivity(context,data.getId(),"FragmentColNews",data.getName(),1);
						return;
				}
			}
		}else if(data.getType() == 2){
			// Type 2 looks only at turnurl. Exactly "zone" opens FragmentCircle, and
			// "zone:<digits>" opens Circle2Activity with the parsed id ("zone:8" gives 8, "zone:"
			// gives 0). Anything else does nothing.
			if(data.getTurnurl().equals("zone")){
				fragmentType = "FragmentCircle";
				id = data.getId();
				title = data.getName();
			}else if(data.getTurnurl().startsWith("zone:")){
				int zoneId = getIdByUrl(data.getTurnurl());
				Intent intent = new Intent();
				intent.setClass(context, Circle2Activity.class);
				intent.putExtra("send_title", data.getName());
				intent.putExtra("send_int", zoneId);
				context.startActivity(intent);
				return;
			}else{
				return;
			}
		}else if(data.getType() == 3){
			// Type 3 opens turnurl as a web page with commit on, sharing off and id -1. An empty
			// or null image becomes "".
			String img = "";
			if(data.getImg() != null && data.getImg().length() > 0){
				img = data.getImg();
			}
			WapOpinion opinion = new WapOpinion(true, false, data.getTurnurl(),
					data.getTurnurl(), img, data.getName(), -1);
			GoShowWapActivity(context, opinion);
			return;
		}else{
			// Any type outside 0 to 3 opens nothing.
			return;
		}
		// Reached only from type 0 (except style 7), type 1 styles 100, 1 and 2, and type 2
		// "zone".
		GoTypeinforActivity(context,id,fragmentType,title,1);
	}

    public static void showNewsContent(final Context context, final NewsInfoList.NewsInfo info) {
	    // The view is reported before dispatch for every ctype, even when a fast-click check below
	    // returns without opening anything.
	    SendClickHistory(info.getId(), info.getCtype());
	    Intent intent;
        switch (info.getCtype()) {
	    // ctype picks the screen: 2 opens the gallery; 4 and 5 open TypeinforActivity with the id
	    // parsed from turnurl; 6, 7 and 10 open a web page with commit and share; 8 and 9 open one
	    // without share. 100 opens MuseumActivity, 99 goes to GoZhangziActivity, and 999 to
	    // Vlc_VideoPlayerActivity. 11 and 12 run the login-gated Userhasbind check, and anything
	    // else opens the detail screen chosen by mtype.
	    case 2:
		    GoScanPictureActivity(context, info);
		    break;
	    case 4:
		    GoTypeinforActivity(context,info,"FragmentColNews");
		    break;
	    case 5:
		    GoTypeinforActivity(context,info,"SubjectFragment");
		    break;
	    case 6:
	    case 7:
	    case 10:
		    GoShowWapActivity(context, info, true, true);
		    break;
	    case 8:
	    case 9:
		    GoShowWapActivity(context, info, true, false);
		    break;
	    case 100:
		    // 开启博物馆
		    String img = "";
		    if (info.getImgs() != null && info.getImgs().size() > 0) {
			    img = info.getImgs().get(0);
		    }
		    // Both URLs start from StringUtil.checkUrl with a fixed default and the stored share
		    // setting. The first adds type=1 and the turnurl as id; the second adds only the id.
		    WapOpinion opinion = new WapOpinion(true, true,
				    StringUtil.checkUrl("http://wap.news.example", PreferencesHelper.getInstance().getShare()) + "/Heroic/mark?type=1&id=" + info.getTurnurl(),
				    StringUtil.checkUrl("http://wap.news.example", PreferencesHelper.getInstance().getShare()) + "/Heroic/mark?id=" + info.getTurnurl(),
				    img, info.getTitle(), info.getId());
		    intent = new Intent();
		    intent.setClass(context, MuseumActivity.class);
		    intent.putExtra("send_object", opinion);
		    context.startActivity(intent);
		    break;
	    case 99:
		    GoZhangziActivity(context, info, false, false);
		    break;
	    case 999:
		    GoVlcPlay(context, info);
		    break;
	    case 11:
		    // Case 11 passes -1, so Userhasbind opens the list. A user who is not logged in gets
		    // the login screen and a toast instead.
		    if (!CommonUtil.isFastClick()) return;
		    //查看用户是否登录，没有登录则弹出登录页面
		    if (MyApplication.getInstance().getCurrentUser() != null) {
			    Userhasbind(context,-1);
		    } else {
			    intent = new Intent();
			    intent.setClass(context, UserLoginActivity.class);
			    context.startActivity(intent);
			    ToastHelper.showToastShort("请登录");
		    }
		    break;
	    case 12:
		    if (!CommonUtil.isFastClick()) return;
		    //查看用户是否登录，没有登录则弹出登录页面
		    if (MyApplication.getInstance().getCurrentUser() != null) {
		    	// turnurl holds the target id as text. parseInt turns a bad value into -1, which
		    	// Userhasbind handles like case 11.
		    	int id = NewsUtil.parseInt(info.getTurnurl());
			    Userhasbind(context,id);
		    } else {
			    intent = new Intent();
			    intent.setClass(context, UserLoginActivity.class);
			    context.startActivity(intent);
			    ToastHelper.showToastShort("请登录");
		    }
		    break;
	    default:
		    GoNewInforActivity(context, info);
		    break;
        }
    }

    public static void showNewsContent(Context context, PushNews pushNews) {
	    // The push ctype arrives as a string. Each case copies what it needs into a new NewsInfo
	    // and launches directly rather than calling showNewsContent, so only case "2" and the
	    // default report a click.
	    NewsInfoList.NewsInfo info = new NewsInfoList.NewsInfo();
	    switch (pushNews.getCtype()) {
	    // "1" and "3" open nothing.
	    case "1":
		    break;
	    case "2":
		    info.setTitle(pushNews.getTitle());
		    info.setId(NewsUtil.parseInt(pushNews.getValue()));
		    info.setCtype(NewsUtil.parseInt(pushNews.getCtype()));
                NewsUtil.SendClickHistory(info.getId(), info.getCtype());
		    NewsScanPicActivity.startActivity(context, info.getId());
		    break;
	    case "3":
		    return;
	    case "4":
		    info.setTitle(pushNews.getTitle());
		    // id is -1 and turnurl carries the push value, so GoTypeinforActivity parses the value
		    // as the id: "57" gives send_int 57, and a non-numeric value gives 0.
		    info.setId(-1);
		    info.setCtype(NewsUtil.parseInt(pushNews.getCtype()));
		    info.setTurnurl(pushNews.getValue());
		    GoTypeinforActivity(context,info,"FragmentColNews");
		    break;
	    case "5":
		    info.setTitle(pushNews.getTitle());
		    info.setId(-1);
		    info.setCtype(NewsUtil.parseInt(pushNews.getCtype()));
		    info.setTurnurl(pushNews.getValue());
		    GoTypeinforActivity(context,info,"SubjectFragment");
		    break;
	    case "6":
	    case "7":
	    case "10":
		    info.setTitle(pushNews.getTitle());
		    info.setId(-1);
		    // The push value becomes turnurl, which GoShowWapActivity uses for both of its URL
		    // arguments.
		    info.setCtype(NewsUtil.parseInt(pushNews.getCtype()));
		    info.setTurnurl(pushNews.getValue());
		    GoShowWapActivity(context, info, true, true);
		    break;
	    case "8":
	    case "9":
		    info.setTitle(pushNews.getTitle());
		    info.setId(-1);
		    info.setCtype(NewsUtil.parseInt(pushNews.getCtype()));
		    info.setTurnurl(pushNews.getValue());
		    GoShowWapActivity(context, info, true, false);
		    break;
	    case "100":
		    // 开启博物馆
		    info.setTitle(pushNews.getTitle());
		    // The value serves both as the numeric id and as the turnurl inside the museum URLs.
		    info.setId(NewsUtil.parseInt(pushNews.getValue()));
		    info.setCtype(NewsUtil.parseInt(pushNews.getCtype()));
		    info.setTurnurl(pushNews.getValue());
		    String imgpic = "";
		    if (info.getImgs() != null && info.getImgs().size() > 0) {
			    imgpic = info.getImgs().get(0);
		    }
		    WapOpinion opinion = new WapOpinion(true, true,
				    StringUtil.checkUrl("http://wap.news.example", PreferencesHelper.getInstance().getShare()) + "/Heroic/mark?type=1&id=" + info.getTurnurl(),
				    StringUtil.checkUrl("http://wap.news.example", PreferencesHelper.getInstance().getShare()) + "/Heroic/mark?id=" + info.getTurnurl(),
				    imgpic, info.getTitle(), info.getId());
		    Intent intent = new Intent();
		    intent.setClass(context, MuseumActivity.class);
		    intent.putExtra("send_object", opinion);
		    context.startActivity(intent);
		    break;
	    default://文章页面
		    // The value is parsed as the article id (-1 if it is not numeric). mtype 0 makes
		    // GoNewInforActivity open NewsDetailActivity.
		    info.setTitle(pushNews.getTitle());
		    info.setId(NewsUtil.parseInt(pushNews.getValue()));
		    info.setCtype(NewsUtil.parseInt(pushNews.getCtype()));
		    info.setMtype(0);
                NewsUtil.SendClickHistory(info.getId(), info.getCtype());
		    GoNewInforActivity(context, info);
		    break;
	    }
    }
}
