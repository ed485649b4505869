/*
 * Shows the signed-in user's profile as a list of labelled rows with a round avatar, and lets the
 * user edit nickname, sex, password, phone binding and referrer, change the avatar, log out or
 * delete the account. Editing stays disabled until loadData has fetched the profile, stored it as
 * the application's current user and set isOk. Each edit opens a dialog, sends a signed request,
 * and on success calls updateOk, which writes the new value into the tapped row held in curitem
 * and into the shared current user. Every request carries a fresh time, a random uuid and an
 * apitoken built by StringUtil.md5 from time plus the app token, with the uuid as the second
 * argument. An avatar change is a chain of activity results: permission, then camera or gallery
 * into mFileTemp, then the system crop into mRoundFile, then a multipart upload, then a profile
 * update with the uploaded image.
 */
package com.smart.chuzhou.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.adapter.section.PersionalListAdapter;
import com.smart.chuzhou.app.MyApplication;
import com.smart.chuzhou.app.SmartContent;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadImg;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.CommonUtil;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.SmartViewHolder;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.BindPhoneDialog;
import com.smart.core.widget.ChooseDialog;
import com.smart.core.widget.InputDialog;
import com.smart.core.widget.UpdatePassword_dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Handles clicks for the back button, the logout button and the avatar, which initViews registers
 * with this listener.
 */
