/*
 * Runs a registration form for a helper: the user picks a head photo, fills in text fields, and
 * submits both to the server. A photo from the camera, or a gallery image copied locally, lands in
 * mFileTemp. The system crop activity then writes a square JPEG to mRoundFile, which is shown as a
 * circle in helper_head_image. On submit, checkdata must pass first. The cropped file is then
 * uploaded as a multipart body, and the image reference it returns goes into a second request with
 * the form fields. Success closes the activity. checkStorage must have run before any intent that
 * reads or writes the two file fields.
 */
package com.smart.core.twoandone;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.ParamBuilderHelper;
import com.smart.chuzhou.activity.RequestSigner;
import com.smart.chuzhou.activity.ToastMessageHelper;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.QAsystem.EditTextHelper;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadImg;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.ChooseDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HelperRegisterActivity extends RxBaseActivity {
    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.helper_head_image)
    public ImageView helper_head_image;
    @BindView(R.id.rg_1)
    public RadioGroup rg_1;
    @BindView(R.id.helper_name)
    public EditText helper_name;
    @BindView(R.id.helper_phone)
    public EditText helper_phone;
    @BindView(R.id.helper_idcode)
    public EditText helper_idcode;
    @BindView(R.id.helper_addr)
    public EditText helper_addr;
    @BindView(R.id.helper_government)
    public EditText helper_government;
    @BindView(R.id.helper_work)
    public EditText helper_work;
    @BindView(R.id.helper_job)
    public EditText helper_job;

    /**
     * mFileTemp holds the raw photo (camera output or gallery copy) and is the crop input;
     * mRoundFile is the crop output, displayed and uploaded. Each checkStorage call gives both new
     * timestamped names, so files from an earlier pick are no longer referenced.
     */
    private File mFileTemp, mRoundFile;

    /**
     * These codes route onActivityResult: camera (2) and gallery (1) results both lead to a crop
     * request (3), and only the crop result updates the header image.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;   // 请求码相册
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;   // 请求码拍照
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;   // 请求码裁剪

    @Override
    public int getLayoutId() {
        return R.layout.activity_helper_register;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleview.setText("扶贫人注册");
        // Each radio child's id is replaced by its index, so getCheckedRadioButtonId() returns 0
        // for the first button; startSubmit relies on this to choose 男 (id 0) or 女.
        for (int i = 0; i < rg_1.getChildCount(); i++) {
            rg_1.getChildAt(i).setId(i);
        }
        // Selects the first button by default, so a sex value is always chosen.
        rg_1.check(0);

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

    @OnClick({R.id.back, R.id.helper_head_image, R.id.helper_uoload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.helper_head_image:
                showChooseHeadImageDialog();
                break;
            case R.id.helper_uoload:
                if (checkdata())
                    startToUpload();
                break;
        }
    }

    /**
     * If external storage is mounted, both files go under SmartContent.SRC_PATH, created if
     * absent; otherwise they go under the app's internal files dir. The state is returned so that
     * the camera path can refuse to start when no card is mounted, even though the internal
     * fallback was set.
     */
    private String checkStorage() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String path = SmartContent.SRC_PATH;
            File srcPath = new File(path);
            if (!srcPath.exists()) {
                srcPath.mkdirs();
            }
            mFileTemp = new File(path, "temp" + DateUtil.getDate() + ".jpg");
            mRoundFile = new File(path, "round" + DateUtil.getDate() + ".jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp" + DateUtil.getDate() + ".jpg");
            mRoundFile = new File(getFilesDir(), "round" + DateUtil.getDate() + ".jpg");
        }
        return state;
    }

    private void showChooseHeadImageDialog() {
        String[] listItems = new String[]{"上传头像", "拍照", "从相册中选择", "取消"};
        // onFirst starts the camera, onTwo starts the gallery, and onThree does nothing.
        new ChooseDialog(this, listItems, new ChooseDialog.OnCallBackListener() {
            @Override
            public void onFirst() {
                takePicture();
            }

            @Override
            public void onTwo() {
                openGallery();
            }

            @Override
            public void onThree() {
            }
        }).show();
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // File names are fixed here; if permission must first be asked for, the 234 handler calls
        // checkStorage again and uses newer names.
        String state = checkStorage();

        // From M, camera permission is checked at runtime; a request with code 234 is answered in
        // onRequestPermissionsResult, which repeats this launch. The camera gets a FileProvider
        // content Uri (authority package name + ".file.provider") with a read grant. Below M it
        // gets a plain file Uri, and a missing camera app is caught and only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 234);
            } else {
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
                    Intent mIntent = new Intent();
                    mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(mIntent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 相册选
     */
    private void openGallery() {
        // The returned state is ignored here because picking does not need the card; the names set
        // now are also the ones used after a 456 grant.
        checkStorage();
        Intent mIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The gallery copy into mFileTemp needs storage write permission. Request code 456
            // relaunches the pick once it is granted.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 456);
                return;

            } else {
                mIntent = new Intent(Intent.ACTION_PICK);
            }
        } else {
            mIntent = new Intent(Intent.ACTION_PICK);
        }
        // The filter limits the pick to images; the chosen item's Uri arrives as data in
        // onActivityResult.
        mIntent.setType("image/*");
        startActivityForResult(mIntent, REQUEST_CODE_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        // Only index 0 of permissions and grantResults is read, since each request above asks for
        // exactly one permission.
        switch (requestCode) {
            case 456:
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent mIntent = new Intent(Intent.ACTION_PICK);
                    mIntent.setType("image/*");
                    startActivityForResult(mIntent, REQUEST_CODE_GALLERY);
                } else {
                    ToastHelper.showToastShort("需要存储权限");
                }
                break;
            case 234:
                if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant, checkStorage runs again, so the photo goes to freshly named files;
                    // the launch then matches takePicture's M branch.
                    String state = checkStorage();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
                        Intent mIntent = new Intent();
                        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(mIntent, REQUEST_CODE_TAKE_PICTURE);
                    } else {
                        ToastHelper.showToastShort("SD卡不存在");
                    }
                } else {
                    ToastHelper.showToastShort("需要相机权限");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled or failed camera, gallery or crop returns here
        // without calling super, so the header keeps its previous image.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CROP_IMAGE:
                if (mRoundFile != null) {
                    // The crop wrote mRoundFile, so loading it by path shows the new head image,
                    // cropped to a circle by GlideCircleTransform, with default_upload shown while
                    // it loads.
                    GlideApp.with(this).load(mRoundFile.getPath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_upload)
                            .transform(new GlideCircleTransform(this)).dontAnimate().into(helper_head_image);
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // The camera already wrote into mFileTemp through EXTRA_OUTPUT, so cropping can
                // start at once.
                startCropImage();
                break;
            case REQUEST_CODE_GALLERY:
                // The picked item is a provider Uri, not a file, so its bytes are copied into
                // mFileTemp so that the crop always reads from that one file. Any exception is
                // only logged and no crop starts.
                try {
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                    startCropImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 直接裁剪
     */
    private void startCropImage() {
        // The output is always a file Uri to mRoundFile, while the input uses FileProvider from M
        // on; the crop result comes back with REQUEST_CODE_CROP_IMAGE and is displayed.
        Uri imageUri = Uri.fromFile(mRoundFile);
        File tempFile = mFileTemp;
        Uri sourceUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sourceUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", tempFile);
        } else {
            sourceUri = Uri.fromFile(tempFile);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");  //设置动作为裁剪内容
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时读权限
        intent.setDataAndType(sourceUri, "image/*");  //页面选择框内容设置
        intent.putExtra("crop", "true");  //显示裁剪后的界面
        intent.putExtra("aspectX", 1);  //裁剪框的宽高比
        intent.putExtra("aspectY", 1);  //裁剪框的宽高比

        //上部分是裁剪框的大小比例，默认裁剪框为正方形

        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  //裁剪结果的输出位置
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); //取消界面识别人脸功能

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; empty input writes nothing. Neither stream
     * is flushed or closed here, so the caller must close both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
    }

    /**
     * Builds the photo-upload body. time and uuid are new on each call, and apitoken is
     * StringUtil.md5 of time plus the app's api token, with uuid as the second argument. The file
     * goes in part "onefile0" under its own name.
     */
    private MultipartBody filesToMultipartBody(File file) {
        String time = DateUtil.getTempDate();
        MultipartBody.Builder mMultipartBuilder = new MultipartBody.Builder();

        String uuid = UUID.randomUUID().toString();
        String apitoken = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        mMultipartBuilder.addFormDataPart("uuid", uuid);
        mMultipartBuilder.addFormDataPart("time", time);
        mMultipartBuilder.addFormDataPart("apitoken", apitoken);
        RequestBody body = RequestBody.create(MediaType.parse(getMimeType(file.getPath())), file);

        mMultipartBuilder.addFormDataPart("onefile0", file.getName(), body);
        mMultipartBuilder.setType(MultipartBody.FORM);
        return mMultipartBuilder.build();
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the image header and allocate no pixels, yet
     * it still fills outMimeType, for example "image/jpeg" for the crop's JPEG output.
     */
    public String getMimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType;
    }

    /**
     * Checks stop at the first empty field and show only that field's message. Fields are checked
     * only for emptiness, not format. The photo check needs the crop output mRoundFile to exist
     * on disk.
     */
    private boolean checkdata() {
        if (mRoundFile == null || !mRoundFile.exists()) {
            ToastHelper.showToastShort("请选择头像");
            return false;
        } else if (EditTextHelper.isTextEmpty(helper_name)) {
            ToastHelper.showToastShort("请输入姓名");
            return false;
        } else if (EditTextHelper.isTextEmpty(helper_phone)) {
            ToastHelper.showToastShort("请输入电话号码");
            return false;
        } else if (EditTextHelper.isTextEmpty(helper_idcode)) {
            ToastHelper.showToastShort("请输入证件号");
            return false;
        } else if (EditTextHelper.isTextEmpty(helper_addr)) {
            ToastHelper.showToastShort("请输入地址");
            return false;
        } else if (EditTextHelper.isTextEmpty(helper_government)) {
            ToastHelper.showToastShort("请输入政治面貌");
            return false;
        } else if (EditTextHelper.isTextEmpty(helper_work)) {
            ToastHelper.showToastShort("请输入工作单位");
            return false;
        } else if (EditTextHelper.isTextEmpty(helper_job)) {
            ToastHelper.showToastShort("请输入职务");
            return false;
        }
        // Reached only when the cropped photo exists and all seven text fields are non-empty.
        return true;
    }

    /**
     * First of two requests: only the cropped photo is sent, and startSubmit runs after the server
     * reports success. bindToLifecycle ties the subscription to this activity's lifecycle; the
     * call runs on the io scheduler and results come back on the main thread for the toasts.
     */
    private void startToUpload() {
        MultipartBody multipartBody = filesToMultipartBody(mRoundFile);
        RetrofitHelper.getUploadAPI().uploaduserface(multipartBody)
                .compose(this.<UploadImg>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadImg>() {
                    @Override
                    public void accept(UploadImg uploadImg) throws Exception {
                        // Status 1 means the image was stored. Any other status, or a network
                        // error, shows the same 上传失败 toast and leaves the form filled for another
                        // try.
                        if (uploadImg.getStatus() == 1) {
                            startSubmit(uploadImg);
                        } else {
                            ToastHelper.showToastShort("上传失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    /**
     * Second request: map gets new time, uuid and signature values through the helper calls, plus
     * the trimmed text fields, and is sent to regsupport.
     */
    private void startSubmit(UploadImg uploadImg) {
        String time = DateUtil.getTempDate();
        HashMap map = new HashMap<>();
        String uuid = UuidParamHelper.putRandomUuid(map, "uuid");
        String sign = RequestSigner.signAndReturnSid(new StringBuilder().append(time), uuid, map, "apitoken", "time", time);
        StringBuilder stringBuilder = ParamBuilderHelper.putAndReturnBuilder(map, "sid", sign);
        map.put("phone", stringBuilder.append(helper_phone.getText().toString().trim()).append("").toString());
        map.put("name", "" + helper_name.getText().toString().trim());
        // photo carries the image reference returned by the first upload, linking the stored face
        // to this registration.
        map.put("photo", "" + uploadImg.getData().getImg());
        // The sex value follows the index ids set in initViews: id 0 gives 男, and any other id
        // gives 女.
        map.put("certcode", ParamBuilderHelper.putAndReturnBuilder(map, "sex", rg_1.getCheckedRadioButtonId() == 0 ? "男" : "女").append(helper_idcode.getText().toString().trim()).append("").toString());
        map.put("address", "" + helper_addr.getText().toString().trim());
        map.put("zzmm", "" + helper_government.getText().toString().trim());
        map.put("company", "" + helper_work.getText().toString().trim());
        map.put("job", "" + helper_job.getText().toString().trim());
        RetrofitHelper.getSupportAPI().regsupport(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        // On status 1 a success toast shows and the activity closes; otherwise the
                        // server's message is shown through ToastMessageHelper and the form stays
                        // open.
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            finish();
                        } else {
                            ToastMessageHelper.appendMessageAndToast(baseInfo, new StringBuilder(), "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("上传失败");
                    }
                }, new Action() {
                    // Completion needs no work because both the success and error paths are
                    // handled above.
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
}
