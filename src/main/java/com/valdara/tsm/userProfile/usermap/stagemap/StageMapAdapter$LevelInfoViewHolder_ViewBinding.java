/*
 * Binds the views of one stage-map level cell to the fields of a LevelInfoViewHolder and routes
 * clicks on its award views to that holder. The constructor looks up each view by id in the given
 * source view: it assigns single views and fixed-length groups to holder fields and attaches click
 * listeners to ten award views. References to those ten views are kept here so that unbind can
 * detach their listeners. Calling unbind nulls every holder field and listener, and it may run
 * only once per binding.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

/**
 * Every binding serves exactly one holder and one inflated cell view. Construction must finish
 * before unbind, because unbind dereferences every view field assigned in the constructor.
 */
public class StageMapAdapter$LevelInfoViewHolder_ViewBinding implements Unbinder {
  /**
   * This field is non-null from construction until the first unbind. Unbind then sets it to null
   * and uses that null as its "already cleared" signal.
   */
  private StageMapAdapter.LevelInfoViewHolder target;

  /**
   * Click-target views are stored only so unbind can remove their listeners. The holder gets no
   * separate field for the numbered award views.
   */
  private View leftAwardBadgeView;

  private View rightAwardBadgeView;

  /**
   * The numbered click targets on each side are fields here for indices 1 to 4 only. Indices 5 and
   * 6 appear in the holder's award lists but get no listener in this class.
   */
  private View rightAward1View;

  private View rightAward2View;

  private View rightAward3View;

  private View rightAward4View;

  private View leftAward1View;

  private View leftAward2View;

  private View leftAward3View;

  private View leftAward4View;

