/*
 * The choose dialog opens either the recorder or the video picker; onActivityResult stores the
 * chosen path in videoFile and shows a thumbnail, and the upload button checks the inputs before
 * startToUpload. startToUpload sends the file as a multipart form with signed fields, and on
 * success publish posts the text and the returned file URL to the help or circle endpoint, then
 * clears the form. One progress dialog spans both requests: each failing branch of the upload
 * hides it, and publish hides it on any answer. For help posts loadData fills the category chips,
 * whose click sets classid.
 */
package com.smart.chuzhou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemClassList;
import com.smart.core.cmsdata.model.v1_1.UploadImgs;
import com.smart.core.myhelp.ChannelAdapter;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.videocut.VideoCameraActivity;
import com.smart.core.widget.ShootOffChooseDialog;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Video post to a circle ("circle": send_int = circle id, send_int_string = sub id) or a help
 * request ("help", with a category): text plus one video, recorded (VideoCameraActivity) or
 * picked (at most 60 s). The video is stored through upload/uploadzone as "onefile" and the post
 * is published with its URL as media, like UploadImgActivity does with pictures.
 */
public class UploadVodActivity extends RxBaseActivity {
    /**
     * Request codes for the two ways to obtain a video; onActivityResult tells the two answers
     * apart by them.
     */
    public static final int VIDEO_CAMERA_REQUEST = 110;
    public static final int VIDEO_SELECT_RESULT = 4;

