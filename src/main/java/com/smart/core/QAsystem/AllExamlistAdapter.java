/*
 * A RecyclerView adapter that lists exams, each row showing a cover image, the name, the question
 * count and the end date. onCreateViewHolder stores the parent's context through bindContext
 * before inflating. onBindViewHolder then uses getContext() for Glide and resource lookups, fills
 * ExamViewHolder rows and finally runs the base bind. The list is held by reference, so changes to
 * it appear only after the caller notifies the adapter.
 */
package com.smart.core.QAsystem;

import android.content.Context;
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
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;

import java.util.List;

public class AllExamlistAdapter extends BaseRecyclerViewAdapter {

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<Examlist.Examlistinfo> _list = null;

    public AllExamlistAdapter(RecyclerView recyclerView, List<Examlist.Examlistinfo> list)
    {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder instanceof ExamViewHolder) {
            ExamViewHolder holder = (ExamViewHolder) baseViewHolder;
            Examlist.Examlistinfo data = _list.get(position);
            if (data != null) {
                // A null or empty picture URL shows the local placeholder without starting a Glide
                // request.
                if (data.getDefaultpic() == null || data.getDefaultpic().length() <= 0) {
                    holder.img.setImageResource(R.mipmap.defaut400_300);
                } else {

                    // Loads the URL center-cropped, with the ALL disk cache strategy and the same
                    // placeholder while loading or on error.
                    GlideRequestHelper.applyCacheOptions(
                            GlideApp.with(getContext())
                                    .load(data.getDefaultpic())
                                    .centerCrop()
                            , DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                            .into(holder.img);

                }
                holder.title.setText(data.getName()+"");
                holder.total.setText("共"+data.getSubjectnum()+"题");

                long endtime=data.getEndtime();
                // An endtime of 0 shows the "no limit" string; any other value is treated as
                // seconds and scaled to milliseconds, e.g. 1500000000 becomes 1500000000000 before
                // formatting.
                holder.time.setText(endtime==0?getContext().getResources().getString(R.string.QA_no_limit):DateUtil.getDateThree2(data.getEndtime()*1000L));
            }
        }

        // The base class runs its own binding after the row fields are filled, for every holder
        // type.
        super.onBindViewHolder(baseViewHolder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        // Must run before inflating, because getContext() in this method and in onBindViewHolder
        // returns the context stored here.
        bindContext(context);
        return new ExamViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_allexam, viewGroup, false));
    }


    public class ExamViewHolder extends BaseViewHolder {

        /**
         * Views are looked up once, when the holder is built, and reused on every rebind.
         */
        public ImageView img = (ImageView) $(R.id.qa_item_img);
        public TextView title = (TextView) $(R.id.qa_item_title);
        public TextView total = (TextView) $(R.id.qa_item_total);
        public TextView time = (TextView) $(R.id.qa_item_time);

        public ExamViewHolder(View itemView) {
            super(itemView);
        }
    }



}
