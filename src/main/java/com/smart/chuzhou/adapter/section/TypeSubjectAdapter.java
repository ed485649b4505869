/*
 * Binds a RecyclerView of subject entries, each shown as an image with a title and a description
 * line. Rows with an image URL load it through GlideRequestHelper. Rows without one cancel any
 * pending load and show the placeholder as the background. The context is bound during view holder
 * creation and reused when binding.
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class TypeSubjectAdapter extends BaseRecyclerViewAdapter {

    private List<SubjectContent.Subject> _list = null;

    public TypeSubjectAdapter(RecyclerView recyclerView, List<SubjectContent.Subject> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder instanceof TypeSubjectViewHolder) {
            TypeSubjectViewHolder viewHolder = (TypeSubjectViewHolder) holder;
            SubjectContent.Subject info=_list.get(position);

            // Null and empty URLs both take the placeholder path.
            if(info.getImg()!=null&&info.getImg().length()>0){
                GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(getContext())
                        .load(info.getImg()), DiskCacheStrategy.ALL, R.mipmap.defaut375_667)
                        .into(viewHolder.faceImg);
            }else {
                // Clearing cancels a load started for an earlier item on this recycled view. The
                // foreground is then emptied, so only the background placeholder shows.
                GlideApp.with(getContext()).clear(viewHolder.faceImg);
                viewHolder.faceImg.setImageDrawable(null);
                viewHolder.faceImg.setBackgroundResource(R.mipmap.defaut375_667);
            }

            viewHolder.hd_title.setText(info.getTitle());
            // The field named position holds the description text, not an index.
            viewHolder.position.setText(info.getDes());

        }
        // The base adapter's binding runs after the content is set, for every holder type.
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binds the context before getContext() is read for inflation.
        bindContext(parent.getContext());
        return new TypeSubjectViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.toppeople_item, parent, false));
    }

    public class TypeSubjectViewHolder extends BaseViewHolder {
        public ImageView faceImg = $(R.id.boss_faceimg);
        public TextView hd_title = $(R.id.boss_name);
        public TextView position = $(R.id.boss_position);
        public TypeSubjectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
