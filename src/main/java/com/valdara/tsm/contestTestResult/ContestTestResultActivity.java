/*
 * Shows the outcome of a contest test attempt and lets the user retry, continue, submit, share or
 * play back the attempt, acting as the passive View of an MVP pair. Attempt data arrives in the
 * start Intent, is read in onParseArgs and is handed to the presenter through
 * getAttemptInfoMetaData and getAttemptInfo. The presenter is built in createPresenter and drives
 * the screen through the show and set methods here, while button taps and user seek-bar drags go
 * straight back to it. Two lazily built player wrappers, one over the layout's VideoView and one
 * over a separately created MediaPlayer, let the presenter control playback without touching
 * Android classes; the presenter sets them up in onStart and releases them in onStop. A nested
 * TeacherView fills a ViewStub with either a warning or a pass/fail message.
 */
package com.valdara.tsm.contestTestResult;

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
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder.AttemptInfoMetaData;
import com.valdara.tsm.contestTestResult.feedback.ContestTestResultFeedbackActivity;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.ToastMaker;
import com.valdara.tsm.utils.UIHelper;

import java.io.IOException;

/**
 * Overrides hooks of the navigation-drawer MVP base class (argument parsing, UI setup, presenter
 * creation, layout and view-id getters) and implements the contract's View calls.
 */
