/*
 * Shows a centered dialog listing phone numbers and, once the user confirms one, starts a call to
 * it. The list must be supplied through setDatas before the dialog is created, because
 * onCreateDialog hands mDatas to the adapter. Tapping a row stores the number in phone and asks
 * for confirmation. onCall then either calls at once or requests the CALL_PHONE permission. The
 * permission answer arrives in onRequestPermissionsResult, which reads phone again, so that field
 * links the two steps.
 */
package com.smart.core.numberingdirectory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.smart.chuzhou.R;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class TelDialogFragment extends DialogFragment {
    private TextView url_cancel;
    private TextView url_ok;
    private Dialog dialog;
    private EditText url_edittext;
    private RecyclerView mRecyclerView;
    private List<String> mDatas = new ArrayList<>();
    private TelDialogAdapter mAdapter;

    private String liveurl = "";

    private String phone;
    /**
     * Matched in onRequestPermissionsResult to tell this permission request apart from others.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    private void LoadData(){

    }

    private void finishLoadData(){

    }

    public void setDatas(List<String> mDatas) {
        // Replaces the list reference, so it takes effect only if called before onCreateDialog;
        // the adapter keeps whatever list it was given there.
        this.mDatas = mDatas;
    }

    public void callPhone(String phoneNum){
        // ACTION_DIAL only opens the dialer with the number filled in and needs no permission,
        // unlike callDirectly.
        Intent  intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    public void onCall(String phoneNum){
        // Runtime permissions exist from API 23. Below that, the install-time grant applies, so
        // the call goes straight through.
        if(Build.VERSION.SDK_INT >= 23){
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(),android.Manifest.permission.CALL_PHONE);
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                // Uses the fragment's requestPermissions, so the answer is delivered to this
                // fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},REQUEST_CODE_ASK_CALL_PHONE);
            }else{
                callDirectly(phoneNum);
            }
        }else{
            callDirectly(phoneNum);
        }
    }

    private void callDirectly(String phoneNum){
        Intent intent = new Intent();
        // ACTION_CALL places the call without the dialer step and requires the CALL_PHONE
        // permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+phoneNum));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_CODE_ASK_CALL_PHONE:
                // An empty results array, as from an interrupted request, is treated like a denial
                // and shows a short toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    callDirectly(phone);
                }else {
                    ToastHelper.showToastShort("请允许拨号权限后再试");
                }
                break;
            default:
                // Request codes other than this fragment's go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog in the custom style, without a title, with url_dialog_layout as its
        // content.
        dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.url_dialog_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is 70% of the screen width. For example, on a 1080-pixel-wide screen, 1080 *
        // 0.7 = 756 pixels; the cast drops any fraction.
        params.width = (int)(DisplayUtil.getScreenWidth(getContext())*0.7);
        window.setAttributes(params);
        // Dims the activity behind the dialog.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.recycle);
        url_cancel = (TextView) view.findViewById(R.id.url_cancel);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // mDatas is passed by reference, so the list set earlier through setDatas is what appears.
        mAdapter = new TelDialogAdapter(mRecyclerView, mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Stored in the field so both the confirm button and the later permission callback
                // dial this same number.
                phone = mDatas.get(position);
                new AlertDialog.Builder(getContext())
                        .setMessage("确认拨打此电话号码吗？")
                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                onCall(phone);
                            }
                        })
                        .setNegativeButton("取消",null)
                        .show();
            }
        });

        url_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
}
