/*
 * Binds SongPracticeActivity's view fields and click handlers to views found under a source view,
 * and undoes that binding later. The constructor first lets the navigation drawer base binding
 * run. It then looks up each required view by id, assigns it to the matching activity field, and
 * for three clickable views installs a listener that forwards the click to a method on the
 * activity. unbind may run only once after construction: it nulls the activity fields, detaches
 * the three listeners and finally clears the base binding.
 */
package com.valdara.tsm.songPractice;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class SongPracticeActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * Kept so unbind can clear the activity's fields; it is set to null by unbind, which is how a
   * second unbind is detected.
   */
  private SongPracticeActivity target;

  /**
   * The play/pause image, kept so unbind can detach the listener installed on it.
   */
  private View view2131362369;

  /**
   * The continue view, kept only so its click listener can be removed on unbind.
   */
  private View view2131362856;

  /**
   * The cancel image, kept only so its click listener can be removed on unbind.
   */
  private View view2131362368;

  /**
   * Binds against the activity's whole window decor view, so every id looked up below must exist
   * somewhere in that window.
   */
  public SongPracticeActivity_ViewBinding(SongPracticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SongPracticeActivity_ViewBinding(final SongPracticeActivity target, View source) {
    // The base binding runs first, so the drawer fields it owns are set before this class binds
    // its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.rvSongPractices = Utils.findRequiredViewAsType(source, R.id.rv__act_song_practice__song_practices, "field 'rvSongPractices'", RecyclerView.class);
    target.clMediaPlayerViewContainer = Utils.findRequiredViewAsType(source, R.id.cl_media_view_container, "field 'clMediaPlayerViewContainer'", ConstraintLayout.class);
    // This view serves both a field and a click handler, so it is found untyped first and then
    // cast for the field, reusing the same lookup.
    view = Utils.findRequiredView(source, R.id.iv_act_song_practice_play_pause, "field 'ivMediaPlayerPlayPause' and method 'onClickMediaPlayerPlayPause'");
    target.ivMediaPlayerPlayPause = Utils.castView(view, R.id.iv_act_song_practice_play_pause, "field 'ivMediaPlayerPlayPause'", ImageView.class);
    view2131362369 = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMediaPlayerPlayPause();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.sbMediaPlayerSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_act_song_practice, "field 'sbMediaPlayerSeekBar'", SeekBar.class);
    target.tvCurrentSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_act_song_practice_song_completed, "field 'tvCurrentSongDuration'", TextView.class);
    target.tvTotalSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_act_song_practice_song_length, "field 'tvTotalSongDuration'", TextView.class);
    target.ivSongThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_act_song_practice, "field 'ivSongThumbnail'", ImageView.class);
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_act_song_practice_title, "field 'tvSongTitle'", TextView.class);
    target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_act_song_practice_artist_name, "field 'tvArtistName'", TextView.class);
    // The continue view is bound only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tv__act_song_practice__continue, "method 'onContinueClick'");
    view2131362856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_act_song_practice_cancel, "method 'onClickSongPracticeCancel'");
    view2131362368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSongPracticeCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SongPracticeActivity target = this.target;
    // Fails on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSongPractices = null;
    target.clMediaPlayerViewContainer = null;
    target.ivMediaPlayerPlayPause = null;
    target.rootLayout = null;
    target.sbMediaPlayerSeekBar = null;
    target.tvCurrentSongDuration = null;
    target.tvTotalSongDuration = null;
    target.ivSongThumbnail = null;
    target.tvSongTitle = null;
    target.tvArtistName = null;

    // Removing the listeners stops the views from holding anonymous listeners that capture the
    // activity.
    view2131362369.setOnClickListener(null);
    view2131362369 = null;
    view2131362856.setOnClickListener(null);
    view2131362856 = null;
    view2131362368.setOnClickListener(null);
    view2131362368 = null;

    // The base class's fields are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
