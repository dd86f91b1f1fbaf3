/*
 * Connects one lesson row's holder to the views inside that row. The constructor looks up each
 * required child of the row by id, casts it to the declared type and stores it in the holder's
 * fields. It also wires the play icon so that a debounced click calls the holder's
 * onPlayVideoClick. unbind undoes this by nulling every field and removing the play icon's
 * listener. It can run only once per binding, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.valdara.tsm.curriculum.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;

public class LessonView$LessonAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views; unbind sets it to null, and that is how a repeated unbind
   * is detected.
   */
  private LessonView.LessonAdapter.LessonViewHolder target;

  /**
   * The play icon, kept so unbind can remove the listener installed on it.
   */
  private View view2131362245;

  @UiThread
  public LessonView$LessonAdapter$LessonViewHolder_ViewBinding(final LessonView.LessonAdapter.LessonViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader_lesson__title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader_lesson__subtitle, "field 'tvSubtitle'", TextView.class);
    // The untyped lookup is used because this one view serves as both a field and a click source;
    // the description names both for the error raised when the id is missing from the row.
    view = Utils.findRequiredView(source, R.id.iv__cell_curriculum_subheader_lesson__play, "field 'ivPlay' and method 'onPlayVideoClick'");
    target.ivPlay = Utils.castView(view, R.id.iv__cell_curriculum_subheader_lesson__play, "field 'ivPlay'", ImageView.class);
    view2131362245 = view;
    // The debouncing listener drops taps that arrive in rapid succession, so a double tap on the
    // play icon reaches onPlayVideoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideoClick();
      }
    });
    target.ivEnter = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader_enter, "field 'ivEnter'", ImageView.class);
    target.svScore = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader_score, "field 'svScore'", ScoreView.class);
    target.svResultScore = Utils.findRequiredViewAsType(source, R.id.sv__cell_curriculum_subheader_lesson__passfail, "field 'svResultScore'", ScoreView.class);
    target.cslIndicator = Utils.findRequiredViewAsType(source, R.id.csl__cell_curriculum_subheader_lesson__indicator_container, "field 'cslIndicator'", ConstraintLayout.class);
    target.vHighLight = Utils.findRequiredView(source, R.id.v__cell_curriculum_subheader_lesson__teacher_highlight, "field 'vHighLight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonView.LessonAdapter.LessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubtitle = null;
    target.ivPlay = null;
    target.ivEnter = null;
    target.svScore = null;
    target.svResultScore = null;
    target.cslIndicator = null;
    target.vHighLight = null;

    // Removing the listener stops the icon from still holding a reference to the holder after its
    // fields have been cleared.
    view2131362245.setOnClickListener(null);
    view2131362245 = null;
  }
}
