/*
 * Background task that fetches the first URL as a bitmap through Glide, bounded to 300 px, and
 * hands it to getBmp once done. The Glide request blocks the worker thread until it finishes. bmp
 * is written on the main thread in onPostExecute, so it reads null until then and after any
 * failure.
 */
package com.smart.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

/**
 * Fetches a picture (through Glide's cache) in the background and keeps it as a bitmap, for the
 * share thumbnail; getBmp is null until it is in or when it failed.
 */
public class getImageCacheAsyncTask extends AsyncTask<String, Void, Bitmap> {

    /** Longest side of the kept picture, enough for a share thumbnail. */
    private static final int MAX_SIZE = 300;

    private final WeakReference<Context> mContext;
    private Bitmap bmp;

    public getImageCacheAsyncTask(Context context) {
        // Only a weak reference to the application context is kept, so the task does not hold on
        // to an activity.
        this.mContext = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Context context = mContext.get();
        if (context == null || params.length == 0 || params[0] == null) {
            return null;
        }
        try {
            return Glide.with(context).asBitmap().load(params[0]).submit(MAX_SIZE, MAX_SIZE).get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        bmp = result;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
}
