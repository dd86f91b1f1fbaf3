/*
 * Binds the song selection screen's views to the activity's fields by id, after the base drawer
 * bindings. Clicks on the confirm text go to confirmSong and clicks on the close-filter icon go to
 * onCloseFilter. The two clickable views are kept so unbind can remove their listeners, and
 * because unbind nulls the target first, a second call throws.
 */
package com.valdara.tsm.songSelection;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class SongSelectionActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private SongSelectionActivity target;

  private View view2131362857;

  private View view2131362226;

  @UiThread
  public SongSelectionActivity_ViewBinding(SongSelectionActivity target) {
    // The one-argument form searches the window's decor view, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongSelectionActivity_ViewBinding(final SongSelectionActivity target, View source) {
    // The base drawer bindings are set up first; unbind reverses this by calling super last.
    super(target, source);

    this.target = target;

    View view;
    // Fetched as a plain View first because the same view serves both as the field and as the
    // click source kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv__act_song_selection__confirm, "field 'tvConfirm' and method 'confirmSong'");
    target.tvConfirm = Utils.castView(view, R.id.tv__act_song_selection__confirm, "field 'tvConfirm'", TextView.class);
    view2131362857 = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap calls confirmSong once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmSong();
      }
    });
    target.vpSongSorter = Utils.findRequiredViewAsType(source, R.id.vp__act_song_selection__sorted_songs, "field 'vpSongSorter'", ViewPager.class);
    // vConfirmBg is declared as a plain View, so it needs no type check or cast.
    target.vConfirmBg = Utils.findRequiredView(source, R.id.v__act_song_selection__confirm_bg, "field 'vConfirmBg'");
    target.ptsTabs = Utils.findRequiredViewAsType(source, R.id.pts__act_song_selection__tabs, "field 'ptsTabs'", PagerTabStrip.class);
    target.cslFilterContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_song_selector__filter_container, "field 'cslFilterContainer'", ConstraintLayout.class);
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv__act_song_selector__close_filter, "field 'ivCloseFilter' and method 'onCloseFilter'");
    target.ivCloseFilter = Utils.castView(view, R.id.iv__act_song_selector__close_filter, "field 'ivCloseFilter'", ImageView.class);
    view2131362226 = view;
    // The close-filter icon gets the same kind of debouncing listener, which routes its clicks to
    // onCloseFilter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseFilter();
      }
    });
    target.tlTeacherLayout = Utils.findRequiredViewAsType(source, R.id.tl__act_song_selection, "field 'tlTeacherLayout'", TeacherLayout.class);
    target.ivUserProfileIcon = Utils.findRequiredViewAsType(source, R.id.iv__layout_app_bar_common__user_profile, "field 'ivUserProfileIcon'", ImageView.class);
    target.ivCreditIcon = Utils.findRequiredViewAsType(source, R.id.iv_credit, "field 'ivCreditIcon'", ImageView.class);
    target.tvCreditLabel = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCreditLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    SongSelectionActivity target = this.target;
    // Nulling the target before clearing anything else is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.vpSongSorter = null;
    target.vConfirmBg = null;
    target.ptsTabs = null;
    target.cslFilterContainer = null;
    target.tvAppBarTitle = null;
    target.ivCloseFilter = null;
    target.tlTeacherLayout = null;
    target.ivUserProfileIcon = null;
    target.ivCreditIcon = null;
    target.tvCreditLabel = null;

    // The listeners are detached from the kept views so they no longer hold a reference to the
    // activity.
    view2131362857.setOnClickListener(null);
    view2131362857 = null;
    view2131362226.setOnClickListener(null);
    view2131362226 = null;

    super.unbind();
  }
}
