/*
 * Opened through the static startActivity helpers, which put the addresses and start index into
 * the intent; onCreate reads them back, clamps the index, fills the pager and shows the counter.
 * The pager adapter builds one page per address on demand, loading each picture with Glide into a
 * zoomable MatrixImageView behind a spinner, and removes the pages the pager drops. A single tap
 * on any page toggles the shared title bar.
 */
package com.smart.chuzhou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.listener.SingleTapListener;
import com.smart.core.widget.MatrixImageView;
import com.smart.core.widget.MatrixViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen image viewer over a list of picture addresses, opened at one of them: swipe between
 * pictures, zoom a picture, "n/total" counter; a single tap shows or hides the title bar.
 */
public class ScanPictureActivity extends AppCompatActivity {

    private MatrixViewPager mViewPager;
    private TextView mPictureStatus;
    private View mPictureTitle;
    /**
     * Addresses in page order; empty when the intent has none, which gives a pager with no pages.
     */
    private List<String> mUrls = new ArrayList<>();

    public static void startActivity(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, ScanPictureActivity.class);
        // Copied into an ArrayList because the extra needs one; the array overload passes a
        // fixed-size Arrays.asList view here.
        intent.putStringArrayListExtra("send_strings", new ArrayList<String>(urls));
        intent.putExtra("send_int", position);
        // A context that is not an activity, such as the application, has no task to start into,
        // so the new-task flag is needed.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String[] urls, int position) {
        startActivity(context, Arrays.asList(urls), position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_picture);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("send_strings");
        if (urls != null) {
            mUrls.addAll(urls);
        }
        int position = getIntent().getIntExtra("send_int", 0);
        // An index outside the list, such as 7 of 3 pictures or any index when there are no
        // pictures, falls back to 0.
        if (position < 0 || position >= mUrls.size()) {
            position = 0;
        }
        mPictureTitle = findViewById(R.id.picture_title);
        mPictureStatus = findViewById(R.id.picture_status);
        findViewById(R.id.picture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = findViewById(R.id.picture_content);
        mViewPager.setAdapter(new PicturePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStatus(position);
            }
        });
        mViewPager.setCurrentItem(position);
        // Called directly because setCurrentItem(0) on a fresh pager changes no page and so fires
        // no onPageSelected; opened at index 2 of 5, the counter reads 3/5.
        showStatus(position);
    }

    private void showStatus(int position) {
        // The position is zero-based while the counter is one-based; an empty list shows 0/0.
        mPictureStatus.setText(mUrls.isEmpty() ? "0/0" : (position + 1) + "/" + mUrls.size());
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches keys to views.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Because the key is the page view, it can be removed from the container directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = LayoutInflater.from(ScanPictureActivity.this).inflate(R.layout.scan_picture_content_item, container, false);
            final MatrixImageView imageView = layout.findViewById(R.id.scan_picture_content_item_image);
            imageView.setOnMovingListener(mViewPager, new SingleTapListener() {
                @Override
                public void singleTap() {
                    // The title bar is shared by all pages, so a tap on any picture flips the same
                    // bar between visible and gone.
                    mPictureTitle.setVisibility(mPictureTitle.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            final ProgressBar progressBar = layout.findViewById(R.id.scan_picture_item_loading);
            // The spinner stays until Glide reports success or failure, and both callbacks below
            // hide it.
            progressBar.setVisibility(View.VISIBLE);
            GlideApp.with(ScanPictureActivity.this)
                    .load(mUrls.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            progressBar.setVisibility(View.GONE);
                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            progressBar.setVisibility(View.GONE);
                            // A failed load shows the default placeholder image instead of leaving
                            // the page blank.
                            imageView.setImageResource(R.mipmap.defaut640_360);
                        }
                    });
            // The page must be added to the container here; the pager itself only keeps the
            // returned key.
            container.addView(layout);
            return layout;
        }
    }
}
