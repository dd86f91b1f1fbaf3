/*
 * Shows the score screen after an ear-training quiz. The AttemptInfo arrives in the launch intent
 * and is read in onParseArgs. createPresenter hands it to a new presenter, which loads the result
 * and then drives the screen through the View methods here: the score view, the pass or fail
 * heading, the correct-answer count, the per-question indicator and the teacher feedback. Retry
 * and continue taps go straight back to the presenter.
 */
package com.valdara.tsm.earTraining.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.utils.UIHelper;

import java.util.List;

public class EarTrainingResultActivity extends BaseMvpNavigationDrawerActivity<EarTrainingResultContract.Presenter> implements EarTrainingResultContract.View {

    /**
     * Extra key under which the AttemptInfo parcel travels; the same constant is used both to put
     * the extra and to read it.
     */
    public static final String ARG_RESULT_LIST = "ARG_RESULT_LIST";

    @BindView(R.id.act_ear_training_result_teacher_layout)
    TeacherLayout tlTeacherLayout;

    @BindView(R.id.sv__act_ear_training_result_scoreView)
    ScoreView svScoreView;

    @BindView(R.id.tv__act_ear_training_result_failedText)
    TextView tvFailedText;

    @BindView(R.id.tv__act_ear_training_result_scoreResult)
    TextView tvScoreResult;

    @BindView(R.id.ll__questionIndicator)
    LinearLayout llQuestionIndicator;

    @BindView(R.id.tv__act_ear_training_result__retry)
    TextView tvRetry;

    @BindView(R.id.tv__act_ear_training_result__continue)
    TextView tvContinue;

    @BindView(R.id.tv__layout_app_bar_common__screen_title)
    TextView tvTitle;

    @BindView(R.id.iv__layout_teacher_message_enabled_description__teacher_logo)
    TeacherIcon teacherIcon;

    @BindView(R.id.act_ear_training_result_tl_heading)
    TextView tvTlHeading;

    @BindView(R.id.tv_tl_subheading)
    TextView tvTlSubheading;

    private AttemptInfo attemptInfo;

    /**
     * Builds the intent that opens this screen; callers should use it so the extra key matches
     * what onParseArgs reads.
     */
    public static Intent getActivityStartIntent(Context context, AttemptInfo attemptInfo) {
        Intent intent = new Intent(context, EarTrainingResultActivity.class);
        intent.putExtra(ARG_RESULT_LIST, attemptInfo);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            throw new IllegalArgumentException("Intent is null");
        }

        // Returns null when the intent has no such extra, and that null then reaches loadResult
        // unchanged.
        attemptInfo =  intent.getParcelableExtra(ARG_RESULT_LIST);

    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // prepareResultUI binds the views, so it must run before tlTeacherLayout and svScoreView
        // are used on the next line.
        prepareResultUI();
        tlTeacherLayout.setDependentView(svScoreView, 0);
    }

    @Override
    public EarTrainingResultContract.Presenter createPresenter() {
        NavigationBarDrawerComponent navigationBarDrawerComponent = getNavigationBarDrawerComponent();
        EarTrainingResultPresenter earTrainingResultPresenter = new EarTrainingResultPresenter(this, navigationBarDrawerComponent.provideEarTrainingResultInteractor(), navigationBarDrawerComponent.provideBaseScheduler());
        // Reads the attemptInfo field, so onParseArgs has to have run before the presenter is
        // created.
        earTrainingResultPresenter.loadResult(attemptInfo);
        return earTrainingResultPresenter;
    }

    @Override
    public void showResultView(int percentageCorrect, boolean isPass, boolean isAnimated) {
        svScoreView.showScore(percentageCorrect, isPass, isAnimated);
    }

    @Override
    public void toggleFailLabel(boolean isFail) {
        // One flag drives both the failed label's visibility and the heading's text and colour,
        // which keeps them in step.
        tvFailedText.setVisibility(isFail ? View.VISIBLE : View.GONE);
        if(isFail){
            tvTlHeading.setTextColor(getResources().getColor(R.color.label_tm_header_failed));
            tvTlHeading.setText("Failed :(");
        }
        else {
            tvTlHeading.setTextColor(getResources().getColor(R.color.label_result_heading));
            tvTlHeading.setText("Well Done");
        }
    }

    @Override
    public void showCorrectAnswerLabel(int totalQuestions, int correctAnswers) {
        // Shown as correct over total; for example, 7 correct out of 10 gives 7/10.
        tvScoreResult.setText("" + correctAnswers + "/" + totalQuestions);
    }

    @Override
    public void renderQuestionIndicator(List<Boolean> resultList) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each cell gets an equal share of the full screen width; for example, 1080 px over 10
        // questions gives 108 px. An empty list would throw ArithmeticException from the integer
        // division.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(metrics.widthPixels/resultList.size(),ViewGroup.LayoutParams.MATCH_PARENT,0);

        for(int i=0;i<resultList.size();i++) {
            TextView textView = new TextView(this);
            // Unboxing means a null entry would throw NullPointerException. True gives a green
            // cell and false a red one.
            boolean result = resultList.get(i);
            textView.setBackground(result ? getResources().getDrawable(R.color.bg_thumb_green) : getResources().getDrawable(R.color.bg_red_change_song));
            textView.setTextColor(getResources().getColor(android.R.color.white));
            textView.setTextSize(19);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            // Cells are numbered from 1 and are appended after any views the layout already holds.
            textView.setText(String.valueOf(i+1));
            llQuestionIndicator.addView(textView);
        }

    }

    @Override
    public void renderETFeedback(String head, String subheading, boolean isFailed) {
        teacherIcon.show(head, isFailed);
        tvTlSubheading.setText(subheading);
    }

    private void prepareResultUI() {

        // Fills every @BindView field of this activity; the other methods here rely on those
        // fields being set.
        ButterKnife.bind(this);

        tvTitle.setText("RESULT");

        // Hides the app bar's back arrow on this screen.
        findViewById(R.id.iv__layout_app_bar_common__app_bar_back).setVisibility(View.GONE);

        UIHelper.setShapeDrawableStrokeAndSolidColor(tvRetry, R.color.border_blue, android.R.color.white);
        UIHelper.setShapeDrawableStrokeAndSolidColor(tvContinue, R.color.border_blue, R.color.blue_bg_btn_continue);
    }


    @OnClick(R.id.tv__act_ear_training_result__retry)
    public void onClickRetry() {
        getPresenter().onClickRetry();
    }

    @OnClick(R.id.tv__act_ear_training_result__continue)
    public void onClickContinue() {
        getPresenter().onClickContinue();
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_ear_training_result;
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
}
