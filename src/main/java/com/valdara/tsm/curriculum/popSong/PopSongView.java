/*
 * Builds and drives the popular-song cell of the curriculum screen. The constructor inflates the
 * cell layout into the given parent, binds its views, and routes header, practice and test clicks
 * to this object. createPresenter builds a PopSongPresenter from the activity's navigation drawer
 * component and at once asks it to load the song, so it must run before any click reaches onClick,
 * changeSong, onClickPlayPause or onClickEnablePractice, since all of them dereference the
 * presenter. The presenter then calls back through the contract methods to fill text, thumbnail
 * and scores, expand or collapse the rows, show dialogs and start other activities from the owning
 * activity. The changeDirection flag links showTotalScore with expandSubViews: once the header
 * shows a score, expanding or collapsing no longer swaps the arrow icon.
 */
package com.valdara.tsm.curriculum.popSong;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.swipe.SwipeLayout;
import com.valdara.tsm.R;
import com.valdara.tsm.achievement.AchievementActivity;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderView;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.curriculum.CurriculumContract;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.intermediateScreens.changeSong.ChangeSongActivity;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;
import com.valdara.tsm.resultTest.AttemptInfo;
import com.valdara.tsm.resultTest.ResultTestActivity;
import com.valdara.tsm.songPractice.SongPracticeActivity;
import com.valdara.tsm.songSelection.SongSelectionActivity;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.ToastMaker;

import java.io.File;

/**
 * Serves both as the contract view and as the one click listener for the header, practice and test
 * rows; onClick tells the rows apart by view id.
 */
