/*
 * Fills an about screen with the app version and a blue line of two agreement links, each of which
 * opens a ProtocolDialog when tapped. finishCreateView writes the version text and then builds the
 * clickable spans; the two spans differ only in the "data" value they pass to the dialog, and
 * loadData does nothing.
 */
package com.smart.chuzhou.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.widget.ProtocolDialog;

public class AboutFragment extends RxLazyFragment {

    @BindView(R.id.serect)
    public TextView serect;
    @BindView(R.id.info)
    public TextView info;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_about_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        info.setText("版本信息: V"+ MyApplication.getInstance().getVersionName());
        inittv();
    }

    private void inittv() {
        // The spans at 45 and 46 use fixed character offsets into this string, so changing the
        // wording means recomputing them.
        String text = "《用户服务协议》、《隐私政策》";
        SpannableString spanauthorunit = new SpannableString(text);
        // One colour span covers the whole string, including the separator between the two titles,
        // so the separator is blue but not clickable.
        spanauthorunit.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")), 0, spanauthorunit.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Offsets 0 to 8 cover the first bracketed title, which is eight characters long. Offset 8
        // is the separator, so the second span starts at 9.
        spanauthorunit.setSpan(new MyClickableSpan(), 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanauthorunit.setSpan(new MyClickableSpan2(), 9, spanauthorunit.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick,
        // and the links would do nothing.
        serect.setMovementMethod(LinkMovementMethod.getInstance());
        serect.setText(spanauthorunit);
    }

    @Override
    public void loadData() {

    }

    public class MyClickableSpan extends ClickableSpan{

        @Override
        public void onClick(View widget) {
            ProtocolDialog protocolDialog = new ProtocolDialog();
            Bundle bundle = new Bundle();
            // The first link passes 1 under "data", and MyClickableSpan2 passes 0; ProtocolDialog
            // reads this value to pick which document to show.
            bundle.putSerializable("data", 1);
            protocolDialog.setArguments(bundle);
            protocolDialog.show(getFragmentManager(), "ProtocolDialog");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Super is not called, so the default link colour and underline are skipped and the
            // blue from the ForegroundColorSpan stays visible.
            ds.setUnderlineText(false);
        }
    }

    public class MyClickableSpan2 extends ClickableSpan{

        @Override
        public void onClick(View widget) {
            ProtocolDialog protocolDialog = new ProtocolDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", 0);
            protocolDialog.setArguments(bundle);
            protocolDialog.show(getFragmentManager(), "ProtocolDialog");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