public class ContestTestResultActivity<P extends ContestTestResultContract.Presenter> extends BaseMvpNavigationDrawerActivity<ContestTestResultContract.Presenter> implements
        ContestTestResultContract.View {

    private static final String TAG_LOG = "ContestResultTestAct";

    /**
     * Extra keys shared by getActivityStartIntent and onParseArgs; if one side changes its key
     * without the other, the reads come back null.
     */
    private static final String ARG_ATTEMPT_INFO_META_DATA = "arg_attempt_info_meta_data";
    private static final String ARG_ATTEMPT_INFO = "arg_attempt_info";

    @BindView(R.id.tv__act_contest_test_result__retry)
    TextView tvRetry;
    @BindView(R.id.tv__act_contest_test_result__submit)
    TextView tvSubmit;
    @BindView(R.id.tv__act_contest_test_result__continue)
    TextView tvContinue;
    @BindView(R.id.tv__act_contest_test_result__error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.rl__act_contest_test_result__video_container)
    RelativeLayout rlVideoContainer;
    @BindView(R.id.rl__act_contest_test_result_screen__video)
    VideoView videoView;
    @BindView(R.id.cl_media_player_container)
    ConstraintLayout cslMediaContainer;
    @BindView(R.id.ib__act_contest_test_result_play_pause)
    ImageButton ibPlayPause;
    @BindView(R.id.tv__act_contest_test_result_audio_progress)
    TextView tvCurrentTime;
    @BindView(R.id.tv__act_contest_test_result_audio_total_duration)
    TextView tvTotalTime;
    @BindView(R.id.tl__act_contest_test_result)
    TeacherLayout tlTeacherMessage;
    @BindView(R.id.sb__act_contest_test__result_audio_progress)
    SeekBar sbAudioProgressBar;
    @BindView(R.id.tv__layout_app_bar_common__screen_title)
    TextView tvTitle;

    /**
     * Both are set once in onParseArgs and afterwards only read, through the two getters;
     * attemptInfo stays null unless the metadata reports singing as completed.
     */
    private AttemptInfoMetaData attemptInfoMetdaData;
    private AttemptInfo attemptInfo;

    /**
     * Built in prepareResultUI after view binding, so it is null until setUpUI has run.
     */
    private ContestTestResultActivity<P>.TeacherView teacherView;

    /**
     * Each player wrapper is created on first request and then reused for the life of the
     * activity.
     */
    private AbstractTSMMediaPlayer userMediaPlayer;
    private AndroidFrameworkUtils.MvpVideoMediaPlayer mvpVideoMediaPlayer;

    public ContestTestResultActivity() {
    }

    /**
     * attemptInfo is read back only when the metadata reports singing completed, so in other cases
     * its value is never looked at.
     */
    public static Intent getActivityStartIntent(Context context,
                                                AttemptInfoMetaData attemptInfoMetdaData,
                                                AttemptInfo attemptInfo) {
        Intent intent = new Intent(context, ContestTestResultActivity.class);
        intent.putExtra(ARG_ATTEMPT_INFO_META_DATA, attemptInfoMetdaData);
        intent.putExtra(ARG_ATTEMPT_INFO, attemptInfo);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        // The metadata extra must be present, because its isSingingCompleted result decides
        // whether the second extra is read at all; metadata reporting false gives attemptInfo ==
        // null even when the Intent carries one.
        attemptInfoMetdaData = intent.getParcelableExtra(ARG_ATTEMPT_INFO_META_DATA);
        //noinspection ConstantConditions
        attemptInfo = attemptInfoMetdaData.isSingingCompleted() ?
                intent.<AttemptInfo>getParcelableExtra(ARG_ATTEMPT_INFO) : null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with releaseMediaPlayer in onStop, so each period in which the screen is visible
        // gets one matching init and release call.
        getPresenter().initMediaPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenter().releaseMediaPlayer();
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_contest_test_result;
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
    public ContestTestResultContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        ContestTestResultPresenter presenter = new ContestTestResultPresenter<>(this,
                component.provideContestTestResultInteractor(),
                component.provideBaseScheduler());
        // Loading starts as soon as the presenter is built, before it is returned to the base
        // class.
        presenter.loadResult();
        return presenter;
    }

    @Override
    public AttemptInfoMetaData getAttemptInfoMetaData() {
        return attemptInfoMetdaData;
    }

    @Override
    public AttemptInfo getAttemptInfo() {
        return attemptInfo;
    }

    @Override
    public void showErrMsg(String errMsg) {
        tvErrorMsg.setText(errMsg);
        tvErrorMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubmit(boolean show, String label, boolean isSubmitted) {
        // Text and colours change only when showing; hiding keeps the previous label and styling.
        // The stroke is always orange; a submitted state gets a solid fill with white text, any
        // other a transparent fill with orange text.
        if (show) {
            tvSubmit.setText(label);
            UIHelper.setShapeDrawableStrokeAndSolidColor(
                    tvSubmit,
                    R.color.label_orange_call_teacher,
                    isSubmitted ? R.color.bg_test_continue : android.R.color.transparent
            );
            tvSubmit.setTextColor(
                    ContextCompat.getColor(tvSubmit.getContext(),
                            isSubmitted ? android.R.color.white : R.color.label_orange_call_teacher));
        }
        tvSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public ContestTestResultContract.TeacherView getTeacherView() {
        return teacherView;
    }

    @Override
    public AndroidFrameworkUtils.MvpVideoMediaPlayer getMvpVideoMediaPlayer() {
        // Cached so that repeated calls return the same wrapper around the one VideoView.
        if (mvpVideoMediaPlayer != null) {
            return mvpVideoMediaPlayer;
        }

        mvpVideoMediaPlayer = new AndroidFrameworkUtils.MvpVideoMediaPlayer() {

            @Override
            public void releasePlayer() {
                videoView.stopPlayback();
            }

            @Override
            public void resetPlayer() {

            }

            @Override
            public void streamAndStartPlayer(String url) {

            }

            @Override
            public void preparePlayer(String url) {
                videoView.setVideoPath(url);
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
            public void seekToTime(int posInMillis) {
                videoView.seekTo(posInMillis);
            }

            @Override
            public void setVideoPath(String path) {
                videoView.setVideoPath(path);
            }

            @Override
            public void showVideoPlayer(boolean show) {
                // Hides with GONE, so the container takes no space; showVideoView uses INVISIBLE
                // for the same container and keeps its layout slot.
                rlVideoContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setOnPreparedListener(final AbstractTSMMediaPlayer.OnPreparedListener onPreparedListener) {
                // Inside these lambdas this is the anonymous wrapper, not the activity, so each
                // listener receives the wrapper it was registered on rather than the raw
                // MediaPlayer.
                videoView.setOnPreparedListener(mediaPlayer -> onPreparedListener.onPrepare(this));
            }

            @Override
            public void setOnCompletionListener(final AbstractTSMMediaPlayer.OnCompletionListener onCompletionListener) {
                videoView.setOnCompletionListener(mediaPlayer -> onCompletionListener.onCompletion(this));
            }
            @Override
            public void setOnErrorListener(final AbstractTSMMediaPlayer.OnErrorListener onErrorListener) {
                // The error's what and extra codes are dropped; the value onError returns is
                // passed back to VideoView as whether the error was handled.
                videoView.setOnErrorListener((mediaPlayer, i, i2) -> onErrorListener.onError(this));
            }
        };

        return mvpVideoMediaPlayer;
    }

    @Override
    public AbstractTSMMediaPlayer getUserMixMediaPlayer() {
        // Created once and cached; unlike the video wrapper it owns its own MediaPlayer, which
        // exists only between preparePlayer and releasePlayer.
        if(userMediaPlayer!=null){
            return userMediaPlayer;
        }
        userMediaPlayer = new AbstractTSMMediaPlayer() {
            private MediaPlayer mediaPlayer;
            private OnErrorListener onErrorListener;

            @Override
            public void preparePlayer(String url) {
                // Every call builds a new MediaPlayer; prepareAsync returns at once and the
                // prepared callback comes later, so listeners set just after this call are in
                // place in time.
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    // A data-source failure is posted to the UI queue instead of being reported at
                    // once, so a listener registered through setOnErrorListener right after
                    // preparePlayer is found when the post runs; with no listener the failure is
                    // dropped.
                    videoView.post(() -> {
                        if (onErrorListener != null) {
                            onErrorListener.onError(this);
                        }
                    });
                }
            }

            @Override
            public void pausePlayer() {
                // This and the playback calls below expect preparePlayer to have run and
                // releasePlayer not yet, since release sets the field to null.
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
                mediaPlayer.release();
                // Nulling the field marks the player as gone; only preparePlayer creates a new
                // one.
                mediaPlayer = null;
            }

            @Override
            public void resetPlayer() {

            }

            @Override
            public void streamAndStartPlayer(String url) {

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
            public void seekToTime(int posInMillis) {
                mediaPlayer.seekTo(posInMillis);
            }

            // The listener setters attach to the current MediaPlayer, so they must follow
            // preparePlayer and be repeated after each new prepare.
            @Override
            public void setOnPreparedListener(final OnPreparedListener onPreparedListener) {
                this.mediaPlayer.setOnPreparedListener(mediaPlayer -> onPreparedListener.onPrepare(this));
            }

            @Override
            public void setOnCompletionListener(final OnCompletionListener onCompletionListener) {
                this.mediaPlayer.setOnCompletionListener(mediaPlayer -> onCompletionListener.onCompletion(this));
            }

            @Override
            public void setOnErrorListener(final OnErrorListener onErrorListener) {
                // Also kept in a field so the IOException path in preparePlayer can reach it.
                this.onErrorListener = onErrorListener;
                this.mediaPlayer.setOnErrorListener((mediaPlayer, i, i1) -> onErrorListener.onError(this));
            }
        };
        return userMediaPlayer;
    }

    /**
     * The click handlers below only forward to the presenter; the binding class wires them to the
     * views.
     */
    @OnClick(R.id.tv__act_contest_test_result__retry)
    void onRetry() {
        getPresenter().retry();
    }

    @OnClick(R.id.tv__act_contest_test_result__continue)
    void onContinue() {
        getPresenter().onContinue();
    }

    @OnClick(R.id.tv__act_contest_test_result__submit)
    void onSubmit() {
        getPresenter().submit();
    }

    @OnClick(R.id.ib__act_contest_test_result_play_pause)
    void onPlayPause() {
        getPresenter().onMediaBtnClick();
    }

    @Override
    public void showMediaPlayerContainer(boolean shouldShowContainer) {
        cslMediaContainer.setVisibility(shouldShowContainer ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleMediaPlayPause(boolean isPlaying) {
        ibPlayPause.setImageResource(isPlaying ? R.drawable.ic_result_practice_play : R.drawable.ic_result_practice_pause);
    }

    @Override
    public void showVideoView(boolean shouldShowVideoView) {
        // INVISIBLE keeps the container's layout space while hiding it.
        rlVideoContainer.setVisibility(shouldShowVideoView ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTotalMediaTime(String text) {
        tvTotalTime.setText(text);
    }

    @Override
    public void setCurrentMediaTime(String text) {
        tvCurrentTime.setText(text);
    }

    @Override
    public void startUpload(boolean isSubmitService) {
        // The intent comes from SubmitToTSMView and is started as a foreground service through the
        // application object, so the application context must be a TSMApp.
        Intent submitServiceIntentStart =
                SubmitToTSMView.start(ContestTestResultActivity.this, isSubmitService);
        ((TSMApp) getApplicationContext()).startServiceInForeground(submitServiceIntentStart);
    }

    @Override
    public void setSeekBarTime(int percentage) {
        // Progress is relative to the max set by setSeekBarTotalTime; the listener in
        // prepareResultUI ignores this change because fromUser is false.
        sbAudioProgressBar.setProgress(percentage);
    }

    @Override
    public void setSeekBarTotalTime(int percentage) {
        sbAudioProgressBar.setMax(percentage);
    }

    @Override
    public void openContestReviewPurchaseUi(int contestId) {
        Intent intent = com.valdara.tsm.contestReviewPurchase.ContestReviewPurchaseActivity
                .start(ContestTestResultActivity.this, contestId);
        startActivity(intent);
    }

    @Override
    public void setRetryBtnText(String text) {
        tvRetry.setText(text);
    }

    @Override
    public void setContinueBtnText(String text) {
        tvContinue.setText(text);
    }

    @Override
    public void showShareDialog(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Checks that some app can take a plain-text send before opening the chooser; if none can,
        // a short toast is shown and nothing is started.
        if (!AndroidFrameworkUtils.canSystemHandleIntent(
                ContestTestResultActivity.this, shareIntent)) {
            ToastMaker.make(ContestTestResultActivity.this,
                    R.string.msg__error_cannot_share, Toast.LENGTH_SHORT);
            return;
        }
        // A null title leaves the chooser with the system's default heading.
        startActivity(Intent.createChooser(shareIntent, null));
    }

    @Override
    public void showContestReviewPackage(String reviewPackage, int contestId) {
        Intent intent = ContestTestResultFeedbackActivity
                .getStartIntent(ContestTestResultActivity.this, reviewPackage, contestId);
        startActivity(intent);
    }

    @Override
    public void setTitle(String testName) {
        tvTitle.setText(testName);
    }

    private void prepareResultUI() {
        findViewById(R.id.iv__layout_app_bar_common__app_bar_back).setVisibility(View.GONE);
        // Placeholder until setTitle replaces it with the test name.
        tvTitle.setText("result");
        UIHelper.setShapeDrawableStrokeAndSolidColor(
                tvRetry,
                R.color.border_blue,
                android.R.color.transparent
        );
        UIHelper.setShapeDrawableStrokeAndSolidColor(
                tvContinue,
                R.color.border_blue,
                R.color.blue_bg_btn_continue
        );

        // Built here because its constructor reads tlTeacherMessage, which is bound by this point.
        teacherView = new TeacherView();
        sbAudioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; updates from setSeekBarTime arrive with
                // fromUser false and are ignored, so progress updates never turn back into seeks.
                if (fromUser) {
                    getPresenter().seekAudioPlayer(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    private void setTextColor(TextView textView, boolean isForSuccessMsg) {
        textView.setTextColor(UIHelper.getColor(this, isForSuccessMsg ?
                R.color.label_player_time : R.color.label_result_screen_error));
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        // 0 is never a valid resource id, so no previous-screen view is given.
        return 0;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    /**
     * Fills the teacher message area for the presenter. A ViewStub can be inflated only once, so
     * whichever of showWarning or showMessage runs first picks the layout, and later calls reuse
     * the views found then.
     */
    class TeacherView implements ContestTestResultContract.TeacherView {

        private final ViewStub viewStub;
        private TextView tvTeacherMessageDescription, tvHeader;
        private TeacherIcon tqWarningTeacherQuote, tqResultTeacherQuote;
        private ImageView ivHandle;
        /**
         * Stored by setTeacherNotificationSettings and read when a message is shown, so the
         * settings must be set before a show call for that call to use them.
         */
        private String teacherProfileImageUrl;
        private boolean canPlayNotificationSound;

        TeacherView() {
            ivHandle = tlTeacherMessage.findViewById(R.id.iv_handle);
            viewStub = findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
        }

        @Override
        public void showWarning(String message) {
            // The first call inflates the incomplete-result layout and caches its views; later
            // calls go straight to updating them.
            if (isNotInflated(viewStub)) {
                viewStub.setLayoutResource(R.layout.layout_teacher_message_incomplete_result);
                View view = viewStub.inflate();

                tvTeacherMessageDescription = view.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
                tqWarningTeacherQuote = view.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }

            tqWarningTeacherQuote.show(teacherProfileImageUrl, canPlayNotificationSound);
            ivHandle.setImageResource(R.drawable.ic_teacher_message_handle_warning);

            tvTeacherMessageDescription.setText(message);
        }

        @Override
        public void showMessage(boolean isPassed, String header, String message) {
            if (isNotInflated(viewStub)) {
                // The first call inflates the pass/fail layout, which also holds the header view.
                viewStub.setLayoutResource(R.layout.layout_teacher_message_pass_fail_result_practice);
                View view = viewStub.inflate();

                tvHeader = view.findViewById(R.id.tv__layout_teacher_message_pass_fail_title);
                tvTeacherMessageDescription = view.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
                tqResultTeacherQuote = view.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }

            tqResultTeacherQuote.show(teacherProfileImageUrl, canPlayNotificationSound);

            // The failure colour is applied only when isPassed is false; a passing call leaves the
            // header's current colour as it is.
            if (!isPassed) {
                tvHeader.setTextColor(ContextCompat.getColor(ContestTestResultActivity.this, R.color.label_tm_header_failed));
            }

            tvHeader.setText(header);
            tvTeacherMessageDescription.setText(message);
        }

        @Override
        public void setTeacherNotificationSettings(String teacherProfileImageUrl, boolean canPlayNotificationSound) {
            this.teacherProfileImageUrl = teacherProfileImageUrl;
            this.canPlayNotificationSound = canPlayNotificationSound;
        }

        // A ViewStub still has a parent until it has been inflated
        private boolean isNotInflated(ViewStub viewStub) {
            return viewStub.getParent() != null;
        }

    }
}
