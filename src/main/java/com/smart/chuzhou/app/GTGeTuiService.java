/*
 * Receives pass-through push messages from the Getui SDK, parses their JSON payload into a
 * PushNews and opens the screen that matches it. onReceiveMessageData decodes the payload as
 * UTF-8, copies value, ctype, id, title and mtype where present, and passes the result to
 * updateContent. updateContent routes on ctype, and for ctype 1 also on mtype, to a video, audio,
 * article, gallery, column, web or museum activity. When no activity of the app is open,
 * MainActivity receives the item instead. The public static helpers GoShowWapActivity,
 * GoTypeinforActivity and parseInt build the Intents and ids that these branches use.
 */
package com.smart.chuzhou.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.smart.chuzhou.activity.AudioDetailActivity;
import com.smart.chuzhou.activity.MainActivity;
import com.smart.chuzhou.activity.MuseumActivity;
import com.smart.chuzhou.activity.NewsDetailActivity;
import com.smart.chuzhou.activity.NewsScanPicActivity;
import com.smart.chuzhou.activity.ShowWapActivity;
import com.smart.chuzhou.activity.SplashActivity;
import com.smart.chuzhou.activity.TypeinforActivity;
import com.smart.chuzhou.activity.VodDetailActivity;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.cmsdata.model.v1_2.PushNews;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * 。 onReceiveMessageData 处理透传消息<br>
 * 。 onReceiveClientId 接收 cid <br>
 * 。 onReceiveOnlineState cid 离线上线通知 <br>
 * 。 onReceiveCommandResult 各种事件处理回执<br>
 */
public class GTGeTuiService extends GTIntentService {

    /**
     * Bound to the Looper of the thread that constructs the service; only used to delay opening
     * the article screen.
     */
    private Handler mHandler = new Handler();

    /**
     * A null PushNews restarts the app at SplashActivity; every start adds FLAG_ACTIVITY_NEW_TASK
     * because the context here is not an activity.
     */
    private void updateContent(final Context context, final PushNews newsObj) {
        if (newsObj == null) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else {
            // All three fields are required even for ctypes that never read mtype, so a ctype 4
            // message without mtype opens nothing.
            if (newsObj.getCtype() != null && newsObj.getMtype() != null
                    && newsObj.getValue() != null) {
                // With no screen of the app open, the main screen starts first and opens the pushed
                // item itself (it reads it from send_object).
                if (!MyApplication.getInstance().hasActivity()) {
                    Intent main = new Intent(context.getApplicationContext(), MainActivity.class);
                    main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    main.putExtra("send_object", newsObj);
                    context.getApplicationContext().startActivity(main);
                    return;
                }
                // Only the ctype 2, 4 to 10 and 100 branches fill this; a ctype not listed, such
                // as "3", matches no case and nothing is opened.
                NewsInfoList.NewsInfo newsInfo = new NewsInfoList.NewsInfo();
                switch (newsObj.getCtype()) {
                    case "1": {
                        //视频、图文、音频(需要判断mType:1.视频(videodetailactivity) 2.音频(audiodetailactivity) 3.图文(newsdetailactivity))
                        Intent intent = new Intent();
                        // mtype "1" opens video, "2" opens audio, and any other mtype opens the
                        // article screen; in each case the value string becomes the int id, or -1
                        // if it is not numeric.
                        if ("1".equals(newsObj.getMtype())) {
                            //视频
                            intent.setClass(context.getApplicationContext(), VodDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("send_int", parseInt(newsObj.getValue()));
                            context.startActivity(intent);

                        } else if ("2".equals(newsObj.getMtype())) {
                            //音频
                            intent.setClass(context.getApplicationContext(), AudioDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("send_int", parseInt(newsObj.getValue()));
                            context.startActivity(intent);

                        } else {
                            //图文
                            MyApplication.getInstance().removeNewsActivity();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.setClass(context.getApplicationContext(), NewsDetailActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("send_int", parseInt(newsObj.getValue()));
                                    context.startActivity(intent);
                                }
                            }, 1000);
                        }
                    }
                    break;
                    case "2":
                        //组图
                        newsInfo.setTitle(newsObj.getTitle());
                        newsInfo.setId(parseInt(newsObj.getValue()));
                        newsInfo.setCtype(parseInt(newsObj.getCtype()));
                        // Records the click with id parsed from value and ctype 2 before opening
                        // the gallery viewer.
                        NewsUtil.SendClickHistory(newsInfo.getId(), newsInfo.getCtype());
                        Intent intent = new Intent(context, NewsScanPicActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("send_int", parseInt(newsObj.getValue()));
                        context.startActivity(intent);
                        break;
                    case "4":
                        newsInfo.setTitle(newsObj.getTitle());
                        // Id -1 marks a link entry; the column id travels as text in turnurl, and
                        // GoTypeinforActivity parses it back into an int.
                        newsInfo.setId(-1);
                        newsInfo.setCtype(parseInt(newsObj.getCtype()));
                        newsInfo.setTurnurl(newsObj.getValue());
                        GoTypeinforActivity(context, newsInfo, "FragmentColNews");
                        break;
                    case "5":
                        newsInfo.setTitle(newsObj.getTitle());
                        newsInfo.setId(-1);
                        newsInfo.setCtype(parseInt(newsObj.getCtype()));
                        newsInfo.setTurnurl(newsObj.getValue());
                        GoTypeinforActivity(context, newsInfo, "SubjectFragment");
                        break;
                    case "6":
                    case "7":
                    case "10":
                        newsInfo.setTitle(newsObj.getTitle());
                        newsInfo.setId(-1);
                        newsInfo.setCtype(parseInt(newsObj.getCtype()));
                        newsInfo.setTurnurl(newsObj.getValue());
                        // Ctypes 6, 7 and 10 open value as a web page with a header (hasHead
                        // true); ctypes 8 and 9 below open it without one.
                        GoShowWapActivity(
                                context,
                                newsInfo, true, true);
                        break;
                    case "8":
                    case "9":
                        newsInfo.setTitle(newsObj.getTitle());
                        newsInfo.setId(-1);
                        newsInfo.setCtype(parseInt(newsObj.getCtype()));
                        newsInfo.setTurnurl(newsObj.getValue());
                        GoShowWapActivity(
                                context,
                                newsInfo, true, false);
                        break;
                    case "100":
                        //英雄故事
                        newsInfo.setTitle(newsObj.getTitle());
                        newsInfo.setId(parseInt(newsObj.getValue()));
                        newsInfo.setCtype(parseInt(newsObj.getCtype()));
                        newsInfo.setTurnurl(newsObj.getValue());
                        // Both addresses put /Heroic/mark after the base address that
                        // StringUtil.checkUrl returns for the stored share setting, with value as
                        // the id; only the first adds type=1, so value "12" gives
                        // ...mark?type=1&id=12 and ...mark?id=12.
                        WapOpinion opinion = new WapOpinion(true, true,
                                StringUtil.checkUrl("http://wap.portal.example",
                                        PreferencesHelper.getInstance().getShare()) + "/Heroic/mark?type=1&id=" + newsInfo.getTurnurl(),
                                StringUtil.checkUrl("http://wap.portal.example",
                                        PreferencesHelper.getInstance().getShare()) + "/Heroic/mark?id=" + newsInfo.getTurnurl()
                                , "", newsInfo.getTitle(), newsInfo.getId());
                        Intent heroic = new Intent();
                        heroic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        heroic.setClass(context, MuseumActivity.class);
                        heroic.putExtra("send_object", opinion);
                        context.startActivity(heroic);
                        break;
                }
            }
        }
    }

    /**
     * Wraps a NewsInfo in a WapOpinion and starts ShowWapActivity with it as send_object; turnurl
     * fills both URL arguments, and the image argument is the first entry of imgs, or "" when imgs
     * is null or empty.
     */
    public static void GoShowWapActivity(Context context, NewsInfoList.NewsInfo newsInfo,
                                         boolean isOpinion, boolean hasHead) {
        String img = "";
        if (newsInfo.getImgs() != null && newsInfo.getImgs().size() > 0) {
            img = newsInfo.getImgs().get(0);
        }
        WapOpinion opinion = new WapOpinion(isOpinion, hasHead,
                newsInfo.getTurnurl(), newsInfo.getTurnurl(), img,
                newsInfo.getTitle(), newsInfo.getId());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ShowWapActivity.class);
        intent.putExtra("send_object", opinion);
        context.startActivity(intent);
    }