    private EditText input_circle;
    private TextView total_length;
    private FrameLayout mShowContent;
    private ChannelAdapter<ProblemClassList.ProblemClass> mlmAdapter;
    private List<ProblemClassList.ProblemClass> mLmDatas = new ArrayList<>();
    private ShootOffChooseDialog chooseDialog;
    /**
     * Created on first use in showProgressBar and reused for both the upload and the publish
     * request.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Local path of the chosen video; an empty string means none, which blocks the upload, and it
     * is emptied again after a successful post.
     */
    private String videoFile = "";
    /**
     * Taken from the intent for circle posts; for help posts a chip click sets it, and 0 means no
     * category has been chosen yet.
     */
    private int classid = 0;
    private int subid = 0;
    /**
     * "help" selects the help endpoint and the category row; any other value, including a missing
     * extra read as an empty string, posts to the circle.
     */
    private String type = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_vod;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        classid = getIntent().getIntExtra("send_int", 0);
        subid = getIntent().getIntExtra("send_int_string", 0);
        type = getIntent().getStringExtra("send_string") == null ? "" : getIntent().getStringExtra("send_string");
        input_circle = findViewById(R.id.input_circle);
        total_length = findViewById(R.id.total_length);
        mShowContent = findViewById(R.id.baoliao_content);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a video is required first, then, for help posts only, a
                // category (classid other than 0).
                if (TextUtils.isEmpty(videoFile)) {
                    ToastHelper.showToastShort("请选择视频");
                } else if (type.equals("help") && classid == 0) {
                    ToastHelper.showToastShort("请选择分类");
                } else {
                    startToUpload();
                }
            }
        });
        chooseDialog = new ShootOffChooseDialog(this, R.style.dialog);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(int select) {
                // Option 3 opens the recorder and option 4 the Boxing video picker; any other
                // value from the dialog does nothing here.
                if (select == 3) {
                    startActivityForResult(new Intent(UploadVodActivity.this, VideoCameraActivity.class), VIDEO_CAMERA_REQUEST);
                } else if (select == 4) {
                    Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO)).withIntent(UploadVodActivity.this, BoxingActivity.class)
                            .start(UploadVodActivity.this, VIDEO_SELECT_RESULT);
                }
            }
        });
        ImageView chooseVideo = findViewById(R.id.choose_video);
        chooseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against calling show on a dialog that is already on screen.
                if (!chooseDialog.isShowing()) {
                    chooseDialog.show();
                }
            }
        });
        input_circle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 500; for example 42 characters read as 42/500.
                total_length.setText(s.length() + "/500");
            }
        });
        RecyclerView recyclerView_class = findViewById(R.id.recyclerView_class);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // A wrapping flex layout lets the category chips flow onto further lines instead of one
        // long row.
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView_class.setLayoutManager(flexboxLayoutManager);
        mlmAdapter = new ChannelAdapter<>(recyclerView_class, mLmDatas);
        recyclerView_class.setAdapter(mlmAdapter);
        mlmAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                // The chip's category id becomes the classid that publish sends; the position goes
                // to the adapter to mark the chosen chip.
                classid = mLmDatas.get(position).getId();
                mlmAdapter.notifychange(position);
            }
        });
        if (type.equals("help")) {
            findViewById(R.id.class_layout).setVisibility(View.VISIBLE);
            // Categories are only fetched for help posts, the only kind that shows the category
            // row.
            loadData();
        } else {
            findViewById(R.id.class_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void initToolBar() {
    }

    private HashMap<String, String> signedFields() {
        // Each call makes a fresh time and uuid, so the upload and the publish request each carry
        // their own signed set.
        String time = DateUtil.getTempDate();
        String uuid = UUID.randomUUID().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        // The apitoken value is derived from this time, the app's api token and the uuid, so the
        // three fields belong together and are always put in the same map.
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid));
        params.put("time", time);
        return params;
    }

    /** Help categories, as UploadImgActivity loads them. */
    @Override
    public void loadData() {
        // Copied into an Object-valued map because the category call takes one.
        HashMap<String, Object> params = new HashMap<String, Object>(signedFields());
        RetrofitHelper.getMyHelpAPI().getclasslist(params)
                .compose(this.<ProblemClassList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProblemClassList>() {
                    @Override
                    public void accept(ProblemClassList list) throws Exception {
                        // The list is replaced only on a good answer; a refused status or an error
                        // keeps the chips already shown.
                        if (list.getStatus() == 1 && list.getData() != null) {
                            mLmDatas.clear();
                            mLmDatas.addAll(list.getData());
                            mlmAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recorder answers with its own result code, VideoCameraActivity.RESULT_VIDEO rather
        // than RESULT_OK, and puts the path in the url extra.
        if (requestCode == VIDEO_CAMERA_REQUEST && resultCode == VideoCameraActivity.RESULT_VIDEO && data != null) {
            String url = data.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                videoFile = url;
                showVideo();
            }
        } else if (requestCode == VIDEO_SELECT_RESULT && resultCode == RESULT_OK) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            // Only the first picked item is used, even if the picker returns more.
            if (medias != null && medias.size() > 0) {
                String path = medias.get(0).getPath();
                // The duration is in milliseconds: a 75 s clip gives 75000 > 60000 and is refused,
                // while exactly 60000 is accepted.
                if (checkDuration(path) > 60000) {
                    ToastHelper.showToastShort("请选择小于60秒的视频");
                } else {
                    videoFile = path;
                    showVideo();
                }
            }
        }
    }

    private long checkDuration(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration counts as 0 ms, and so does a file the retriever cannot open,
            // which makes the catch below return 0; either way the clip passes the 60-second
            // check.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void showVideo() {
        // Kind 1 is MINI_KIND, a small frame taken from the video; if no frame can be taken the
        // bitmap is null and only the black background shows.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile, 1);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(bitmap);
        preview.setBackgroundColor(0xFF000000);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Old previews are removed first so only the latest chosen video is shown.
        mShowContent.removeAllViews();
        mShowContent.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void startToUpload() {
        showProgressBar();
        File file = new File(videoFile);
        // The type is looked up from the file name's extension; a name the platform's table does
        // not know falls back to application/octet-stream.
        String mime = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("onefile", file.getName(),
                RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file));
        // The signed fields travel in the same form as plain text parts next to the file.
        for (java.util.Map.Entry<String, String> e : signedFields().entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue());
        }
        RetrofitHelper.getUploadAPI().upLoadzone(builder.build())
                .compose(this.<UploadImgs>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadImgs>() {
                    @Override
                    public void accept(UploadImgs info) throws Exception {
                        // Publishing needs the stored file's URL, so an answer without data or
                        // without onefile counts as a failure and ends the progress dialog here.
                        if (info.getStatus() == 1 && info.getData() != null && info.getData().getOnefile() != null) {
                            publish(info.getData().getOnefile().getFurl());
                        } else {
                            hideProgressBar();
                            // The "" + turns a null message into the text null instead of passing
                            // null to the toast.
                            ToastHelper.showToastShort("" + info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    private void publish(String media) {
        HashMap<String, String> params = signedFields();
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("classid", classid + "");
        params.put("tags", "");
        params.put("media", media);
        params.put("content", input_circle.getText().toString().trim());
        params.put("photos", "");
        io.reactivex.Observable<BaseInfo> call;
        // Help posts go to publishhelp with the chosen category; circle posts also send type 1 and
        // the sub id and go to publishzone.
        if (type.equals("help")) {
            call = RetrofitHelper.getMyHelpAPI().publishhelp(params);
        } else {
            params.put("type", "1");
            params.put("subid", subid + "");
            call = RetrofitHelper.getCircleAPI().publishzone(params);
        }
        call.compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo info) throws Exception {
                        // The dialog closes on any answer; only status 1 clears the text, the path
                        // and the preview, so after a refused post the same video can be sent
                        // again without choosing it anew.
                        hideProgressBar();
                        if (info.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            input_circle.setText("");
                            videoFile = "";
                            mShowContent.removeAllViews();
                        } else {
                            ToastHelper.showToastShort("" + info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    @Override
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在上传...");
            // A touch outside the dialog does not dismiss it, so it stays up until an answer or an
            // error hides it.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}
