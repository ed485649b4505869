/*
 * Registration screen. initViews gathers the three input fields into mListET, wires the submit and
 * back buttons, and attaches a length limit to every field and a match check to the confirmation
 * field. startToRegiste checks the username, both passwords and their equality in order.
 * executeRegiste then builds the signed parameters and posts them. When the status is 1 the screen
 * shows a toast and closes; otherwise it shows the server's message.
 * NormalRegisterActivity_ViewBinding fills the @BindView fields.
 */
package com.smart.chuzhou.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Describe:注册界面
 */

public class NormalRegisterActivity extends RxBaseActivity implements View.OnClickListener {
    @BindView(R.id.registe_username)
    public EditText mUserName;
    @BindView(R.id.registe_password)
    public EditText mPassword;
    @BindView(R.id.registe_password_again)
    public EditText mPassword_again;
    @BindView(R.id.registe_now)
    public Button registe_now;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.back)
    public View back;

    /**
     * The order matters: index 0 is the username, 1 the password and 2 the confirmation.
     * getMaxLength and the listeners address the fields by these indices.
     */
    private List<EditText> mListET = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal_register;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        title.setText("注册");
        mListET.add(mUserName);
        mListET.add(mPassword);
        mListET.add(mPassword_again);
        registe_now.setOnClickListener(v -> startToRegiste());
        back.setOnClickListener(v -> finish());
        addEditTextEvent();
    }

    @Override
    public void initToolBar() {

    }

    /**
     * 添加EditText文本监听事件
     */
    private void addEditTextEvent() {
        for (int i = 0; i < mListET.size(); i++) {
            // The loop index is copied into a final local so the anonymous listeners can capture
            // it.
            final int index = i;
            mListET.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (index != 3) {
                        int selectionStart =mListET.get(index).getSelectionStart();
                        int selectionEnd = mListET.get(index).getSelectionEnd();

                        // When the text grows past its limit, the character just before the cursor
                        // is deleted. For example, a 17th character typed into a password at
                        // cursor 17 removes the range [16,17) and leaves 16 characters.
                        // setTextKeepState keeps the cursor where it was.
                        boolean isNumber = s.length() > getMaxLength(index);
                        if (isNumber) {
                            s.delete(selectionStart - 1, selectionEnd);
                            mListET.get(index).setTextKeepState(s);
                        }
                    }
                }
            });

            //对第三个EditText添加焦点监听，检测第二个和第三个EditText是否一致.
            if (i == 2) {
                // When the confirmation field loses focus and differs from the password, only a
                // toast is shown; the field is not blocked.
                mListET.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (!mListET.get(2).getText().toString().equals(mListET.get(1).getText().toString())) {
                                ToastHelper.showToastShort("两次密码输入不相同");
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * 获取每个EditText所允许输入的最大长度
     *
     * @param editTextIndex
     * @return :int
     */
    private int getMaxLength(int editTextIndex) {
        // Indices with no case keep 30. Index 0 allows 33, and indices 1 and 2 allow 16.
        int maxLength = 30;
        switch (editTextIndex) {
            case 0:
                maxLength = 33;
                break;
            case 1:
                maxLength = 16;
                break;
            case 2:
                maxLength = 16;
                break;
            case 3:
                maxLength = 11;
                break;
            case 4:
                maxLength = 8;
                break;
            default:
                break;
        }
        return maxLength;
    }


    private void startToRegiste() {
        // The checks run in order and stop at the first failure, so the equality test is reached
        // only when all three fields pass StringUtil's checks.
        boolean isOk = StringUtil.isUsernameOk(mListET.get(0).getText().toString());
        if (!isOk) {
            return;
        }

        isOk = StringUtil.isPaswordOk(mListET.get(1).getText().toString());
        if (!isOk) {
            return;
        }

        isOk = StringUtil.isPaswordOk(mListET.get(2).getText().toString());
        if (!isOk) {
            return;
        }

        // Repeated at submit time because the focus check only warns.
        boolean sameTwicePassword = mListET.get(1).getText().toString().equals(mListET.get(2).getText().toString());
        if (!sameTwicePassword) {
            ToastHelper.showToastShort("两次密码输入不一致");
            return;
        }

        executeRegiste();
    }

    /**
     * 执行注册
     *
     */
    private void executeRegiste() {
        String tempdata = DateUtil.getTempDate();
        HashMap<String, String> para = new HashMap<>();
        // Name and password are trimmed before sending; the password is sent as StringUtil.md5 of
        // the trimmed text.
        para.put("name", mUserName.getText().toString().trim());
        para.put("pwd", StringUtil.md5(mPassword.getText().toString().trim()));
        // A fresh random UUID is made for each request. It is sent as "uuid" and also passed as
        // the second argument when the token is hashed.
        String uuid = UUID.randomUUID().toString();
        para.put("uuid", uuid);

        String param_temp = StringUtil.md5(tempdata);
        StringBuilder a = new StringBuilder();
        // The apitoken is StringUtil.md5 of the hashed timestamp followed by the application's
        // apitoken, with the uuid as the second argument.
        para.put("apitoken", StringUtil.md5(a.append(param_temp).append(MyApplication.getInstance().getApitoken()).toString(), uuid));
        para.put("time", tempdata);

        // bindToLifecycle ties the subscription to the activity's lifecycle. The request runs on
        // IO and its result is handled on the main thread.
        RetrofitHelper.LoginAPI()
                .register(para)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(in -> {
                    Register info = (Register) in;
                    // Only status 1 counts as success; any other status shows the message the
                    // server returned.
                    if (info.getStatus() == 1) {
                        //注册成功
                        registeOk(info.getData());
                    } else {
                        ToastHelper.showToastShort(info.getMessage());
                    }
                }, error -> {
                    // Any transport or parsing error gets the same generic retry toast.
                    ToastHelper.showToastShort("注册失败,请稍后重试");

                }, () -> {

                });
    }

    /**
     * 注册成功后提示登录并关闭界面
     *
     * @param info
     */
    private void registeOk(Register.RegistInfo info) {
        ToastHelper.showToastShort("注册成功,请登录");
        // Closing the screen returns the user to the previous one, where they can log in.
        finish();
    }

    /**
     * These overrides are left empty; clicks on this screen are handled by the lambdas set in
     * initViews.
     */
    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

    }
}
