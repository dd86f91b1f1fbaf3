/*
 * Binds the screen's title text and section list to the activity's fields and makes the app bar
 * back icon call onClickBackIcon, on top of the views the base binding handles. unbind clears
 * these before handing over to the base.
 */
package com.valdara.tsm.featuredContestSongPractice;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class FeaturedContestSongPracticeActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
  private FeaturedContestSongPracticeActivity target;

  private View view2131362266;

  @UiThread
  public FeaturedContestSongPracticeActivity_ViewBinding(FeaturedContestSongPracticeActivity target) {
    // With no source view given, it looks views up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeaturedContestSongPracticeActivity_ViewBinding(final FeaturedContestSongPracticeActivity target,
      View source) {
    // The base binding runs first and binds the base activity's views.
    super(target, source);

    this.target = target;

    View view;
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvAppBarTitle'", TextView.class);
    target.rvFeaturedSongSectionList = Utils.findRequiredViewAsType(source, R.id.rvFeaturedSongSectionList, "field 'rvFeaturedSongSectionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv__layout_app_bar_common__app_bar_back, "method 'onClickBackIcon'");
    view2131362266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackIcon();
      }
    });
  }

  @Override
  public void unbind() {
    FeaturedContestSongPracticeActivity target = this.target;
    // Unbinding twice throws, because target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppBarTitle = null;
    target.rvFeaturedSongSectionList = null;

    view2131362266.setOnClickListener(null);
    view2131362266 = null;

    // Base bindings are released last, after this class's own fields and listener.
    super.unbind();
  }
}
