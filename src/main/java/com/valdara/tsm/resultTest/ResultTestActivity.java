/*
 * Shows the outcome of a singing attempt and lets the user replay it, retry, continue or submit
 * it. Launch data (user song id, attempt metadata and, only for completed singing, the attempt
 * itself) comes from the intent, and createPresenter starts loading the result for that song id.
 * The presenter then fills the screen through the view methods: scores, teacher messages, submit
 * state and media times. It drives playback through three cached player adapters: two wrap android
 * MediaPlayer for reference and user-mix audio, and one wraps the layout's VideoView. Players are
 * set up in onStart and released in onStop, while the teacher message is inflated lazily from a
 * ViewStub by the inner TeacherView.
 */
package com.valdara.tsm.resultTest;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder.AttemptInfoMetaData;
import com.valdara.tsm.customViews.HeatMapSeekBar;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.reviewSelection.ReviewSelectionActivity;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.UIHelper;

import java.io.IOException;

public class ResultTestActivity<P extends ResultTestContract.Presenter> extends BaseMvpNavigationDrawerActivity<ResultTestContract.Presenter>
        implements ResultTestContract.View {
    private static final String TAG_LOG = ResultTestActivity.class.getSimpleName();
    /**
     * The extra keys are shared by getActivityStartIntent and onParseArgs, so a key changed in one
     * place must change in the other or the value reads back as its default.
     */
    private static final String ARG_ATTEMPT_INFO = "arg_attempt_info";
    private static final String ARG_USER_SONG_ID = "arg_user_song_id";
    private static final String ARG_ATTEMPT_INFO_META_DATA = "ARG_ATTEMPT_INFO_META_DATA";
    /**
     * Holds -1 when the intent carries no user song id extra, because that is the default
     * onParseArgs passes to getLongExtra.
     */
    private Long userSongId;
    /**
     * Stays null unless the metadata reports completed singing, so callers of getAttemptInfo must
     * handle null for incomplete attempts.
     */
    private AttemptInfo attemptInfo;
    private AttemptInfoMetaData attemptInfoMetdaData;

    /**
     * The attempt info extra is always packed, but onParseArgs only reads it back when the
     * metadata says singing was completed.
     */
    public static Intent getActivityStartIntent(Context context, Long userSongId, AttemptInfoMetaData attemptInfoMetdaData, AttemptInfo attemptInfo) {
        Intent intent = new Intent(context, ResultTestActivity.class);
        intent.putExtra(ARG_USER_SONG_ID, userSongId);
        intent.putExtra(ARG_ATTEMPT_INFO_META_DATA, attemptInfoMetdaData);
        intent.putExtra(ARG_ATTEMPT_INFO, attemptInfo);
        return intent;
    }

    @Override
    protected void onParseArgs(@Nullable Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            userSongId = intent.getLongExtra(ARG_USER_SONG_ID, -1L);
            attemptInfoMetdaData = intent.getParcelableExtra(ARG_ATTEMPT_INFO_META_DATA);
            // The metadata decides whether the attempt extra is read at all; for an incomplete
            // attempt it is ignored even if present.
            attemptInfo = attemptInfoMetdaData.isSingingCompleted() ? intent.getParcelableExtra(ARG_ATTEMPT_INFO) : null;
        } else {
            // A missing intent stops the launch here, since the screen cannot work without a song
            // id and metadata.
            throw new IllegalArgumentException("Intent is null");
        }
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binding must happen before prepareResultUI, which dereferences bound views and builds
        // TeacherView, whose constructor reads tlTeacherMessage.
        ButterKnife.bind(this);
        prepareResultUI();
    }

    @Override
    public ResultTestContract.Presenter createPresenter() {
        NavigationBarDrawerComponent navigationBarDrawerComponent = getNavigationBarDrawerComponent();
        // The presenter gets this view plus the interactor and scheduler from the navigation
        // drawer component. It reads getUserSongId, so it relies on onParseArgs having already
        // filled userSongId.
        ResultTestPresenter resultTestPresenter = new ResultTestPresenter<>(this,
                navigationBarDrawerComponent.provideResultTestInteractor(),
                navigationBarDrawerComponent.provideBaseScheduler());
        resultTestPresenter.loadResult(getUserSongId());
        return resultTestPresenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Players are prepared on every start and released on every stop, so one player lifetime
        // spans one visible period of the screen.
        getPresenter().initMediaPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenter().releaseMediaPlayer();
    }

    @Override
    public Long getUserSongId() {
        return userSongId;
    }

    @Override
    public AttemptInfo getAttemptInfo() {
        return attemptInfo;
    }

    @Override
    public AttemptInfoMetaData getAttemptInfoMetaData() {
        return attemptInfoMetdaData;
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_result_test;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        // Returns 0 instead of a view id for the previous-view control.
        return 0;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    /*Result Test Screen*/

    @BindView(R.id.csl__act_result_test__content)
    RelativeLayout rlVideoContainer;

    /**
     * Besides showing video, this view's handler is used to post IOException errors from the audio
     * adapters back to the main thread.
     */
    @BindView(R.id.vv__act_result_test__preview)
    VideoView videoView;

    @BindView(R.id.tv__act_result_test__total_time)
    TextView tvTotalTime;

    @BindView(R.id.tv__act_result_test__current_time)
    TextView tvCurrentTime;

    /**
     * The presenter reaches this seek bar only through the wrapper returned by getHeatMapView.
     */
    @BindView(R.id.seek_bar__act_result_test__media_seek_bar)
    HeatMapSeekBar heatMapSeekBar;

    @BindView(R.id.tlt__act_result_test__teacher_message)
    TeacherLayout tlTeacherMessage;

    @BindView(R.id.sv__act_result_test__previous_score)
    ScoreView svPreviousScore;

    @BindView(R.id.tv__act_result_test__lesson)
    TextView tvLesson;

    @BindView(R.id.tv__act_result_test__lesson_score)
    TextView tvLessonScore;

    /**
     * Check changes are forwarded to the presenter in prepareResultUI, and isSwitchChecked lets
     * the presenter read the current state.
     */
    @BindView(R.id.conclude_audio_switch_layout)
    Switch mediaSwitch;

    @BindView(R.id.sv__act_result_test__current_score)
    ScoreView svCurrentScore;

    @BindView(R.id.tv__act_result_test__current_score)
    TextView tvCurrentScore;

    @BindView(R.id.tv__act_result_test__tune_score)
    TextView tvTuneScore;

    @BindView(R.id.tv__act_result_test__timing_score)
    TextView tvTimingScore;

    @BindView(R.id.tv__act_result_test__retry)
    TextView tvRetry;

    @BindView(R.id.tv__act_result_test__continue)
    TextView tvContinue;

    @BindView(R.id.tv__act_result_test__error)
    TextView tvErrorMsg;

    @BindView(R.id.csl__act_result_test__previous_score)
    ConstraintLayout cslPreviousScore;

    /**
     * The activity-level submit button; TeacherView has its own tvSubmit field taken from the
     * inflated message layout, which hides this one inside that class.
     */
    @BindView(R.id.tv__act_result_test__submit)
    TextView tvSubmit;

    @BindView(R.id.csl__act_result_test__media_container)
    ConstraintLayout cslMediaContainer;

    @BindView(R.id.ib__fragment_base_media_controls__play_pause)
    ImageButton ibPlayPause;

    @BindView(R.id.csl__act_result_test__detail_score)
    ConstraintLayout cslDetailScore;

    /**
     * The three adapters are created on first request and cached, so the presenter gets the same
     * instance on every call.
     */
    private AbstractTSMMediaPlayer refTsmMediaPlayer;
    private AbstractTSMMediaPlayer userMediaPlayer;
    private AndroidFrameworkUtils.MvpVideoMediaPlayer mvpVideoMediaPlayer;
    private TeacherView teacherView;

    /**
     * Hides the back arrow, sets the title and anchors the teacher layout to the current-score
     * container. Retry is styled with a transparent fill and Continue with a solid blue fill, both
     * with a blue border.
     */
    private void prepareResultUI() {
        findViewById(R.id.iv__layout_app_bar_common__app_bar_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv__layout_app_bar_common__screen_title)).setText("result");
        tlTeacherMessage.setDependentView(findViewById(R.id.csl__act_result_test_current_score), 0);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvRetry, R.color.border_blue, android.R.color.transparent);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvContinue, R.color.border_blue,
                R.color.blue_bg_btn_continue);
        mediaSwitch.setOnCheckedChangeListener((compoundButton, isChecked) ->
                getPresenter().onSwitchChanged(isChecked));
        // Created here, after binding, because its constructor looks up views inside the bound
        // teacher layout.
        teacherView = new TeacherView();
    }

    /**
     * Each of these forwards a user action to the presenter; only onSubmit is wired to a view in
     * this class, by TeacherView's submit button.
     */
    void onRetry() {
        getPresenter().retry();
    }

    void onContinue() {
        getPresenter().onContinue();
    }

    void onSubmit() {
        getPresenter().submit();
    }

    void onPlayPause() {
        getPresenter().onMediaBtnClick();
    }

    @Override
    public void showPreviousScore(int previousScore, boolean animate) {
        svPreviousScore.showScore(previousScore, animate);
        cslPreviousScore.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCurrentScore(boolean animate, int currentScore, boolean setShapeDrawableStrokeAndSolidColor) {
        svCurrentScore.showScore(currentScore, animate
                , setShapeDrawableStrokeAndSolidColor);
    }

    @Override
    public void setCurrentScoreText(String currentScore) {
        tvCurrentScore.setText(currentScore);
    }

    @Override
    public void showLessonScore(int lessonScore, boolean isGoodScore) {
        tvLessonScore.setText(lessonScore + "pt");
        setTextColor(tvLessonScore, isGoodScore);
        tvLessonScore.setVisibility(View.VISIBLE);
        tvLesson.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTuneScore(int tuneScore, boolean isGoodScore) {
        tvTuneScore.setText(tuneScore + "pt");
        setTextColor(tvTuneScore, isGoodScore);
    }

    @Override
    public void showTiming(int timing, boolean isGoodScore) {
        tvTimingScore.setText(timing + "pt");
        setTextColor(tvTimingScore, isGoodScore);
    }

    @Override
    public void showErrMsg(String errMsg) {
        tvErrorMsg.setText(errMsg);
        tvErrorMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubmit(boolean isClickable) {
        changeSubmitBtnView(tvSubmit, isClickable);
        tvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetailScoreInfo() {
        cslDetailScore.setVisibility(View.VISIBLE);
    }

    @Override
    public AbstractTSMMediaPlayer getReferenceMediaPlayer() {
        if (refTsmMediaPlayer != null) return refTsmMediaPlayer;
        else return (refTsmMediaPlayer = new AbstractTSMMediaPlayer() {
            private MediaPlayer mediaPlayer;
            private OnErrorListener onErrorListener;

            @Override
            public void preparePlayer(String url) {
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(url);
                    // Preparation is asynchronous, so the prepared listener fires later on the
                    // looper, after a caller has had time to register it.
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    // The IOException is reported through a posted runnable, so a listener
                    // registered right after preparePlayer returns still receives it. The callback
                    // also runs on the main thread.
                    videoView.post(() -> {
                        if (onErrorListener != null) {
                            onErrorListener.onError(this);
                        }
                    });
                }
            }

            @Override
            public void streamAndStartPlayer(String url) {

            }

            @Override
            public void pausePlayer() {
                mediaPlayer.pause();
            }

            @Override
            public void resumePlayer() {
                mediaPlayer.start();
            }

            @Override
            public void stopPlayer() {
                mediaPlayer.stop();
            }

            @Override
            public void resetPlayer() {

            }

            @Override
            public void releasePlayer() {
                mediaPlayer.release();
                // Clearing the field after release means the next preparePlayer starts with a
                // fresh MediaPlayer rather than a released one.
                mediaPlayer = null;
            }

            @Override
            public boolean isPlaying() {
                return mediaPlayer.isPlaying();
            }

            @Override
            public int getCurrentPlayTime() {
                return mediaPlayer.getCurrentPosition();
            }

            @Override
            public int getTotalDuration() {
                return mediaPlayer.getDuration();
            }

            @Override
            public void seekToTime(int milliseconds) {
                mediaPlayer.seekTo(milliseconds);
            }

            @Override
            public void setOnPreparedListener(OnPreparedListener listener) {
                mediaPlayer.setOnPreparedListener(mp -> listener.onPrepare(this));
            }

            @Override
            public void setOnCompletionListener(OnCompletionListener listener) {
                mediaPlayer.setOnCompletionListener(mp -> listener.onCompletion(this));
            }

            @Override
            public void setOnErrorListener(OnErrorListener listener) {
                // The listener is kept in a field as well, so the posted IOException path in
                // preparePlayer can reach it.
                onErrorListener = listener;
                mediaPlayer.setOnErrorListener((mp, what, extra) -> listener.onError(this));
            }
        });
    }

    @Override
    public AbstractTSMMediaPlayer getUserMixMediaPlayer() {
        if (userMediaPlayer != null) return userMediaPlayer;
        else return (userMediaPlayer = new AbstractTSMMediaPlayer() {
            private MediaPlayer mediaPlayer;
            private OnErrorListener onErrorListener;

            @Override
            public void preparePlayer(String url) {
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    // The same deferral as in the reference player lets a listener set just after
                    // preparePlayer still see a data-source failure.
                    videoView.post(() -> {
                        if (onErrorListener != null) {
                            onErrorListener.onError(this);
                        }
                    });
                }
            }

            @Override
            public void streamAndStartPlayer(String url) {

            }

            @Override
            public void pausePlayer() {
                mediaPlayer.pause();
            }

            @Override
            public void resumePlayer() {
                mediaPlayer.start();
            }

            @Override
            public void stopPlayer() {
                mediaPlayer.stop();
            }

            @Override
            public void resetPlayer() {

            }

            @Override
            public void releasePlayer() {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            @Override
            public boolean isPlaying() {
                return mediaPlayer.isPlaying();
            }

            @Override
            public int getCurrentPlayTime() {
                return mediaPlayer.getCurrentPosition();
            }

            @Override
            public int getTotalDuration() {
                return mediaPlayer.getDuration();
            }

            @Override
            public void seekToTime(int milliseconds) {
                mediaPlayer.seekTo(milliseconds);
            }

            @Override
            public void setOnPreparedListener(OnPreparedListener listener) {
                mediaPlayer.setOnPreparedListener(mp -> listener.onPrepare(this));
            }

            @Override
            public void setOnCompletionListener(OnCompletionListener listener) {
                mediaPlayer.setOnCompletionListener(mp -> listener.onCompletion(this));
            }

            @Override
            public void setOnErrorListener(OnErrorListener listener) {
                onErrorListener = listener;
                mediaPlayer.setOnErrorListener((mp, what, extra) -> listener.onError(this));
            }
        });
    }

    @Override
    public AndroidFrameworkUtils.MvpVideoMediaPlayer getMvpVideoMediaPlayer() {
        if (mvpVideoMediaPlayer != null) return mvpVideoMediaPlayer;
        else return (mvpVideoMediaPlayer = new AndroidFrameworkUtils.MvpVideoMediaPlayer() {
            @Override
            public void preparePlayer(String url) {
                videoView.start();
            }

            @Override
            public void streamAndStartPlayer(String url) {

            }

            @Override
            public void pausePlayer() {
                videoView.pause();
            }

            @Override
            public void resumePlayer() {
                videoView.start();
            }

            @Override
            public void stopPlayer() {
                videoView.stopPlayback();
            }

            @Override
            public void resetPlayer() {

            }

            @Override
            public void releasePlayer() {
                // Release only stops playback, the same as stopPlayer; the VideoView itself stays
                // bound and can be given a new path.
                videoView.stopPlayback();
            }

            @Override
            public boolean isPlaying() {
                return videoView.isPlaying();
            }

            @Override
            public int getCurrentPlayTime() {
                return videoView.getCurrentPosition();
            }

            @Override
            public int getTotalDuration() {
                return videoView.getDuration();
            }

            @Override
            public void seekToTime(int milliseconds) {
                videoView.seekTo(milliseconds);
            }

            @Override
            public void setVideoPath(String path) {
                videoView.setVideoPath(path);
            }

            @Override
            public void showVideoPlayer(boolean isVisible) {
                // Uses GONE, so the container gives up its layout space, unlike showVideoView,
                // which uses INVISIBLE.
                rlVideoContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setOnPreparedListener(AbstractTSMMediaPlayer.OnPreparedListener listener) {
                // Wraps each VideoView callback so listeners receive this adapter, matching the
                // audio adapters' callback shape.
                videoView.setOnPreparedListener(mp -> listener.onPrepare(this));
            }

            @Override
            public void setOnCompletionListener(AbstractTSMMediaPlayer.OnCompletionListener listener) {
                videoView.setOnCompletionListener(mp -> listener.onCompletion(this));
            }

            @Override
            public void setOnErrorListener(AbstractTSMMediaPlayer.OnErrorListener listener) {
                videoView.setOnErrorListener((mp, what, extra) -> listener.onError(this));
            }
        });
    }

    @Override
    public void showMediaPlayerContainer(boolean showContainer) {
        cslMediaContainer.setVisibility(showContainer ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleMediaPlayPause(boolean isPlaying) {
        // Picks the button drawable from isPlaying; the button's click handling is not set here.
        ibPlayPause.setImageResource(isPlaying ? R.drawable.ic_result_practice_play : R.drawable.ic_result_practice_pause);
    }

    @Override
    public ResultTestContract.HeatMapView getHeatMapView() {
        // A new stateless wrapper is returned on each call. All state lives in heatMapSeekBar, so
        // wrappers from different calls act on the same bar.
        return new ResultTestContract.HeatMapView() {
            @Override
            public void setThumbTimeMS(int timeMS) {
                heatMapSeekBar.setThumbTimeMS(timeMS);
            }

            @Override
            public void setEndTimeMS(int timeMS) {
                heatMapSeekBar.setEndTimeMS(timeMS);
            }

            @Override
            public void setOnHeatMapSeekBarListener(HeatMapSeekBar.OnHeatMapSeekBarListener onHeatMapSeekBarListener) {
                heatMapSeekBar.setOnHeatMapSeekBarListener(onHeatMapSeekBarListener);
            }

            @Override
            public void addReviewSegment(HeatMapSeekBar.Review review, float progressFraction, float thickness, float width) {
                heatMapSeekBar.addReviewSegment(review, progressFraction, thickness, width);
            }
        };
    }

    @Override
    public void showVideoView(boolean showOrHide) {
        // INVISIBLE keeps the video area's space in the layout, so surrounding views do not shift
        // when it is hidden.
        rlVideoContainer.setVisibility(showOrHide ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isSwitchChecked() {
        return mediaSwitch.isChecked();
    }

    @Override
    public void setTotalMediaTime(String totalTime) {
        tvTotalTime.setText(totalTime);
    }

    @Override
    public void setCurrentMediaTime(String currentTime) {
        tvCurrentTime.setText(currentTime);
    }

    @Override
    public ResultTestContract.TeacherView getTeacherView() {
        return teacherView;
    }

    @Override
    public void showReviewSelection(Long userSongId) {
        startActivity(ReviewSelectionActivity.start(this, userSongId));
    }

    @Override
    public void startUpload(boolean isFileDeletionEnabled) {
        // The application context is cast to TSMApp to start the upload as a foreground service,
        // using the intent built by SubmitToTSMView.start with the file deletion flag.
        TSMApp tsmApp = (TSMApp) getApplicationContext();
        tsmApp.startServiceInForeground(SubmitToTSMView.start(this, isFileDeletionEnabled));
    }

    @Override
    public void disableSubmitBtn() {
        // Dims the button to half opacity; only its look changes here.
        tvSubmit.setAlpha(0.5f);
    }

    @Override
    public void showLoginScreen() {
        startActivity(LoginActivity.start(this, false, true));
    }

    /**
     * A good score uses label_player_time, any other uses label_result_screen_error, so the same
     * three score views switch color per call.
     */
    private void setTextColor(TextView textView, boolean isGoodScore) {
        textView.setTextColor(UIHelper.getColor(this, isGoodScore
                ? R.color.label_player_time : R.color.label_result_screen_error));
    }

    /**
     * The flag sets both fill and text color: true gives a transparent fill with orange text,
     * false gives a bg_test_continue fill with white text. The stroke is always orange.
     */
    private void changeSubmitBtnView(TextView textView, boolean isOrangeColor) {
        UIHelper.setShapeDrawableStrokeAndSolidColor(textView, R.color.label_orange_call_teacher,
                isOrangeColor ? android.R.color.transparent : R.color.bg_test_continue);
        textView.setTextColor(ContextCompat.getColor(this, !isOrangeColor ? android.R.color.white
                : R.color.label_orange_call_teacher));
    }

    /* Result Screen - Teacher Message
    *   Pass
    *   Fail
    *   Warning (incomplete)
    * */
    class TeacherView implements ResultTestContract.TeacherView {
        /**
         * Set by setTeacherProfile and handed to the TeacherIcon on every show call, so a profile
         * set after a show call only takes effect on the next one.
         */
        private String teacherProfileImageUrl;
        private boolean canPlaySound;

        //Incomplete
        private ImageView ivHandle;

        //Incomplete
        private TeacherIcon tqWarningTeacherQuote;

        private TextView tvTeacherMessageDescription;

        //Result-Practice Screen - Message Pass/Fail
        private TextView tvSubmit;

        //Result-Practice message TeacherQuote
        private TeacherIcon tqResultTeacherQuote;

        private TextView tvHeader;

        /**
         * The stub inflates at most once, so whichever show method runs first fixes which message
         * layout is used for the rest of the screen's life.
         */
        private final ViewStub viewStub;

        TeacherView() {
            // The handle lives in the always-present teacher layout, while the message container
            // comes from the stub and is filled on demand.
            ivHandle = tlTeacherMessage.findViewById(R.id.iv_handle);
            viewStub = findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
        }

        @Override
        public void showWarning(String message) {
            // Inflates the incomplete-result layout and caches its description and teacher icon
            // views, but only on the first inflation of the stub.
            if (isNotInflated(viewStub)) {
                viewStub.setLayoutResource(R.layout.layout_teacher_message_incomplete_result);
                View inflatedView = viewStub.inflate();

                tvTeacherMessageDescription =
                        inflatedView.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
                tqWarningTeacherQuote =
                        inflatedView.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }
            tqWarningTeacherQuote.show(teacherProfileImageUrl, canPlaySound);
            // Switches the handle to its warning icon; the pass and fail paths leave the handle
            // unchanged.
            ivHandle.setImageResource(R.drawable.ic_teacher_message_handle_warning);

            tvTeacherMessageDescription.setText(message);
        }

        @Override
        public void showMessage(boolean isPassed, String title, String description, boolean isSubmitClickable) {
            // Inflates the pass/fail layout on first use and caches the header, description,
            // submit button and teacher icon for later calls.
            if (isNotInflated(viewStub)) {
                viewStub.setLayoutResource(R.layout.layout_teacher_message_pass_fail_result_practice);
                View inflatedView = viewStub.inflate();

                tvHeader =
                        inflatedView.findViewById(R.id.tv__layout_teacher_message_pass_fail_title);
                tvTeacherMessageDescription =
                        inflatedView.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
                tvSubmit =
                        inflatedView.findViewById(R.id.tv__act_result_test__submit);
                tqResultTeacherQuote =
                        inflatedView.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }
            tqResultTeacherQuote.show(teacherProfileImageUrl, canPlaySound);
            // Only a failed result shows the submit button, styled from isSubmitClickable, with a
            // failure header color. A click goes through onSubmit to the presenter. A passed
            // result leaves the button and header color as they were.
            if (!isPassed) {
                changeSubmitBtnView(tvSubmit, isSubmitClickable);
                tvSubmit.setVisibility(View.VISIBLE);
                tvHeader.setTextColor(ContextCompat.getColor(ResultTestActivity.this, R.color.label_tm_header_failed));
                tvSubmit.setOnClickListener(v -> onSubmit());
            }
            tvHeader.setText(title);
            tvTeacherMessageDescription.setText(description);
        }


        @Override
        public void showMessage(String title, String description) {
            if (isNotInflated(viewStub)) {
                viewStub.setLayoutResource(R.layout.layout_teacher_message_pass_fail_result_practice);
                View inflatedView = viewStub.inflate();

                tvHeader =
                        inflatedView.findViewById(R.id.tv__layout_teacher_message_pass_fail_title);
                tvTeacherMessageDescription =
                        inflatedView.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
                tvSubmit =
                        inflatedView.findViewById(R.id.tv__act_result_test__submit);
                tqResultTeacherQuote =
                        inflatedView.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }
            tqResultTeacherQuote.show(teacherProfileImageUrl, canPlaySound);
            // This variant always hides the submit button and sets the neutral heading color,
            // unlike the pass/fail variant.
            tvSubmit.setVisibility(View.GONE);
            tvHeader.setTextColor(ContextCompat.getColor(ResultTestActivity.this,
                    R.color.label_result_heading));

            tvHeader.setText(title);
            tvTeacherMessageDescription.setText(description);
        }

        @Override
        public void setTeacherProfile(String url, boolean canPlaySound) {
            this.teacherProfileImageUrl = url;
            this.canPlaySound = canPlaySound;
        }

        private boolean isNotInflated(final ViewStub viewStub) {
            // ViewStub removes itself from its parent when inflated, so a non-null parent means
            // inflation has not happened yet.
            return viewStub.getParent() != null;
        }
    }
}
