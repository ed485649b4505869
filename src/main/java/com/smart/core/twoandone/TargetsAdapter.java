/*
 * Renders each supporter target as a row with a name, a certificate number, a status label and a
 * round photo, reading straight from the list passed to the constructor. It keeps that list by
 * reference, so whoever owns the list changes the rows by editing it and then calling a notify
 * method.
 */
package com.smart.core.twoandone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_2.Mysupportinfo;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class TargetsAdapter extends BaseRecyclerViewAdapter {
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    private List<Mysupportinfo.Targets> _list;

    public TargetsAdapter(RecyclerView view, List<Mysupportinfo.Targets> supports) {
        super(view);
        _list = supports;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof TargetViewHolder) {
            TargetViewHolder viewHolder = (TargetViewHolder) holder;
            Mysupportinfo.Targets t = _list.get(position);

            viewHolder.nameView.setText(t.getName());
            // The certificate text goes into the view named addressView.
            viewHolder.addressView.setText("证件:" + t.getCertcode());

            // 0, 1 and 2 map to not linked, bound and awaiting confirmation; any other value sets
            // no text, so a reused row keeps its earlier label.
            switch (t.getStatus()){
                case 0:
                    viewHolder.statusView.setText("未关联");
                    break;
                case 1:
                    viewHolder.statusView.setText("已绑定");
                    break;
                case 2:
                    viewHolder.statusView.setText("待确认");
                    break;
            }


            // The same circular Glide load as the activity's header, with the default icon as the
            // placeholder while loading.
            if (t.getPhoto() != null && t.getPhoto().length() > 0) {
                GlideApp.with(getContext())
                        .load(t.getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(viewHolder.iconView);
            } else {
                // The holder may be recycled from a row that had a photo: clearing cancels any
                // pending load into it, and nulling the drawable lets the default background show.
                GlideApp.with(getContext()).clear(viewHolder.iconView);
                viewHolder.iconView.setImageDrawable(null);
                viewHolder.iconView.setBackgroundResource(R.mipmap.default_myicon);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context before getContext() is used, both for inflating here and for
        // Glide during binding.
        bindContext(parent.getContext());
        return new TargetViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.target_list_item, parent, false));
    }

    /**
     * Holds the four row views, looked up once in the constructor so that binding does no further
     * lookups.
     */
    public class TargetViewHolder extends BaseViewHolder {
        public TextView nameView;
        public TextView addressView;
        public TextView statusView;
        public ImageView iconView;


        public TargetViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) $(R.id.tv_number_list_name);
            addressView = (TextView) $(R.id.tv_number_list_addr);
            statusView = (TextView) $(R.id.tv_number_list_status);
            iconView = (ImageView) $(R.id.tv_number_list_icon);
        }
    }
}
