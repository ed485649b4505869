/*
 * Connects an ExamResultFragment's view fields to the views of its inflated layout, and later
 * clears them. The constructor looks up nine required views by id under the given root and assigns
 * each to the matching field of the target. unbind nulls every one of those fields and drops its
 * own reference to the target, so each binding can be cleared only once.
 */
package com.smart.core.QAsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class ExamResultFragment_ViewBinding implements Unbinder
{
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private ExamResultFragment target;

  @UiThread
  public ExamResultFragment_ViewBinding( ExamResultFragment target,View source )
  {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing under source or
    // the view has another type, so layout ids and field types must stay in step.
    target.qa_result_time = Utils.findRequiredViewAsType( source, R.id.qa_result_time, "field 'qa_result_time'", TextView.class );
    target.qa_result_starttime = Utils.findRequiredViewAsType( source, R.id.qa_result_starttime, "field 'qa_result_starttime'", TextView.class );
    target.qa_result_overtime = Utils.findRequiredViewAsType( source, R.id.qa_result_overtime, "field 'qa_result_overtime'", TextView.class );
    target.qa_result_durtime = Utils.findRequiredViewAsType( source, R.id.qa_result_durtime, "field 'qa_result_durtime'", TextView.class );
    target.qa_result_result = Utils.findRequiredViewAsType( source, R.id.qa_result_result, "field 'qa_result_result'", TextView.class );
    target.qa_result_total = Utils.findRequiredViewAsType( source, R.id.qa_result_total, "field 'qa_result_total'", TextView.class );
    target.qa_result_right = Utils.findRequiredViewAsType( source, R.id.qa_result_right, "field 'qa_result_right'", TextView.class );
    target.qa_result_error = Utils.findRequiredViewAsType( source, R.id.qa_result_error, "field 'qa_result_error'", TextView.class );
    target.qa_result_recycler = Utils.findRequiredViewAsType( source, R.id.qa_result_recycler, "field 'qa_result_recycler'", RecyclerView.class );
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // Copied to a local before the field is nulled so the fragment's fields can still be cleared;
    // a second call finds null and throws.
    ExamResultFragment target = this.target;
    if( target == null )
      throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    target.qa_result_time = null;
    target.qa_result_starttime = null;
    target.qa_result_overtime = null;
    target.qa_result_durtime = null;
    target.qa_result_result = null;
    target.qa_result_total = null;
    target.qa_result_right = null;
    target.qa_result_error = null;
    target.qa_result_recycler = null;
  }
}
