/*
 * Drives one expandable course-song cell on the curriculum screen. It inflates the cell layout
 * into a parent, binds the widgets through ButterKnife, and sends header, practice, test,
 * thumbnail, change-song and enable-practice taps to a presenter. The presenter is built in
 * createPresenter, which also starts loading the song, so every click handler needs
 * createPresenter to have run first. The presenter then calls back into the display methods to
 * fill in song details, scores, selection state and the play/pause icon, and into the navigation
 * methods to open other activities. showTotalScore and expandSubViews share the changeDirection
 * flag, so once the header shows a score, expand and close leave its arrow image alone.
 */
package com.valdara.tsm.curriculum.coreSong;

import android.app.ProgressDialog;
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

public class CoreSongView implements CoreSongContract.View, View.OnClickListener {

    private CurriculumActivity activity;
    private CoreSongContract.Presenter presenter;
    private UserSong coreSong;
    /**
     * Starts true so the header arrow follows expand and close. showTotalScore sets it to the
     * opposite of isScoreAvailable, so a header that shows a score freezes the arrow.
     */
    private boolean changeDirection = true;
    private final CurriculumContract.Presenter curriculumPresenter;
    private final int viewPosition;
    /**
     * These widgets are package-private so the binding class in this package can assign them. They
     * are null until setUpUi binds them and again after unbind.
     */
    SwipeLayout swlCoreSong;
    View vHeader;
    View vSongPractice;
    View vTest;
    TextView songName;
    TextView artist;
    ImageView ivThumbnail;
    ImageView ivHeaderDirection;
    ImageView ivSongPracticeDirection;
    ImageView ivTestDirection;
    ImageView ivPlayPauseIcon;
    ScoreView svPractice;
    ScoreView svTest;
    ScoreView svHeader;
    ScoreView svResultHeader;
    ScoreView svResultTest;
    ScoreView svResultPractice;
    TextView tvEnablePractice;
    TextView tvSongType;
    private ProgressDialog progressDialog;
    private UserDbSyncHelper userDbSyncHelper;

    /**
     * The UI is built at once, but the presenter field stays null until createPresenter is called,
     * so no tap may reach this object before then.
     */
    public CoreSongView(CurriculumActivity activity, ViewGroup parent, UserSong coreSong, CurriculumContract.Presenter presenter, int viewPosition) {
        this.activity = activity;
        this.coreSong = coreSong;
        this.curriculumPresenter = presenter;
        this.viewPosition = viewPosition;
        setUpUi(parent);
    }

    private void setUpUi(ViewGroup parent) {
        // The layout is inflated against the parent without attaching, so it gets the parent's
        // layout params, and it is then added by hand.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_pop_core_song, parent, false);
        parent.addView(view);
        // Binding must happen before any widget field is touched below, or those calls would
        // dereference null.
        ButterKnife.bind(this, view);
        // This placeholder title stays until showCoreSongUi writes the real name. Swiping stays
        // off until the presenter calls enableChangeSong(true).
        songName.setText("Add Core Song");
        vHeader.setOnClickListener(this);
        vSongPractice.setOnClickListener(this);
        vTest.setOnClickListener(this);
        swlCoreSong.setSwipeEnabled(false);
        tvSongType.setText(activity.getString(R.string.label_song_type_course));
    }

