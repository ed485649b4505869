/*
 * Renders each directory entry as a row with a round icon, a name, the entry's phone numbers
 * joined by commas, and a phone button. The rows read the list passed to the constructor, so the
 * owner changes that list and notifies the view instead of handing the adapter new data. Taps on
 * the phone button are passed to the MyItemClickListener given at construction, together with the
 * bound holder and the item.
 */
package com.smart.core.numberingdirectory;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class NumberListAdapter extends BaseRecyclerViewAdapter {

    private List<NumberListBean.NumberList> _list;
    private FragmentManager mFragmentManager;
    private MyItemClickListener mListener;

    public NumberListAdapter(RecyclerView recyclerView, List<NumberListBean.NumberList> data,MyItemClickListener listener) {
        super(recyclerView);
        this._list = data;
        this.mListener=listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return _list == null ? 0 : _list.size();
    }

    public class TextItemViewHolder extends BaseViewHolder {
        public TextView nameView;
        public TextView numberView;
        public ImageView iconView;
        public ImageView telView;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            nameView = $(R.id.tv_number_list_name);
            numberView = $(R.id.tv_number_list_num);
            iconView = $(R.id.iv_icon);
            telView = $(R.id.iv_tel);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is bound before getContext is used for inflating below.
        bindContext(parent.getContext());

        // Only one row kind is built; every view type gets a text row.
        switch (viewType) {
            default:
                return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.number_list_item_, parent, false));

        }
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof NumberListAdapter.TextItemViewHolder) {
            final NumberListAdapter.TextItemViewHolder itemHolder = (NumberListAdapter.TextItemViewHolder) holder;
            final NumberListBean.NumberList item = _list.get(position);

            // A non-empty icon URL is loaded through Glide with full disk caching and a circle
            // transform; an empty one shows the default image.
            if (!TextUtils.isEmpty(item.getIcon())) {
                GlideApp.with(getContext()).load(item.getIcon())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut500_500)
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(itemHolder.iconView);
            } else {
                itemHolder.iconView.setImageResource(R.mipmap.defaut500_500);
            }
            // With an empty name the view's text is not set.
            if(!TextUtils.isEmpty(item.getName())){
                itemHolder.nameView.setText(item.getName());
            }

            if(item.getPhones()!=null&&item.getPhones().size()>0){
                itemHolder.numberView.setText(listToString(item.getPhones()));
            } else {
                // Cleared so a reused row does not keep another entry's numbers.
                itemHolder.numberView.setText("");
            }

            // The listener is set again on every bind, so it refers to the item now shown in this
            // holder.
            itemHolder.telView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener!=null){
                        mListener.onTelClick(itemHolder,item);
                    }
                }
            });
        }
        // The base adapter's bind runs after the row has been filled.
        super.onBindViewHolder(holder, position);
    }
    /**
     * Puts "," only between items: ["123","456"] gives "123,456", one item gives just that item,
     * and a null list returns null.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }
    public static MyItemClickListener getListener(NumberListAdapter numberListAdapter) {
        return numberListAdapter.mListener;
    }
    /**
     * Callback for the phone button; the activity decides between the picker dialog and a
     * confirmed direct call.
     */
    public interface MyItemClickListener {
        public void onTelClick(BaseRecyclerViewAdapter.BaseViewHolder holder,NumberListBean.NumberList item);
    }
}
