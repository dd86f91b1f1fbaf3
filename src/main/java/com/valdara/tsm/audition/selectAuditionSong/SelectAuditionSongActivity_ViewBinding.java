/*
 * Looks up the song list and the app bar title in the activity's view tree and stores them in its
 * fields, after the base drawer binding has bound its own views. unbind clears them once, then
 * lets the base class clear its own views.
 */
package com.valdara.tsm.audition.selectAuditionSong;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class SelectAuditionSongActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private SelectAuditionSongActivity target;

  public SelectAuditionSongActivity_ViewBinding(SelectAuditionSongActivity target) {
    // With no source given, the window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SelectAuditionSongActivity_ViewBinding(SelectAuditionSongActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvAuditionSongs = Utils.findRequiredViewAsType(source, R.id.rv_audition_song_list, "field 'rvAuditionSongs'", RecyclerView.class);
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppBarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectAuditionSongActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAuditionSongs = null;
    target.tvAppBarTitle = null;

    super.unbind();
  }
}