    @Override
    public void showCoreSongUi(UserSong userSong) {
        Song song = userSong.getSong();
        songName.setText(song.getName());
        artist.setText(song.getArtists());
        ivHeaderDirection.setImageResource(R.drawable.ic_cell_header_open);
        // Glide shows the placeholder while it loads, and again if the load fails. It caches on
        // disk with the ALL strategy.
        Glide.with(activity).load(userSong.getSong().getThumbnailUrl())
                .placeholder(R.drawable.ic_album_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_album_placeholder)
                .into(ivThumbnail);
        // showEmptyCoreSong also makes the swipe container visible, but only this method shows the
        // play/pause icon.
        swlCoreSong.setVisibility(View.VISIBLE);
        ivPlayPauseIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void expand() {
        expandSubViews(true);
    }

    @Override
    public void close() {
        expandSubViews(false);
    }

    /**
     * The sub-rows use GONE rather than INVISIBLE, so a closed cell takes no space for them. The
     * arrow image is swapped only while changeDirection is true.
     */
    private void expandSubViews(boolean expand) {
        vSongPractice.setVisibility(expand ? View.VISIBLE : View.GONE);
        vTest.setVisibility(expand ? View.VISIBLE : View.GONE);
        if (changeDirection) {
            ivHeaderDirection.setImageResource(expand ? R.drawable.ic_cell_header_close : R.drawable.ic_cell_header_open);
        }
    }

    /**
     * Called by the binding's thumbnail click listener; requires createPresenter to have run.
     */
    public void onClickThumbnail() {
        presenter.playSong();
    }

    @Override
    public void showTestResultUi(Long userSongId, AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo) {
        activity.startActivity(ResultTestActivity.getActivityStartIntent(activity, userSongId, attemptInfoMetaData, attemptInfo));
    }

    @Override
    public void showPracticeUi(UserSong userSong) {
        activity.startActivity(SongPracticeActivity.start(activity, userSong.getId()));
    }

    @Override
    public void showPauseUi(boolean pause) {
        // pause=true shows the pause drawable and pause=false shows the play drawable. The
        // drawable is read fresh from resources on each call.
        Drawable icCellPlay = pause ? activity.getResources().getDrawable(R.drawable.ic_cell_pause) : activity.getResources().getDrawable(R.drawable.ic_cell_play);
        ivPlayPauseIcon.setImageDrawable(icCellPlay);
    }

    @Override
    public UserSong getUserSong() {
        return coreSong;
    }

    @Override
    public void showTotalScore(boolean isScoreAvailable, boolean isPassFailScore, boolean isScoreEnable, int score) {
        // The header has two score views driven by separate flags, and both can show at once.
        // Example: (true, false, false, 80) hides the arrow and stops expand and close from
        // changing it, hides svResultHeader, and shows svHeader.showNonScoreableScore(80, false).
        changeDirection = !isScoreAvailable;
        ivHeaderDirection.setVisibility(isScoreAvailable ? View.GONE : View.VISIBLE);
        svResultHeader.setVisibility(isScoreEnable ? View.VISIBLE : View.GONE);
        if (isScoreEnable) {
            svResultHeader.showScore(score, true);
        }
        svHeader.setVisibility(isScoreAvailable ? View.VISIBLE : View.GONE);
        if (isScoreAvailable) {
            svHeader.showNonScoreableScore(score, isPassFailScore);
        }
    }

    @Override
    public void showSongPracticeScore(boolean isScoreAvailable, boolean isPassFailScore, boolean isScoreEnable, int score) {
        svResultPractice.setVisibility(isPassFailScore ? View.VISIBLE : View.GONE);
        if (isPassFailScore)
            svResultPractice.showScore(score, true);
        svPractice.setVisibility(isScoreAvailable ? View.VISIBLE : View.GONE);
        if (isScoreAvailable) {
            svPractice.showNonScoreableScore(score, isScoreEnable);
        }
    }

    @Override
    public void showPracticeDirectionView(boolean show) {
        ivSongPracticeDirection.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTestScore(boolean isScoreAvailable, boolean isPassFailScore, boolean isScoreEnable, int score) {
        // The test arrow is hidden whenever a score is shown. Unlike the header arrow, no flag
        // ties it to expand or close.
        ivTestDirection.setVisibility(isScoreAvailable ? View.GONE : View.VISIBLE);
        svResultTest.setVisibility(isScoreEnable ? View.VISIBLE : View.GONE);
        if (isScoreEnable)
            svResultTest.showScore(score, true);
        svTest.setVisibility(isScoreAvailable ? View.VISIBLE : View.GONE);
        if (isScoreAvailable) {
            svTest.showNonScoreableScore(score, isPassFailScore);
        }
    }

    @Override
    public CoreSongContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = activity.getNavigationBarDrawerComponent();
        // The presenter gets this view plus the interactor and scheduler from the activity's
        // component. loadSong runs before the presenter is returned, so it may call display
        // methods at once.
        presenter = new CoreSongPresenter<>(this, component.provideCoreSongInteractor(), component.provideBaseScheduler(), curriculumPresenter);
        presenter.loadSong(coreSong);
        return presenter;
    }

    @Override
    public void enableChangeSong(boolean enable) {
        swlCoreSong.setSwipeEnabled(enable);
    }

    @Override
    public void showSongSelectionUi(Long userId, Long purchaseCodeId) {
        activity.startActivity(SongSelectionActivity.start(activity, userId, true, purchaseCodeId));
    }

    @Override
    public ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo) {
        return new ContentDownloaderView(activity, downloadInfo).createPresenter();
    }

