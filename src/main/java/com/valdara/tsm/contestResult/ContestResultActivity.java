/*
 * Shows the outcome of a contest attempt and lets the user replay it, retry, continue or submit,
 * acting as the View half of an MVP pair. It reads the attempt metadata from its start Intent, and
 * also the AttemptInfo when singing completed, then creates a ContestResultPresenter with itself
 * as the view. It exposes the parsed data through getters and takes scores, messages and media
 * state through the contract's show and set methods. Playback goes through two lazily built
 * adapters, one over the layout's VideoView and one over a platform MediaPlayer, which the
 * presenter sets up in onStart and releases in onStop. Teacher feedback goes through the inner
 * TeacherView, which inflates one message layout into a ViewStub on first use.
 */
package com.valdara.tsm.contestResult;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.UIHelper;

import java.io.IOException;

public class ContestResultActivity<P extends ContestResultContract.Presenter> extends BaseMvpNavigationDrawerActivity<ContestResultContract.Presenter> implements ContestResultContract.View {

    private static final String TAG_LOG = "ContestResultActivity";

    /**
     * Intent extra keys shared by getActivityStartIntent, which writes both extras, and
     * onParseArgs, which reads them back.
     */
    private static final String ARG_ATTEMPT_INFO_META_DATA = "arg_attempt_info_meta_data";
    private static final String ARG_ATTEMPT_INFO = "arg_attempt_info";

    /**
     * Both are set once in onParseArgs; attemptInfo stays null when the metadata reports singing
     * not completed, so its readers must handle null.
     */
    private AttemptInfo attemptInfo;
    private AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetdaData;

    /**
     * ButterKnife fills these view fields in setUpUI; they are null until ButterKnife.bind runs,
     * so nothing may touch them earlier.
     */
    @BindView(R.id.svCurrentScore)
    ScoreView svCurrentScore;

    @BindView(R.id.tvTune)
    TextView tvTune;
    @BindView(R.id.tvTimingScore)
    TextView tvTimingScore;
    @BindView(R.id.tvTiming)
    TextView tvTiming;
    @BindView(R.id.tvTuneScore)
    TextView tvTuneScore;

