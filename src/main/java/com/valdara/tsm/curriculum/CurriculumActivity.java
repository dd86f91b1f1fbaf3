/*
 * Runs the curriculum screen. A presenter built in createPresenter decides what to show, and this
 * activity turns its calls into view changes. Taps, seek-bar drags and YouTube playback events go
 * back to the presenter. Curriculum rows are added to llCurriculum by row views, and each row view
 * creates its own presenter and hands it to the curriculum presenter. setUpUI binds the views,
 * builds the TeacherView (which also assigns teacherLayout) and starts YouTube initialization, so
 * youTubePlayer is null until onInitializationSuccess and again after onDestroy. The screen
 * switches between an embedded video container, an audio media-player bar with a seek bar, and a
 * teacher panel whose four message variants are ViewStubs inflated on first use.
 */
package com.valdara.tsm.curriculum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.valdara.tsm.R;
import com.valdara.tsm.curriculum.award.AwardContract;
import com.valdara.tsm.curriculum.award.AwardView;
import com.valdara.tsm.curriculum.coreSong.CoreSongContract;
import com.valdara.tsm.curriculum.coreSong.CoreSongView;
import com.valdara.tsm.curriculum.lesson.LessonContract;
import com.valdara.tsm.curriculum.lesson.LessonView;
import com.valdara.tsm.curriculum.popSong.PopSongContract;
import com.valdara.tsm.curriculum.popSong.PopSongView;
import com.valdara.tsm.customViews.CustomLevelProgressBar;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.gradeSelection.GradeSelectionActivity;
import com.valdara.tsm.intermediateScreens.gradeCertificate.GradeCertificateActivity;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ScoringUtil;
import com.valdara.tsm.utils.ToastMaker;
import com.valdara.tsm.utils.UIHelper;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

/**
 * Implements the view contract for the curriculum presenter and also receives the YouTube
 * initialization callbacks, because initYoutubePlayer passes this activity as the listener.
 */