    /**
     * This only builds the dialog; showProgressBar displays it and dismissProgressBar hides it. A
     * touch outside never cancels it. Back cancels it only when cancelable is true, and then the
     * presenter is told through onDismissProgressBar.
     */
    @Override
    public void prepareProgressBar(String message, boolean cancelable) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        if (cancelable) {
            progressDialog.setOnCancelListener(dialog -> presenter.onDismissProgressBar());
        }
    }

    @Override
    public void dismissProgressBar() {
        // The null check makes dismiss, and show below, do nothing if prepareProgressBar was never
        // called.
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
    public void loadSKI(int loadMode, int requestId, String songId, String songTitle, File metadataFile, File mediaFile, String attemptId) {
        // The argument between mediaFile and attemptId is always null here, and video recording
        // always uses the user-defined option.
        SKILoader.loadSKI(activity, loadMode, requestId, songId, songTitle, metadataFile, mediaFile, null, attemptId, SKILoader.VideoRecordingOption.USER_DEFINED);
    }

    @Override
    public void showSystemMessage(String systemMessage) {
        ToastMaker.make(activity, systemMessage, Toast.LENGTH_SHORT);
    }

    @Override
    public void handleSystemError(int errorCODE) {
        ErrorUtils.handleError(activity, errorCODE);
    }

    @Override
    public void showEmptyCoreSong() {
        swlCoreSong.setVisibility(View.VISIBLE);
    }

    @Override
    public int getViewPosition() {
        return viewPosition;
    }

    @Override
    public void setHeaderSelected(boolean isActivated) {
        vHeader.setActivated(isActivated);
    }

    @Override
    public void setTestSelected(boolean isActivated) {
        vTest.setActivated(isActivated);
    }

    @Override
    public void setPracticeSelected(boolean isActivated) {
        vSongPractice.setActivated(isActivated);
    }

    @Override
    public void togglePracticeStatus(boolean enablePractice) {
        // The practice row and the enable-practice label take turns. When practice is off, the row
        // ignores clicks and the label becomes visible and clickable, which routes to
        // onClickEnablePractice.
        vSongPractice.setClickable(enablePractice);
        tvEnablePractice.setClickable(!enablePractice);
        tvEnablePractice.setVisibility(enablePractice ? View.GONE : View.VISIBLE);
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        // Created on first request and reused for the life of this view.
        if (userDbSyncHelper == null) {
            userDbSyncHelper = new UserDbSyncHelper(activity);
        }
        return userDbSyncHelper;
    }

    @Override
    public void showChangeSongHelp(boolean changeCourse) {
        activity.startActivity(ChangeSongActivity.start(activity, changeCourse));
    }

    @Override
    public void showSubscriptionPackageView() {
        activity.startActivity(PurchaseSubscriptionActivity.getStartIntent(activity));
    }

    @Override
    public void closeChangeSong() {
        swlCoreSong.close(true);
    }

    @Override
    public AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder() {
        // Adapts AlertDialog.Builder to the presenter's dialog interface. prepare must be called
        // before any setter or buildAndShow, because the builder field is null until then. Each
        // prepare starts a fresh builder.
        return new AndroidFrameworkUtils.MvpAlertDialogBuilder() {

            AlertDialog.Builder builder;

            @Override
            public void prepare() {
                builder = new AlertDialog.Builder(activity);
            }

            @Override
            public void setAlertDialogMessage(String message) {
                builder.setMessage(message);
            }

            @Override
            public void setAlertDialogTitle(String title) {
                builder.setTitle(title);
            }

            @Override
            public void setAlertDialogPositiveBtn(String title, AndroidFrameworkUtils.MvpAlertDialogClickListener dialogInterface) {
                // A null listener still adds the button, so a tap just dismisses the dialog
                // without telling the presenter.
                builder.setPositiveButton(title, dialogInterface == null ? null : (dialog, which) -> dialogInterface.onClicked());
            }

            @Override
            public void setAlertDialogNegativeBtn(String title, AndroidFrameworkUtils.MvpAlertDialogClickListener dialogInterface) {

                builder.setNegativeButton(title, dialogInterface == null ? null : (dialog, which) -> dialogInterface.onClicked());
            }

            @Override
            public void setCancelable(boolean cancelable, AndroidFrameworkUtils.DialogCancelListener dialogCancelListener) {
                builder.setCancelable(cancelable);
                if (cancelable) {
                    // When cancelable is true, dialogCancelListener must be non-null, because the
                    // lambda calls it without a check.
                    builder.setOnCancelListener(dialog -> dialogCancelListener.onCancel());
                }
            }

            @Override
            public void buildAndShow() {
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        };
    }

    @Override
    public void showLoginUi(boolean isPurchase) {
        // Request code 0 sends the login result back to the curriculum activity's
        // onActivityResult.
        activity.startActivityForResult(LoginActivity.start(activity, isPurchase, false), 0);
    }

    @Override
    public void showAchievementUi(Long userSongId, int unlockState) {
        activity.startActivity(AchievementActivity.getActivityStartIntent(activity, userSongId, unlockState));
    }

    @Override
    public void doShowSongTypeLabel(boolean showSongType) {
        tvSongType.setVisibility(showSongType ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // These ids match the three views registered in setUpUi. Any other id falls through and is
        // ignored.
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
     * Package-private so the binding's change-song listener can call it.
     */
    void changeSong() {
        presenter.changeSong();
    }

    /**
     * Called from the enable-practice label's listener, which togglePracticeStatus makes clickable
     * only while practice is off.
     */
    void onClickEnablePractice() {
        presenter.onClickEnablePractice();
    }

}
