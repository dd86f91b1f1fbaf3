/*
 * Binds an inactive level cell's call-teacher text after the level binding it extends and sends
 * its taps to onSubscribeClick. unbind clears tvCallTeacher, removes the listener and finishes
 * with the parent's unbind.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class StageMapAdapter$InactiveLevelInfoViewHolder_ViewBinding extends StageMapAdapter$LevelInfoViewHolder_ViewBinding {
  private StageMapAdapter.InactiveLevelInfoViewHolder target;

  private View view2131362954;

  public StageMapAdapter$InactiveLevelInfoViewHolder_ViewBinding(final StageMapAdapter.InactiveLevelInfoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // A single lookup feeds both the tvCallTeacher field and the click handler; castView requires
    // the view to be a TextView.
    view = Utils.findRequiredView(source, R.id.tv__user_map__cell_level__call_teacher, "field 'tvCallTeacher' and method 'onSubscribeClick'");
    target.tvCallTeacher = Utils.castView(view, R.id.tv__user_map__cell_level__call_teacher, "field 'tvCallTeacher'", TextView.class);
    view2131362954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeClick();
      }
    });
  }

  @Override
  public void unbind() {
    StageMapAdapter.InactiveLevelInfoViewHolder target = this.target;
    // Nulling target here, before anything else is cleared, makes any later unbind throw rather
    // than touch the nulled view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCallTeacher = null;

    view2131362954.setOnClickListener(null);
    view2131362954 = null;

    super.unbind();
  }
}
