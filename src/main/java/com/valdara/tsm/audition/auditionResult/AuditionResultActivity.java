/*
 * Shows the result of a finished audition attempt: the activity receives an AttemptInfo and its
 * metadata as Intent extras, hands them to the presenter through getters, and renders what the
 * presenter pushes back: the overall, tune and timing scores, error text, a submit button, a
 * teacher message and playback of the recorded mix. Playback decisions stay in the presenter; the
 * activity only supplies two lazily built player wrappers, one around the VideoView and one around
 * an Android MediaPlayer, and forwards user seeks and button clicks. The teacher message panel is
 * inflated on demand from a single ViewStub.
 */
package com.valdara.tsm.audition.auditionResult;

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

import butterknife.ButterKnife;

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

public class AuditionResultActivity extends BaseMvpNavigationDrawerActivity<AuditionResultContract.Presenter> implements AuditionResultContract.View {


    /**
     * Extra keys shared by getStartIntent and onParseArgs; both sides must use the same string or
     * the attempt getters return null.
     */
    private static final String ARG_ATTEMPT_INFO_META_DATA = "ARG_ATTEMPT_INFO_META_DATA";
    private static final String ARG_ATTEMPT_INFO = "ARG_ATTEMPT_INFO";

    private static final String TAG_LOG = "AuditionResultActivity";

    ImageButton ibPlayPause;
    TeacherLayout tlTeacherMessage;
    ConstraintLayout cslMediaContainer;
    SeekBar sbAudioProgressBar;
    ScoreView svCurrentScore;
    TextView tvContinue, tvSubmit, tvTotalTime, tvCurrentTime, tvErrorMsg;
    TextView tvRetry, tvTimingScore, tvTuneScore, tvTiming, tvTune;
    /**
     * Filled from the Intent in onParseArgs and handed to the presenter through
     * getAttemptInfoMetaData.
     */
    private AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetdaData;
    // Video Player
    VideoView videoView;
    RelativeLayout rlVideoContainer;
    private AttemptInfo attemptInfo;
    /**
     * Both player wrappers are built on first request and cached, so the presenter gets the same
     * instance on every call for the life of the activity.
     */
    private AndroidFrameworkUtils.MvpVideoMediaPlayer mvpVideoMediaPlayer;
    private AuditionResultContract.TeacherView teacherView;
    private AbstractTSMMediaPlayer userMediaPlayer;

    /**
     * Both objects travel as Parcelable extras under the keys above; onParseArgs reads them back
     * on the other side.
     */
    public static Intent getStartIntent(Context context, AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo) {
        Intent intent = new Intent(context, AuditionResultActivity.class);
        intent.putExtra(ARG_ATTEMPT_INFO, attemptInfo);
        intent.putExtra(ARG_ATTEMPT_INFO_META_DATA, attemptInfoMetaData);
        return intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the presenter is asked
        // to set up playback again each time the activity becomes visible.
        getPresenter().initMediaPlayer();
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binding comes before prepareResultUI, which uses the view fields and constructs
        // TeacherView, whose field initializers read tlTeacherMessage.
        ButterKnife.bind(this);
        prepareResultUI();
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        attemptInfoMetdaData = intent.getParcelableExtra(ARG_ATTEMPT_INFO_META_DATA);
        attemptInfo = intent.getParcelableExtra(ARG_ATTEMPT_INFO);

    }


    @Override
    public AuditionResultContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        // The presenter gets this activity as its view, and loadResult is started here, before the
        // presenter is handed back to the base class.
        AuditionResultPresenter auditionResultPresenter = new AuditionResultPresenter(this, component.provideAuditionResultInteractor(), component.provideBaseScheduler());
        auditionResultPresenter.loadResult();
        return auditionResultPresenter;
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
    public void showCurrentScore(int score, boolean highlight, boolean animate) {
        // ScoreView takes animate before highlight, the reverse of this method's parameter order.
        svCurrentScore.showScore(score, animate, highlight);

    }

