/*
 * Shows the list of auditions in a navigation-drawer screen and opens the one the user picks.
 * setUpUI binds the views and configures the list, then createPresenter wires a presenter, wraps
 * it in an adapter presenter for the RecyclerView and starts loading. Results come back through
 * renderAuditionList, which hands them to the adapter. Row taps flow from the view holder through
 * the adapter presenter to the screen presenter and end in viewAuditionSplash. A lazily made
 * progress dialog wrapper is lent to the presenter for loading feedback.
 */
package com.valdara.tsm.audition.chooseAudition;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdara.tsm.R;
import com.valdara.tsm.audition.auditionSplash.AuditionSplashActivity;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import java.util.List;

public class ChooseAuditionActivity extends BaseMvpNavigationDrawerActivity<ChooseAuditionContract.Presenter>
    implements ChooseAuditionContract.View {

  /**
   * Created in createPresenter; a call to renderAuditionList before that would hit null.
   */
  private AuditionsAdapter auditionsAdapter;
  /**
   * Built on first request and reused for the life of the screen.
   */
  private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;

  @BindView(R.id.tv__layout_app_bar_common__screen_title) TextView tvAppTitle;
  @BindView(R.id.rv__act_choose_audition) RecyclerView rvAuditionList;
  @BindView(R.id.tl__act_choose_audition) TeacherLayout teacherLayout;

  public static Intent getStartIntent(Context context) {
    Intent intent = new Intent(context, ChooseAuditionActivity.class);
    return intent;
  }

  /**
   * Needs rvAuditionList already bound by setUpUI, since the adapter is attached here, and it
   * starts the first load before the presenter is returned.
   */
  @Override public ChooseAuditionContract.Presenter createPresenter() {

    NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
    ChooseAuditionPresenter presenter = new ChooseAuditionPresenter(this,
        component.provideChooseAuditionInteractor(), component.provideBaseScheduler());
    auditionsAdapter = new AuditionsAdapter(new ChooseAuditionAdapterPresenter(presenter));
    rvAuditionList.setAdapter(auditionsAdapter);

    presenter.loadAuditions();

    return presenter;
  }

  @Override protected void setUpUI() {
    super.setUpUI();
    ButterKnife.bind(this);
    tvAppTitle.setText(R.string.label_choose_audition);

    // The list is tied to the teacher layout as its dependent view, with dragging turned off.
    teacherLayout.setDragEnabled(false);
    teacherLayout.setDependentView(rvAuditionList, 0);
    rvAuditionList.setLayoutManager(new LinearLayoutManager(this));
    rvAuditionList.setItemAnimator(new DefaultItemAnimator());
  }

  @Override public int getHamburgerMenuId() {
    return R.id.v__layout_app_bar_common__app_menu;
  }

  @Override public int getShowPreviousViewId() {
    return R.id.iv__layout_app_bar_common__app_bar_back;
  }

  @Override public int getChildContentLayoutId() {
    return R.layout.act_choose_audition;
  }

  /**
   * Replaces the whole adapter list and redraws every row.
   */
  @Override public void renderAuditionList(List<PresentationModel.AuditionViewModel> auditionList) {
    auditionsAdapter.setAuditionList(auditionList);
  }

  @Override public AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog() {
    if (mvpProgressDialog != null) return mvpProgressDialog;

    mvpProgressDialog = new AndroidFrameworkUtils.MvpProgressDialog() {

      private ProgressDialog progressDialog;

      // Each call makes a fresh dialog; every other method here uses that dialog, so this must run
      // first.
      @Override public void prepareProgressBar(String msg) {
        progressDialog = new ProgressDialog(ChooseAuditionActivity.this);
        progressDialog.setMessage(msg);
      }

      @Override public void setCancelable(boolean flag, AndroidFrameworkUtils.DialogCancelListener listener) {
        progressDialog.setCancelable(flag);
        // The cancel listener is attached only when cancelling is allowed.
        if (flag) {
          progressDialog.setOnCancelListener(dialogInterface -> listener.onCancel());
        }
      }

      @Override public void show() {
        progressDialog.show();
      }

      @Override public void setTitle(String title) {
        progressDialog.setTitle(title);
      }

      @Override public void setMessage(String msg) {
        progressDialog.setMessage(msg);
      }

      @Override public void dismiss() {
        progressDialog.dismiss();
      }

      // Restores cancelable defaults and drops any cancel listener and title, so settings from an
      // earlier load don't carry over.
      @Override public void reset() {
        progressDialog.setTitle(null);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(null);
      }
    };
    return mvpProgressDialog;
  }

  @Override public int getUserProfileViewId() {
    return R.id.iv__layout_app_bar_common__user_profile;
  }

  @Override public void viewAuditionSplash(int position) {
    startActivity(AuditionSplashActivity.getStartIntent(this, position));
  }

  /**
   * Holds no data itself: item count, binding and clicks all go through the adapter presenter,
   * which owns the list.
   */
  class AuditionsAdapter extends RecyclerView.Adapter<AuditionsAdapter.AuditionViewHolder> {
    LayoutInflater inflater;
    ChooseAuditionContract.AuditionsAdapterContract.Presenter presenter;


    AuditionsAdapter(ChooseAuditionContract.AuditionsAdapterContract.Presenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public AuditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The inflater is made once from the first parent's context and reused for later rows.
      if (inflater == null) {
        inflater = LayoutInflater.from(parent.getContext());
      }
      // attachToRoot is false because RecyclerView adds the row view to the parent itself.
      View view = inflater.inflate(R.layout.cell_contest_selection, parent, false);
      return new AuditionViewHolder(view);
    }

    @Override public void onBindViewHolder(AuditionViewHolder holder, int position) {
      presenter.bindView(holder, position);
    }

    @Override public int getItemCount() {
      return presenter.getItemCount();
    }

    void setAuditionList(List<PresentationModel.AuditionViewModel> list) {
      presenter.setAuditionList(list);
      // The list is swapped wholesale, so a full refresh is used rather than item-level
      // notifications.
      notifyDataSetChanged();
    }

    class AuditionViewHolder extends RecyclerView.ViewHolder
        implements ChooseAuditionContract.AuditionsAdapterContract.View {
      Context context;

      @BindView(R.id.iv__cell_contest__thumbnail) ImageView ivAuditionThumbnail;
      @BindView(R.id.tv__cell_contest__name) TextView tvAuditionName;
      @BindView(R.id.tv__cell_contest_date__genre) TextView tvAuditionEndDate;

      AuditionViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // Reports the row's current adapter position at tap time, not the position it had when
            // it was bound.
            presenter.onClickAudition(getAdapterPosition());
          }
        });
      }

      @Override public void setAuditionName(String auditionName) {
        tvAuditionName.setText(auditionName);
      }

      @Override public void setAuditionEndDate(String auditionEndDate) {
      }

      /**
       * Glide loads the URL into the thumbnail, showing the album placeholder while loading and on
       * failure, and caches both the original and transformed images on disk.
       */
      @Override public void setAuditionThumbnailUrl(String auditionThumbnailUrl) {
        Glide.with(context)
            .load(auditionThumbnailUrl)
            .placeholder(R.drawable.ic_album_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.ic_album_placeholder)
            .into(ivAuditionThumbnail);
      }
    }
  }
}
