/*
 * Binds the song list and app bar title views of the song-selection activity by resource id, on
 * top of the base drawer bindings, and clears them on unbind. The one-argument constructor binds
 * against the window's decor view.
 */
package com.valdara.tsm.contestSongSelection;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class ContestSongSelectionActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private ContestSongSelectionActivity target;

  @UiThread
  public ContestSongSelectionActivity_ViewBinding(ContestSongSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContestSongSelectionActivity_ViewBinding(ContestSongSelectionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvContestSongList = Utils.findRequiredViewAsType(source, R.id.rv_contest_song_list, "field 'rvContestSongList'", RecyclerView.class);
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppBarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ContestSongSelectionActivity target = this.target;
    // A second unbind throws, and this class clears its own fields before the base class clears
    // its bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContestSongList = null;
    target.tvAppBarTitle = null;

    super.unbind();
  }
}
