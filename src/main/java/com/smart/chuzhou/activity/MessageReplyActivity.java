/*
 * Shows one received message and lets the user reply to it. initViews reads the message from the
 * launching intent and fills in the sender's avatar, send time, read time and content, and for a
 * message with status 0 it tells the server the message has been read. The reply button opens a
 * ReplyDialog whose OK callback checks the title and posts a reply. Both server calls run on the
 * io scheduler, deliver on the main thread and are tied to the activity through bindToLifecycle.
 * Both requests read the message from the obj field, so initViews must set it before either one
 * runs.
 */
package com.smart.chuzhou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_2.MsgList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.listener.OnOkCancelListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.ReplyDialog;

import general.smart.common.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MessageReplyActivity extends RxBaseActivity {

    @BindView(R.id.sendtime)
    public TextView sendtime;
    @BindView(R.id.useLogo)
    public ImageView useLogo;
    @BindView(R.id.sendcontent)
    public TextView sendcontent;
    @BindView(R.id.readtime)
    public TextView readtime;
    @BindView(R.id.usereply)
    public Button usereply;

    @BindView(R.id.back)
    public View back;
    @BindView(R.id.title)
    public TextView titleview;

    /**
     * Kept in a field because the OK callback and the success handler in ReplyContent both reach
     * back into it, to read the typed text and to dismiss it.
     */
    private ReplyDialog checkDialog;

    /**
     * Message taken from the "send_object" extra; set once in initViews and read by the click
     * handlers and by both requests.
     */
    private MsgList.MsgInfo obj;
    @Override
    public int getLayoutId() {
        return R.layout.activity_message_reply;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The intent must carry extras with a "send_object" entry of type MsgList.MsgInfo. With no
        // extras, bundle is null and the next line throws; with the entry missing, obj is null and
        // the first getter below throws.
        Bundle bundle = getIntent().getExtras();
        obj = (MsgList.MsgInfo) bundle.getSerializable("send_object");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageReplyActivity.this.finish();
            }
        });
        titleview.setText("消息");

        // Times are stored in seconds and converted to milliseconds before formatting, e.g. 1500
        // becomes 1,500,000 ms.
        sendtime.setText(DateUtils.getDateTwo(obj.getTime() * 1000L));
        // A read time of 0 means unread and leaves the label empty; any other value is formatted
        // and given the "已读 " prefix.
        readtime.setText(obj.getReadtime()==0L?"":"已读 "+DateUtils.getDateTwo(obj.getReadtime() * 1000L));

        // The avatar is cached on disk in all forms, drawn round, and shows a default icon while
        // it loads; dontAnimate skips the fade-in.
        GlideApp.with(this).load(obj.getFromuserface()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(this)).dontAnimate().into(useLogo);

        // Concatenating with "" turns a null content into the text "null" instead of throwing.
        sendcontent.setText("" + obj.getContent());

        usereply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each click creates a new dialog and replaces the previous one in checkDialog, so
                // the callbacks act on the dialog opened most recently.
                checkDialog = ReplyDialog.newInstance(obj.getFromuname(), new
                        OnOkCancelListener() {
                            @Override
                            public void onOk() {
                                String reply_title_ = checkDialog.reply_title.getText().toString().trim();
                                String reply_content_ = checkDialog.reply_content.getText().toString().trim();
                                // Only the trimmed title is checked. A blank title shows a prompt
                                // and leaves the dialog open, while empty content is let through.
                                if (reply_title_.length() > 0) {
                                    MessageReplyActivity.this.ReplyContent(reply_title_, reply_content_);
                                } else {
                                    ToastHelper.showToastShort("请输入内容");
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancel only dismisses; the typed text goes away with this dialog
                                // instance, since the next click builds a new one.
                                checkDialog.dismiss();
                            }
                        });
                checkDialog.show( MessageReplyActivity.this.getSupportFragmentManager(), "Reply");

            }
        });
        // Only messages with status 0 trigger the read request; obj itself is not updated
        // afterwards.
        if(obj.getStatus()==0)
        ReadMsg();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {

    }

    /**
     * Posts a reply to the message's sender, identified by fromuid, under the current user's sid.
     * A random uuid is put into maps and passed with the time to SignBuilderHelper; the builder it
     * returns, extended with the title, gives the string sent under "title". content and touid are
     * sent as text, so a null content is sent as "null".
     */
    private void ReplyContent(final String title,String content){
        String time = DateUtil.getTempDate();
        HashMap<String, String> maps = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(maps, "uuid");
        String apiToken = SignBuilderHelper.signAndReturnBuilder(new StringBuilder(time),uuid,maps,"apitoken","time",time)
                .append(title).append("").toString();
        maps.put("title", apiToken);
        maps.put("content",""+content);
        maps.put("touid",""+obj.getFromuid());
        // Needs a logged-in user, because getCurrentUser is dereferenced directly.
        maps.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The request runs on the io scheduler and its result comes back on the main thread, which
        // the toasts and dialog updates need. bindToLifecycle ends the subscription along with the
        // activity, so the callbacks do not touch a finished screen.
        RetrofitHelper.getActionAPI().send(maps)
                .compose(MessageReplyActivity.this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A null result is ignored silently. Any other result is cast to BaseInfo,
                        // and a failed cast is passed to the error consumer below.
                        if(o!=null){
                            BaseInfo baseInfo = (BaseInfo) o;
                            // Status 1 counts as success: the dialog's fields are emptied and it
                            // is closed. Any other status is shown through ToastMessageHelper.
                            if(baseInfo.getStatus()==1){
                                ToastHelper.showToastShort("回复成功");
                                checkDialog.reply_content.setText("");
                                checkDialog.reply_title.setText("");
                                checkDialog.dismiss();
                            }else{
                                ToastMessageHelper.appendMessageAndToast(baseInfo,new StringBuilder(),"");
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Any network or parsing error ends here with one generic toast; the
                        // dialog stays open so the user can send again.
                        ToastHelper.showToastShort("回复失败，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
    /**
     * Marks the message as read on the server: the message id, added to the signed string, is sent
     * under "id" together with the current user's sid. Both the result and any error are ignored,
     * and obj is not changed locally.
     */
    private  void ReadMsg(){
        String time = DateUtil.getTempDate();
        HashMap<String, String> maps = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(maps, "uuid");
        String apiToken = SignBuilderHelper.signAndReturnBuilder(new StringBuilder(time),uuid,maps,"apitoken","time",time)
                .append(obj.getId()).append("").toString();
        maps.put("id",apiToken);
        maps.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getActionAPI().read(maps)
                .compose(MessageReplyActivity.this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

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
}
