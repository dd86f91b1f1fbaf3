/*
 * Base binding shared by the grade cell bindings: it fills the holder's left and right award views
 * (connector, badge, description, image) and routes taps on either award badge to
 * onGradeAwardClick. Subclasses call this constructor first and call unbind here last, so these
 * fields are bound before theirs and cleared after them. It keeps its own target reference,
 * separate from each subclass's, and its unbind chains no further.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapAdapter$GradeInfoViewHolder_ViewBinding implements Unbinder {
  private StageMapAdapter.GradeInfoViewHolder target;

  /**
   * These two fields hold the clickable award views so that unbind can detach their listeners.
   */
  private View view2131362280;

  private View view2131362283;

  public StageMapAdapter$GradeInfoViewHolder_ViewBinding(final StageMapAdapter.GradeInfoViewHolder target, View source) {
    this.target = target;

    target.tvLeftAwardConnector = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_grade__badge_left_award_connector, "field 'tvLeftAwardConnector'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_grade__badge_left_award, "field 'ivLeftAward' and method 'onGradeAwardClick'");
    target.ivLeftAward = Utils.castView(view, R.id.iv__user_map__cell_grade__badge_left_award, "field 'ivLeftAward'", ImageView.class);
    view2131362280 = view;
    // The debounced listener suppresses rapid repeat taps; the clicked view is passed on so one
    // handler serves both awards and can tell which side was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGradeAwardClick(v);
      }
    });
    target.tvLeftAwardDescription = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_grade__badge_left_award_desc, "field 'tvLeftAwardDescription'", TextView.class);
    target.ivLeftAwardImage = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_grade__badge_left_award_image, "field 'ivLeftAwardImage'", ImageView.class);
    // The right-side fields mirror the left side in the same order, with the same lookup failures
    // if a view is missing or of the wrong type.
    target.tvRightAwardConnector = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_grade__badge_right_award_connector, "field 'tvRightAwardConnector'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_grade__badge_right_award, "field 'ivRightAward' and method 'onGradeAwardClick'");
    target.ivRightAward = Utils.castView(view, R.id.iv__user_map__cell_grade__badge_right_award, "field 'ivRightAward'", ImageView.class);
    view2131362283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGradeAwardClick(v);
      }
    });
    target.tvRigtAwardDescription = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_grade__badge_right_award_desc, "field 'tvRigtAwardDescription'", TextView.class);
    target.ivRightAwardImage = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_grade__badge_right_award_image, "field 'ivRightAwardImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    StageMapAdapter.GradeInfoViewHolder target = this.target;
    // Fails fast on a repeat unbind; without this check a second call would reach the already
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftAwardConnector = null;
    target.ivLeftAward = null;
    target.tvLeftAwardDescription = null;
    target.ivLeftAwardImage = null;
    target.tvRightAwardConnector = null;
    target.ivRightAward = null;
    target.tvRigtAwardDescription = null;
    target.ivRightAwardImage = null;

    view2131362280.setOnClickListener(null);
    view2131362280 = null;
    view2131362283.setOnClickListener(null);
    view2131362283 = null;
  }
}
