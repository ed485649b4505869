/*
 * Renders each consultation entry as a row showing its question text. The list reference is shared
 * with the owning fragment, so added or removed items appear only after that fragment notifies the
 * wrapping adapter. A null list counts as zero rows.
 */
package com.smart.core.consult;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.consult.consultbean.ConsultListBean;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class ConsultListAdapter extends BaseRecyclerViewAdapter {
   public List<ConsultListBean.ConsultList> items;
   public ConsultListAdapter(RecyclerView recyclerView, List<ConsultListBean.ConsultList> items) {
    super(recyclerView);
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {

    // Only TextImgViewHolder rows get text. A null entry leaves a recycled row showing whatever
    // text it held before.
    if(holder instanceof TextImgViewHolder) {
      TextImgViewHolder viewHolder = (TextImgViewHolder) holder;
      ConsultListBean.ConsultList consultList = items.get(position);
      if (consultList != null) {
        viewHolder.title.setText(consultList.getConsult());
      }
    }
    // The base adapter's binding runs after the title is set, for every holder type.
    super.onBindViewHolder(holder, position);
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     //先绑定Context，下面的getContext()依赖它
     bindContext(parent.getContext());
     return new TextImgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_consultlist_layout, parent, false));
  }

  public class TextImgViewHolder extends BaseViewHolder {
    public TextView title;
    public TextImgViewHolder(View itemView) {
      super(itemView);
      title =  $(R.id.consult_ques);
    }
  }
}
