/*
 * Shows up to six uploaded files as square thumbnails in a RecyclerView grid, followed by an add
 * tile while there are fewer than six. Each cell reports taps through FileClickListener. A
 * thumbnail tap gives only the position, and the add tile's position equals the list size. The
 * delete button appears only on real items and passes the item with its position. The list is kept
 * by reference, so the owner changes it and then notifies the adapter.
 */
package com.smart.core.twoandone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class MultiAdapter extends BaseRecyclerViewAdapter {

    /**
     * Replaced only through setDatas; positions below its size are real items and the position
     * equal to its size is the add tile.
     */
    private List<UploadBean> mListStr;
    /**
     * May be null; both click handlers check it before calling.
     */
    private FileClickListener mListener;

    public MultiAdapter(RecyclerView recyclerView, List<UploadBean> listStr, FileClickListener listener) {
        super(recyclerView);
        this.mListStr = listStr;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Fewer than six items adds one trailing add tile; six or more caps the count at six with
        // no add tile. Example: 3 items give 4 cells with the add tile at position 3, while 8
        // items give 6 cells showing items 0 to 5.
        return (mListStr.size() >= 6) ? 6 : mListStr.size() + 1;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Guards the cast to the holder type that onCreateViewHolder creates.
        if (holder instanceof UploadViewHolder) {
            UploadViewHolder uploadE =  (UploadViewHolder) holder;
            //加号图片
            if(position != mListStr.size()){
                // Final so the delete listener can capture it; position is captured the same way,
                // so a click reports the position as it was at bind time.
                final UploadBean uploadBean = mListStr.get(position);
                if(uploadBean.getUrl() != null && uploadBean.getUrl().length() > 0){
                    // Filetype 1 loads the thumbnail and shows the type badge, and filetype 0
                    // loads it with the badge hidden; any other filetype leaves the thumbnail and
                    // badge as the recycled view last had them.
                    if (uploadBean.getFiletype()==1) {
                        GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext())
                                        .load(uploadBean.getUrl())
                                        .centerCrop(),
                                DiskCacheStrategy.ALL,
                                R.mipmap.defaut500_500)
                                .into(uploadE.thumbnail);
                        uploadE.typeBadge.setVisibility(View.VISIBLE);
                    } else if (uploadBean.getFiletype()==0) {
                        GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext())
                                        .load(uploadBean.getUrl())
                                        .centerCrop(),
                                DiskCacheStrategy.ALL,
                                R.mipmap.defaut500_500)
                                .into(uploadE.thumbnail);
                        uploadE.typeBadge.setVisibility(View.GONE);
                    }
                } else {
                    // With no URL the cell shows the placeholder without a badge, but the delete
                    // button is still offered below.
                    uploadE.thumbnail.setImageResource(R.mipmap.defaut500_500);
                    uploadE.typeBadge.setVisibility(View.GONE);
                }
                uploadE.deleteButton.setVisibility(View.VISIBLE);
                uploadE.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null)
                            mListener.onDeleteClick(holder, uploadBean, position);
                    }
                });
            } else {
                // The add tile hides the badge and delete button that a recycled item cell may
                // have left visible.
                uploadE.typeBadge.setVisibility(View.GONE);
                // Cancels any Glide load still pending on this recycled view, so it cannot
                // overwrite the add icon set on the next line.
                GlideApp.with(getContext()).clear(uploadE.thumbnail);
                uploadE.thumbnail.setImageResource(R.drawable.icon_addpic_unfocused);
                uploadE.deleteButton.setVisibility(View.GONE);
            }
            // Set on both item cells and the add tile; the listener tells them apart by comparing
            // position with the list size.
            uploadE.thumbnail.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (mListener != null)
                         mListener.onFileClick(holder, position);
                 }
            });
        }
        // The base class binding runs after this adapter's own binding.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new UploadViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.upload_item, parent, false));
    }

    /**
     * Only swaps the reference; no notify call is made here, so the grid changes once the caller
     * notifies the adapter.
     */
    public void setDatas(List<UploadBean> listStr) {
        this.mListStr = listStr;
    }

    /**
     * Holds the thumbnail, delete button and type badge of one upload_item cell, sized as a square
     * when created.
     */
    public class UploadViewHolder extends BaseViewHolder {

        public ImageView thumbnail;
        public ImageView deleteButton;
        public ImageView typeBadge;

        public UploadViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) $(R.id.tv_img);
            deleteButton = (ImageView) $(R.id.file_delete);
            typeBadge = (ImageView) $(R.id.file_type);
            // A third of the screen width minus 120dp, used for both sides. Example: a 1080px
            // screen at density 3 gives (1080 - 360) / 3 = 240px squares.
            int widthPixels =  (DisplayUtil.getScreenWidth(getContext())- DisplayUtil.dp2px(getContext(),120)) / 3;
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(widthPixels,widthPixels));
        }
    }

    /**
     * Callbacks for cell taps; onFileClick also fires for the add tile, at position equal to the
     * list size.
     */
    public interface FileClickListener {

        void onDeleteClick(BaseViewHolder holder, UploadBean uploadBean, int position);
        void onFileClick(BaseViewHolder holder, int position);
    }
}
