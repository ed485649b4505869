/*
 * Renders a user's taken exams as rows showing a thumbnail, a name, the total question count, and
 * the counts of right and wrong answers. onCreateViewHolder stores the parent's context and
 * inflates one row per holder. onBindViewHolder fills the holder's views from the list entry at
 * the same position, then defers to the base adapter.
 */
package com.smart.core.QAsystem;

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

import java.util.List;

public class MyExamlistAdapter extends BaseRecyclerViewAdapter
{
  private List<MyExamlist.MyExam> _list = null;

  public MyExamlistAdapter( RecyclerView recyclerView, List<MyExamlist.MyExam> data )
  {
    super( recyclerView );
    _list = data;
  }

  @Override
  public int getItemCount()
  {
    // A null list shows zero rows instead of failing.
    return _list == null ? 0 : _list.size();
  }

  @Override
  public void onBindViewHolder( BaseViewHolder VHolder, int position )
  {
    // Only MyExamlistHolder rows are filled here; super.onBindViewHolder runs for every holder
    // type.
    if ( VHolder instanceof MyExamlistHolder )
    {
      MyExamlistHolder holder = ( MyExamlistHolder ) VHolder;

      MyExamlist.MyExam examlist = _list.get( position );
      if ( examlist != null )
      {
        // A null or empty picture URL sets the placeholder image directly. Otherwise Glide loads
        // the URL center-cropped, caches every variant on disk and uses the same placeholder.
        if( examlist.getDefaultpic() != null && examlist.getDefaultpic().length() > 0 )
        {
          GlideRequestHelper.applyCacheOptions( GlideApp.with( getContext() )
                                                  .load( examlist.getDefaultpic() )
                                                  .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut400_300 )
            .into( holder.thumb );
        }
        else
        {
          holder.thumb.setImageResource( R.mipmap.defaut400_300 );
        }

        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.title.setText( "" + examlist.getName() );
        holder.total.setText( "共" + examlist.getSubjectnum() + "题" );
        holder.right.setText( "答对" + examlist.getCorrects() + "题" );
        holder.error.setText( "答错" + examlist.getErrors() + "题" );

      }
    }
    super.onBindViewHolder( VHolder, position );
  }

  @Override
  public BaseViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
  {
    // Stores the context before getContext is used here for inflating and later by Glide in
    // onBindViewHolder.
    bindContext( parent.getContext() );
    // attachToRoot is false because the RecyclerView adds the row view itself.
    return new MyExamlistHolder( LayoutInflater.from( getContext() ).inflate( R.layout.item_myexam, parent, false ) );
  }


  public class MyExamlistHolder extends BaseViewHolder
  {
    public ImageView thumb;
    public TextView title;
    public TextView total;
    public TextView right;
    public TextView error;

    public MyExamlistHolder( final View itemView )
    {
      super( itemView );

      thumb = ( ImageView ) $( R.id.qa_item_img );
      title = ( TextView ) $( R.id.qa_item_title );
      total = ( TextView ) $( R.id.qa_item_total );
      right = ( TextView ) $( R.id.qa_item_right );
      error = ( TextView ) $( R.id.qa_item_error );

    }
  }//end of class MyExamlistHolder

}