    /**
     * Starts TypeinforActivity with the title, a column id parsed from turnurl, the fragment name,
     * and a fixed send_int_string of 1; a non-integer turnurl such as "abc" gives id 0.
     */
    public static void GoTypeinforActivity(Context context, NewsInfoList.NewsInfo newsObj, String fragmentType) {
        Intent intent = new Intent();
        intent.setClass(context, TypeinforActivity.class);
        intent.putExtra("send_title", newsObj.getTitle());
        int cId = 0;
        try {
            cId = Integer.parseInt(newsObj.getTurnurl());
        } catch (NumberFormatException e) {
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("send_int", cId);
        intent.putExtra("send_fragmenttype", fragmentType);
        intent.putExtra("send_int_string", 1);
        context.startActivity(intent);
    }

    /**
     * Returns -1 instead of throwing for any string Integer.parseInt rejects, e.g. "12a", a value
     * beyond Integer.MAX_VALUE, or null, which makes parseInt throw NumberFormatException.
     */
    public static int parseInt(String s) {
        int messageId = -1;
        try {
            messageId = Integer.parseInt(s);
        } catch (NumberFormatException e) {
        }

        return messageId;
    }


    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // If decoding fails, data stays empty and the isEmpty check below drops the message.
        String data = "";
        try {
            data = new String(msg.getPayload(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // isNull skips keys that are missing or JSON null, leaving those PushNews fields as the
        // constructor set them.
        PushNews pushNews = new PushNews();
        // An empty payload opens nothing.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject proinfo = new JSONObject(data);
                if (!proinfo.isNull("value")) {
                    pushNews.setValue(proinfo.getString("value"));
                }
                if (!proinfo.isNull("ctype")) {
                    pushNews.setCtype(proinfo.getString("ctype"));
                }
                if (!proinfo.isNull("id")) {
                    pushNews.setMessageid(proinfo.getString("id"));
                }

                if (!proinfo.isNull("title")) {
                    pushNews.setTitle(proinfo.getString("title"));
                }

                if (!proinfo.isNull("mtype")) {
                    pushNews.setMtype(proinfo.getString("mtype"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This is reached even after a JSONException, with only the fields that were read
            // before the error.
            updateContent(context, pushNews);
        }
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        cmdMessage.getAction();
    }

    @Override
    public void onNotificationMessageArrived(Context context,
                                             GTNotificationMessage msg) {
        msg.getContent();
    }

    @Override
    public void onNotificationMessageClicked(Context context,
                                             GTNotificationMessage msg) {
        msg.getContent();
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }
}