    @BindView(R.id.tvRetry)
    TextView tvRetry;
    @BindView(R.id.tvContinue)
    TextView tvContinue;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    @BindView(R.id.tvErrorMsg)
    TextView tvErrorMsg;
    @BindView(R.id.tlTeacherMessage)
    TeacherLayout tlTeacherMessage;

    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.rlVideoContainer)
    RelativeLayout rlVideoContainer;
    @BindView(R.id.cslMediaContainer)
    ConstraintLayout cslMediaContainer;
    @BindView(R.id.tvCurrentTime)
    TextView tvCurrentTime;
    @BindView(R.id.tvTotalTime)
    TextView tvTotalTime;
    @BindView(R.id.ibPlayPause)
    ImageButton ibPlayPause;
    @BindView(R.id.sbAudioProgressBar)
    SeekBar sbAudioProgressBar;


    /**
     * teacherView is created in prepareResultUI. Each media adapter is built on first request and
     * then kept, so the presenter gets the same instance for the activity's life.
     */
    private TeacherView teacherView;
    private AndroidFrameworkUtils.MvpVideoMediaPlayer mvpVideoMediaPlayer;
    private AbstractTSMMediaPlayer userMediaPlayer;


    /**
     * The AttemptInfo extra may be null here; onParseArgs reads it only when the metadata reports
     * singing completed.
     */
    public static Intent getActivityStartIntent(Context packageContext, AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo) {
        Intent intent = new Intent(packageContext, ContestResultActivity.class);
        intent.putExtra(ARG_ATTEMPT_INFO_META_DATA, attemptInfoMetaData);
        intent.putExtra(ARG_ATTEMPT_INFO, attemptInfo);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        attemptInfoMetdaData = intent.getParcelableExtra(ARG_ATTEMPT_INFO_META_DATA);
        // The metadata extra is required: without it getParcelableExtra yields null and
        // isSingingCompleted throws. An incomplete attempt leaves attemptInfo null even when that
        // extra was supplied.
        attemptInfo = attemptInfoMetdaData.isSingingCompleted() ? intent.<AttemptInfo>getParcelableExtra(ARG_ATTEMPT_INFO) : null;
    }

    @Override
    public ContestResultContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        // The presenter gets this activity as its view, plus an interactor and a scheduler from
        // the navigation drawer component; loadResult starts before the presenter is handed back.
        ContestResultPresenter presenter = new ContestResultPresenter<>(this, component.provideContestResultInteractor(), component.provideBaseScheduler());
        presenter.loadResult();
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with releaseMediaPlayer in onStop, so the players are set up again each time the
        // screen returns to the foreground and freed whenever it stops.
        getPresenter().initMediaPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenter().releaseMediaPlayer();
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_contest_result;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binding must come before prepareResultUI, which reads the bound views and builds
        // TeacherView from tlTeacherMessage.
        ButterKnife.bind(this);
        prepareResultUI();
    }

    @Override
    public AttemptInfoMetaDataBuilder.AttemptInfoMetaData getAttemptInfoMetaData() {
        return attemptInfoMetdaData;
    }

    @Override
    public AttemptInfo getAttemptInfo() {
        return attemptInfo;
    }

    @Override
    public void showCurrentScore(int score, boolean toBeAnimated, boolean isPassMarkEnabled) {
        // ScoreView takes the pass-mark flag before the animation flag, the reverse of this
        // method's order.
        svCurrentScore.showScore(score, isPassMarkEnabled, toBeAnimated);
    }

    @Override
    public void showTuneScore(int score, boolean isPassed) {
        // Shown as the number followed by pt, e.g. 85 gives "85pt". setTextColor picks the normal
        // label colour when passed and the error colour otherwise, then the value and its caption
        // are made visible.
        tvTimingScore.setText(score + "pt");
        setTextColor(tvTimingScore, isPassed);
        tvTimingScore.setVisibility(View.VISIBLE);
        tvTiming.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTimingScore(int score, boolean isPassed) {
        // Formats and colours the same way, e.g. a failed 70 shows "70pt" in the error colour.
        tvTuneScore.setText(score + "pt");
        setTextColor(tvTuneScore, isPassed);
        tvTuneScore.setVisibility(View.VISIBLE);
        tvTune.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrMsg(String errMsg) {
        tvErrorMsg.setText(errMsg);
        tvErrorMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubmit() {
        tvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    public ContestResultContract.TeacherView getTeacherView() {
        return teacherView;
    }

    @Override
    public AndroidFrameworkUtils.MvpVideoMediaPlayer getMvpVideoMediaPlayer() {
        // Built once and cached, with each method forwarding to the bound videoView. Callbacks
        // hand listeners this adapter rather than the platform MediaPlayer, so the presenter sees
        // the same player type for video and audio.
        if (mvpVideoMediaPlayer != null) {
            return mvpVideoMediaPlayer;
        } else
            return mvpVideoMediaPlayer = new AndroidFrameworkUtils.MvpVideoMediaPlayer() {
                @Override
                public void preparePlayer(String path) {
                    videoView.setVideoPath(path);
                }

                @Override
                public void resetPlayer() {

                }

                @Override
                public void streamAndStartPlayer(String path) {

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
                    // stopPlayer and releasePlayer both end playback with stopPlayback, which also
                    // frees the VideoView's underlying player.
                    videoView.stopPlayback();
                }

                @Override
                public void releasePlayer() {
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
                public void seekToTime(int msec) {
                    videoView.seekTo(msec);
                }

                @Override
                public void setVideoPath(String filePath) {
                    videoView.setVideoPath(filePath);
                }

                @Override
                public void showVideoPlayer(boolean isShow) {
                    // Hides with GONE, so the container takes no layout space, unlike
                    // showVideoView, which uses INVISIBLE and keeps the space.
                    rlVideoContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }

                @Override
                public void setOnPreparedListener(AbstractTSMMediaPlayer.OnPreparedListener onPreparedListener) {
                    videoView.setOnPreparedListener(mediaPlayer -> onPreparedListener.onPrepare(this));
                }

                @Override
                public void setOnCompletionListener(AbstractTSMMediaPlayer.OnCompletionListener onCompletionListener) {
                    videoView.setOnCompletionListener(mediaPlayer -> onCompletionListener.onCompletion(this));
                }

                @Override
                public void setOnErrorListener(AbstractTSMMediaPlayer.OnErrorListener onErrorListener) {
                    // Both error codes are dropped; the listener's boolean result goes back to
                    // VideoView as its handled flag.
                    videoView.setOnErrorListener((mediaPlayer, i, i1) -> onErrorListener.onError(this));
                }
            };
    }

    @Override
    public AbstractTSMMediaPlayer getUserMixMediaPlayer() {
        // Audio adapter over a platform MediaPlayer that exists only between preparePlayer and
        // releasePlayer. Every other method dereferences it, so preparePlayer must run first,
        // including after each release.
        if (userMediaPlayer != null) {
            return userMediaPlayer;
        } else
            return userMediaPlayer = new AbstractTSMMediaPlayer() {

                private MediaPlayer mediaPlayer;
                private OnErrorListener onErrorListener;

                @Override
                public void preparePlayer(String filePath) {
                    // Creates a new MediaPlayer on each call, so preparing again after
                    // releasePlayer works. prepareAsync returns at once and readiness arrives
                    // through the listener from setOnPreparedListener, which can only be
                    // registered after this call.
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(filePath);
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        // The error is posted to the UI thread queue rather than reported inline,
                        // so a listener registered right after preparePlayer returns still
                        // receives it. The null check covers the case where no error listener was
                        // ever set.
                        sbAudioProgressBar.post(() -> {
                            if (onErrorListener != null)
                                onErrorListener.onError(this);
                        });
                    }
                }

                @Override
                public void resetPlayer() {

                }

                @Override
                public void streamAndStartPlayer(String path) {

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
                public void releasePlayer() {
                    // Nulling the field makes preparePlayer the only valid next call.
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
                public void seekToTime(int msec) {
                    mediaPlayer.seekTo(msec);
                }

                @Override
                public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
                    // Inside the lambda, this is the adapter, so listeners get the
                    // AbstractTSMMediaPlayer, not the platform player named by the lambda
                    // parameter.
                    mediaPlayer.setOnPreparedListener(mediaPlayer -> onPreparedListener.onPrepare(this));
                }

                @Override
                public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> onCompletionListener.onCompletion(this));
                }

                @Override
                public void setOnErrorListener(OnErrorListener onErrorListener) {
                    // The listener is stored as well as registered so the deferred IOException
                    // path in preparePlayer can reach it.
                    this.onErrorListener = onErrorListener;
                    mediaPlayer.setOnErrorListener((mediaPlayer, i, i1) -> onErrorListener.onError(this));
                }
            };
    }

    @Override
    public void showMediaPlayerContainer(boolean isShow) {
        cslMediaContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleMediaPlayPause(boolean isPlaying) {
        ibPlayPause.setImageResource(isPlaying ? R.drawable.ic_result_practice_play : R.drawable.ic_result_practice_pause);
    }

    @Override
    public void showVideoView(boolean isShow) {
        rlVideoContainer.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTotalMediaTime(String totalTimeFormatted) {
        tvTotalTime.setText(totalTimeFormatted);
    }

    @Override
    public void setCurrentMediaTime(String currentTimeFormatted) {
        tvCurrentTime.setText(currentTimeFormatted);
    }

    @Override
    public void startUpload(boolean isTeacherDemoUpload) {
        TSMApp app = ((TSMApp) getApplicationContext());
        // Starts the upload service in the foreground through the application object;
        // getApplicationContext must return a TSMApp or the cast throws ClassCastException.
        app.startServiceInForeground(SubmitToTSMView.start(this, isTeacherDemoUpload));
    }

    @Override
    public void setSeekBarTime(int currentTime) {
        // Progress and max share whatever time unit the presenter supplies; setProgress from code
        // reports fromUser false to the seek listener.
        sbAudioProgressBar.setProgress(currentTime);
    }

    @Override
    public void setSeekBarTotalTime(int totalTime) {
        sbAudioProgressBar.setMax(totalTime);
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    @Override
    public int getShowPreviousViewId() {
        return 0;
    }

    private void prepareResultUI() {
        findViewById(R.id.iv__layout_app_bar_common__app_bar_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv__layout_app_bar_common__screen_title)).setText("result");
        tlTeacherMessage.setDependentView(svCurrentScore, 0);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvRetry, R.color.border_blue, android.R.color.transparent);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvContinue, R.color.border_blue, R.color.blue_bg_btn_continue);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvSubmit, R.color.label_orange_call_teacher, R.color.bg_test_continue);
        // Constructed here, after binding, because its constructor looks up a child of
        // tlTeacherMessage and the message ViewStub.
        teacherView = new TeacherView();
        sbAudioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the player; progress updates from setSeekBarTime
                // arrive with fromUser false and are ignored, so each playback tick does not
                // trigger a seek.
                if (fromUser)
                    getPresenter().seekAudioPlayer(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.tvRetry)
    void onRetry() {
        getPresenter().retry();
    }

    @OnClick(R.id.tvContinue)
    void onContinue() {
        getPresenter().onContinue();
    }

    @OnClick(R.id.tvSubmit)
    void onSubmit() {
        getPresenter().submit();
    }

    @OnClick(R.id.ibPlayPause)
    void onPlayPause() {
        getPresenter().onMediaBtnClick();
    }

    private void setTextColor(TextView view, boolean isPassed) {
        view.setTextColor(UIHelper.getColor(this, isPassed ? R.color.label_player_time : R.color.label_result_screen_error));
    }

    /**
     * Inner class, so it can reach the activity's bound views and findViewById. The one ViewStub
     * is inflated at most once, with the layout chosen by whichever of showWarning or showMessage
     * runs first. The other method's views then stay unset, so a screen uses only one kind of
     * message.
     */
    class TeacherView implements ContestResultContract.TeacherView {

        private final ViewStub viewStub;
        private TeacherIcon tqResultTeacherQuote, tqWarningTeacherQuote;
        private TextView tvTeacherMessageDescription;
        private ImageView ivHandle;
        private boolean canPlayNotificationSound;
        private String teacherProfileImageUrl;
        private TextView tvHeader;

        private TeacherView() {
            ivHandle = tlTeacherMessage.findViewById(R.id.iv_handle);
            viewStub = findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
        }

        @Override
        public void showWarning(String warning) {
            // The first call swaps in the incomplete-result layout and keeps its description text
            // and teacher icon; later calls only update them.
            if (isNotInflated(viewStub)) {
                viewStub.setLayoutResource(R.layout.layout_teacher_message_incomplete_result);
                View warningView = viewStub.inflate();
                tvTeacherMessageDescription = warningView.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
                tqWarningTeacherQuote = warningView.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }
            // Uses whatever setTeacherNotificationSettings stored; before that call the image URL
            // is null and sound is off.
            tqWarningTeacherQuote.show(teacherProfileImageUrl, canPlayNotificationSound);
            ivHandle.setImageResource(R.drawable.ic_teacher_message_handle_warning);
            tvTeacherMessageDescription.setText(warning);
        }

        @Override
        public void showMessage(boolean isPassed, String header, String description) {
            // The first call swaps in the pass/fail layout and keeps its header, description and
            // teacher icon for reuse.
            if (isNotInflated(viewStub)) {
                viewStub.setLayoutResource(R.layout.layout_teacher_message_pass_fail_result_practice);
                View teacherMsgLayout = viewStub.inflate();
                tvHeader = teacherMsgLayout.findViewById(R.id.tv__layout_teacher_message_pass_fail_title);
                tvTeacherMessageDescription = teacherMsgLayout.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
                tqResultTeacherQuote = teacherMsgLayout.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }
            tqResultTeacherQuote.show(teacherProfileImageUrl, canPlayNotificationSound);
            // Only a failure recolours the header, and nothing sets the colour back, so messages
            // after a failed one keep the failed colour.
            if (!isPassed)
                tvHeader.setTextColor(ContextCompat.getColor(ContestResultActivity.this, R.color.label_tm_header_failed));
            tvHeader.setText(header);
            tvTeacherMessageDescription.setText(description);
        }

        @Override
        public void setTeacherNotificationSettings(String teacherProfileImageUrl, boolean canPlayNotificationSound) {
            this.teacherProfileImageUrl = teacherProfileImageUrl;
            this.canPlayNotificationSound = canPlayNotificationSound;
        }

        /**
         * After inflate, a ViewStub removes itself from its parent, so a non-null parent means
         * inflation has not happened yet.
         */
        private boolean isNotInflated(ViewStub viewStub) {
            return viewStub.getParent() != null;
        }

    }
}