  /**
   * The source view must contain every id looked up with a required call. If one is missing or has
   * the wrong widget type, the library throws an IllegalStateException naming the field or method
   * from the description string. Fields assigned before the failing lookup stay set on the holder.
   */
  public StageMapAdapter$LevelInfoViewHolder_ViewBinding(StageMapAdapter.LevelInfoViewHolder target,
      View source) {
    this.target = target;

    // One local variable is reused for each clickable view. Each value is copied into its own
    // field before the next lookup overwrites it.
    View view;
    // A required lookup checks both that the id exists and that the view is a TextView. Either
    // failure aborts the whole binding.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__title, "field 'tvTitle'", TextView.class);
    target.ivLeftAwardConnector = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__badge_left_award_connector, "field 'ivLeftAwardConnector'", ImageView.class);
    // This badge needs both a typed field and a click listener. It is fetched once untyped, and
    // the same instance is cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__badge_left_award, "field 'ivLeftAward' and method 'onLevelAwardClick'");
    // castView checks the type of a view that is already found. If the id is present but is not an
    // ImageView, it throws with the field name given here.
    target.ivLeftAward = Utils.castView(view, R.id.iv__user_map__cell_level__badge_left_award, "field 'ivLeftAward'", ImageView.class);
    // The unbind step depends on this reference to clear the listener. Without it, the anonymous
    // listener would keep the holder reachable from the view.
    leftAwardBadgeView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it. This
    // stops a quick double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous class captures the constructor's target parameter, not the field. So
        // nulling this.target in unbind does not cut this link, and only removing the listener
        // does.
        target.onLevelAwardClick();
      }
    });
    target.ivLeftAwardImage = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__badge_left_award_image, "field 'ivLeftAwardImage'", ImageView.class);
    target.tvLeftAwardDescription = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__badge_left_award_desc, "field 'tvLeftAwardDescription'", TextView.class);
    target.ivRightAwardConnector = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__badge_right_award_connector, "field 'ivRightAwardConnector'", ImageView.class);
    // The right badge gets the same no-argument handler as the left badge. The handler therefore
    // receives nothing that says which of the two badges was tapped.
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__badge_right_award, "field 'ivRightAward' and method 'onLevelAwardClick'");
    target.ivRightAward = Utils.castView(view, R.id.iv__user_map__cell_level__badge_right_award, "field 'ivRightAward'", ImageView.class);
    rightAwardBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This call is identical to the left badge's handler call. Any side-specific behaviour has
        // to come from state the holder already has.
        target.onLevelAwardClick();
      }
    });
    target.ivRightAwardImage = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__badge_right_award_image, "field 'ivRightAwardImage'", ImageView.class);
    target.tvRightAwardDescription = Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__badge_right_award_desc, "field 'tvRightAwardDescription'", TextView.class);
    // This view is looked up again further down when building ivRightAwards. Both lookups return
    // the same view from the same source, so the listener and the list entry refer to one object.
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__right_award_1, "method 'onLevelItemsAwardClick'");
    rightAward1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The item-award handler receives the clicked view, p0. This lets one method serve all
        // eight numbered award views by examining that view, for example its id.
        target.onLevelItemsAwardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__right_award_2, "method 'onLevelItemsAwardClick'");
    rightAward2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelItemsAwardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__right_award_3, "method 'onLevelItemsAwardClick'");
    rightAward3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelItemsAwardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__right_award_4, "method 'onLevelItemsAwardClick'");
    rightAward4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelItemsAwardClick(p0);
      }
    });
    // The left-side numbered awards 1 to 4 follow the same pattern as the right side. Each has its
    // own field, and all of them share the view-taking handler.
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__left_award_1, "method 'onLevelItemsAwardClick'");
    leftAward1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelItemsAwardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__left_award_2, "method 'onLevelItemsAwardClick'");
    leftAward2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelItemsAwardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__left_award_3, "method 'onLevelItemsAwardClick'");
    leftAward3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelItemsAwardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__user_map__cell_level__left_award_4, "method 'onLevelItemsAwardClick'");
    leftAward4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelItemsAwardClick(p0);
      }
    });
    // The group lists below hold six entries each, in id order. Index 0 maps to the view with
    // suffix 1, or for connectors to suffix 0_1. For example, ivConnectors.get(5) is
    // connector_5_6. All entries are required, so these lists always have six elements.
    target.ivConnectors = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__connector_0_1, "field 'ivConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__connector_1_2, "field 'ivConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__connector_2_3, "field 'ivConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__connector_3_4, "field 'ivConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__connector_4_5, "field 'ivConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__connector_5_6, "field 'ivConnectors'", ImageView.class));
    // All six bubble views must exist, and their order in the list follows the id suffix.
    target.ivBubbles = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__bubble_1, "field 'ivBubbles'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__bubble_2, "field 'ivBubbles'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__bubble_3, "field 'ivBubbles'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__bubble_4, "field 'ivBubbles'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__bubble_5, "field 'ivBubbles'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__bubble_6, "field 'ivBubbles'", ImageView.class));
    target.ivLeftAwardConnectors = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_connector_1, "field 'ivLeftAwardConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_connector_2, "field 'ivLeftAwardConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_connector_3, "field 'ivLeftAwardConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_connector_4, "field 'ivLeftAwardConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_connector_5, "field 'ivLeftAwardConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_connector_6, "field 'ivLeftAwardConnectors'", ImageView.class));
    // Entries 1 to 4 of this list are the same views that were given click listeners above.
    // Entries 5 and 6 are bound only as images.
    target.ivLeftAwards = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_1, "field 'ivLeftAwards'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_2, "field 'ivLeftAwards'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_3, "field 'ivLeftAwards'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_4, "field 'ivLeftAwards'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_5, "field 'ivLeftAwards'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_6, "field 'ivLeftAwards'", ImageView.class));
    target.ivLeftAwardsImage = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_1_image, "field 'ivLeftAwardsImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_2_image, "field 'ivLeftAwardsImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_3_image, "field 'ivLeftAwardsImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_4_image, "field 'ivLeftAwardsImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_5_image, "field 'ivLeftAwardsImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__left_award_6_image, "field 'ivLeftAwardsImage'", ImageView.class));
    target.tvLeftAwardsDescription = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__left_award_1_desc, "field 'tvLeftAwardsDescription'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__left_award_2_desc, "field 'tvLeftAwardsDescription'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__left_award_3_desc, "field 'tvLeftAwardsDescription'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__left_award_4_desc, "field 'tvLeftAwardsDescription'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__left_award_5_desc, "field 'tvLeftAwardsDescription'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__left_award_6_desc, "field 'tvLeftAwardsDescription'", TextView.class));
    target.ivRightAwardConnectors = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_connector_1, "field 'ivRightAwardConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_connector_2, "field 'ivRightAwardConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_connector_3, "field 'ivRightAwardConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_connector_4, "field 'ivRightAwardConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_connector_5, "field 'ivRightAwardConnectors'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_connector_6, "field 'ivRightAwardConnectors'", ImageView.class));
    // This list mirrors ivLeftAwards, with the same index mapping. Its first four views are also
    // the right-side click targets.
    target.ivRightAwards = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_1, "field 'ivRightAwards'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_2, "field 'ivRightAwards'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_3, "field 'ivRightAwards'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_4, "field 'ivRightAwards'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_5, "field 'ivRightAwards'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_6, "field 'ivRightAwards'", ImageView.class));
    target.ivRightAwardsImage = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_1_image, "field 'ivRightAwardsImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_2_image, "field 'ivRightAwardsImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_3_image, "field 'ivRightAwardsImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_4_image, "field 'ivRightAwardsImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_5_image, "field 'ivRightAwardsImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv__user_map__cell_level__right_award_6_image, "field 'ivRightAwardsImage'", ImageView.class));
    target.tvRightAwardsDescription = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__right_award_1_desc, "field 'tvRightAwardsDescription'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__right_award_2_desc, "field 'tvRightAwardsDescription'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__right_award_3_desc, "field 'tvRightAwardsDescription'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__right_award_4_desc, "field 'tvRightAwardsDescription'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__right_award_5_desc, "field 'tvRightAwardsDescription'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv__user_map__cell_level__right_award_6_desc, "field 'tvRightAwardsDescription'", TextView.class));
    // Unlike the lists above, score views are optional lookups, which yield null when the id is
    // absent. The library's listOf drops null entries, so the list can be shorter than six. For
    // example, if only score_1 and score_3 exist, the list has size 2 and index 1 is score_3, not
    // score_2.
    target.tvScores = Utils.listOf(
        Utils.findOptionalViewAsType(source, R.id.tv__user_map__cell_level__score_1, "field 'tvScores'", TextView.class), 
        Utils.findOptionalViewAsType(source, R.id.tv__user_map__cell_level__score_2, "field 'tvScores'", TextView.class), 
        Utils.findOptionalViewAsType(source, R.id.tv__user_map__cell_level__score_3, "field 'tvScores'", TextView.class), 
        Utils.findOptionalViewAsType(source, R.id.tv__user_map__cell_level__score_4, "field 'tvScores'", TextView.class), 
        Utils.findOptionalViewAsType(source, R.id.tv__user_map__cell_level__score_5, "field 'tvScores'", TextView.class), 
        Utils.findOptionalViewAsType(source, R.id.tv__user_map__cell_level__score_6, "field 'tvScores'", TextView.class));
    // The group lists follow the same rule as the scores. Missing ids shrink the list and shift
    // later entries toward index 0, so a position in this list can differ from the id suffix.
    target.ivLeftGroups = Utils.listOf(
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__left_group_1, "field 'ivLeftGroups'", ImageView.class), 
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__left_group_2, "field 'ivLeftGroups'", ImageView.class), 
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__left_group_3, "field 'ivLeftGroups'", ImageView.class), 
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__left_group_4, "field 'ivLeftGroups'", ImageView.class), 
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__left_group_5, "field 'ivLeftGroups'", ImageView.class), 
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__left_group_6, "field 'ivLeftGroups'", ImageView.class));
    target.ivRightGroups = Utils.listOf(
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__right_group_1, "field 'ivRightGroups'", ImageView.class), 
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__right_group_2, "field 'ivRightGroups'", ImageView.class), 
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__right_group_3, "field 'ivRightGroups'", ImageView.class), 
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__right_group_4, "field 'ivRightGroups'", ImageView.class), 
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__right_group_5, "field 'ivRightGroups'", ImageView.class), 
        Utils.findOptionalViewAsType(source, R.id.iv__user_map__cell_level__right_group_6, "field 'ivRightGroups'", ImageView.class));
  }

  /**
   * Clearing the bindings releases the holder's view references and detaches all ten listeners.
   * After this, the binding cannot be used again.
   */
  @Override
  public void unbind() {
    // The field is read into a local so it can be checked and then cleared before the holder's
    // fields are touched.
    StageMapAdapter.LevelInfoViewHolder target = this.target;
    // A second call finds the field already null and fails fast, instead of dereferencing the view
    // fields that were nulled on the first pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so any later call fails at the check above even if something
    // below throws.
    this.target = null;

    // Every holder field assigned in the constructor is nulled here, including the list fields.
    // Code in the holder that runs after unbind must expect null for each of them.
    target.tvTitle = null;
    target.ivLeftAwardConnector = null;
    target.ivLeftAward = null;
    target.ivLeftAwardImage = null;
    target.tvLeftAwardDescription = null;
    target.ivRightAwardConnector = null;
    target.ivRightAward = null;
    target.ivRightAwardImage = null;
    target.tvRightAwardDescription = null;
    target.ivConnectors = null;
    target.ivBubbles = null;
    target.ivLeftAwardConnectors = null;
    target.ivLeftAwards = null;
    target.ivLeftAwardsImage = null;
    target.tvLeftAwardsDescription = null;
    target.ivRightAwardConnectors = null;
    target.ivRightAwards = null;
    target.ivRightAwardsImage = null;
    target.tvRightAwardsDescription = null;
    target.tvScores = null;
    target.ivLeftGroups = null;
    target.ivRightGroups = null;

    // Each listener is removed before its view reference is dropped. Skipping this would leave the
    // view holding the listener and, through it, the holder.
    leftAwardBadgeView.setOnClickListener(null);
    leftAwardBadgeView = null;
    rightAwardBadgeView.setOnClickListener(null);
    rightAwardBadgeView = null;
    // The numbered award views are cleared in the order they were bound, right side 1 to 4 and
    // then left side 1 to 4. The order does not matter, but each field must have been set, or this
    // line throws a NullPointerException.
    rightAward1View.setOnClickListener(null);
    rightAward1View = null;
    rightAward2View.setOnClickListener(null);
    rightAward2View = null;
    rightAward3View.setOnClickListener(null);
    rightAward3View = null;
    rightAward4View.setOnClickListener(null);
    rightAward4View = null;
    // These are the same left-award view objects that the holder's ivLeftAwards list contained.
    // That list is already nulled above, but the listener has to be removed from the view itself.
    leftAward1View.setOnClickListener(null);
    leftAward1View = null;
    leftAward2View.setOnClickListener(null);
    leftAward2View = null;
    leftAward3View.setOnClickListener(null);
    leftAward3View = null;
    leftAward4View.setOnClickListener(null);
    // After this line, this class references neither the holder nor any of its views.
    leftAward4View = null;
  }
}
