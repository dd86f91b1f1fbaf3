/*
 * Binds the curriculum screen's widgets to fields of a CurriculumActivity, routes six view clicks
 * to its handler methods, and undoes both in unbind. The constructor runs the base drawer binding
 * first. It then looks up each view by id under the given root and casts it to the field's type.
 * For each clickable view it also keeps the view in a field of this class, so unbind can later
 * detach the listener. unbind clears this class's fields and listeners before handing off to the
 * base unbind, and it works only once.
 */
package com.valdara.tsm.curriculum;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.CustomLevelProgressBar;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class CurriculumActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value here is what makes a
   * second unbind call fail.
   */
  private CurriculumActivity target;

  /**
   * This field and the five view fields below exist only so unbind can remove the click listeners
   * set in the constructor; nothing else in this class reads them.
   */
  private View view2131362210;

  private View view2131362808;

  private View view2131362809;

  private View view2131362209;

  private View view2131362369;

  private View view2131362368;

  public CurriculumActivity_ViewBinding(CurriculumActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // in that window when this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CurriculumActivity_ViewBinding(final CurriculumActivity target, View source) {
    // The base binding goes first, so the drawer views it binds are in place before this screen's
    // views are bound.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the quoted text names
    // the field and the method, and the thrown error reports it.
    view = Utils.findRequiredView(source, R.id.tv__act_curriculum_call_teacher, "field 'tvCallTeacher' and method 'onCallTeacherClick'");
    target.tvCallTeacher = Utils.castView(view, R.id.tv__act_curriculum_call_teacher, "field 'tvCallTeacher'", TextView.class);
    view2131362808 = view;
    // The listener calls onCallTeacherClick on the captured target; because it is a debouncing
    // listener, rapid repeat taps are dropped instead of each calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallTeacherClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__act_curriculum_proceed, "field 'clPbProceed' and method 'onProceedClick'");
    // castView throws if the view under this id is not a CustomLevelProgressBar, so the layout's
    // element type and the field type must agree.
    target.clPbProceed = Utils.castView(view, R.id.tv__act_curriculum_proceed, "field 'clPbProceed'", CustomLevelProgressBar.class);
    view2131362809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceedClick();
      }
    });
    // Views that need a field but no click handler are looked up and cast in one call.
    target.llCurriculum = Utils.findRequiredViewAsType(source, R.id.ll__act_curriculum_call_curriculum, "field 'llCurriculum'", LinearLayout.class);
    target.tvScreenTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvScreenTitle'", TextView.class);
    target.ytVideoContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_curriculum__youtube_player_container, "field 'ytVideoContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv__act_curriculum__video_full_screen, "field 'ivVideoFullScreen' and method 'onClickVideoFullScreen'");
    target.ivVideoFullScreen = Utils.castView(view, R.id.iv__act_curriculum__video_full_screen, "field 'ivVideoFullScreen'", ImageView.class);
    view2131362209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoFullScreen();
      }
    });
    target.tvVideoContentName = Utils.findRequiredViewAsType(source, R.id.tv__act_curriculum__content_name, "field 'tvVideoContentName'", TextView.class);
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.iv__act_curriculum__forward, "field 'ivForward'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv__act_curriculum__back, "field 'ivBack'", ImageView.class);
    target.clRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'clRootLayout'", ConstraintLayout.class);
    target.nsvScrollView = Utils.findRequiredViewAsType(source, R.id.sl__act_curriculum_call_curriculum, "field 'nsvScrollView'", NestedScrollView.class);
    target.clMediaPlayerViewContainer = Utils.findRequiredViewAsType(source, R.id.cl_media_view_container, "field 'clMediaPlayerViewContainer'", ConstraintLayout.class);
    target.sbMediaPlayerSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_act_song_practice, "field 'sbMediaPlayerSeekBar'", SeekBar.class);
    target.tvCurrentSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_act_song_practice_song_completed, "field 'tvCurrentSongDuration'", TextView.class);
    target.tvTotalSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_act_song_practice_song_length, "field 'tvTotalSongDuration'", TextView.class);
    target.ivSongThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_act_song_practice, "field 'ivSongThumbnail'", ImageView.class);
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_act_song_practice_title, "field 'tvSongTitle'", TextView.class);
    target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_act_song_practice_artist_name, "field 'tvArtistName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_act_song_practice_play_pause, "field 'ivMediaPlayerPlayPause' and method 'onClickMediaPlayerPlayPause'");
    target.ivMediaPlayerPlayPause = Utils.castView(view, R.id.iv_act_song_practice_play_pause, "field 'ivMediaPlayerPlayPause'", ImageView.class);
    view2131362369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMediaPlayerPlayPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__act_curriculum_video_close, "field 'ivCloseVideo' and method 'onClickCloseVideo'");
    target.ivCloseVideo = Utils.castView(view, R.id.iv__act_curriculum_video_close, "field 'ivCloseVideo'", ImageView.class);
    view2131362210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseVideo();
      }
    });
    // This view only gets a click handler and no activity field refers to it, so the field below
    // is its only reference.
    view = Utils.findRequiredView(source, R.id.iv_act_song_practice_cancel, "method 'onClickHideMediaPlayer'");
    view2131362368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHideMediaPlayer();
      }
    });
  }

  @Override
  public void unbind() {
    CurriculumActivity target = this.target;
    // A second call finds target already null and throws, instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding on to views after it is unbound.
    target.tvCallTeacher = null;
    target.clPbProceed = null;
    target.llCurriculum = null;
    target.tvScreenTitle = null;
    target.ytVideoContainer = null;
    target.ivVideoFullScreen = null;
    target.tvVideoContentName = null;
    target.ivForward = null;
    target.ivBack = null;
    target.clRootLayout = null;
    target.nsvScrollView = null;
    target.clMediaPlayerViewContainer = null;
    target.sbMediaPlayerSeekBar = null;
    target.tvCurrentSongDuration = null;
    target.tvTotalSongDuration = null;
    target.ivSongThumbnail = null;
    target.tvSongTitle = null;
    target.tvArtistName = null;
    target.ivMediaPlayerPlayPause = null;
    target.ivCloseVideo = null;

    // Removing each listener drops the reference that the anonymous listener keeps to target; the
    // order of these pairs does not matter.
    view2131362808.setOnClickListener(null);
    view2131362808 = null;
    view2131362809.setOnClickListener(null);
    view2131362809 = null;
    view2131362209.setOnClickListener(null);
    view2131362209 = null;
    view2131362369.setOnClickListener(null);
    view2131362369 = null;
    view2131362210.setOnClickListener(null);
    view2131362210 = null;
    view2131362368.setOnClickListener(null);
    view2131362368 = null;

    // The base fields are cleared last, the reverse of the constructor, which bound them first.
    super.unbind();
  }
}
