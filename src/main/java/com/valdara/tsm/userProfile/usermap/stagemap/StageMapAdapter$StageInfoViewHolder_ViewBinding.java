/*
 * Connects a StageMapAdapter.StageInfoViewHolder to the views inside its cell layout. The
 * constructor looks up each required child of source by resource id and stores it in the holder's
 * fields. It also sends clicks on the left and right award badges to the holder's
 * onStageAwardClick. The two clickable badge views are kept in fields so that unbind can detach
 * their listeners. unbind clears every field and listener and may run only once.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapAdapter$StageInfoViewHolder_ViewBinding implements Unbinder {
  private StageMapAdapter.StageInfoViewHolder target;

  /**
   * Keeps the left award badge so unbind can remove its click listener, which otherwise keeps
   * holding target through the anonymous class.
   */
  private View view2131362357;

  private View view2131362360;

  public StageMapAdapter$StageInfoViewHolder_ViewBinding(
      final StageMapAdapter.StageInfoViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from source or the view is not of the
    // given class, and the quoted string names the field in that error.
    target.tvStageTitle = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_stage__title, "field 'tvStageTitle'", TextView.class);
    target.tvLeftAwardConnector = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_stage__badge_left_award_connector, "field 'tvLeftAwardConnector'", ImageView.class);
    // The badge is first found as a plain View because it needs both a field and a click listener;
    // castView then checks its type separately.
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_stage__badge_left_award, "field 'ivLeftAward' and method 'onStageAwardClick'");
    target.ivLeftAward = Utils.castView(view, R.id.iv__user_map__cell_stage__badge_left_award, "field 'ivLeftAward'", ImageView.class);
    view2131362357 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. Both badges call the same
    // onStageAwardClick, so the handler must tell left from right by the clickedView it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStageAwardClick(clickedView);
      }
    });
    target.tvLeftAwardDescription = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_stage__badge_left_award_desc, "field 'tvLeftAwardDescription'", TextView.class);
    target.ivLeftAwardImage = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_stage__badge_left_award_image, "field 'ivLeftAwardImage'", ImageView.class);
    target.tvRightAwardConnector = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_stage__badge_right_award_connector, "field 'tvRightAwardConnector'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_stage__badge_right_award, "field 'ivRightAward' and method 'onStageAwardClick'");
    target.ivRightAward = Utils.castView(view, R.id.iv__user_map__cell_stage__badge_right_award, "field 'ivRightAward'", ImageView.class);
    view2131362360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStageAwardClick(clickedView);
      }
    });
    target.tvRigtAwardDescription = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_stage__badge_right_award_desc, "field 'tvRigtAwardDescription'", TextView.class);
    target.ivRightAwardImage = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_stage__badge_right_award_image, "field 'ivRightAwardImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    StageMapAdapter.StageInfoViewHolder target = this.target;
    // Clearing this.target before nulling the fields makes a second unbind throw instead of
    // running again on the cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStageTitle = null;
    target.tvLeftAwardConnector = null;
    target.ivLeftAward = null;
    target.tvLeftAwardDescription = null;
    target.ivLeftAwardImage = null;
    target.tvRightAwardConnector = null;
    target.ivRightAward = null;
    target.tvRigtAwardDescription = null;
    target.ivRightAwardImage = null;

    // Removing the listeners drops the anonymous classes that captured target, so the badge views
    // no longer reach the holder after unbind.
    view2131362357.setOnClickListener(null);
    view2131362357 = null;
    view2131362360.setOnClickListener(null);
    view2131362360 = null;
  }
}
