/*
 * Connects the review-package cell's name and price fields to their views and clears them again on
 * unbind. Both lookups are required, so a cell layout missing either id fails when the holder is
 * built; unbind may run only once, and a second call throws IllegalStateException.
 */
package com.valdara.tsm.featuredContestSongSelection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class FeaturedContestSongSelectionActivity$ReviewPackageAdapter$ReviewPackageViewHolder_ViewBinding implements Unbinder {
  private FeaturedContestSongSelectionActivity.ReviewPackageAdapter.ReviewPackageViewHolder target;

  @UiThread
  public FeaturedContestSongSelectionActivity$ReviewPackageAdapter$ReviewPackageViewHolder_ViewBinding(FeaturedContestSongSelectionActivity.ReviewPackageAdapter.ReviewPackageViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__review_package__name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv__review_package__price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedContestSongSelectionActivity.ReviewPackageAdapter.ReviewPackageViewHolder target = this.target;
    // The target reference is null after the first unbind, which is what this check detects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPrice = null;
  }
}