public class PersionalActivity extends RxBaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    public View back;
    @BindView(R.id.persional_listview)
    public ListView mListView;
    @BindView(R.id.persion_user_head_image)
    public ImageView mHeadImageView;
    @BindView(R.id.persional_exit_login)
    public Button persional_exit_login;

    /**
     * The what codes choose the success toast in executeUpdate and the follow-up branch in
     * updateOk; 5 marks the referrer row and 6 the avatar.
     */
    private static final int MSG_WHAT_USERNAME = 1;
    private static final int MSG_WHAT_SEX = 2;
    private static final int MSG_WHAT_PASSWORD = 3;
    private static final int MSG_WHAT_EMAIL = 4;
    private static final int MSG_WAHT_HEADIAMGE = 6;
    private static final int MSG_WHAT_PHONE = 7;
    private static final int MSG_WHAT_REFERCE = 5;
    private static final int MSG_WHAT_CLOSEID = 8;

    /**
     * The index of each label is the position the item-click switch tests, so reordering this list
     * changes which dialog a row opens; position 0 has no case and is never editable.
     */
    private static final List<String> mListStr = Arrays.asList("用户名", "昵称", "性别", "密码", "邮箱", "手机", "注销账号(谨慎操作)");
    /**
     * Kept as a separate mutable list because Arrays.asList is fixed-size, while getDataOk appends
     * a row and updateOk removes it.
     */
    private List<String> mListData = new ArrayList<>();

    private PersionalListAdapter mAdapter;

    /**
     * Row view of the last tapped editable item; updateView writes the confirmed value into it, so
     * it must be set before the request whose success reads it.
     */
    private View curitem;
    /**
     * Both files are assigned only by checkStorage, which takePicture and openGallery call before
     * any camera, gallery or crop step uses them.
     */
    private File mFileTemp;
    private File mRoundFile;

    /**
     * Holds the uploaded image path from startTofinish until the avatar update succeeds, when it
     * is reset to empty.
     */
    private String icon = "";

    /**
     * Latest getInfo response; edit methods write the pending value into its data before sending,
     * and updateOk reads it back to refresh the row and current user.
     */
    private User mUserTemp = new User();

    private BindPhoneDialog mDialog;

    public static final String TEMP_PHOTO_FILE_NAME = "temp_headimage.jpg";
    public static final String TEMP_ROUND_FILE_NAME = "round_headimage.jpg";
    /**
     * Request codes that onActivityResult uses to move through the gallery, camera and crop steps.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

    /**
     * Stays false until getDataOk runs, so taps on rows or the avatar are ignored while mUserTemp
     * has no loaded data.
     */
    private boolean isOk = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_persional;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {


        // Copies the fixed labels into the mutable list the adapter shows.
        for (int i = 0; i < mListStr.size(); i++) {
            mListData.add(mListStr.get(i));
        }

        // The adapter gets the same mListData instance, so later add or remove calls appear after
        // notifyDataSetChanged.
        mAdapter = new PersionalListAdapter(getApplicationContext(), mListData, R.layout.persional_list_item);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {

                // Ignores taps until the profile has loaded, since the edit paths read
                // mUserTemp.getData().
                if (!isOk) {
                    return;
                }

                switch (position) {

                    // Position 1 is the nickname row; position 0 falls through every case.
                    case 1:
                        curitem = view;
                        showInputUserNameDialog();

                        break;

                    case 2:
                        //性别
                        curitem = view;
                        showChooseSexDialog();
                        break;

                    case 3:
                        //密码
                        curitem = view;
                        showUpdatePasswordDialog();
                        break;

                    case 4:
                        //邮箱


                        break;

                    case 5:

                        // Continues only when CommonUtil.isFastClick returns true.
                        if (!CommonUtil.isFastClick()) return;

                        // The bind dialog opens only while ismobilerz is 0; executeBind sets it to
                        // 1 on success, after which this row does nothing.
                        if (MyApplication.getInstance().getCurrentUser().getIsmobilerz() == 0) {
                            curitem = view;
                            BindPhone(MyApplication.getInstance().getCurrentUser().getSid());
                        }
                        break;

                    // Account deletion does not set curitem because success finishes the activity.
                    case 6:

                        //注销
                        closeID();
                        break;

                    // Position 7 exists only when getDataOk appended the referrer row.
                    case 7:

                        //填写推荐人
                        showReferceDialog();
                        break;
                }


            }
        });

        persional_exit_login.setOnClickListener(this);

        back.setOnClickListener(this);
        mHeadImageView.setOnClickListener(this);

        // Starts the profile request that later enables editing.
        loadData();
    }

    /**
     * Asks for confirmation first; only the positive button calls startRemove, and the negative
     * button just closes the dialog.
     */
    private void closeID() {

        new AlertDialog.Builder(this)
                .setMessage("确认删除账户信息吗？删除后不可恢复，请谨慎操作。")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        startRemove();

                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    /**
     * Keeps the dialog in mDialog so executeBind can dismiss it after a successful bind; the
     * dialog stays open on failure so the user can try again.
     */
    private void BindPhone(String sid) {

        mDialog = new BindPhoneDialog(this, new BindPhoneDialog.BindCallBackListener() {
            @Override
            public void onOk(String phone, String code) {
                executeBind(phone, code, sid);
            }

            @Override
            public void onCancel() {

            }
        });
        mDialog.show();

    }

    /**
     * Sends the phone, the verification code and the session id with the signed fields; on status
     * 1 it updates the row, marks the current user as verified and stores the phone, otherwise it
     * toasts the server message or a generic failure.
     */
    private void executeBind(final String phone, String code, String sid) {


        String time = DateUtil.getTempDate();

        HashMap<String, Object> stringStringHashMap = new HashMap<>();

        String uuid = UUID.randomUUID().toString();

        // The uuid is generated per request and used both as a field and as the second argument to
        // md5, so each request's apitoken differs even within the same time value.
        String md5 = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        stringStringHashMap.put("apitoken", md5);
        stringStringHashMap.put("time", time);
        stringStringHashMap.put("uuid", uuid);

        stringStringHashMap.put("code", code);
        stringStringHashMap.put("sid", sid);
        stringStringHashMap.put("phone", phone);

        RetrofitHelper.LoginAPI()
                .validphone(stringStringHashMap)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {

                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("绑定成功");
                            mDialog.dismiss();

                            updateView(curitem, phone);
                            MyApplication.getInstance().getCurrentUser().setIsmobilerz(1);
                            MyApplication.getInstance().getCurrentUser().setMobile(phone);
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("绑定失败，请重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


    }

    /**
     * Deletes the account for the current session id; on status 1 it clears the in-memory current
     * user and finishes, otherwise it toasts the server message.
     */
    private void startRemove() {


        String time = DateUtil.getTempDate();

        String uuid = UUID.randomUUID().toString();

        String md5 = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        HashMap<String, String> map = new HashMap<>();


        map.put("apitoken", md5);
        map.put("time", time);
        map.put("uuid", uuid);

        String sid = MyApplication.getInstance().getCurrentUser().getSid();

        map.put("sid", sid);


        RetrofitHelper.UpdateuserAPI()
                .cancellation(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {

                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("注销成功");

                            MyApplication.getInstance().setCurrentUser(null);

                            finish();
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("注销失败，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


    }

    /**
     * Requires a current user to be set, since its sid is read while the request is built.
     */
    @Override
    public void loadData() {

        String time = DateUtil.getTempDate();
        String uuid = UUID.randomUUID().toString();
        String md5 = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("apitoken", md5);
        map.put("time", time);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.LoginAPI()
                .getInfo(map)
                .compose(this.<User>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        // The response is stored even when the status is not 1; isOk then stays
                        // false and editing remains blocked.
                        mUserTemp = user;
                        if (mUserTemp.getStatus() == 1) {

                            getDataOk(mUserTemp);
                        } else {
                            ToastHelper.showToastShort("" + mUserTemp.getMessage());
                        }

                        // finishLoadData runs on both success and error paths.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


    }

    /**
     * Enables editing, merges the response into the shared current user, draws the avatar and may
     * add the referrer row.
     */
    private void getDataOk(User user) {

        isOk = true;

        // Copies pwd and sid from the existing current user into the fetched data before it
        // replaces that user, so both values carry over whatever the response holds.
        user.getData().setPwd(MyApplication.getInstance().getCurrentUser().getPwd());
        user.getData().setSid(MyApplication.getInstance().getCurrentUser().getSid());
        MyApplication.getInstance().setCurrentUser(user.getData());

        loadHeadImage();

        // Appends the referrer row only when no agent is set; with seven fixed labels it lands at
        // index 7, the position the click switch and updateOk expect.
        if (StringUtil.isEmpty(user.getData().getAgent())) {
            mListData.add("推荐人");
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Cancelled or failed results are ignored, so mFileTemp and mRoundFile are left as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                try {
                    // The gallery returns a content Uri, so its bytes are copied into mFileTemp so
                    // that the crop step always works from that file.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    // If the copy throws, the exception is only printed and the crop step is not
                    // started.
                    fileOutputStream.close();
                    inputStream.close();
                    startCropImage();
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // The camera was given mFileTemp as its output, so the photo is already there.
                startCropImage();
                break;
            case REQUEST_CODE_CROP_IMAGE:
                // The crop wrote mRoundFile, which startToUpload sends.
                startToUpload();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resumes the action that asked for permission: 234 comes from takePicture, 456 from
     * openGallery; only the first entry is checked because each request asks for a single
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 234) {
            //拍照
            if (permissions[0].equals(Manifest.permission.CAMERA)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calling checkStorage here also sets mFileTemp again before it is turned into a
                // Uri.
                if (Environment.MEDIA_MOUNTED.equals(checkStorage())) {
                    // Uses the same package-name plus .file.provider authority as takePicture and
                    // startCropImage.
                    Uri takepicturepath = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
                    Intent i = new Intent();
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, takepicturepath);
                    startActivityForResult(i, REQUEST_CODE_TAKE_PICTURE);
                    return;
                }
                ToastHelper.showToastShort("SD卡不存在");
                return;
            }
        } else {
            // Any other request code is ignored.
            if (requestCode != 456) {
                return;
            }
            //从相册中选择
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
                return;
            }
            // Reached when storage permission was refused.
            ToastHelper.showToastShort("需要存储权限");
            return;
        }
        // Reached only when the camera permission was refused.
        ToastHelper.showToastShort("需要相机权限");
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:

                finish();
                break;

            // Removes the stored user and clears the in-memory user before closing, so later
            // screens see no session.
            case R.id.persional_exit_login:

                PreferencesHelper.getInstance().removeUser();

                MyApplication.getInstance().setCurrentUser(null);

                finish();
                break;

            case R.id.persion_user_head_image:
                //头像
                if (!isOk) {
                    return;
                }

                showChooseHeadImageDialog();
                break;
        }
    }

    /**
     * 将输入流复制到输出流
     *
     * @param in  输入流
     * @param out 输出流
     * @throws IOException
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Reads in 1024-byte chunks and writes exactly the count each read returned, until read
        // gives -1; a 2500-byte source might be written as 1024, 1024 and 452 bytes. Neither
        // stream is closed here, so the caller must close both.
        byte[] bytes = new byte[1024];
        while (true) {

            int i = in.read(bytes);
            if (i == -1) {
                return;
            }
            out.write(bytes, 0, i);
        }
    }

    /**
     * 检查sd卡，设置临时图片文件的路径
     *
     * @return sd卡的状态
     */
    private String checkStorage() {
        // Besides returning the state, this sets mFileTemp and mRoundFile: under
        // SmartContent.SRC_PATH, created if missing, when storage is mounted, otherwise in the
        // app's internal files directory.
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            String path = SmartContent.SRC_PATH;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            mFileTemp = new File(path, TEMP_PHOTO_FILE_NAME);
            mRoundFile = new File(path, TEMP_ROUND_FILE_NAME);
        } else {
            File fileDir = getFilesDir();
            mFileTemp = new File(fileDir, TEMP_PHOTO_FILE_NAME);
            mRoundFile = new File(fileDir, TEMP_ROUND_FILE_NAME);
        }
        return storageState;
    }

    /**
     * 选择头像来源
     */
    private void showChooseHeadImageDialog() {

        // The first entry is the title; onFirst maps to the second entry (take photo) and onTwo to
        // the third (pick from album).
        String[] contents = {"更换头像", "拍照", "从相册中选择", "取消"};

        new ChooseDialog(this, contents, new ChooseDialog.OnCallBackListener() {
            @Override
            public void onFirst() {

                //拍照
                takePicture();
            }

            @Override
            public void onTwo() {

                //从相册中选择
                openGallery();
            }

            @Override
            public void onThree() {

            }
        }).show();


    }

    /**
     * 从相册中选择
     */
    private void openGallery() {

        // Called before the permission check so mFileTemp is set by the time the picked image is
        // copied.
        checkStorage();

        Intent galleryIntent;

        if (Build.VERSION.SDK_INT >= 23) {
            //Android 6.0 适配
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                //申请 存储权限
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        456);

                // On API 23 and above without storage permission, the request code 456 lets
                // onRequestPermissionsResult open the picker once permission is granted.
                return;
            } else {
                galleryIntent = new Intent(Intent.ACTION_PICK);
            }
        } else {
            galleryIntent = new Intent(Intent.ACTION_PICK);
        }

        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);

    }

    /**
     * 通过图片路径返回图片的MimeType类型
     *
     * @param filePath
     * @return
     */
    public String getMimeType(String filePath) {
        //只解码图片的边界信息
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated; outMimeType is read from
        // the options afterwards.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bmOptions);
        //返回BitmapFactory解码出来的的MimeType
        return bmOptions.outMimeType;
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // The returned state decides whether the camera may write into mFileTemp.
        String sd_card = checkStorage();
        // API 23 and above need the runtime camera permission and a FileProvider Uri; older
        // versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT >= 23) {
            //Android 6.0 适配
            if (this.checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                //申请 相机权限
                this.requestPermissions(new String[]{Manifest.permission.CAMERA},
                        234);
            } else if (Environment.MEDIA_MOUNTED.equals(sd_card)) {
                //有权限直接拍照
                Uri takepicturepath = FileProvider.getUriForFile(PersionalActivity.this,
                        getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
                Intent i = new Intent();
                // The read grant lets the camera app open the FileProvider Uri it receives.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra(MediaStore.EXTRA_OUTPUT, takepicturepath);
                startActivityForResult(i, REQUEST_CODE_TAKE_PICTURE);
            } else {
                ToastHelper.showToastShort("SD卡不存在");
            }
        } else {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                if (Environment.MEDIA_MOUNTED.equals(sd_card)) {
                    i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                    i.putExtra("return-data", true);
                    startActivityForResult(i, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 开始上传
     */
    private void startToUpload() {

        // Uploads the cropped square image; the avatar is not yet changed on the profile until
        // startTofinish sends the update.
        MultipartBody multipartBody = filesToMultipartBody(mRoundFile);

        RetrofitHelper.getUploadAPI()
                .uploaduserface(multipartBody)
                .compose(this.<UploadImg>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadImg>() {
                    @Override
                    public void accept(UploadImg uploadImg) throws Exception {

                        if (uploadImg.getStatus() == 1) {

                            startTofinish(uploadImg);

                        } else {

                            // On a non-success status or an error, the loading dialog is dismissed
                            // and a failure toast shown.
                            dismissLoadingDialog();
                            ToastHelper.showToastShort("上传失败");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dismissLoadingDialog();
                        ToastHelper.showToastShort("上传失败");
                    }
                });


    }

    /**
     * 开始截图
     */
    private void startCropImage() {

        // The crop writes its result to mRoundFile through a plain file Uri.
        Uri outImgUri = Uri.fromFile(mRoundFile);

        Uri imgUri;

        // On API 23 and above the source is shared through FileProvider with a read grant; older
        // versions use the file Uri directly.
        if (Build.VERSION.SDK_INT >= 23) {

            imgUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", mFileTemp);

        } else {
            imgUri = Uri.fromFile(mFileTemp);
        }

        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.setDataAndType(imgUri, "image/*");
        cropIntent.putExtra("crop", "true");
        // Equal aspect values request a 1:1 square crop, written as JPEG to the output Uri.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outImgUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        startActivityForResult(cropIntent, REQUEST_CODE_CROP_IMAGE);


    }

    /**
     * Builds a multipart form with the signed fields and the file as part onefile0, named after
     * the file, with the media type taken from decoding the image header.
     */
    private MultipartBody filesToMultipartBody(File file) {

        String time = DateUtil.getTempDate();

        String uuid = UUID.randomUUID().toString();

        String md5 = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("uuid", uuid);
        builder.addFormDataPart("time", time);
        builder.addFormDataPart("apitoken", md5);


        String mimetype = getMimeType(file.getPath());
        RequestBody requestBody = RequestBody.create(MediaType.parse(mimetype), file);

        builder.addFormDataPart("onefile0", file.getName(), requestBody);

        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Loads the avatar as a circle with a placeholder while loading, and shows the default icon
     * when the user has no userface.
     */
    private void loadHeadImage() {
        if (!StringUtil.isEmpty(MyApplication.getInstance().getCurrentUser().getUserface())) {
            GlideApp.with(this)
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon) // 无照片，设置图片
                    .transform(new GlideCircleTransform(this))
                    .dontAnimate()
                    .into(mHeadImageView);

        } else {

            mHeadImageView.setImageResource(R.mipmap.default_myicon);
        }
    }

    /**
     * 上传成功
     *
     * @param uploadImg
     */
    private void startTofinish(UploadImg uploadImg) {


        // Computes the time first, then returns early with a failure toast when the upload result
        // or its data is null.
        String time = DateUtil.getTempDate();

        if (uploadImg == null || uploadImg.getData() == null) {

            ToastHelper.showToastShort("上传失败");
            return;
        }

        icon = uploadImg.getData().getImg();

        String uuid = UUID.randomUUID().toString();

        String md5 = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        // Sends type 3 with the image's display value, and MSG_WAHT_HEADIAMGE so the success
        // branch shows the review message.
        executeUpdate(md5,
                time,
                MyApplication.getInstance().getCurrentUser().getSid(),
                3,
                uploadImg.getData().getImgshow(),
                MSG_WAHT_HEADIAMGE, uuid);

    }

    /**
     * Shared profile-field update: callers pass type 1 for the nickname, 2 for sex or email, and 3
     * for the avatar, with what choosing the toast and updateOk branch. Errors are swallowed, so
     * the row keeps its old text.
     */
    private void executeUpdate(String md5, String time, final String sid, int type, String value, final int what, String uuid) {


        HashMap<String, String> map = new HashMap<>();

        map.put("uuid", uuid);
        map.put("apitoken", md5);
        map.put("time", time);
        map.put("sid", sid);

        map.put("type", type + "");
        map.put("value", value);


        RetrofitHelper.UpdateuserAPI()
                .UpdateInfo(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {

                        if (baseInfo.getStatus() == 1) {

                            if (what == MSG_WHAT_PASSWORD) {

                                ToastHelper.showToastShort("密码修改成功,请重新登录");

                            } else if (what == MSG_WAHT_HEADIAMGE) {
                                ToastHelper.showToastShort("上传成功,请等待审核");

                                // Resets the held image path after the avatar update succeeds.
                                icon = "";
                            } else {
                                ToastHelper.showToastShort("" + baseInfo.getMessage());
                            }

                            updateOk(what);


                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage() + "");
                        }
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

    private void showInputEmailDialog() {

    }

    /**
     * Returns silently when StringUtil.isEmailOk rejects the value; otherwise it stores the email
     * in mUserTemp and sends type 2 with MSG_WHAT_EMAIL.
     */
    private void updateEmail(String value) {

        if (!StringUtil.isEmailOk(value)) {
            return;
        }

        String time = DateUtil.getTempDate();
        mUserTemp.getData().setMail(value);
        String uuid = UUID.randomUUID().toString();
        String md5 = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        executeUpdate(md5, time, MyApplication.getInstance().getCurrentUser().getSid(), 2, value, MSG_WHAT_EMAIL, uuid);
    }

    /**
     * Passes both typed passwords to updatePassword only when the dialog reports onOk.
     */
    private void showUpdatePasswordDialog() {

        new UpdatePassword_dialog(this, new UpdatePassword_dialog.OnUpdatePasswordCallBackListener() {
            @Override
            public void onOk(String old, String newPassword) {

                updatePassword(old, newPassword);
            }

            @Override
            public void onCancel() {

            }
        }).show();

    }

    /**
     * Both passwords are hashed with the single-argument md5 before sending, and they go to the
     * Update endpoint as oldpwd and newpwd rather than through the type/value update.
     */
    private void updatePassword(String old, String newPassword) {

        String time = DateUtil.getTempDate();
        mUserTemp.getData().setPwd(newPassword);
        String uuid = UUID.randomUUID().toString();

        String md5 = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        HashMap<String, String> map = new HashMap<>();

        map.put("uuid", uuid);
        map.put("apitoken", md5);
        map.put("time", time);

        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        String oldpwd = StringUtil.md5(old);
        String newpwd = StringUtil.md5(newPassword);
        map.put("oldpwd", oldpwd);
        map.put("newpwd", newpwd);

        executeUpdate(map, MSG_WHAT_PASSWORD);
    }

    /**
     * Success toasts and then calls updateOk, which for a password change clears the user and
     * opens the login screen; errors are ignored.
     */
    private void executeUpdate(Map<String, String> map, final int type) {

        RetrofitHelper.UpdateuserAPI()
                .Update(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {

                        if (baseInfo.getStatus() == 1) {

                            ToastHelper.showToastShort(type == MSG_WHAT_PASSWORD ? "密码修改成功,请重新登录" : "修改成功");

                            updateOk(type);

                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }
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

    /**
     * Sends the entered referrer as agent; on success updateOk removes the referrer row, and the
     * loading dialog is dismissed on every outcome.
     */
    private void updateReferce(String agent) {

        String time = DateUtil.getTempDate();

        HashMap<String, Object> stringStringHashMap = new HashMap<>();

        String uuid = UUID.randomUUID().toString();

        String md5 = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        stringStringHashMap.put("apitoken", md5);
        stringStringHashMap.put("time", time);
        stringStringHashMap.put("uuid", uuid);

        stringStringHashMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        stringStringHashMap.put("agent", agent);

        RetrofitHelper.LoginAPI()
                .useragent(stringStringHashMap)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {

                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("填写成功");
                            updateOk(MSG_WHAT_REFERCE);
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage() + "");
                        }
                        dismissLoadingDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    /**
     * As with the avatar chooser, the first entry is the title, so onFirst sends the second entry
     * and onTwo the third.
     */
    private void showChooseSexDialog() {

        String[] contents = {"修改性别", "男", "女", "取消"};

        new ChooseDialog(this, contents, new ChooseDialog.OnCallBackListener() {
            @Override
            public void onFirst() {
                updateSex("男");
            }

            @Override
            public void onTwo() {

                updateSex("女");
            }

            @Override
            public void onThree() {

            }
        }).show();
    }

    private void updateSex(String sex) {

        String time = DateUtil.getTempDate();


        // Sends nothing when the chosen sex equals the stored one; a null stored sex always leads
        // to a request.
        if (MyApplication.getInstance().getCurrentUser().getSex() == null || !MyApplication.getInstance().getCurrentUser().getSex().equals(sex)) {

            mUserTemp.getData().setSex(sex);
            String uuid = UUID.randomUUID().toString();
            String md5 = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);
            executeUpdate(md5,
                    time,
                    MyApplication.getInstance().getCurrentUser().getSid(),
                    2,
                    sex + "",
                    MSG_WHAT_SEX, uuid);

        }
    }

    /**
     * 修改昵称
     *
     * @param userName
     */
    private void updateUserName(String userName) {

        // A nickname rejected by StringUtil.isNicknameOk is dropped without a message.
        if (!StringUtil.isNicknameOk(userName)) {
            return;
        }
        mUserTemp.getData().setNick(userName);

        String time = DateUtil.getTempDate();

        String uuid = UUID.randomUUID().toString();

        String md5 = StringUtil.md5(time + MyApplication.getInstance().getApitoken(), uuid);

        executeUpdate(md5,
                time,
                MyApplication.getInstance().getCurrentUser().getSid(),
                1,
                userName,
                MSG_WHAT_USERNAME, uuid);
    }

    private void showInputUserNameDialog() {

        // The current nickname is passed as the second entry next to the title, hint and
        // empty-input text.
        String[] text = {"修改昵称", MyApplication.getInstance().getCurrentUser().getNick(), "请输入昵称", "昵称不能为空"};
        new InputDialog(this, text, new InputDialog.OnInputDialogCallBackListener() {
            @Override
            public void onOk(String value) {

                updateUserName(value);
            }

            @Override
            public void onCancel() {

            }
        }).show();

    }

    private void showReferceDialog() {

        // Opens only while no agent is set, matching the condition under which getDataOk added the
        // row.
        if (!StringUtil.isEmpty(MyApplication.getInstance().getCurrentUser().getAgent())) {
            return;
        }

        String[] text = {"添加推荐人", "", "请输入推荐人", "不能为空"};
        new InputDialog(this, text, new InputDialog.OnInputDialogCallBackListener() {
            @Override
            public void onOk(String value) {

                updateReferce(value);
            }

            @Override
            public void onCancel() {

            }
        }).show();

    }

    /**
     * Relies on the adapter having stored a SmartViewHolder as the row's tag; the value is written
     * to the row's persional_list_value view.
     */
    private void updateView(View view, String value) {

        SmartViewHolder viewHolder = (SmartViewHolder) view.getTag();

        viewHolder.setText(R.id.persional_list_value, value);
    }

    /**
     * Applies a confirmed change to the row in curitem and to the shared current user, choosing
     * the branch by what code.
     */
    private void updateOk(int type) {

        if (type == MSG_WHAT_SEX) {

            // Shows a fixed text when sex is null; any value other than 男 is displayed as 女.
            updateView(curitem, mUserTemp.getData().getSex() == null ? "保密" : (mUserTemp.getData().getSex().equals("男") ? "男" : "女"));

            MyApplication.getInstance().getCurrentUser().setSex(mUserTemp.getData().getSex());


        } else if (type == MSG_WHAT_EMAIL) {

            updateView(curitem, mUserTemp.getData().getMail());

            MyApplication.getInstance().getCurrentUser().setMail(mUserTemp.getData().getMail());
        } else if (type == MSG_WHAT_USERNAME) {

            updateView(curitem, mUserTemp.getData().getNick());
            MyApplication.getInstance().getCurrentUser().setNick(mUserTemp.getData().getNick());
        } else if (type == MSG_WHAT_PASSWORD) {
            //修改密码成功
            //需要全部重新登录
            MyApplication.getInstance().setCurrentUser(null);
            startActivity(new Intent(this, UserLoginActivity.class));
            finish();
        } else if (type == MSG_WAHT_HEADIAMGE) {

        } else if (type == MSG_WHAT_REFERCE) {

            // Index 7 is the appended referrer row, one past the seven fixed labels at 0 to 6;
            // removing it stops the row from being tapped again.
            mListData.remove(7);

            mAdapter.notifyDataSetChanged();
        }


    }
}
