/*
 * Picker screen driven by the BoxingConfig from the launching intent, defaulting to multi-image
 * mode. It asks for storage permission, queries the media store into mMedias, and shows the
 * results in a three-column grid. The grid's adapter reads mMedias, mSelected and the config
 * directly, so each list change is followed by notifyDataSetChanged and, where the selection
 * changes, updateOk. In image mode an optional camera tile sits at position 0, and a new photo is
 * put at the top of the grid and ticked. finishWithResult returns the chosen files under
 * Boxing.EXTRA_RESULT.
 */
package com.smart.photo.boxing_impl.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.photo.R;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.BoxingMediaLoader;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images (or videos, in VIDEO mode) from the media store, newest first, in a
 * grid. Images are ticked up to the config's count and returned with the done button; a video is
 * returned as soon as it is tapped. The result is read with {@link Boxing#getResult(Intent)}.
 */
public class BoxingActivity extends AppCompatActivity {

    /**
     * Both permission requests are answered in onRequestPermissionsResult and told apart by these
     * codes. REQUEST_CAMERA marks the capture activity's result.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private static final int REQUEST_CAMERA = 3;
    /**
     * Bundle keys that keep the pending photo uri and the ticked files across recreation, for
     * example while the camera app is in front.
     */
    private static final String STATE_CAMERA_URI = "camera_uri";
    private static final String STATE_SELECTED = "selected";
    /**
     * Number of grid columns. Each tile's size is the screen width divided by this value.
     */
    private static final int SPAN = 3;

    private BoxingConfig mConfig;
    /**
     * Files shown in the grid, newest first. The adapter indexes into this list after the camera
     * tile offset.
     */
    private final List<BaseMedia> mMedias = new ArrayList<>();
    /**
     * Ticked files in the order they were ticked. A tile's badge shows its index plus one, and
     * this order is the order returned.
     */
    private final ArrayList<BaseMedia> mSelected = new ArrayList<>();
    private MediaAdapter mAdapter;
    private TextView mOkView;
    private TextView mEmptyView;
    /**
     * Media store entry the camera writes into. It is non-null only between openCamera and the
     * capture result.
     */
    private Uri mCameraUri;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boxing_activity);
        // A missing config falls back to multi-image mode with a maximum of 9, no camera tile and
        // no gifs.
        mConfig = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        if (mConfig == null) {
            mConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        }
        // Preselected files start ticked and count toward the limit, even if the media query never
        // returns them.
        ArrayList<BaseMedia> selected = (ArrayList<BaseMedia>) getIntent().getSerializableExtra(Boxing.EXTRA_SELECTED_MEDIA);
        if (selected != null) {
            mSelected.addAll(selected);
        }
        // On recreation the saved selection replaces the intent's, because the user may have
        // changed it since launch.
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            ArrayList<BaseMedia> saved = (ArrayList<BaseMedia>) savedInstanceState.getSerializable(STATE_SELECTED);
            if (saved != null) {
                mSelected.clear();
                mSelected.addAll(saved);
            }
        }
        boolean video = mConfig.getMode() == BoxingConfig.Mode.VIDEO;
        ((TextView) findViewById(R.id.title)).setText(video ? "选择视频" : "选择图片");
        findViewById(R.id.boxing_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mOkView = findViewById(R.id.boxing_ok);
        // Video mode hides the done button because tapping a video returns it at once.
        mOkView.setVisibility(video ? View.GONE : View.VISIBLE);
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelected.isEmpty()) {
                    finishWithResult(mSelected);
                }
            }
        });
        mEmptyView = findViewById(R.id.boxing_empty);
        RecyclerView recyclerView = findViewById(R.id.boxing_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN));
        // Integer division gives square tiles a third of the screen wide. For example, a 1080 px
        // wide screen gives 360 px tiles.
        mAdapter = new MediaAdapter(getResources().getDisplayMetrics().widthPixels / SPAN);
        recyclerView.setAdapter(mAdapter);
        // Shows the count before any media has loaded, for example 0/9 with the button disabled.
        updateOk();

        // Media is read only once storage permission is held. Otherwise loading waits for the
        // permission reply.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, mCameraUri);
        outState.putSerializable(STATE_SELECTED, mSelected);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked, which for the storage request is the read permission.
        // An empty array, as returned when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_STORAGE) {
            if (granted) {
                loadMedia();
            } else {
                Toast.makeText(this, "没有读取存储的权限", Toast.LENGTH_SHORT).show();
                // Shows the empty text, unless a camera tile can still add a photo.
                showEmpty();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (granted) {
                openCamera();
            } else {
                Toast.makeText(this, "没有使用相机的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs the query on the calling thread and rebuilds mMedias from scratch.
     */
    private void loadMedia() {
        boolean video = mConfig.getMode() == BoxingConfig.Mode.VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] args = null;
        // Without needGif, gif images are left out. The IS NULL branch keeps rows with no mime
        // type, which a != comparison alone would drop in SQL.
        if (!video && !mConfig.isNeedGif()) {
            selection = MediaStore.MediaColumns.MIME_TYPE + " IS NULL OR " + MediaStore.MediaColumns.MIME_TYPE + " != ?";
            args = new String[]{"image/gif"};
        }
        mMedias.clear();
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with a null or empty file path are skipped.
                    if (!TextUtils.isEmpty(path)) {
                        mMedias.add(new BaseMedia(path));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        // The empty text shows only when there are no files and no camera tile, since the tile
        // alone still lets the user add a photo.
        boolean empty = mMedias.isEmpty() && !hasCameraTile();
        mEmptyView.setText(mConfig.getMode() == BoxingConfig.Mode.VIDEO ? "没有视频" : "没有图片");
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private boolean hasCameraTile() {
        // Video mode never shows the camera tile, even when needCamera was set.
        return mConfig.isNeedCamera() && mConfig.getMode() != BoxingConfig.Mode.VIDEO;
    }

    private void updateOk() {
        // Shows picked/limit, for example 3/9, and disables the button while nothing is picked.
        mOkView.setText("完成(" + mSelected.size() + "/" + mConfig.getMaxCount() + ")");
        mOkView.setEnabled(!mSelected.isEmpty());
    }

    private void onMediaClick(BaseMedia media) {
        // Tapping a video returns just that file without ticking it.
        if (mConfig.getMode() == BoxingConfig.Mode.VIDEO) {
            ArrayList<BaseMedia> one = new ArrayList<>();
            one.add(media);
            finishWithResult(one);
            return;
        }
        // Tapping a ticked tile unticks it, and every later badge renumbers because badges come
        // from indexOf.
        if (mSelected.contains(media)) {
            mSelected.remove(media);
        } else if (mSelected.size() >= mConfig.getMaxCount()) {
            Toast.makeText(this, "最多只能选择" + mConfig.getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(media);
        }
        // The whole grid is refreshed because one removal shifts every later badge number.
        mAdapter.notifyDataSetChanged();
        updateOk();
    }

    private void onCameraClick() {
        // The new photo is ticked on return, so the camera is blocked once the limit is reached.
        if (mSelected.size() >= mConfig.getMaxCount()) {
            Toast.makeText(this, "最多只能选择" + mConfig.getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * The photo is written straight into a new media store entry, so no file provider is needed.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles the capture intent, this returns before inserting an entry that
        // would never be filled.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts an empty jpeg entry first. The camera app writes the photo into it through
        // EXTRA_OUTPUT.
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (mCameraUri == null) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, and capture results that arrive with no pending entry.
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) {
            return;
        }
        String path = null;
        // The entry's file path is read back only when capture succeeded.
        if (resultCode == RESULT_OK) {
            Cursor cursor = getContentResolver().query(mCameraUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(path)) {
            // Cancelled: the empty entry made for the photo is taken out again.
            getContentResolver().delete(mCameraUri, null, null);
        } else {
            BaseMedia media = new BaseMedia(path);
            // The photo goes first, matching the newest-first order, and is appended to the end of
            // the selection.
            mMedias.add(0, media);
            mSelected.add(media);
            mAdapter.notifyDataSetChanged();
            updateOk();
            showEmpty();
        }
        // Cleared in both branches so a later result cannot reuse or delete the same entry.
        mCameraUri = null;
    }

    private void finishWithResult(ArrayList<BaseMedia> medias) {
        Intent intent = new Intent();
        // Sent as a new ArrayList, which Boxing.getResult casts back to ArrayList<BaseMedia>.
        intent.putExtra(Boxing.EXTRA_RESULT, new ArrayList<>(medias));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Grid adapter that reads the activity's lists and config directly. When hasCameraTile is
     * true, position 0 is the camera tile and media positions shift by one; for example, position
     * 4 then shows mMedias.get(3).
     */
    private class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {

        private final int mSize;

        MediaAdapter(int size) {
            this.mSize = size;
        }

        /**
         * Recomputed on every call. The config is not changed after onCreate, so the value stays
         * the same for the activity's life.
         */
        private int offset() {
            return hasCameraTile() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return mMedias.size() + offset();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boxing_media_item, parent, false);
            // The height is set to the tile width so tiles come out square.
            view.getLayoutParams().height = mSize;
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            if (position < offset()) {
                // The camera tile reuses the media item layout with a centred icon, a dark
                // background and no badge. Both branches set every property because holders are
                // recycled between the two kinds of tile.
                holder.img.setScaleType(ImageView.ScaleType.CENTER);
                holder.img.setImageResource(mConfig.getCameraRes());
                holder.img.setBackgroundColor(0xff444444);
                holder.check.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCameraClick();
                    }
                });
                return;
            }
            final BaseMedia media = mMedias.get(position - offset());
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.img.setBackgroundColor(0xffdddddd);
            // Requests a thumbnail at tile size. This throws unless BoxingMediaLoader.init has
            // run.
            BoxingMediaLoader.getInstance().displayThumbnail(holder.img, media.getPath(), mSize, mSize);
            if (mConfig.getMode() == BoxingConfig.Mode.VIDEO) {
                holder.check.setVisibility(View.GONE);
            } else {
                // The badge shows the 1-based tick order, so the third ticked file shows 3. An
                // unticked tile shows an empty unchecked badge.
                int index = mSelected.indexOf(media);
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setText(index < 0 ? "" : String.valueOf(index + 1));
                holder.check.setBackgroundResource(index < 0 ? R.drawable.boxing_unchecked : R.drawable.boxing_checked);
            }
            // The listener is rebound on every bind so that a recycled holder acts on its current
            // file.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMediaClick(media);
                }
            });
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView img;
            final TextView check;

            Holder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.media_item_img);
                check = itemView.findViewById(R.id.media_item_check);
            }
        }
    }
}