public class PopSongView<P extends PopSongContract.Presenter> implements
        PopSongContract.View, View.OnClickListener {

    /**
     * These fields have no access modifier because PopSongView_ViewBinding, in the same package,
     * assigns them directly during ButterKnife.bind in setUpUi; they are null before that and
     * again after unbind.
     */
    SwipeLayout swlPopSong;
    TextView tvChangeSong;
    View vHeader, vSongPractice, vTest;
    TextView songName, artist;
    ScoreView svHeader, svPractice, svTest, svResultHeader, svResultTest, svResultPractice;
    ImageView ivHeaderDirection, ivSongPracticeDirection, ivTestDirection, ivThumbnail;
    ImageView ivPlayPauseIcon;
    TextView tvEnablePractice, tvSongType;

    private UserDbSyncHelper userDbSyncHelper;
    private CurriculumActivity activity;
    private UserSong popSong;
    private PopSongContract.Presenter presenter;
    private final CurriculumContract.Presenter curriculumPresenter;
    /**
     * True while the header arrow is shown instead of a score; showTotalScore sets it to the
     * inverse of showDirection, and expandSubViews only swaps the arrow image while it is true.
     */
    private boolean changeDirection = true;
    /**
     * Created by prepareProgressBar; showProgressBar and dismissProgressBar do nothing while it is
     * still null.
     */
    private ProgressDialog progressDialog;
    /**
     * Index supplied by the caller, returned unchanged by getViewPosition.
     */
    private int viewPosition;

    public PopSongView(CurriculumActivity activity,
                       ViewGroup parent,
                       UserSong song,
                       CurriculumContract.Presenter curriculumPresenter,
                       int position) {
        this.activity = activity;
        this.popSong = song;
        this.curriculumPresenter = curriculumPresenter;
        this.viewPosition = position;
        // Inflating and binding here means every bound view exists before createPresenter triggers
        // loadSong and the presenter's first callbacks.
        setUpUi(parent);
    }


    @Override
    public void showPopSongUi(UserSong userSong) {
        final Song song = userSong.getSong();
        songName.setText(song.getName());
        artist.setText(song.getArtists());
        // Resets the arrow to the open state each time a song is shown, whatever expansion state
        // came before.
        ivHeaderDirection.setImageResource(R.drawable.ic_cell_header_open);
        // Glide loads the thumbnail asynchronously with full disk caching; the placeholder shows
        // while loading and also replaces a failed or null URL load.
        Glide
                .with(activity)
                .load(userSong.getSong()
                        .getThumbnailUrl())
                .placeholder(R.drawable.ic_album_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_album_placeholder)
                .into(ivThumbnail);
        swlPopSong.setVisibility(View.VISIBLE);
        ivPlayPauseIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyPopSong() {
        // Only reveals the swipe container; text, thumbnail and the play/pause icon keep whatever
        // they held before.
        swlPopSong.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHeaderSelected(boolean isSelected) {
        vHeader.setActivated(isSelected);
    }

    @Override
    public void expand() {
        expandSubViews(true);
    }

    @Override
    public void close() {
        expandSubViews(false);
    }

    @Override
    public void enableChangeSong(boolean allow) {
        // Swiping is what reveals the change-song control; setUpUi starts it disabled.
        swlPopSong.setSwipeEnabled(allow);
    }

    @Override
    public void showPauseUi(boolean pauseUi) {
        final Drawable drawable;
        // true shows the pause icon, false the play icon.
        if (pauseUi) {
            drawable = activity.getResources()
                    .getDrawable(R.drawable.ic_cell_pause);
        } else {
            drawable = activity.getResources()
                    .getDrawable(R.drawable.ic_cell_play);
        }
        this.ivPlayPauseIcon.setImageDrawable(drawable);
    }

    @Override
    public void showSongSelectionUi(Long userSongId, Long sessionID) {
        activity.startActivity(SongSelectionActivity.start(activity, userSongId, false, sessionID));
    }

    @Override
    public void showTestUi() {
        activity.startActivity(new Intent(activity, ResultTestActivity.class));
    }

    @Override
    public void showPracticeUi(UserSong userSong) {
        activity.startActivity(SongPracticeActivity.start(activity, userSong.getId()));
    }

    @Override
    public PopSongContract.Presenter createPresenter() {
        final NavigationBarDrawerComponent navigationBarDrawerComponent = activity
                .getNavigationBarDrawerComponent();
        // The presenter receives this view, the interactor and scheduler from the drawer
        // component, and the curriculum presenter given to the constructor.
        presenter = new PopSongPresenter<>(this,
                navigationBarDrawerComponent.providePopSongInteractor(),
                navigationBarDrawerComponent.provideBaseScheduler(),
                curriculumPresenter
        );
        // The field is assigned before loadSong runs, so callbacks and the progress dialog cancel
        // listener triggered during loading can already reach the presenter.
        presenter.loadSong(popSong);
        return presenter;
    }

    private void setUpUi(ViewGroup parent) {
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // attachToRoot is false and the child is added explicitly, so the cell is appended after
        // whatever the parent already holds.
        final View child = layoutInflater.inflate(R.layout.layout_pop_core_song, parent, false);
        parent.addView(child);
        // Runs the generated binding, which fills the view fields and attaches the change-song,
        // play/pause and enable-practice click handlers.
        ButterKnife.bind(this, child);
        // Swipe-to-change-song stays off until the presenter calls enableChangeSong(true).
        swlPopSong.setSwipeEnabled(false);
        // set on click listener
        vHeader.setOnClickListener(this);
        vSongPractice.setOnClickListener(this);
        vTest.setOnClickListener(this);
        tvSongType.setText(activity.getString(R.string.label_song_type_popular));
    }

    @Override
    public UserSong getUserSong() {
        return popSong;
    }

    @Override
    public void showTotalScore(boolean showDirection,
                               boolean isCurrentSong,
                               boolean showPassFailLabel,
                               int score) {
        // showDirection=true hides the arrow, shows svHeader with the score and clears
        // changeDirection, so a later expand() or close() leaves the arrow image untouched; false
        // restores the arrow and its swapping.
        changeDirection = !showDirection;
        ivHeaderDirection.setVisibility(showDirection ? View.GONE : View.VISIBLE);
        svHeader.setVisibility(showDirection ? View.VISIBLE : View.GONE);
        if (showDirection) {
            svHeader.showNonScoreableScore(score, isCurrentSong);
        }
        // The pass/fail label is controlled apart from the score view, so both can show the same
        // score at once.
        svResultHeader.setVisibility(showPassFailLabel ? View.VISIBLE : View.GONE);
        if (showPassFailLabel) {
            svResultHeader.showScore(score, true);
        }
    }

    @Override
    public void showSongPracticeScore(boolean showDirection,
                                      boolean isCurrentSong,
                                      boolean showPassFailLabel,
                                      int score) {
        // Unlike the header and test rows, the practice arrow is not toggled here;
        // showPracticeDirectionView controls it separately.
        svResultPractice.setVisibility(showPassFailLabel ? View.VISIBLE : View.GONE);
        if (showPassFailLabel) {
            svResultPractice.showScore(score, true);
        }
        svPractice.setVisibility(showDirection ? View.VISIBLE : View.GONE);
        if (showDirection) {
            svPractice.showNonScoreableScore(score, isCurrentSong);
        }
    }

    @Override
    public void showTestScore(boolean showDirection,
                              boolean isCurrentSong,
                              boolean showPassFailLabel,
                              int score) {
        // Same pattern as the header row, but it does not touch changeDirection.
        ivTestDirection.setVisibility(showDirection ? View.GONE : View.VISIBLE);
        svResultTest.setVisibility(showPassFailLabel ? View.VISIBLE : View.GONE);
        if (showPassFailLabel) {
            svResultTest.showScore(score, true);
        }
        svTest.setVisibility(showDirection ? View.VISIBLE : View.GONE);
        if (showDirection) {
            svTest.showNonScoreableScore(score, isCurrentSong);
        }
    }

    @Override
    public void setTestSelected(boolean isSelected) {
        vTest.setActivated(isSelected);
    }

    @Override
    public void setPracticeSelected(boolean isSelected) {
        vSongPractice.setActivated(isSelected);
    }

    @Override
    public int getViewPosition() {
        return viewPosition;
    }

    @Override
    public void showTestResultUi(Long sessionID,
                                 AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData,
                                 AttemptInfo attemptInfo) {
        activity.startActivity(
                ResultTestActivity.getActivityStartIntent(activity,
                        sessionID,
                        attemptInfoMetaData,
                        attemptInfo));
    }

    @Override
    public void loadSKI(int loadMode,
                        int requestId,
                        String songId,
                        String songTitle,
                        File metadataFile,
                        File mediaFile,
                        String attemptId) {
        // Forwards the caller's values unchanged, passes null in the eighth position and fixes the
        // video recording option to USER_DEFINED.
        SKILoader.loadSKI(activity,
                loadMode,
                requestId,
                songId,
                songTitle,
                metadataFile,
                mediaFile,
                null,
                attemptId,
                SKILoader.VideoRecordingOption.USER_DEFINED);
    }

    @Override
    public ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo info) {
        // Each call builds a new downloader view and returns its presenter; this view keeps no
        // reference to either.
        return new ContentDownloaderView(activity, info).createPresenter();
    }

    @Override
    public void prepareProgressBar(String message, boolean canCancelable) {
        // Each call creates a new dialog and drops the reference to any earlier one, which is not
        // dismissed here.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(canCancelable);
        // Touches outside never cancel; when cancelable, a back press reaches the listener, which
        // notifies the presenter.
        progressDialog.setCanceledOnTouchOutside(false);
        if (canCancelable) {
            progressDialog.setOnCancelListener(dialogInterface -> presenter.onDismissProgressBar());
        }
    }

    @Override
    public void dismissProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgressBar() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        // Created on first request and reused for every later call.
        if (userDbSyncHelper == null) {
            userDbSyncHelper = new UserDbSyncHelper(activity);
        }
        return userDbSyncHelper;
    }

    @Override
    public void showSystemMessage(String message) {
        ToastMaker.make(activity, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void handleSystemError(int errorCode) {
        ErrorUtils.handleError(activity, errorCode);
    }

    @Override
    public void showChangeSongHelp(boolean showLabel) {
        activity.startActivity(ChangeSongActivity.start(activity, showLabel));
    }

    @Override
    public void togglePracticeStatus(boolean enable) {
        // Disabling practice makes the row unclickable and shows the overlay label, which takes
        // the clicks instead and routes them to onClickEnablePractice; enabling reverses both.
        vSongPractice.setClickable(enable);
        tvEnablePractice.setClickable(!enable);
        tvEnablePractice.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSubscriptionPackageView() {
        activity.startActivity(PurchaseSubscriptionActivity.getStartIntent(activity));
    }

    @Override
    public void showPracticeDirectionView(boolean show) {
        ivSongPracticeDirection.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeChangeSong() {
        // Animates the swipe layout shut, hiding the change-song control.
        swlPopSong.close(true);
    }

    @Override
    public AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder() {
        // Returns a fresh adapter per call; prepare must run first because every other method
        // dereferences the builder it creates, and buildAndShow creates and shows the dialog from
        // whatever was set.
        return new AndroidFrameworkUtils.MvpAlertDialogBuilder() {

            private AlertDialog.Builder builder;

            @Override
            public void prepare() {
                builder = new AlertDialog.Builder(activity);
            }

            @Override
            public void setAlertDialogMessage(String msg) {
                builder.setMessage(msg);
            }

            @Override
            public void setAlertDialogTitle(String title) {
                builder.setTitle(title);
            }

            @Override
            public void setAlertDialogPositiveBtn(
                    final String btnTitle, final AndroidFrameworkUtils.MvpAlertDialogClickListener listener) {
                // A null listener leaves the button without a handler; the dialog still closes
                // when it is tapped.
                builder.setPositiveButton(btnTitle, listener == null
                        ? null
                        : (dialogInterface, i) -> listener.onClicked());
            }

            @Override
            public void setAlertDialogNegativeBtn(
                    final String btnTitle,
                    final AndroidFrameworkUtils.MvpAlertDialogClickListener listener) {
                builder.setNegativeButton(btnTitle, listener == null
                        ? null
                        : (dialogInterface, i) -> listener.onClicked());
            }

            @Override
            public void setCancelable(boolean canCancelable,
                                      final AndroidFrameworkUtils.DialogCancelListener listener) {
                builder.setCancelable(canCancelable);
                if (canCancelable) {
                    // The listener is used without a null check when cancelable, so a non-null
                    // listener is required in that case.
                    builder.setOnCancelListener(dialogInterface -> listener.onCancel());
                }
            }

            @Override
            public void buildAndShow() {
                builder.create().show();
            }
        };
    }

    @Override
    public void showLoginUi(boolean needLoginResult) {
        // Starts login with request code 0, so its result returns through the activity's
        // onActivityResult.
        activity.startActivityForResult(LoginActivity.start(activity, needLoginResult, false), 0);
    }

    @Override
    public void showAchievementUi(Long sessionId, int achievementId) {
        activity.startActivity(
                AchievementActivity
                        .getActivityStartIntent(
                                activity,
                                sessionId,
                                achievementId));
    }

    @Override
    public void doShowSongTypeLabel(boolean isVisible) {
        tvSongType.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three rows registered in setUpUi fall through and do nothing.
        switch (view.getId()) {
            case R.id.l__act_curriculum_header_pop_song:
                presenter.onHeaderClick();
                break;
            case R.id.l__act_curriculum_sub_header_pop_song_practice:
                presenter.startPractice();
                break;
            case R.id.l__act_curriculum__sub_header_pop_test:
                presenter.startTest();
                break;
        }
    }

    /**
     * Invoked by the binding's debounced listener on the change-song label.
     */
    void changeSong() {
        presenter.changeSong();
    }

    private void expandSubViews(boolean isExpand) {
        vSongPractice.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        vTest.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        // Row visibility always follows isExpand, but the arrow image changes only while the
        // header is not showing a score.
        if (changeDirection) {
            ivHeaderDirection.setImageResource(isExpand
                    ? R.drawable.ic_cell_header_close
                    : R.drawable.ic_cell_header_open);
        }
    }

    /**
     * Invoked by the binding's debounced play/pause listener; fails if createPresenter has not run
     * yet.
     */
    public void onClickPlayPause() {
        presenter.playSong();
    }

    /**
     * Reached through the enable-practice label, which togglePracticeStatus(false) makes visible
     * and clickable.
     */
    void onClickEnablePractice() {
        presenter.onClickEnablePractice();
    }
}
