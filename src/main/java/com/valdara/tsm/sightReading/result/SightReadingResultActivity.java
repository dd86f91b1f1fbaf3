/*
 * Shows the outcome of one sight-reading attempt: the current and previous scores, timing and tune
 * sub-scores, an incomplete-attempt message, a teacher message and a player for the recorded
 * audio. onParseArgs reads the sight id, the attempt metadata and, for completed singing only, the
 * AttemptInfo from the launching Intent. createPresenter builds a SightReadingResultPresenter from
 * the drawer component's interactor and scheduler and starts loadResult with that id. After that
 * the presenter drives the screen through the View callbacks, while clicks and seek-bar drags are
 * handed back to it. getStartIntent is the way to build the launching Intent, because the metadata
 * key is private.
 */
package com.valdara.tsm.sightReading.result;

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
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.sightReading.AttemptInfo;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.UIHelper;

public class SightReadingResultActivity
    extends BaseMvpNavigationDrawerActivity<SightReadingResultContract.Presenter>
    implements SightReadingResultContract.View {

  private static final String TAG_LOG = SightReadingResultActivity.class.getSimpleName();
  /**
   * Private key, so only getStartIntent in this class can place the metadata extra that
   * onParseArgs requires.
   */
  private static final String ARG_ATTEMPT_INFO_META_DATA = "ARG_ATTEMPT_INFO_META_DATA";
  public static final String ARG_SIGHT_ID = "ARG_SIGHT_ID";
  public static final String ARG_ATTEMPT_INFO = "ARG_ATTEMPT_INFO";
  private AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData;
  private Long userSightReadId;
  private AttemptInfo attemptInfo;

  @BindView(R.id.sv_score_view) ScoreView svScoreView;
  @BindView(R.id.tv_retry) TextView tvRetry;
  @BindView(R.id.tv_continue) TextView tvContinue;
  @BindView(R.id.ib_play_pause_btn) ImageButton ibPlayPauseBtn;
  @BindView(R.id.sb_audio_progress_bar) SeekBar sbAudioProgressBar;
  @BindView(R.id.tv_audio_progress) TextView tvAudioProgress;
  @BindView(R.id.tv_audio_total_duration) TextView tvAudioTotalDuration;
  @BindView(R.id.cl_previous_score_container) ConstraintLayout clPreviousScoreContainer;
  @BindView(R.id.sv_previous_score_view) ScoreView svPreviousScore;
  @BindView(R.id.csl_media_container) ConstraintLayout cslMediaContainer;
  @BindView(R.id.current_score_container) ConstraintLayout currentScoreContainer;
  @BindView(R.id.cl_meta_score_container) ConstraintLayout clMetaScoreContainer;
  @BindView(R.id.tv_timing_score_title) TextView tvTimingScoreTitle;
  @BindView(R.id.tv_tune_score_title) TextView tvTuneScoreTitle;
  @BindView(R.id.tv_current_score_title) TextView tvCurrentScoreTitle;
  @BindView(R.id.tv_timing_score) TextView tvTimingScore;
  @BindView(R.id.tv_tune_score) TextView tvTuneScore;
  @BindView(R.id.tv_incomplete_attempt_error_message) TextView tvIncompleteAttemptErrorMessage;
  @BindView(R.id.tl_teacher_layout) TeacherLayout teacherLayout;


  @Override
  protected void onParseArgs(Bundle savedInstanceState) {
    super.onParseArgs(savedInstanceState);
    Intent intent = getIntent();
    if (intent == null) {
      throw new IllegalArgumentException("Intent is null");
    } else {
      // An absent id extra falls back to -1, and that value is what later reaches loadResult.
      userSightReadId = intent.getLongExtra(ARG_SIGHT_ID, -1);
      // The metadata extra is required: a missing one leaves attemptInfoMetaData null, and the
      // next line then fails on isSingingCompleted().
      attemptInfoMetaData = intent.getParcelableExtra(ARG_ATTEMPT_INFO_META_DATA);
      // AttemptInfo is read only when the metadata says singing completed; otherwise it stays null
      // even if the Intent carries one.
      attemptInfo = attemptInfoMetaData.isSingingCompleted() ? (AttemptInfo) intent.getParcelableExtra(ARG_ATTEMPT_INFO) : null;
    }
  }

  @Override
  public SightReadingResultContract.Presenter createPresenter() {
    NavigationBarDrawerComponent networkComponent = getNavigationBarDrawerComponent();
    SightReadingResultPresenter sightReadingResultPresenter =
        new SightReadingResultPresenter(
            this, networkComponent.provideSightReadingResultInteractor(),
            networkComponent.provideBaseScheduler());
    // Loading starts as soon as the presenter exists and uses the id parsed in onParseArgs, so
    // that parsing has to have happened first.
    sightReadingResultPresenter.loadResult(userSightReadId);
    return sightReadingResultPresenter;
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
    return R.layout.act_sight_reading_result;
  }

  @Override
  protected void setUpUI() {
    super.setUpUI();
    // Views must be bound before prepareResultUI, which uses the bound teacherLayout, tvRetry and
    // tvContinue fields.
    ButterKnife.bind(this);
    prepareResultUI();
  }

  @Override
  public AttemptInfo getAttemptInfo() {
    return attemptInfo;
  }

  @Override
  public AttemptInfoMetaDataBuilder.AttemptInfoMetaData getAttemptInfoMetaData() {
    return attemptInfoMetaData;
  }

  @Override
  public void showCurrentScore(int score, boolean animate) {
    // Unlike the dark-mode overload further down, this one also reveals the detail-score container
    // holding the timing and tune scores.
    svScoreView.showScore(score, animate);
    clMetaScoreContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void showPreviousScore(int previousScore) {
    clPreviousScoreContainer.setVisibility(View.VISIBLE);
    svPreviousScore.showScore(previousScore, true);
  }

  @Override
  public void showTimingScore(int score, boolean isPassed) {
    // Score 85 shows as "85pt", coloured by setTextColor according to pass or fail.
    tvTimingScore.setText(String.format("%dpt", score));
    setTextColor(tvTimingScore, isPassed);
    tvTimingScore.setVisibility(View.VISIBLE);
    tvTimingScoreTitle.setVisibility(View.VISIBLE);
  }

  @Override
  public void showTuneScore(int score, boolean isPassed) {
    tvTuneScore.setText(String.format("%dpt", score));
    setTextColor(tvTuneScore, isPassed);
    tvTuneScore.setVisibility(View.VISIBLE);
    tvTuneScoreTitle.setVisibility(View.VISIBLE);
  }

  @Override
  public void showErrMsg(String errMsg) {
    tvIncompleteAttemptErrorMessage.setVisibility(View.VISIBLE);
    tvIncompleteAttemptErrorMessage.setText(errMsg);
  }

  @Override
  public void showCurrentScore(boolean isDarkMode, boolean animate, int score) {
    // Only updates the score view; the detail container stays as it was unless showDetailScoreInfo
    // is called.
    svScoreView.showScore(score, animate, isDarkMode);
  }

  @Override
  public void setCurrentScoreText(String occuracyScoreTitle) {
    tvCurrentScoreTitle.setText(occuracyScoreTitle);
  }


  @Override
  public void showDetailScoreInfo() {
    clMetaScoreContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void showMediaPlayerContainer(boolean shouldShow) {
    cslMediaContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onAudioPlayProgress(int seconds) {
    tvAudioProgress.setText(DateUtils.formatSecondsForMedia(seconds));
    // Progress is counted in whole seconds, matching the seek-bar maximum set to the total
    // duration in initMediaPlayer.
    sbAudioProgressBar.setProgress(seconds);
  }

  @Override
  public void initMediaPlayer(int totalDuration) {
    tvAudioProgress.setText(DateUtils.formatSecondsForMedia(0));
    tvAudioTotalDuration.setText(DateUtils.formatSecondsForMedia(totalDuration));

    sbAudioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded to the presenter; setProgress calls from
        // onAudioPlayProgress report fromUser false, so playback updates do not loop back into a
        // seek.
        if (fromUser) {
          tvAudioProgress.setText(DateUtils.formatSecondsForMedia(progress));
          getPresenter().seekAudioPlayer(progress);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        //nothing for now
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        //nothing for now
      }
    });
    sbAudioProgressBar.setProgress(0);
    // Maximum equals the total duration in seconds, so a 90-second clip gives seek positions 0 to
    // 90.
    sbAudioProgressBar.setMax(totalDuration);
  }

  @Override
  public void togglePlayPauseIcon(boolean isPlaying) {
    // The pause icon is shown while audio plays and the play icon otherwise, so the button always
    // offers the opposite action.
    Drawable iconDrawable =
        isPlaying ? getResources().getDrawable(R.drawable.ic_result_practice_pause)
                  : getResources().getDrawable(R.drawable.ic_result_practice_play);
    ibPlayPauseBtn.setImageDrawable(iconDrawable);
  }

  @Override
  public void resetMediaPlayer() {
    // Leaves the seek-bar maximum and the total-duration label untouched; only the position
    // returns to zero.
    sbAudioProgressBar.setProgress(0);
    tvAudioProgress.setText(DateUtils.formatSecondsForMedia(0));
  }

  @Override
  public SightReadingResultContract.TeacherView getTeacherView() {
    // A new TeacherView is returned on every call, and a profile set on one instance is not seen
    // by another.
    return new TeacherView();
  }

  @OnClick(R.id.tv_retry)
  void onRetry() {
    getPresenter().retry();
  }

  @OnClick(R.id.tv_continue)
  void onContinue() {
    getPresenter().onContinue();
  }

  @OnClick(R.id.ib_play_pause_btn)
  void onClickPlayPause() {
    getPresenter().onClickPlayPauseAudio();
  }

  private void prepareResultUI() {
    // Hides the shared app bar's back arrow on this screen and replaces its title with the literal
    // text "result".
    findViewById(R.id.iv__layout_app_bar_common__app_bar_back).setVisibility(View.GONE);
    TextView tvAppBarTitle = findViewById(R.id.tv__layout_app_bar_common__screen_title);
    tvAppBarTitle.setText("result");
    teacherLayout.setDependentView(currentScoreContainer,0);

    // Retry gets a blue outline on a transparent fill, while Continue gets the same outline on a
    // solid blue fill.
    UIHelper.setShapeDrawableStrokeAndSolidColor(tvRetry,R.color.border_blue,android.R.color.transparent);
    UIHelper.setShapeDrawableStrokeAndSolidColor(tvContinue,R.color.border_blue,R.color.blue_bg_btn_continue);

  }

  private void setTextColor(TextView textView, boolean isPassed) {
    // Passed scores use the normal label colour, failed ones use the result-screen error colour.
    int color = isPassed ? R.color.label_player_time : R.color.label_result_screen_error;
    textView.setTextColor(UIHelper.getColor(this, color));
  }

  /**
   * Fills the teacher message area from a ViewStub that can be inflated only once, so whichever of
   * showResult or showWarning runs first fixes the layout for this instance; later calls only
   * update views cached from that inflation.
   */
  private class TeacherView implements SightReadingResultContract.TeacherView {

    private ViewStub viewStub;
    private TextView tlTitle;
    private TextView tlSubtitle;
    private ImageView ivHandle;
    private boolean playSound;
    private String teacherProfileImageUrl;
    private TeacherIcon tqResultTeacherQuote;
    private TeacherIcon tqWarningTeacherQuote;

    TeacherView() {
      // Both views are looked up inside teacherLayout, so it must already be bound, which setUpUI
      // ensures before any presenter callback.
      viewStub =
          (ViewStub) teacherLayout.findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
      ivHandle = teacherLayout.findViewById(R.id.iv_handle);
    }

    @Override
    public void showResult(boolean isPassed, String desc, String subtitle) {
      // Inflates the pass/fail layout only on the first call and caches its title, subtitle and
      // teacher icon for later calls.
      if (!isInflated(viewStub)) {
        viewStub.setLayoutResource(R.layout.layout_teacher_message_pass_fail_result_practice);
        View view = viewStub.inflate();
        tlTitle = view.findViewById(R.id.tv__layout_teacher_message_pass_fail_title);
        tlSubtitle = view.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
        tqResultTeacherQuote =
            view.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
      }
      // Uses whatever setTeacherProfile stored; if it was not called, the URL is null and
      // playSound is false.
      tqResultTeacherQuote.show(teacherProfileImageUrl, playSound);
      // Title colour follows the pass flag: heading colour when passed, fail-attempt colour
      // otherwise.
      int color =
          ContextCompat.getColor(SightReadingResultActivity.this,
              isPassed ? R.color.label_result_heading : R.color.label_fail_attempt_text);
      tlTitle.setTextColor(color);
      tlTitle.setText(desc);
      tlSubtitle.setText(subtitle);
    }

    @Override
    public void showWarning(String subtitle) {
      if (!isInflated(viewStub)) {
        // Inflates the incomplete-result layout, which supplies only a subtitle and a teacher
        // icon, with no title view.
        viewStub.setLayoutResource(R.layout.layout_teacher_message_incomplete_result);
        View view = viewStub.inflate();
        tlSubtitle = view.findViewById(R.id.tv__layout_teacher_message_pass_fail_subtitle);
        tqWarningTeacherQuote =
            view.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
      }
      tqWarningTeacherQuote.show(teacherProfileImageUrl, playSound);
      // Swaps the handle image for the warning version; showResult never changes it back.
      ivHandle.setImageResource(R.drawable.ic_teacher_message_handle_warning);
      tlSubtitle.setText(subtitle);
    }

    @Override
    public void setTeacherProfile(String imageUrl, boolean playSound) {
      this.teacherProfileImageUrl = imageUrl;
      this.playSound = playSound;
    }

    // A stub loses its parent once it has been inflated
    private boolean isInflated(ViewStub viewStub) {
      return viewStub.getParent() == null;
    }
  }

  public static Intent getStartIntent(Context context, Long sightReadingId, AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData,
      AttemptInfo attemptInfo) {
    // Puts the id, the attempt info and the metadata into the Intent; the attempt info is ignored
    // on arrival unless the metadata marks singing as completed.
    Intent intent = new Intent(context, SightReadingResultActivity.class);
    intent.putExtra(ARG_SIGHT_ID, sightReadingId);
    intent.putExtra(ARG_ATTEMPT_INFO, attemptInfo);
    intent.putExtra(ARG_ATTEMPT_INFO_META_DATA, attemptInfoMetaData);
    return intent;
  }
}
