/*
 * Binds EarTrainingResultActivity's views for ButterKnife. The constructor first lets the base
 * binding handle inherited fields. It then finds each view by id under the source view, stores it
 * in the activity's field, and attaches click listeners to the retry and continue views that call
 * the activity's handlers. unbind reverses this: it nulls those fields, detaches both listeners
 * and then unbinds the base.
 */
package com.valdara.tsm.earTraining.result;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class EarTrainingResultActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private EarTrainingResultActivity target;

  /**
   * Kept so that unbind can detach the click listeners set on these two views.
   */
  private View viewRetry;

  private View viewContinue;

  public EarTrainingResultActivity_ViewBinding(EarTrainingResultActivity target) {
    // Without an explicit root, the window's decor view is searched, so any view in the activity
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EarTrainingResultActivity_ViewBinding(final EarTrainingResultActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view has a different
    // type; the quoted text names the field in that message.
    target.tlTeacherLayout = Utils.findRequiredViewAsType(source, R.id.act_ear_training_result_teacher_layout, "field 'tlTeacherLayout'", TeacherLayout.class);
    target.svScoreView = Utils.findRequiredViewAsType(source, R.id.sv__act_ear_training_result_scoreView, "field 'svScoreView'", ScoreView.class);
    target.tvFailedText = Utils.findRequiredViewAsType(source, R.id.tv__act_ear_training_result_failedText, "field 'tvFailedText'", TextView.class);
    target.tvScoreResult = Utils.findRequiredViewAsType(source, R.id.tv__act_ear_training_result_scoreResult, "field 'tvScoreResult'", TextView.class);
    target.llQuestionIndicator = Utils.findRequiredViewAsType(source, R.id.ll__questionIndicator, "field 'llQuestionIndicator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv__act_ear_training_result__retry, "field 'tvRetry' and method 'onClickRetry'");
    target.tvRetry = Utils.castView(view, R.id.tv__act_ear_training_result__retry, "field 'tvRetry'", TextView.class);
    viewRetry = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a quick double tap does not call onClickRetry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_ear_training_result__continue, "field 'tvContinue' and method 'onClickContinue'");
    target.tvContinue = Utils.castView(view, R.id.tv__act_ear_training_result__continue, "field 'tvContinue'", TextView.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvTitle'", TextView.class);
    target.teacherIcon = Utils.findRequiredViewAsType(source, R.id.iv__layout_teacher_message_enabled_description__teacher_logo, "field 'teacherIcon'", TeacherIcon.class);
    target.tvTlHeading = Utils.findRequiredViewAsType(source, R.id.act_ear_training_result_tl_heading, "field 'tvTlHeading'", TextView.class);
    target.tvTlSubheading = Utils.findRequiredViewAsType(source, R.id.tv_tl_subheading, "field 'tvTlSubheading'", TextView.class);
  }

  @Override
  public void unbind() {
    EarTrainingResultActivity target = this.target;
    // A second call to unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTeacherLayout = null;
    target.svScoreView = null;
    target.tvFailedText = null;
    target.tvScoreResult = null;
    target.llQuestionIndicator = null;
    target.tvRetry = null;
    target.tvContinue = null;
    target.tvTitle = null;
    target.teacherIcon = null;
    target.tvTlHeading = null;
    target.tvTlSubheading = null;

    // Removing the listeners drops their captured references to the activity.
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
