/*
 * Shows one numbered cell per answered question in a RecyclerView and colours it by whether that
 * answer was right. onCreateViewHolder binds the context that onBindViewHolder later uses to load
 * colours and drawables. Each holder finds its two child views as soon as it is built.
 */
package com.smart.core.QAsystem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.QAsystem.Userexamdetails.Details;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 答题adapter
 */

public class QuestionAdapter extends BaseRecyclerViewAdapter {

  /**
   * Kept by reference, and a null list is shown as an empty one.
   */
  private List<Details> _list = null;


  public QuestionAdapter(RecyclerView recyclerView, List<Details> list) {
    super(recyclerView);
    _list = list;
  }

  @Override
  public int getItemCount() {
    return _list == null ? 0 : _list.size();
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    if (holder instanceof QuestionHolder) {
      final QuestionHolder questionHolder = (QuestionHolder) holder;
      final int p = position;
      // This line runs only when getItemCount is above zero, so _list is not null here; a null
      // entry is skipped but is still passed on to super.
      Details details = _list.get(p);
      if (details != null) {

        //题目序号
        questionHolder.orderNumberView.setText("" + details.getOrderid());

        // 按答题结果改变字体颜色和背景
        if (details.getResult() == 1) {
          //答对
          questionHolder.orderNumberView.setTextColor(getContext().getResources().getColor(R.color.QA_blue));
          // Result 1 gets blue text and the right-answer border, and result 0, below, gets red
          // text and the error border; other values set neither.
          questionHolder.borderView.setBackground(getContext().getResources().getDrawable(R.drawable.qa_right_border));
        } else  if (details.getResult() == 0) {
          //答错
          questionHolder.orderNumberView.setTextColor(getContext().getResources().getColor(R.color.QA_red));
          questionHolder.borderView.setBackground(getContext().getResources().getDrawable(R.drawable.qa_error_border));
        }
      }
    }
    //注意 super 放在最后 重写的方法要注意添加必要的方法避免数据错误
    super.onBindViewHolder(holder, position);
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    bindContext(parent.getContext());
    return new QuestionHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_reult,parent,false));
  }

   public class QuestionHolder extends BaseViewHolder {
    /**
     * Field initializers run after super(itemView), so $ already has the item view to search.
     */
    public TextView orderNumberView = (TextView) $(R.id.qa_item_number);
    public View borderView = $(R.id.qa_item_border);

     public QuestionHolder(View itemView) {
     super(itemView);
   }
  }

}
