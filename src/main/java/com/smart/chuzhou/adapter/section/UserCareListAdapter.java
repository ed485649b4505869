/*
 * Binds a RecyclerView of followed users, each row showing a round avatar and a user name. Each
 * holder sizes its own item view from the screen width when it is created, so binding never
 * resizes it. onCreateViewHolder must bind the context first, because that sizing reads
 * getContext().
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_2.UserCareList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class UserCareListAdapter extends BaseRecyclerViewAdapter {

    private List<UserCareList.UserCareInfo> _list = null;

    public UserCareListAdapter(RecyclerView recyclerView, List<UserCareList.UserCareInfo> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder instanceof UserCareListViewHolder) {
            UserCareListViewHolder viewHolder = (UserCareListViewHolder) holder;

            UserCareList.UserCareInfo info = _list.get(position);

            // Null and empty avatar URLs both fall to the default icon branch.
            if(info.getUserface()!=null&&info.getUserface().length()>0){
                // GlideCircleTransform is applied to the avatar, and dontAnimate turns off the
                // transition when the image replaces the placeholder.
                GlideApp.with(getContext())
                        .load(info.getUserface())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(viewHolder.icon);
            } else {
                // Clearing cancels any load started for an earlier user on this recycled view,
                // before the default icon becomes the background.
                GlideApp.with(getContext()).clear(viewHolder.icon);
                viewHolder.icon.setImageDrawable(null);
                viewHolder.icon.setBackgroundResource(R.mipmap.default_myicon);
            }
            viewHolder.name.setText(info.getUsername());
        }
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must come before the holder is built, because its constructor reads getContext().
        bindContext(parent.getContext());
        return new UserCareListViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.usercare_item_layout, parent, false));
    }

    public class UserCareListViewHolder extends BaseViewHolder {
        public ImageView icon = $(R.id.tv_icon);
        public TextView name = $(R.id.tv_name);

        public UserCareListViewHolder(View itemView) {
            super(itemView);

            // The numbers fit four items across: on a 1080-pixel screen, (1080-160)/4 = 230 wide.
            // Adding the 20+20 side margins gives 270 per item, and 4*270 = 1080. The margins are
            // raw pixels, not dp.
            int screenWidth = DisplayUtil.getScreenWidth(UserCareListAdapter.this.getContext()) - 160;
            LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(screenWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParms.setMargins(20, 15, 20, 5);
            itemView.setLayoutParams(layoutParms);
        }
    }
}
