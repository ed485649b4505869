/*
 * Looks up each view this activity binds with @BindView inside a source view and assigns it to the
 * activity's public fields, which is why those fields cannot be private. unbind nulls every one of
 * those fields again and detaches the target, so the instance can be cleared only once.
 */
package com.smart.core.QAsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.VoiceView;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class QuestionResultActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which is how a second unbind is detected.
     */
    private QuestionResultActivity target;

    /**
     * Uses the window's decor view as the root to search, so every id must exist somewhere in the
     * activity's layout.
     */
    @UiThread
    public QuestionResultActivity_ViewBinding(QuestionResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails with an exception naming the field when the id is missing.
     * findRequiredViewAsType additionally casts the view to the given class.
     */
    @UiThread
    public QuestionResultActivity_ViewBinding(QuestionResultActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // This id comes from the com.smart.photo R class rather than the app's own, matching the
        // @BindView on titleview.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        target.qa_status_title = Utils.findRequiredViewAsType(source, R.id.qa_status_title, "field 'qa_status_title'", TextView.class);
        target.qa_status_result = Utils.findRequiredViewAsType(source, R.id.qa_status_result, "field 'qa_status_result'", TextView.class);
        target.qa_status_right = Utils.findRequiredViewAsType(source, R.id.qa_status_right, "field 'qa_status_right'", TextView.class);
        target.qa_answer_time = Utils.findRequiredViewAsType(source, R.id.qa_answer_time, "field 'qa_answer_time'", TextView.class);
        target.qa_question_img = Utils.findRequiredViewAsType(source, R.id.qa_question_img, "field 'qa_question_img'", ImageView.class);
        target.qa_question_voice = Utils.findRequiredViewAsType(source, R.id.qa_question_voice, "field 'qa_question_voice'", VoiceView.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.qa_question_video, "field 'mPlayerView'", IJKPlayerView.class);
        target.qa_question_title = Utils.findRequiredViewAsType(source, R.id.qa_question_title, "field 'qa_question_title'", TextView.class);
        target.qa_question_recyclerView = Utils.findRequiredViewAsType(source, R.id.qa_question_recyclerView, "field 'qa_question_recyclerView'", RecyclerView.class);
        target.qa_question_tools = Utils.findRequiredView(source, R.id.qa_question_tools, "field 'qa_question_tools'");
        target.check_ok = Utils.findRequiredViewAsType(source, R.id.check_ok, "field 'check_ok'", Button.class);
        target.check_cancel = Utils.findRequiredViewAsType(source, R.id.check_cancel, "field 'check_cancel'", Button.class);
        target.qa_scrollView = Utils.findRequiredViewAsType(source, R.id.qa_scrollView, "field 'qa_scrollView'", ScrollView.class);
        // Plain findRequiredView is used where the field's type is View, so no cast is needed.
        target.title_view = Utils.findRequiredView(source, R.id.title_view, "field 'title_view'");
        target.answer_ll = Utils.findRequiredView(source, R.id.answer_ll, "field 'answer_ll'");
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionResultActivity target = this.target;
        // Throws on a repeated call, so unbind must run at most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbind.
        target.back = null;
        target.titleview = null;
        target.qa_status_title = null;
        target.qa_status_result = null;
        target.qa_status_right = null;
        target.qa_answer_time = null;
        target.qa_question_img = null;
        target.qa_question_voice = null;
        target.mPlayerView = null;
        target.qa_question_title = null;
        target.qa_question_recyclerView = null;
        target.qa_question_tools = null;
        target.check_ok = null;
        target.check_cancel = null;
        target.qa_scrollView = null;
        target.title_view = null;
        target.answer_ll = null;
    }
}
