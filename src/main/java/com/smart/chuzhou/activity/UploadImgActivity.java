/*
 * Lets the user write a post of text plus up to six picked images and publish it to one of two
 * services, chosen by the "send_string" intent extra: "circle" or "help". Picked images are kept
 * in allList and shown by MultiAdapter. When upload is pressed with images, they are first sent in
 * one multipart request, and the file URLs in its reply are joined into the "photos" field of a
 * second publish request. With no images, the publish request is sent at once with empty photos.
 * In help mode a category list is fetched, and tapping a category sets classid, which must be
 * nonzero before help posts can be sent. Each request is signed with a time, a fresh UUID and an
 * md5 built from the time and the app's api token.
 */
package com.smart.chuzhou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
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
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.twoandone.MultiAdapter;
import com.smart.core.twoandone.SpaceItemDecoration;
import com.smart.core.twoandone.UploadBean;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public  class UploadImgActivity extends RxBaseActivity {

    /**
     * Request code passed to the Boxing picker; onActivityResult only reads results that carry
     * this code together with RESULT_OK.
     */
    public static final int PIC_SELECT_RESULT = 2;
    private MultiAdapter dzAdapter;

    @BindView(R.id.exit)
    public TextView back;
    @BindView(R.id.noScrollgridview)
    public  RecyclerView noScrollgridview;
    @BindView(R.id.upload)
    public  TextView upload;
    @BindView(R.id.input_circle)
    public  EditText input_circle;
    @BindView(R.id.total_length)
    public TextView total_length;
    @BindView(R.id.class_layout)
    public View class_layout;
    @BindView(R.id.recyclerView_class)
    public RecyclerView recyclerView_class;

    private ChannelAdapter mlmAdapter;
    /**
     * Read from the intent in initViews and replaced when a category is tapped; 0 means no
     * category, which the upload button refuses in help mode.
     */
    private int classid=0;
    /**
     * Read from the "send_int_string" extra and sent only by the circle publish request.
     */
    private int subid = 0;

    /**
     * Picked images in pick order; shared with dzAdapter, so every change here is followed by
     * notifyDataSetChanged. The order decides the multipart part names.
     */
    private ArrayList<UploadBean> allList = new ArrayList<>();

    private String type = "";

    /**
     * Backing list of mlmAdapter; loadData replaces its contents and the category click handler
     * reads classid from it by position.
     */
    private List<ProblemClassList.ProblemClass> mLmDatas = new ArrayList<>();

    /**
     * Runs only after a successful publish; classid and subid are kept, so the next post reuses
     * the chosen category.
     */
    private  void  ResetLayout(){
        input_circle.setText("");
        allList.clear();
        dzAdapter.notifyDataSetChanged();
    }
    /**
     * The first file goes in part "onefile" and file i in "onefile"+i, so three images give
     * onefile, onefile1, onefile2, which match the getOnefile..getOnefile5 fields read back from
     * the reply. The signing fields are appended after the files, and the type is set to
     * multipart/form-data.
     */
    private MultipartBody filesToMultipartBody(List<UploadBean> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i).getUrl());
            // The content type comes from the file name's extension, not from the file's bytes.
            RequestBody requestBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
            if(i == 0){
                builder.addPart(
                        Headers.of("Content-Disposition","form-data; name=\"onefile"+ "\"; filename=\""+ file.getName() +"\""),requestBody
                );
            }else{
                builder.addPart(
                        Headers.of("Content-Disposition","form-data; name=\"onefile"+i+ "\"; filename=\""+ file.getName() +"\""),requestBody
                );
            }

        }
        String time = DateUtil.getTempDate();
        String uuid = UUID.randomUUID().toString();
        // A new time and UUID are made for each body; the md5 covers the time followed by the app
        // token, with the uuid passed alongside, and all three are sent so the server can check
        // them.
        String apitoken = StringUtil.md5(time +
                MyApplication.getInstance().getApitoken(), uuid);
        builder.addFormDataPart("uuid", uuid);
        builder.addFormDataPart("time", time);
        builder.addFormDataPart("apitoken", apitoken);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Uses the JDK's extension table; a name it does not know, such as "a.xyz", falls back to
     * application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType =fileNameMap.getContentTypeFor(path);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }




    /**
     * Shows the dialog first, then either publishes directly with a null reply (no images) or
     * uploads the files and publishes from inside the upload callback, so the publish only starts
     * after the file URLs are known.
     */
    private void startToUpload(){
         showProgressBar();
        if(allList.size() == 0){
          if (type.equals("circle")){
              startTofinishCircle(null);
          }else  if (type.equals("help")){
              startTofinishHelp(null);
          }
        }else{
            final MultipartBody body = filesToMultipartBody(allList);
            RetrofitHelper.getUploadAPI().upLoadzone(body)
                    .compose(this.<UploadImgs>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribe(new Consumer<UploadImgs>() {
                        @Override
                        public void accept(@NonNull UploadImgs info) throws Exception {
                            // Status 1 means the files were stored; the dialog stays open because
                            // the publish step that follows hides it.
                            if (info.getStatus() == 1) {
                                if (type.equals("circle")){
                                    startTofinishCircle(info);
                                }else  if (type.equals("help")){
                                    startTofinishHelp(info);
                                }
                            }else {
                                // The publish step will not run, so the dialog is closed here, and
                                // the server's message is shown.
                                hideProgressBar();
                                ToastHelper.showToastShort("" + info.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Network or parsing errors end the flow here with a generic failure
                            // toast.
                            hideProgressBar();
                            ToastHelper.showToastShort( "上传失败");
                        }
                    });
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_img;
    }

    @Override
    public void initToolBar() {

    }
    /**
     * Content made only of whitespace counts as empty, because the text is trimmed before its
     * length is checked.
     */
    private boolean  isHaveContent(){
        return input_circle.getText().toString().trim().length()==0 ? false : true;
    }
    /**
     * info is null when no images were picked, and then photos is sent as an empty string. Circle
     * posts also send subid and a fixed type of "0".
     */
    private void startTofinishCircle(UploadImgs info) {
        String time = DateUtil.getTempDate();
        HashMap<String, String> params = new HashMap<>();
        String uuid = UUID.randomUUID().toString();
        params.put("uuid", uuid);
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid));
        params.put("time", time);
        params.put("classid", classid+"");
        params.put("tags", "");
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("type", "0");
        params.put("media", "");
        params.put("subid", subid+"");
        params.put("content", input_circle.getText().toString().trim());
        // Reply URLs are joined with commas in part order; for example, two images give
        // "url0,url1".
        String photos = "";
        if (info!=null){
          if(info.getData().getOnefile() != null){
              photos =info.getData().getOnefile().getFurl();
          }
            if(info.getData().getOnefile1() != null){
                photos = photos +"," +info.getData().getOnefile1().getFurl();
            }
            if(info.getData().getOnefile2() != null){
                photos = photos +"," +info.getData().getOnefile2().getFurl();
            }
            if(info.getData().getOnefile3() != null){
                photos = photos +"," + info.getData().getOnefile3().getFurl();
            }
            if(info.getData().getOnefile4() != null){
                photos = photos +"," +info.getData().getOnefile4().getFurl();
            }
            if(info.getData().getOnefile5() != null){
                photos = photos +"," +info.getData().getOnefile5().getFurl();
            }
        }
        params.put("photos",photos);

        RetrofitHelper.getCircleAPI().publishzone(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(@NonNull BaseInfo info) throws Exception {
                        // The form is cleared only on status 1, but the dialog is closed in both
                        // cases.
                        if (info.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        }else {
                            ToastHelper.showToastShort("" + info.getMessage());
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort( "上传失败");
                    }
                });
    }

    //帮助上传
    private void startTofinishHelp(UploadImgs info) {
        // Builds the same signed fields and photo list as the circle publish, minus subid and
        // type, and posts them to the help API instead.
        String time = DateUtil.getTempDate();
        HashMap<String, String> params = new HashMap<>();
        String uuid = UUID.randomUUID().toString();
        params.put("uuid", uuid);
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid));
        params.put("time", time);
        params.put("tags", "");
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("media", "");
        params.put("classid", classid + "");
        params.put("content", input_circle.getText().toString().trim());
        String photos = "";
        if (info!=null){
            if(info.getData().getOnefile() != null){
                photos =info.getData().getOnefile().getFurl();
            }
            if(info.getData().getOnefile1() != null){
                photos = photos +"," +info.getData().getOnefile1().getFurl();
            }
            if(info.getData().getOnefile2() != null){
                photos = photos +"," +info.getData().getOnefile2().getFurl();
            }
            if(info.getData().getOnefile3() != null){
                photos = photos +"," + info.getData().getOnefile3().getFurl();
            }
            if(info.getData().getOnefile4() != null){
                photos = photos +"," +info.getData().getOnefile4().getFurl();
            }
            if(info.getData().getOnefile5() != null){
                photos = photos +"," +info.getData().getOnefile5().getFurl();
            }
        }
        // Same comma-joined URL list as in the circle publish; empty when info is null.
        params.put("photos",photos);

        RetrofitHelper.getMyHelpAPI().publishhelp(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(@NonNull BaseInfo info) throws Exception {
                        // On success the text and images are cleared for a new post; on failure
                        // they stay so the user can retry.
                        if (info.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        }else {
                            ToastHelper.showToastShort("" + info.getMessage());
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort( "上传失败");
                    }
                });
    }

    /**
     * Fetches the help categories; it is called only from initViews when the mode is "help".
     */
    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String uuid = UUID.randomUUID().toString();
        params.put("uuid", uuid);
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid));
        params.put("time", time);
        RetrofitHelper.getMyHelpAPI().getclasslist(params)
                .compose(this.<ProblemClassList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<ProblemClassList>() {
                    @Override
                    public void accept(@NonNull ProblemClassList list) throws Exception {

                        // The list is replaced only on a non-null reply with status 1 and data;
                        // errors and completion are ignored, so a failed load leaves the panel
                        // empty or unchanged.
                        if (list != null) {
                            if (list.getStatus() == 1) {
                                if (list.getData() != null) {
                                    mLmDatas.clear();
                                    mLmDatas.addAll(list.getData());
                                    mlmAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        // getExtras() is used without a check, so the launching intent must carry an extras
        // Bundle. The three extras set classid, subid and the mode string, with 0 and "" as
        // defaults.
        classid =  getIntent().getExtras().getInt("send_int",0);
        subid  =  getIntent().getExtras().getInt("send_int_string",0);
        type = getIntent().getExtras().getString("send_string","");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either text or at least one image is enough; help mode also needs a category, so
                // classid 0 stops the upload with a toast before any request is made.
                if(isHaveContent() || allList.size() !=0){
                    if (type.equals("help") && classid == 0){
                        ToastHelper.showToastShort("请选择分类");
                        return;
                    }
                    startToUpload();
                }else {
                    ToastHelper.showToastShort("请输入内容或者选择图片");
                }
            }
        });
        dzAdapter = new MultiAdapter(noScrollgridview, allList, new MultiAdapter.FileClickListener() {
            @Override
            public void onDeleteClick(BaseRecyclerViewAdapter.BaseViewHolder holder, UploadBean bean, int position) {
                // Removes by object rather than by position, then refreshes the grid.
                allList.remove(bean);
                dzAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFileClick(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
                // The cell one past the last image is the add cell; for example, with 2 images,
                // tapping position 2 opens the picker limited to 4 more.
                if (position == allList.size()) {
                    if (allList.size() < 6) {
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white).needGif()
                                .withMaxCount(6-allList.size())).withIntent(UploadImgActivity.this, BoxingActivity.class, null)
                                .start(UploadImgActivity.this, PIC_SELECT_RESULT);
                    } else {
                        ToastHelper.showToastShort("最多选择6张图片");
                    }
                } else {
                    // Any other cell opens the preview with every image path, starting at the
                    // tapped one.
                    ArrayList<String> pathList = new ArrayList<>();
                    for (int i = 0; i < allList.size(); i++) {
                        pathList.add(allList.get(i).getUrl());
                    }
                    ScanPictureActivity.startActivity(UploadImgActivity.this, pathList, position);
                }
            }
        });
        // Three-column grid with 15 dp spacing between cells.
        noScrollgridview.setLayoutManager(new GridLayoutManager(this, 3));
        SpaceItemDecoration decoration = new SpaceItemDecoration(DisplayUtil.dp2px(this, 15f));
        noScrollgridview.addItemDecoration(decoration);
        noScrollgridview.setHasFixedSize(false);
        noScrollgridview.setAdapter(dzAdapter);
        dzAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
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
                // Shows the current character count against 500, for example "12/500".
                total_length.setText(s.length() + "/500");
            }
        });


        // Category chips are laid out in rows that wrap, starting from the left.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        mlmAdapter = new ChannelAdapter<ProblemClassList.ProblemClass>(recyclerView_class, mLmDatas);
        recyclerView_class.setLayoutManager(flexboxLayoutManager);
        recyclerView_class.setAdapter(mlmAdapter);
        mlmAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                // Only taps on channel view holders change classid; notifychange runs for every
                // tap.
                if (vh instanceof ChannelAdapter.ChannelViewHolder) {
                    classid = mLmDatas.get(position).getId();
                }
                mlmAdapter.notifychange(position);
            }
        });
        // Circle mode hides the category panel and never loads categories; help mode shows the
        // panel and fetches them.
        if(type.equals("circle")){
            class_layout.setVisibility(View.GONE);
        }else if (type.equals("help")){
            class_layout.setVisibility(View.VISIBLE);
            loadData();
        }

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths are appended after any images already chosen; the picker's max count kept
        // the total at six or fewer.
        if (resultCode == RESULT_OK && requestCode == PIC_SELECT_RESULT) {
            final List<BaseMedia> medias = Boxing.getResult(data);
            for (int i = 0; i < medias.size(); i++) {
                UploadBean bean = new UploadBean(medias.get(i).getPath(),0);
                allList.add(bean);
            }
            dzAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created on first use and reused. It can be dismissed with back but not by touching outside.
     * hideProgressBar needs showProgressBar to have run first, because it calls cancel on this
     * field without a null check.
     */
    private ProgressDialog mProgressDialog;
    public void showProgressBar() {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在上传...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }
    public void hideProgressBar() {
        mProgressDialog.cancel();
    }

}
