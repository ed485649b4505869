/*
 * Binds a RecyclerView of live entries. Each row gets a rounded cover image loaded through Glide,
 * a title, a description and an optional type badge chosen from the entry's ctype.
 * onCreateViewHolder binds the parent's context before inflating, so getContext works both when
 * holders are created and when they are bound. onBindViewHolder fills RadioViewHolder rows and
 * then always calls the base adapter's binding.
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
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class RadiolistFragmentAdapter extends BaseRecyclerViewAdapter {

    private List<LiveList.Liveinfor> _list = null;

    public RadiolistFragmentAdapter(RecyclerView recyclerView, List<LiveList.Liveinfor> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder instanceof RadioViewHolder) {
            RadioViewHolder viewHolder = (RadioViewHolder) holder;

            // For a null entry, no new content is bound to the recycled row.
            LiveList.Liveinfor info = _list.get(position);

            if(info!=null){
               // Both null and empty URLs fall to the else branch.
               if(info.getImg()!=null&&info.getImg().length()>0){
                   GlideApp.with(getContext())
                           .load(info.getImg())
                           .diskCacheStrategy(DiskCacheStrategy.ALL)
                           .placeholder(R.mipmap.defaut640_360)
                           .transform(new GlideRoundTransform(getContext()))
                           .dontAnimate()
                           .into(viewHolder.img);
               }else {
                   // Clearing first cancels any load still pending for this recycled view, so an
                   // earlier row's image cannot arrive after the placeholder is set. The
                   // placeholder is then shown as the background, with no foreground drawable.
                   GlideApp.with(getContext()).clear(viewHolder.img);
                   viewHolder.img.setImageDrawable(null);
                   viewHolder.img.setBackgroundResource(R.mipmap.defaut640_360);
               }

            viewHolder.title.setText(info.getTitle());
            viewHolder.des.setText(info.getDes());
            // Only ctype 11 and 12 show the badge. Any other value hides it with GONE, so it takes
            // no space.
            if(info.getCtype()==11){
                viewHolder.type.setText(" 电视 ");
                viewHolder.type.setVisibility(View.VISIBLE);
            }else if(info.getCtype()==12){
                viewHolder.type.setText(" 广播 ");
                viewHolder.type.setVisibility(View.VISIBLE);
            }else {
                viewHolder.type.setVisibility(View.GONE);
            }
            }

        }
        // The base adapter's binding runs after the row content is set, for every holder type.
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before inflation, because getContext() below reads the bound context.
        bindContext(parent.getContext());
        return new RadioViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.radiolinitem_layout, parent, false));
    }

    public class RadioViewHolder extends BaseViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so these lookups happen once the
         * item view has been handed to the base holder.
         */
        public ImageView img = $(R.id.radio_img);
        public TextView title = $(R.id.radio_title);
        public TextView des = $(R.id.radio_des);
        public TextView type = $(R.id.radio_type);
        public RadioViewHolder(View itemView) {
            super(itemView);
        }
    }
}