    @Override
    public void showTuneScore(int tuneScore, boolean isGood) {
        tvTimingScore.setText(tuneScore + "pt");
        setTextColor(tvTimingScore, isGood);
        tvTimingScore.setVisibility(View.VISIBLE);
        tvTiming.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTimingScore(int timingScore, boolean isGood) {
        tvTuneScore.setText(timingScore + "pt");
        setTextColor(tvTuneScore, isGood);
        tvTuneScore.setVisibility(View.VISIBLE);
        tvTune.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrMsg(String errMsgStr) {
        tvErrorMsg.setText(errMsgStr);
        tvErrorMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubmit() {
        tvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    public AuditionResultContract.TeacherView getTeacherView() {
        return teacherView;
    }

    @Override
    public AndroidFrameworkUtils.MvpVideoMediaPlayer getMvpVideoMediaPlayer() {
        // Returns the cached wrapper when one exists; the first call builds it around videoView,
        // which must already be bound.
        if (mvpVideoMediaPlayer != null) return mvpVideoMediaPlayer;

        mvpVideoMediaPlayer = new AndroidFrameworkUtils.MvpVideoMediaPlayer() {
            @Override
            public void preparePlayer(String videoPath) {
                // setVideoPath starts the VideoView preparing in the background; the prepared
                // listener installed below fires once it is ready.
                videoView.setVideoPath(videoPath);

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
            public void releasePlayer() {
                // Stopping and releasing both map to stopPlayback, since VideoView exposes no
                // separate release call.
                videoView.stopPlayback();
            }

            @Override
            public void resetPlayer() {

            }

            @Override
            public void streamAndStartPlayer(String streamUrl) {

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
            public void seekToTime(int millis) {
                videoView.seekTo(millis);
            }

            @Override
            public void setVideoPath(String videoPath) {
                videoView.setVideoPath(videoPath);
            }

            @Override
            public void showVideoPlayer(boolean show) {
                // GONE frees the container's layout space, unlike showVideoView, which uses
                // INVISIBLE and keeps the space reserved.
                rlVideoContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setOnPreparedListener(AbstractTSMMediaPlayer.OnPreparedListener listener) {
                // Each callback passes this wrapper rather than the framework MediaPlayer, so the
                // presenter only ever deals with its own player interface.
                videoView.setOnPreparedListener(mp -> listener.onPrepare(this));
            }

            @Override
            public void setOnCompletionListener(AbstractTSMMediaPlayer.OnCompletionListener listener) {
                videoView.setOnCompletionListener(mp -> listener.onCompletion(this));
            }

            @Override
            public void setOnErrorListener(AbstractTSMMediaPlayer.OnErrorListener listener) {
                // The framework's what and extra codes are dropped; the boolean from the
                // presenter's listener goes back to VideoView, where true marks the error as
                // handled.
                videoView.setOnErrorListener((mp, what, extra) -> listener.onError(this));
            }
        };
        return mvpVideoMediaPlayer;
    }

    @Override
    public AbstractTSMMediaPlayer getUserMixMediaPlayer() {
        // Cached like the video wrapper; the wrapper itself persists, while its inner MediaPlayer
        // is created by each preparePlayer call and nulled by releasePlayer.
        if (userMediaPlayer != null) return userMediaPlayer;

        userMediaPlayer = new AbstractTSMMediaPlayer() {

            // Null until preparePlayer runs and again after releasePlayer; every other method
            // dereferences it, so those calls must come between the two.
            private MediaPlayer mediaPlayer;
            // Kept so the IOException path in preparePlayer can report through the same listener
            // that setOnErrorListener installs on the MediaPlayer.
            private OnErrorListener onErrorListener;

            @Override
            public void preparePlayer(String filePath) {

                // A new MediaPlayer is created on every call.
                this.mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(filePath);
                    // prepareAsync returns at once; the prepared listener fires later, when
                    // preparation completes.
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    // Posting to the seek bar's message queue delays the callback until the
                    // current call has returned, so a caller can still register setOnErrorListener
                    // after preparePlayer; if none is set by then, the failure goes unreported.
                    sbAudioProgressBar.post(() -> {
                        if (onErrorListener != null) onErrorListener.onError(this);
                    });
                }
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
                mediaPlayer.release();
                mediaPlayer = null;
            }

            @Override
            public void resetPlayer() {

            }

            @Override
            public void streamAndStartPlayer(String streamUrl) {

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
            public void seekToTime(int millis) {
                mediaPlayer.seekTo(millis);
            }

            @Override
            public void setOnPreparedListener(OnPreparedListener listener) {
                // These setters reach into mediaPlayer, so they work only after preparePlayer has
                // created it.
                mediaPlayer.setOnPreparedListener(mp -> listener.onPrepare(this));
            }

            @Override
            public void setOnCompletionListener(OnCompletionListener listener) {
                mediaPlayer.setOnCompletionListener(mp -> listener.onCompletion(this));
            }

            @Override
            public void setOnErrorListener(OnErrorListener listener) {
                this.onErrorListener = listener;
                mediaPlayer.setOnErrorListener((mp, what, extra) -> listener.onError(this));
            }
        };

        return userMediaPlayer;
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

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_audition_result;
    }

    @Override
    protected boolean isMediaActivity() {
        return true;
    }

    @Override
    public void setSeekBarTime(int timeMillis) {
        // Progress and max share one unit, milliseconds; e.g. max 180000 for a three-minute track
        // and progress 90000 put the thumb at the middle.
        sbAudioProgressBar.setProgress(timeMillis);
    }

    @Override
    public void setSeekBarTotalTime(int totalTimeMillis) {
        sbAudioProgressBar.setMax(totalTimeMillis);
    }

    @Override
    public void showVideoView(boolean show) {
        rlVideoContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTotalMediaTime(String timeMMS) {
        tvTotalTime.setText(timeMMS);
    }

    @Override
    public void setCurrentMediaTime(String timeMMS) {
        tvCurrentTime.setText(timeMMS);
    }

    @Override
    public void startUpload(boolean isMix) {
        // The upload service is started in the foreground through the application object; isMix is
        // passed unchanged into the SubmitToTSMView intent.
        TSMApp app = (TSMApp) getApplicationContext();

        Intent intent = SubmitToTSMView.start(this, isMix);
        app.startServiceInForeground(intent);
    }

    @Override
    public void showMediaPlayerContainer(boolean show) {
        cslMediaContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleMediaPlayPause(boolean isPlaying) {
        ibPlayPause.setImageResource(isPlaying ? R.drawable.ic_result_practice_play : R.drawable.ic_result_practice_pause);
    }


    /**
     * The click handlers hold no state of their own and only forward to the presenter.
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


    private void prepareResultUI() {
        // This screen hides the app bar's back icon and sets the title to a fixed string.
        findViewById(R.id.iv__layout_app_bar_common__app_bar_back).setVisibility(View.GONE);
        TextView viewById = (TextView) findViewById(R.id.tv__layout_app_bar_common__screen_title);
        viewById.setText("result");

        tlTeacherMessage.setDependentView(svCurrentScore, 0);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvRetry, R.color.border_blue, android.R.color.transparent);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvContinue, R.color.border_blue, R.color.blue_bg_btn_continue);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvSubmit, R.color.label_orange_call_teacher, R.color.bg_test_continue);

        sbAudioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user touches reach the presenter; setProgress calls from setSeekBarTime
                // report fromUser as false, so playback updates never turn into seeks.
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
        // Created last, after binding, because TeacherView's field initializers look up views in
        // tlTeacherMessage and in the activity layout.
        teacherView = new TeacherView();
    }

    private void setTextColor(TextView textView, boolean isGood) {
        textView.setTextColor(UIHelper.getColor(this, isGood ? R.color.label_player_time : R.color.label_result_screen_error));

    }

    /**
     * Builds the teacher message panel lazily: both show methods inflate the shared ViewStub on
     * first use, each with its own layout, and later calls reuse the views found then. A ViewStub
     * can be inflated only once, so whichever show method runs first fixes the layout for the rest
     * of the activity's life.
     */
    class TeacherView implements AuditionResultContract.TeacherView {

        private TeacherIcon tqWarningTeacherIcon;
        private TeacherIcon tqResultTeacherIcon;
        /**
         * Set by setTeacherNotificationSettings and read on each show call; until then the URL is
         * null and sound stays off.
         */
        private boolean canPlayNotificationSound;
        private String teacherProfileImageUrl;

        private TextView tvHeader;
        /**
         * Resolved when TeacherView is constructed, so tlTeacherMessage and the stub must already
         * be in the content view at that point.
         */
        private ImageView ivHandle = (ImageView) tlTeacherMessage.findViewById(R.id.iv_handle);
        private final ViewStub viewStub = (ViewStub) findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
        private TextView tvTeacherMessageDescription;


        @Override
        public void showWarning(String message) {
            // The first call inflates the warning layout and caches its description text view and
            // icon; no header view is looked up on this path.
            if (isNotInflated(viewStub)) {
                viewStub.setLayoutResource(R.layout.layout_teacher_message_incomplete_result);
                View teacherMessageLayout = viewStub.inflate();

                tvTeacherMessageDescription = (TextView) teacherMessageLayout.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
                tqWarningTeacherIcon = (TeacherIcon) teacherMessageLayout.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }

            tqWarningTeacherIcon.show(teacherProfileImageUrl, canPlayNotificationSound);
            ivHandle.setImageResource(R.drawable.ic_teacher_message_handle_warning);
            tvTeacherMessageDescription.setText(message);
        }

        @Override
        public void showMessage(boolean isPass, String header, String message) {

            if (isNotInflated(viewStub)) {
                viewStub.setLayoutResource(R.layout.layout_teacher_message_pass_fail_result_practice);
                View teacherMessageLayout = viewStub.inflate();

                tvHeader = (TextView) teacherMessageLayout.findViewById(R.id.tv__layout_teacher_message_pass_fail_title);
                tvTeacherMessageDescription = (TextView) teacherMessageLayout.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);

                tqResultTeacherIcon = (TeacherIcon) teacherMessageLayout.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }

            tqResultTeacherIcon.show(teacherProfileImageUrl, canPlayNotificationSound);

            // Only a failed result recolors the header; a pass keeps whatever color the header
            // already has.
            if (!isPass) {
                tvHeader.setTextColor(ContextCompat.getColor(AuditionResultActivity.this, R.color.label_tm_header_failed));
            }

            tvHeader.setText(header);
            tvTeacherMessageDescription.setText(message);
        }

        @Override
        public void setTeacherNotificationSettings(String teacherImageUrl, boolean canPlaySound) {
            this.teacherProfileImageUrl = teacherImageUrl;
            this.canPlayNotificationSound = canPlaySound;

        }

        // the stub still has a parent until it has been inflated
        private boolean isNotInflated(ViewStub viewStub) {
            return viewStub.getParent() != null;
        }
    }
}
