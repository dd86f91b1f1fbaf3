/*
 * Shows the outcome of a practice attempt: the overall, lesson, tune and timing scores, a teacher
 * message, and a player for the recorded mix. The start intent carries the attempt metadata and,
 * when singing was completed, the attempt info; onParseArgs reads both. The presenter built in
 * createPresenter reads them back through the getters and pushes results into the show and media
 * methods. setUpUI binds the views before prepareResultUI styles the fixed parts, and teacher
 * messages go through an inner TeacherView that inflates one of two layouts into a ViewStub on
 * first use.
 */
package com.valdara.tsm.resultPractice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.UIHelper;

public class ResultPracticeActivity<P extends ResultPracticeContract.Presenter>
        extends BaseMvpNavigationDrawerActivity<ResultPracticeContract.Presenter>
        implements ResultPracticeContract.View {

    private static final String ARG_ATTEMPT_INFO_META_DATA = "ARG_ATTEMPT_INFO_META_DATA";
    public static final String ARG_ATTEMPT_INFO = "arg_attempt_info";
    private AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetdaData;
    private AttemptInfo attemptInfo;



    @BindView(R.id.seek_bar)
    SeekBar sbAudioProgressBar;

    @BindView(R.id.ib_play)
    ImageButton ibPlayPauseBtn;

    @BindView(R.id.tv_current_time)
    TextView tvAudioProgress;

    @BindView(R.id.tv_remaining_time)
    TextView tvAudioTotalDuration;

    @BindView(R.id.vs_score_view)
    ScoreView svCurrentScore;

    @BindView(R.id.tv_lesson_score)
    TextView tvLessonScore;

    @BindView(R.id.tv_tune_score)
    TextView tvTuneScore;

    @BindView(R.id.tv_timing_score)
    TextView tvTimingScore;

    @BindView(R.id.tv_retry)
    TextView tvRetry;

    @BindView(R.id.tv_continue)
    TextView tvContinue;

    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;

    @BindView(R.id.tl)
    TeacherLayout teacherLayout;

    @BindView(R.id.tv_lesson)
    TextView tvLessonText;

    @BindView(R.id.tv_tune)
    TextView tvTuneText;

    @BindView(R.id.tv_timing)
    TextView tvTimingText;

    @BindView(R.id.cl_media_player)
    ConstraintLayout clMediaPlayerContainer;

    /**
     * Both extras must be Parcelable; onParseArgs always needs the metadata, while the attempt
     * info is read back only when the metadata reports that singing was completed.
     */
    public static Intent getActivityStartIntent(Context context, AttemptInfoMetaDataBuilder.AttemptInfoMetaData metaData, AttemptInfo resultPracticeActivityInfo){
        Intent intent = new Intent(context, ResultPracticeActivity.class);
        intent.putExtra(ARG_ATTEMPT_INFO_META_DATA, metaData);
        intent.putExtra(ARG_ATTEMPT_INFO, resultPracticeActivityInfo);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        if(intent == null){
            throw new IllegalArgumentException("Intent is null");
        }

        attemptInfoMetdaData = intent.getParcelableExtra(ARG_ATTEMPT_INFO_META_DATA);
        // When singing was not completed, the attempt info is left null even if the intent holds
        // one, so getAttemptInfo() then returns null.
        attemptInfo = (attemptInfoMetdaData).isSingingCompleted() ? intent.getParcelableExtra(ARG_ATTEMPT_INFO) : null;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it uses the bound teacher layout, score view and
        // buttons.
        prepareResultUI();
    }

    @Override
    public ResultPracticeContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        ResultPracticePresenter presenter = new ResultPracticePresenter<>(
                this, component.provideResultPracticeInteractor(), component.provideBaseScheduler());
        // loadResult is started before the presenter is returned to the base activity.
        presenter.loadResult();
        return presenter;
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
    public int getChildContentLayoutId() {
        return R.layout.act_result_practice;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        return 0;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    @Override
    public void showCurrentScore(boolean isPass, boolean shouldAnimate, int score) {
        svCurrentScore.showScore(score, isPass, shouldAnimate);
    }

    @Override
    public void showLessonScore(int score, boolean isPass) {
        // Formats with the default locale, so 85 becomes "85pt"; the tune and timing methods build
        // the same text by concatenation.
        tvLessonScore.setText(String.format("%dpt", score));
        // Pass and fail select different colors, and the label and value become visible only once
        // a score arrives.
        setTextColor(tvLessonScore, isPass);
        tvLessonText.setVisibility(View.VISIBLE);
        tvLessonScore.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTuneScore(int score, boolean isPass) {
        tvTuneScore.setText(score + "pt");
        setTextColor(tvTuneScore, isPass);
        tvTuneText.setVisibility(View.VISIBLE);
        tvTuneScore.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTiming(int score, boolean isPass) {
        tvTimingScore.setText(score + "pt");
        setTextColor(tvTimingScore, isPass);
        tvTimingText.setVisibility(View.VISIBLE);
        tvTimingScore.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrMsg(String errMsg) {
        tvErrorMsg.setText(errMsg);
        tvErrorMsg.setVisibility(View.VISIBLE);
    }

    /**
     * The seek bar works in whole seconds: its maximum is totalSeconds and each progress step is
     * one second, formatted by DateUtils for both time labels.
     */
    @Override
    public void initMediaPlayer(int totalSeconds) {
        tvAudioProgress.setText(DateUtils.formatSecondsForMedia(0));
        tvAudioTotalDuration.setText(DateUtils.formatSecondsForMedia(totalSeconds));

        sbAudioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the player; progress set from code, as in
                // onAudioPlayProgress and resetMediaPlayer, arrives with fromUser false and does
                // not loop back into the presenter.
                if (fromUser) {
                    tvAudioProgress.setText(DateUtils.formatSecondsForMedia(progress));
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
        sbAudioProgressBar.setProgress(0);
        sbAudioProgressBar.setMax(totalSeconds);
    }

    @Override
    public void togglePlayPauseIcon(boolean isPlaying) {
        Drawable icon = null;
        // The pause icon is shown while audio plays, and the play icon otherwise.
        if (isPlaying) {
            icon = getResources().getDrawable(R.drawable.ic_result_practice_pause);
        } else  {
            icon = getResources().getDrawable(R.drawable.ic_result_practice_play);
        }
        ibPlayPauseBtn.setImageDrawable(icon);
    }

    @Override
    public void onAudioPlayProgress(int progress) {
        tvAudioProgress.setText(DateUtils.formatSecondsForMedia(progress));
        sbAudioProgressBar.setProgress(progress);
    }

    @Override
    public void hideMediaPlayerView() {
        clMediaPlayerContainer.setVisibility(View.GONE);
    }

    @Override
    public void showMediaPlayer() {
        clMediaPlayerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Resets only the seek bar and the elapsed label; the total-duration label keeps its value.
     */
    @Override
    public void resetMediaPlayer() {
        sbAudioProgressBar.setProgress(0);
        tvAudioProgress.setText(DateUtils.formatSecondsForMedia(0));
    }

    /**
     * Returns a new TeacherView on each call; each instance has its own profile settings and
     * cached views, so state set on one is not seen by another.
     */
    @Override
    public ResultPracticeContract.TeacherView getTeacherView() {
        return new TeacherView();
    }

    /**
     * Hides the shared app bar's back arrow, sets the screen title and ties the teacher layout to
     * the score view. Retry gets an outline on a transparent fill, and Continue gets the same
     * outline on a filled background.
     */
    private void prepareResultUI() {
        findViewById(R.id.iv__layout_app_bar_common__app_bar_back).setVisibility(View.GONE);
        TextView tvScreenTitle = findViewById(R.id.tv__layout_app_bar_common__screen_title);
        tvScreenTitle.setText("result");
        teacherLayout.setDependentView(svCurrentScore, 0);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvRetry, R.color.border_blue, android.R.color.transparent);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvContinue, R.color.border_blue, R.color.blue_bg_btn_continue);
    }

    private void setTextColor(TextView tv, boolean isPass) {
        tv.setTextColor(UIHelper.getColor(
                    this,
                isPass ? R.color.label_player_time : R.color.label_result_screen_error));
    }


    /**
     * These forward user actions to the presenter, which decides what retry, continue and playback
     * do.
     */
    void onRetry(){
        getPresenter().retry();
    }

    void onContinue(){
        getPresenter().onContinue();
    }

    void onClickPlayPause(){
        getPresenter().onClickPlayPauseAudio();
    }

    /**
     * Fills the teacher message area, which starts as a ViewStub; whichever show method runs first
     * picks the layout, and later calls reuse the views found at inflation.
     */
    private class TeacherView implements ResultPracticeContract.TeacherView {

        private static final String TAG_LOG = "TeacherView";
        private ViewStub viewStub;
        private TeacherIcon tqResultTeacherQuote, tqWarningTeacherQuote;
        private TextView tlSubtitle, tlTitle;
        /**
         * Set through setTeacherProfile and used by both show methods; if no profile was set, the
         * icon receives null and false.
         */
        private String teacherProfileImageUrl;
        private boolean canPlayNotificationSound;
        private ImageView ivHandle;

        TeacherView(){
            viewStub = teacherLayout.findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
            ivHandle = teacherLayout.findViewById(R.id.iv_handle);
        }

        @Override
        public void showResult(boolean isPass, String messageTitle, String messageSubtitle) {
            // After the first inflate the stub's views are kept in fields, so the title, subtitle
            // and icon lookups happen only once.
            if (!isInflated(viewStub)){
                viewStub.setLayoutResource(R.layout.layout_teacher_message_pass_fail_result_practice);
                View inflatedView = viewStub.inflate();
                tlTitle = inflatedView.findViewById(R.id.tv__layout_teacher_message_pass_fail_title);
                tlSubtitle = inflatedView.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
                tqResultTeacherQuote = inflatedView.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }
            tqResultTeacherQuote.show(teacherProfileImageUrl, canPlayNotificationSound);
            // Only the title color marks pass or fail; the subtitle keeps its layout color.
            final int idOfColorRes = isPass ? R.color.label_result_heading : R.color.label_fail_attempt_text;
            final int color = ContextCompat.getColor(ResultPracticeActivity.this, idOfColorRes);
            tlTitle.setTextColor(color);
            tlTitle.setText(messageTitle);
            tlSubtitle.setText(messageSubtitle);
        }

        @Override
        public void showWarning(String warningMessage) {
            if (!isInflated(viewStub)){
                viewStub.setLayoutResource(R.layout.layout_teacher_message_incomplete_result);
                View inflatedView = viewStub.inflate();
                tlSubtitle = inflatedView.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
                tqWarningTeacherQuote = inflatedView.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
            }
            tqWarningTeacherQuote.show(teacherProfileImageUrl, canPlayNotificationSound);
            // The warning path also swaps the handle icon, which showResult leaves unchanged.
            ivHandle.setImageResource(R.drawable.ic_teacher_message_handle_warning);
            tlSubtitle.setText(warningMessage);
        }

        @Override
        public void setTeacherProfile(String profileImageUrl, boolean canPlayNotificationSound) {
            teacherProfileImageUrl = profileImageUrl;
            this.canPlayNotificationSound = canPlayNotificationSound;
        }


        /**
         * ViewStub.inflate replaces the stub in its parent and detaches it, so a null parent means
         * inflation has already happened.
         */
        private boolean isInflated(ViewStub viewStub) {
            return viewStub.getParent() == null;
        }
    }
}
