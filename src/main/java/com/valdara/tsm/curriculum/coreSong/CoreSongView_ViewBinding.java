/*
 * Connects a CoreSongView to its inflated layout. The constructor finds each required view by id,
 * casts it into the matching field of the target, and attaches click listeners to the thumbnail,
 * the enable-practice label and the change-song label. Those listeners call the target's
 * package-private methods. References to the three clickable views are kept so unbind can detach
 * their listeners. unbind clears every field and listener it set and may run only once.
 */
package com.valdara.tsm.curriculum.coreSong;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;

public class CoreSongView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses a null value here to detect a second
   * call.
   */
  private CoreSongView target;

  /**
   * This and the two fields below exist only so unbind can remove the click listeners.
   */
  private View thumbnailView;

  private View enablePracticeView;

  private View changeSongView;

  public CoreSongView_ViewBinding(final CoreSongView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The quoted string names the field in
    // that error message.
    target.swlCoreSong = Utils.findRequiredViewAsType(source, R.id.sl__act_curriculum_pop_song, "field 'swlCoreSong'", SwipeLayout.class);
    target.vHeader = Utils.findRequiredView(source, R.id.l__act_curriculum_header_pop_song, "field 'vHeader'");
    target.vSongPractice = Utils.findRequiredView(source, R.id.l__act_curriculum_sub_header_pop_song_practice, "field 'vSongPractice'");
    target.vTest = Utils.findRequiredView(source, R.id.l__act_curriculum__sub_header_pop_test, "field 'vTest'");
    target.songName = Utils.findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__name, "field 'songName'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__detail, "field 'artist'", TextView.class);
    // The view is looked up once and kept in a local, because it serves both as the thumbnail
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.iv__cell_curriculum_header__thumbnail, "field 'ivThumbnail' and method 'onClickThumbnail'");
    target.ivThumbnail = Utils.castView(view, R.id.iv__cell_curriculum_header__thumbnail, "field 'ivThumbnail'", ImageView.class);
    thumbnailView = view;
    // ButterKnife's debouncing listener drops quick repeat clicks, so one tap does not start
    // playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickThumbnail();
      }
    });
    target.ivHeaderDirection = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_header__direction, "field 'ivHeaderDirection'", ImageView.class);
    target.ivSongPracticeDirection = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader__direction, "field 'ivSongPracticeDirection'", ImageView.class);
    target.ivTestDirection = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader_test__direction, "field 'ivTestDirection'", ImageView.class);
    target.ivPlayPauseIcon = Utils.findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__play, "field 'ivPlayPauseIcon'", ImageView.class);
    target.svPractice = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader__score, "field 'svPractice'", ScoreView.class);
    target.svTest = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader_test__score, "field 'svTest'", ScoreView.class);
    target.svHeader = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_header_score, "field 'svHeader'", ScoreView.class);
    target.svResultHeader = Utils.findRequiredViewAsType(source, R.id.sv__cell_curriculum_header__passfail, "field 'svResultHeader'", ScoreView.class);
    target.svResultTest = Utils.findRequiredViewAsType(source, R.id.sv__cell_curriculum_subheader_test__passfail, "field 'svResultTest'", ScoreView.class);
    target.svResultPractice = Utils.findRequiredViewAsType(source, R.id.sv__cell_curriculum_subheader_song_practice__passfail, "field 'svResultPractice'", ScoreView.class);
    view = Utils.findRequiredView(source, R.id.tv_enable_practice, "field 'tvEnablePractice' and method 'onClickEnablePractice'");
    target.tvEnablePractice = Utils.castView(view, R.id.tv_enable_practice, "field 'tvEnablePractice'", TextView.class);
    enablePracticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEnablePractice();
      }
    });
    target.tvSongType = Utils.findRequiredViewAsType(source, R.id.tv_cell_curriculum_header_song_type, "field 'tvSongType'", TextView.class);
    // The change-song label has no field in CoreSongView; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.tv__act_curriculum__pop_change_song, "method 'changeSong'");
    changeSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeSong();
      }
    });
  }

  @Override
  public void unbind() {
    CoreSongView target = this.target;
    // The target is copied to a local and cleared first, so a second unbind fails with this
    // exception instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swlCoreSong = null;
    target.vHeader = null;
    target.vSongPractice = null;
    target.vTest = null;
    target.songName = null;
    target.artist = null;
    target.ivThumbnail = null;
    target.ivHeaderDirection = null;
    target.ivSongPracticeDirection = null;
    target.ivTestDirection = null;
    target.ivPlayPauseIcon = null;
    target.svPractice = null;
    target.svTest = null;
    target.svHeader = null;
    target.svResultHeader = null;
    target.svResultTest = null;
    target.svResultPractice = null;
    target.tvEnablePractice = null;
    target.tvSongType = null;

    // Removing the listeners stops these views from calling back into a target whose widget fields
    // are now null.
    thumbnailView.setOnClickListener(null);
    thumbnailView = null;
    enablePracticeView.setOnClickListener(null);
    enablePracticeView = null;
    changeSongView.setOnClickListener(null);
    changeSongView = null;
  }
}
