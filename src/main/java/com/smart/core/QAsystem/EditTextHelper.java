/*
 * Checks whether an EditText is empty or holds only whitespace, by trimming its text and testing
 * the result for emptiness.
 */
package com.smart.core.QAsystem;

import android.text.TextUtils;
import android.widget.EditText;

public final class EditTextHelper {
    /**
     * 判断输入框内容（去除首尾空格后）是否为空
     */
    public static boolean isTextEmpty(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            return true;
        }
        return false;
    }
}
