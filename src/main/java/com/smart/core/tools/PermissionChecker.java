/*
 * Asks at runtime for camera, microphone and phone-state permissions on behalf of one activity.
 * checkPermission collects the ones not yet granted, builds a message naming them, and then either
 * shows a confirm dialog whose OK button requests them or requests them directly, always with one
 * fixed request code. The activity must forward its permission result to
 * onRequestPermissionsResult, which ignores other codes and shows a toast unless every permission
 * was granted.
 */
package com.smart.core.tools;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.igexin.push.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

	private Activity mActivity;
	/**
	 * Passed to requestPermissions and checked again in onRequestPermissionsResult, so results for
	 * other requests are skipped.
	 */
	private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

	public PermissionChecker(Activity activity) {
		mActivity = activity;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean addPermission(List<String> permissionsList, String permission) {

		if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			return false;
		} else
			return true;
	}

	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {

		new AlertDialog.Builder(mActivity).setMessage(message).setPositiveButton("确定", okListener).setNegativeButton("取消",
				null).create().show();
	}

	/**
	 * Checks all given permissions have been granted.
	 *
	 * @param grantResults results
	 * @return returns true if all permission have been granted.
	 */
    private boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermission() {
        // Before Android 6.0, permissions are granted at install time, so there is nothing to ask
        // for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final List<String> permissionList  = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<>();

        if (!addPermission(permissionList,Manifest.permission.CAMERA))
            permissionsNeeded.add("相机权限");
        if(!addPermission(permissionList,Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("麦克风权限");
        if(!addPermission(permissionList,Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("获取手机状态权限");

        // With only the microphone missing, the message ends with that one name. With camera and
        // phone state missing, both names are joined by a comma in that order.
        if (permissionsNeeded.size() > 0) {

            // Need Rationale
            String message = "您需要授予" + mActivity.getString(R.string.app_name) + "以下权限:" + permissionsNeeded.get(0);
            for (int i = 1; i < permissionsNeeded.size(); i++)
                message = message + ", " + permissionsNeeded.get(i);

			// Only the first missing permission decides whether the dialog is shown before the
			// request.
			if (!mActivity.shouldShowRequestPermissionRationale(permissionList.get(0))) {
				showMessageOKCancel(message,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mActivity.requestPermissions(
										permissionList.toArray(new String[permissionList.size()]),
										REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
							}
						});
			} else {
				mActivity.requestPermissions(permissionList.toArray(new String[permissionList.size()]),
						REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
			}
            // False means a request is pending; the answer arrives later through
            // onRequestPermissionsResult.
            return false;
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            return;
        }
		if (!verifyPermissions(grantResults)) {
			ToastHelper.showToastShort("部分权限需要被授权");

		}
	}
}