public class CurriculumActivity<P extends CurriculumContract.Presenter> extends BaseMvpNavigationDrawerActivity<
        CurriculumContract.Presenter> implements
        CurriculumContract.View,
        YouTubePlayer.OnInitializedListener {

    private static final String TAG_LOG = CurriculumActivity.class.getSimpleName();
    /**
     * Intent extra key for the curriculum id; start writes it and onParseArgs reads it.
     */
    public static final String ARG_CURRICULUM_ID = "ARG_CURRICULUM_ID";
    LinearLayout llCurriculum;
    ConstraintLayout clMediaPlayerViewContainer;
    SeekBar sbMediaPlayerSeekBar;
    ImageView ivMediaPlayerPlayPause;
    ImageView ivSongThumbnail;
    TextView tvSongTitle;
    TextView tvArtistName;
    ImageView ivVideoFullScreen;
    ImageView ivCloseVideo;
    TextView tvScreenTitle;
    ConstraintLayout ytVideoContainer;
    TextView tvVideoContentName;
    NestedScrollView nsvScrollView;
    CustomLevelProgressBar clPbProceed;
    ConstraintLayout clRootLayout;
    TextView tvCallTeacher;
    TextView tvCurrentSongDuration;
    TextView tvTotalSongDuration;
    ImageView ivBack;
    ImageView ivForward;
    private TeacherLayout teacherLayout;
    private TeacherView teacherView;
    private YouTubePlayerFragment youTubePlayerFragment;
    /**
     * Null until onInitializationSuccess stores the player, and null again after
     * releaseYoutubePlayer; methods with a null check skip their work or report an error in those
     * windows.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Id taken from the launching intent, or -1 when the extra was absent.
     */
    private Long curriculumId;
    /**
     * Cached by getMvpProgressDialog so every caller gets the same wrapper.
     */
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;

    //////////////////////////////////////////////////////////////////////////////////
    // ARG Parsing Methods
    //////////////////////////////////////////////////////////////////////////////////

    public static Intent start(Context context, Long curriculumId) {
        // Only builds the intent; the caller must start it.
        Intent intent = new Intent(context, CurriculumActivity.class);
        intent.putExtra(ARG_CURRICULUM_ID, curriculumId);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        // Fails fast so the screen never runs without its launch arguments.
        if (intent == null) {
            throw new IllegalArgumentException("Intent is null");
        }
        // getLongExtra returns the default -1 when the extra is missing, so curriculumId is never
        // null after this line.
        curriculumId = intent.getLongExtra(ARG_CURRICULUM_ID, -1);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Override BaseMvpActivity Methods
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Runs after the base setup so the content views exist before ButterKnife binds them in
        // prepareUI.
        prepareUI();
    }

    @Override
    public CurriculumContract.Presenter createPresenter() {
        NavigationBarDrawerComponent drawerComponent = getNavigationBarDrawerComponent();
        // The interactor and scheduler come from the navigation drawer component rather than being
        // built here.
        return new CurriculumPresenter<>(this, drawerComponent.provideCurriculumInteractor(), drawerComponent
                .provideBaseScheduler());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after base teardown and clears the reference, so later guarded calls
        // see null.
        releaseYoutubePlayer();
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Implementation of CurriculumContract.View
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public Long getCurriculumId() {
        return curriculumId;
    }

    @Override
    public CoreSongContract.Presenter addCoreView(CurriculumContract.Presenter presenter, UserSong userSong, int
            rowIndex) {
        // The row view gets llCurriculum as its container and the row index. The method returns
        // the row's own presenter rather than the view, so the curriculum presenter can drive each
        // row; the other add methods follow the same pattern.
        CoreSongView coreSongView = new CoreSongView(this, llCurriculum, userSong, presenter, rowIndex);
        return coreSongView.createPresenter();
    }

    @Override
    public LessonContract.Presenter addLessonView(CurriculumContract.Presenter presenter, UserLesson userLesson, int
            rowIndex) {
        LessonView lessonView = new LessonView(this, llCurriculum, userLesson, presenter, rowIndex);
        return lessonView.createPresenter();
    }

    @Override
    public PopSongContract.Presenter addPopView(CurriculumContract.Presenter presenter, UserSong userSong, int
            rowIndex) {
        PopSongView<PopSongContract.Presenter> popSongView = new PopSongView<>(this, llCurriculum, userSong, presenter,
                rowIndex);
        return popSongView.createPresenter();
    }

    @Override
    public AwardContract.Presenter addAwardView(CurriculumContract.Presenter presenter, Long awardId, int rowIndex) {
        AwardView awardView = new AwardView(this, llCurriculum, presenter, awardId,
                rowIndex);
        return awardView.createPresenter();
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // Kept for loadVideo, playVideo, pauseVideo, hideVideo and the full-screen methods, which
        // all go through this reference.
        youTubePlayer = player;

        // Limits the on-screen controls to the player's minimal set.
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        // Play and pause made with the player's own controls are reported to the presenter, so its
        // state follows actions taken inside the video.
        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                getPresenter().playVideo();
            }

            @Override
            public void onPaused() {
                getPresenter().pauseVideo();
            }

            @Override
            public void onStopped() {
                // YOUTUBE DOC NOTE: Called when playback stops for a reason other than being paused and/or seek
            }


            @Override
            public void onBuffering(boolean b) {
                // YOUTUBE DOC NOTE: Called when buffering has started or ended. b == true
                // indicates buffering has started
            }

            @Override
            public void onSeekTo(int i) {
            }
        });

        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
                // YOUTUBE DOC NOTE: Called when the player is loading a video. In particular,
                // the player is not ready to accept API calls.

            }

            @Override
            public void onLoaded(String s) {
                //YOUTUBE DOC NOTE: Called when a video is done loading, but playback has not started.
            }

            @Override
            public void onAdStarted() {
                // YOUTUBE DOC NOTE:  Called when e.g. an advertisement starts playback.
            }

            @Override
            public void onVideoStarted() {
                // YOUTUBE DOC NOTE: Called when playback of the video starts.
            }

            // The end of the video is the only player state change forwarded here; the presenter
            // decides what follows.
            @Override
            public void onVideoEnded() {
                // YOUTUBE DOC NOTE:  Called when the player reaches the end of the video.
                getPresenter().endVideo();
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
                // YOUTUBE DOC NOTE: Called when an error occurs.
            }
        });

        // Full-screen changes reported by the player are passed straight to the presenter.
        youTubePlayer.setOnFullscreenListener(isFullscreen -> getPresenter().onVideoFullScreenChanged(isFullscreen));
    }

    @Override
    public void showGradeSelectionUi(String songName) {
        Intent intent = GradeSelectionActivity.start(this, songName);
        // CLEAR_TOP with SINGLE_TOP reuses an existing grade-selection instance in the task and
        // finishes the activities above it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void showCompletedSteps(int completedSteps) {
        // This and the next two setters only forward to the custom progress bar; the presenter
        // supplies the title, the total and the completed count.
        clPbProceed.setCompletedSteps(completedSteps);
    }

    @Override
    public void setProgressTitle(String progressTitle) {
        clPbProceed.setTextLabel(progressTitle);
    }

    @Override
    public void setTotalProgressSteps(int totalSteps) {
        clPbProceed.setTotalSteps(totalSteps);
    }

    @Override
    public void setScreenTitle(String title) {
        tvScreenTitle.setText(title);
    }

    @Override
    public void loadVideo(String videoID, String contentName) {
        ytVideoContainer.setVisibility(View.VISIBLE);
        // Before onInitializationSuccess the player is null, so the call ends with a system
        // message instead of loading.
        if (youTubePlayer != null) {
            tvVideoContentName.setText(contentName);
            // The orientation flag lets the player rotate the screen when it enters full screen;
            // the custom-layout flag leaves the full-screen layout to the app.
            youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION |
                    YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
            // loadVideo starts loading the video, and play is called as well so playback begins at
            // once.
            youTubePlayer.loadVideo(videoID);
            youTubePlayer.play();
        } else {
            showSystemMessage("Oops.. Something went wrong");
        }
    }

    @Override
    public void hideVideo() {
        ytVideoContainer.setVisibility(View.GONE);
        if (youTubePlayer != null) {
            youTubePlayer.pause();
            // Clearing the flags removes the full-screen behaviour set in loadVideo while the
            // video is hidden.
            youTubePlayer.setFullscreenControlFlags(0);
        }
    }

    @Override
    public void playVideo() {
        // Expects onInitializationSuccess to have stored the player. It restores the flags that
        // hideVideo cleared, shows the container, then tells the presenter that playback started.
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION |
                YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        youTubePlayer.play();
        ytVideoContainer.setVisibility(View.VISIBLE);
        getPresenter().videoStartedSuccessfully();
    }

    @Override
    public void pauseVideo() {
        youTubePlayer.pause();
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the presenter; the base implementation is not called, so the
        // activity does not close on its own.
        getPresenter().goToPreviousUi();
    }

    @Override
    public CurriculumContract.TeacherView getTeacherView() {
        return teacherView;
    }

    @Override
    public void showMediaError(String error) {
        ToastMaker.make(this, error, Toast.LENGTH_LONG);
    }

    @Override
    public void showBackInLevelProgress() {
        ivBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void showForwardInLevelProgress(boolean shouldShow) {
        // The forward arrow can be both shown and hidden, while showBackInLevelProgress only ever
        // makes the back arrow visible.
        ivForward.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLevelProgressBarToActive(boolean shouldShow) {
        clPbProceed.setActive(shouldShow);
    }

    @Override
    public AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog() {
        // Lazy creation: the first call builds the wrapper and later calls return the same one.
        if (mvpProgressDialog != null) {
            return mvpProgressDialog;
        }

        // The inner ProgressDialog is created anew by each prepareProgressBar call. That call must
        // come first, because every other method dereferences progressDialog.
        return mvpProgressDialog = new AndroidFrameworkUtils.MvpProgressDialog() {

            private ProgressDialog progressDialog;

            @Override
            public void prepareProgressBar(String message) {
                progressDialog = new ProgressDialog(CurriculumActivity.this);
                progressDialog.setMessage(message);
            }

            @Override
            public void setCancelable(boolean isCancelable, AndroidFrameworkUtils.DialogCancelListener cancelListener) {
                progressDialog.setCancelable(isCancelable);
                if (isCancelable && cancelListener != null) {
                    // A cancel listener is attached only when cancelling is allowed; with false,
                    // any listener set earlier stays until reset.
                    progressDialog.setOnCancelListener(dialog -> cancelListener.onCancel());
                }
            }

            @Override
            public void show() {
                progressDialog.show();
            }

            @Override
            public void setTitle(String title) {
                progressDialog.setTitle(title);
            }

            @Override
            public void setMessage(String message) {
                progressDialog.setMessage(message);
            }

            @Override
            public void dismiss() {
                progressDialog.dismiss();
            }

            @Override
            public void reset() {
                // Restores the current dialog to a default state: no title, cancelable by back
                // press and outside touch, and no cancel listener.
                progressDialog.setTitle(null);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(null);
            }
        };
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        // Builds a new helper on every call; nothing is cached.
        return new UserDbSyncHelper(this);
    }

    @Override
    public void showLoginUi(boolean isSignUp) {
        // Started for a result with request code 0.
        startActivityForResult(LoginActivity.start(this, isSignUp, false), 0);
    }

    @Override
    public void showUserProfile(int requestCode, boolean when) {
        startActivity(PurchaseSubscriptionActivity.getStartIntent(this));
    }

    @Override
    public void showGradeCertificateIntermediateScreen(Long curriculumId) {
        Intent intent = GradeCertificateActivity.start(this, curriculumId);
        startActivity(intent);
    }

    @Override
    public void toggleMediaPlayer(boolean shouldShow) {
        // The media-player bar and the teacher panel are mutually exclusive: showing one hides the
        // other.
        clMediaPlayerViewContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        teacherLayout.setVisibility(shouldShow ? View.GONE : View.VISIBLE);

        if (shouldShow) {
            // Clones the root's current constraints, pins the scroll view's top to the bottom of
            // the player bar with zero margin, and applies them back to the root.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(clRootLayout);
            constraintSet.connect(nsvScrollView.getId(), ConstraintSet.TOP, clMediaPlayerViewContainer.getId(),
                    ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo(clRootLayout);
        } else {
            // When the bar is hidden, the scroll view is passed to teacherLayout through
            // setDependentView instead. teacherLayout is assigned in TeacherView's constructor, so
            // that constructor must have run.
            teacherLayout.setDependentView(nsvScrollView, 0);
        }
    }

    @Override
    public boolean isMediaPlayerVisible() {
        // Reads the live visibility, so the result reflects the latest toggleMediaPlayer call.
        return clMediaPlayerViewContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void toggleMediaPlayerPlayPauseIcon(boolean isPlaying) {
        // Shows the pause icon while playing and the play icon otherwise, so the button shows the
        // action a tap will take.
        Drawable drawable = isPlaying ? getResources().getDrawable(R.drawable.ic_video_pause_blue) : getResources()
                .getDrawable(R.drawable.ic_video_play_blue);
        ivMediaPlayerPlayPause.setImageDrawable(drawable);
    }

    @Override
    public void resetMediaPlayer() {
        // Returns the bar and its label to the start without touching the max set by initSeekBar.
        sbMediaPlayerSeekBar.setProgress(0);
        tvCurrentSongDuration.setText(DateUtils.formatSecondsForMedia(0));
    }

    @Override
    public void initSeekBar(int duration) {
        sbMediaPlayerSeekBar.setProgress(0);
        // Progress and max use the same unit as the values later passed to onMediaPlayerProgress;
        // with a duration of 180, the bar runs from 0 to 180.
        sbMediaPlayerSeekBar.setMax(duration);

        sbMediaPlayerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the presenter. setProgress calls from
                // onMediaPlayerProgress also fire this callback with fromUser false, and
                // forwarding them would send every progress tick back as a seek.
                if (fromUser) {
                    tvCurrentSongDuration.setText(DateUtils.formatSecondsForMedia(progress));
                    getPresenter().onChangeSeek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tvCurrentSongDuration.setText(DateUtils.formatSecondsForMedia(0));
        tvTotalSongDuration.setText(DateUtils.formatSecondsForMedia(duration));
        // Registered last, after the bar's max and both labels are set.
        getPresenter().registerDurationListener();
    }

    @Override
    public void onMediaPlayerProgress(int currentDuration) {
        sbMediaPlayerSeekBar.setProgress(currentDuration);
        tvCurrentSongDuration.setText(DateUtils.formatSecondsForMedia(currentDuration));
    }

    @Override
    public void onInitSongDetails(String thumbnail, String songTitle, String artistName) {
        // The placeholder image is shown while loading and also on failure; DiskCacheStrategy.ALL
        // keeps the image in Glide's disk cache for later loads.
        Glide.with(this)
                .load(thumbnail)
                .placeholder(R.drawable.ic_album_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_album_placeholder)
                .into(ivSongThumbnail);
        tvSongTitle.setText(songTitle);
        tvArtistName.setText(artistName);
    }

    @Override
    public void openPurchaseSubscriptionView() {
        startActivity(PurchaseSubscriptionActivity.getStartIntent(this));
    }

    @Override
    public void maximiseVideoView() {
        // Guarded so a call before initialization or after release does nothing.
        if (youTubePlayer != null) youTubePlayer.setFullscreen(true);
    }

    @Override
    public void minimiseVideoView() {
        if (youTubePlayer != null) youTubePlayer.setFullscreen(false);
    }

    @Override
    public void refreshLevelProgressBar() {
        clPbProceed.show();
    }

    @Override
    public boolean isVideoVisible() {
        return ytVideoContainer.getVisibility() == View.VISIBLE;
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Click Methods
    //////////////////////////////////////////////////////////////////////////////////

    void onProceedClick() {
        getPresenter().gotoNextLevel();
    }

    void onCallTeacherClick() {
        getPresenter().callTeacher();
    }

    void onClickHideMediaPlayer() {
        // Hiding the media player and closing the video both go through goToPreviousUi, the same
        // path as the back press, so the presenter handles all three the same way.
        getPresenter().goToPreviousUi();
    }

    void onClickMediaPlayerPlayPause() {
        getPresenter().onClickMediaPlayerPlayPause();
    }

    void onClickVideoFullScreen() {
        getPresenter().onClickVideoFullScreen();

    }

    void onClickCloseVideo() {
        getPresenter().goToPreviousUi();
    }


    //////////////////////////////////////////////////////////////////////////////////
    // Helper / Misc Methods
    //////////////////////////////////////////////////////////////////////////////////

    private void prepareUI() {
        // Must run first, because the root click listener and later calls use the bound fields.
        ButterKnife.bind(this);
        // A tap on the root layout while the video container is visible acts like a back press and
        // lets the presenter close the video.
        clRootLayout.setOnClickListener(view -> {
            if (!(view instanceof YouTubePlayer) && ytVideoContainer.getVisibility() == View.VISIBLE) {
                getPresenter().goToPreviousUi();
            }
        });

        // Constructing TeacherView inflates the teacher panel and assigns teacherLayout, which
        // toggleMediaPlayer needs.
        teacherView = new TeacherView();

        // The player fragment is declared in the layout, so it is looked up rather than added.
        // Initialization completes asynchronously in onInitializationSuccess.
        youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id
                .f__act_curriculum__youtube_player_fragment);
        initYoutubePlayer();

        UIHelper.setShapeDrawableStrokeAndSolidColor(tvCallTeacher, R.color.label_orange_call_teacher, android.R
                .color.transparent);
    }

    private void initYoutubePlayer() {
        // Registers this activity as the callback; youTubePlayer stays null until success is
        // reported.
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    private void releaseYoutubePlayer() {
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        // Nulled even when nothing was released, so a second call does nothing.
        youTubePlayer = null;
    }


    /**
     * Manages the four message variants of the teacher panel. Each show method hides the other
     * three stubs, inflates its own stub on first use, binds the child views once, and then reuses
     * them.
     */
    class TeacherView implements CurriculumContract.TeacherView {

        private ViewStub vsNormalMessage;
        private ViewStub vsSignIn;
        private ViewStub vsLevelCompletion;

        //Required for inflated sign-in-layout
        private TeacherIcon tqSignIn;

        //Required for inflated normal-message-layout
        private TextView tvNormalMessage;
        private TeacherIcon tqNormal;

        //Required for inflated level-completion-layout
        private TeacherIcon tqLevelCompletion;
        private ImageView ivGradeBg;
        private TextView tvGradeLetter;
        private TextView tvLevelCompleterMsg;
        private ViewStub vsSubscribe;
        private TeacherIcon tqSubscribe;
        private TextView tvBuyTeacherTitle;
        private TextView tvBuyTeacherBtnText;

        /**
         * Avatar URL and sound flag passed to whichever TeacherIcon is shown.
         * setTeacherNotificationSettings only stores them, so new values apply from the next show
         * call.
         */
        private String teacherProfileUrl;
        private boolean canPlayNotificationSound;

        TeacherView() {
            prepareTeacherMessageView();
        }

        @Override
        public void showMessage(TeacherMessage teacherMessage) {
            // Hiding works whether or not the other stubs were inflated, because on an inflated
            // stub setVisibility acts on the inflated layout.
            vsSignIn.setVisibility(View.GONE);
            vsLevelCompletion.setVisibility(View.GONE);
            vsSubscribe.setVisibility(View.GONE);
            // The first call inflates the stub and caches the message text and icon; later calls
            // reuse the cached views.
            if (!isInflated(vsNormalMessage)) {
                View view = vsNormalMessage.inflate();
                tvNormalMessage = view.findViewById(R.id.tv__layout_teacher_message_enabled_description__description);
                tqNormal = view.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }
            tqNormal.show(teacherProfileUrl, canPlayNotificationSound);

            if (teacherMessage.isAnnotationRequired()) {
                // The end index is treated as inclusive, hence the plus one. With a start of 4 and
                // an end of 8, both spans cover the five characters 4 to 8; flags 0 gives the
                // default span behaviour.
                SpannableString spannable = new SpannableString(teacherMessage.getMessage());
                spannable.setSpan(new BackgroundColorSpan(UIHelper.getColor(CurriculumActivity.this, R.color
                        .label_teacher_highlight)),
                        teacherMessage.getStartIndex(), teacherMessage.getEndIndex() + 1, 0);
                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                        teacherMessage.getStartIndex(), teacherMessage.getEndIndex() + 1, 0);
                tvNormalMessage.setText(spannable);
            } else {
                tvNormalMessage.setText(teacherMessage.getMessage());
            }
            vsNormalMessage.setVisibility(View.VISIBLE);
        }

        @Override
        public void showLoginAndPurchaseView() {
            vsNormalMessage.setVisibility(View.GONE);
            vsLevelCompletion.setVisibility(View.GONE);
            vsSubscribe.setVisibility(View.GONE);
            if (!isInflated(vsSignIn)) {
                View view = vsSignIn.inflate();
                tqSignIn = view.findViewById(R.id.iv__layout_teacher_message_sign_in__teacher_logo);
                TextView tvSignIn = view.findViewById(R.id.tv__layout_teacher_message_sign_in__sign_in);
                // The click listener is attached once, at inflation, and sends sign-in to the
                // presenter.
                tvSignIn.setOnClickListener(view1 -> getPresenter().signIn());
                tvSignIn.setVisibility(View.VISIBLE);
            }
            tqSignIn.show(teacherProfileUrl, canPlayNotificationSound);
            vsSignIn.setVisibility(View.VISIBLE);
        }

        @Override
        public void showCompletedLevelInfo(float score, String gradeText, String description) {
            vsSignIn.setVisibility(View.GONE);
            vsNormalMessage.setVisibility(View.GONE);
            vsSubscribe.setVisibility(View.GONE);
            if (!isInflated(vsLevelCompletion)) {
                View view = vsLevelCompletion.inflate();
                ivGradeBg = view.findViewById(R.id.iv__layout_teacher_message_completed_level_with_description__bg_grade);
                tvGradeLetter = view.findViewById(R.id.tv__layout_teacher_message_completed_level_with_description__grade);
                tvLevelCompleterMsg = view.findViewById(R.id.tv__layout_teacher_message_completed_level_with_description__description);
                tqLevelCompletion = view.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }
            // The badge background is chosen from the numeric score, while the letter shown comes
            // separately from gradeText.
            ivGradeBg.setImageResource(ScoringUtil.getDrawableBackgroundForCertficateBadges(score));
            tvGradeLetter.setText(gradeText);
            tvLevelCompleterMsg.setText(description);
            tqLevelCompletion.show(teacherProfileUrl, canPlayNotificationSound);
            vsLevelCompletion.setVisibility(View.VISIBLE);
        }

        @Override
        public void showSubscriptionView() {
            // This overload leaves the panel as it is and opens the purchase screen instead.
            startActivity(PurchaseSubscriptionActivity.getStartIntent(CurriculumActivity.this));
        }

        @Override
        public void showSubscriptionView(String title, String btnText) {
            vsSignIn.setVisibility(View.GONE);
            vsNormalMessage.setVisibility(View.GONE);
            vsLevelCompletion.setVisibility(View.GONE);
            if (!isInflated(vsSubscribe)) {
                View view = vsSubscribe.inflate();
                tvBuyTeacherTitle = view.findViewById(R.id.tv__layout_teacher_message_subscribe__teacher_title);
                tvBuyTeacherBtnText = view.findViewById(R.id.tv__layout_teacher_message_subscribe__subscribe);
                tqSubscribe = view.findViewById(R.id.iv__layout_teacher_message_subscribe__teacher_logo);
                // Button styling and the purchase click listener are set once, at inflation; the
                // title, button text and icon are refreshed on every call.
                UIHelper.setShapeDrawableStrokeAndSolidColor(tvBuyTeacherBtnText, R.color
                        .label_orange_call_teacher, android.R.color.transparent);
                tvBuyTeacherBtnText.setOnClickListener(v -> getPresenter().purchaseSubscription());
            }
            tvBuyTeacherTitle.setText(title);
            tvBuyTeacherBtnText.setText(btnText);
            tqSubscribe.show(teacherProfileUrl, canPlayNotificationSound);
            vsSubscribe.setVisibility(View.VISIBLE);
        }

        @Override
        public void setTeacherNotificationSettings(String teacherAvatarUrl, boolean canPlayNotificationSound) {
            this.teacherProfileUrl = teacherAvatarUrl;
            this.canPlayNotificationSound = canPlayNotificationSound;
        }

        private boolean isInflated(ViewStub viewStub) {
            // An inflated ViewStub removes itself from its parent, so a null parent means inflate
            // has already run; calling inflate again would throw.
            return viewStub.getParent() == null;
        }

        private void prepareTeacherMessageView() {
            //Inflating normal layout to get viewStubs
            ViewStub vsTeacherLayout = findViewById(R.id
                    .vs__layout_integrated_teacher_layout__message_container);
            // The outer stub is given the curriculum message layout before inflating. The four
            // variant stubs live inside that layout, so they can only be found after this
            // inflation.
            vsTeacherLayout.setLayoutResource(R.layout.layout_teacher_message_curriculum);
            View view = vsTeacherLayout.inflate();

            vsLevelCompletion = view.findViewById(R.id.vs__layout_integrated_teacher_layout__level_completion_container);
            vsSignIn = view.findViewById(R.id.vs__layout_integrated_teacher_layout__sign_in_container);
            vsNormalMessage = view.findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
            vsSubscribe = view.findViewById(R.id.vs__layout_integrated_teacher_layout__subscribe_container);

            // teacherLayout is assigned here rather than in prepareUI; this setup starts with the
            // call-curriculum view as its dependent, and toggleMediaPlayer later switches it.
            teacherLayout = findViewById(R.id.tl__act_curriculum);
            teacherLayout.setDependentView(findViewById(R.id.sl__act_curriculum_call_curriculum),
                    0);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Implementation of BaseMvpNavigationDrawerActivity Methods
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getChildContentLayoutId() {
        // Layout used as this screen's content inside the navigation drawer base.
        return R.layout.act_curriculum;
    }

    @Override
    public int getHamburgerMenuId() {
        // The next three methods return the app bar view ids for the menu, back and profile
        // controls.
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        return R.id.iv__layout_app_bar_common__app_bar_back;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    /**
     * Song type codes declared as int constants inside an annotation type.
     */
    public @interface SongType {
        int CORE = 1;
        int POPULAR = 2;
    }
}
