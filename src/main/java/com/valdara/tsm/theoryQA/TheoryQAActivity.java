/*
 * Runs the theory question-and-answer screen as the view side of TheoryQAContract. It reads a
 * lesson theory mapping id from the launching intent. createPresenter builds the presenter from
 * the drawer component's interactor and scheduler and starts loading questions straight away. From
 * then on the presenter drives the screen through the View methods: rendering text, image or
 * sheet-music questions, the numbered question strip, the answer list adapter, the continue
 * button's state and the result panel. Clicks on continue and the two navigation arrows are wired
 * in TheoryQAActivity_ViewBinding and passed on to the presenter.
 */
package com.valdara.tsm.theoryQA;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.theoryQA.model.TheoryQuestion;
import com.valdara.widget.SheetMusicView;

import java.util.List;

public class TheoryQAActivity extends BaseMvpNavigationDrawerActivity<TheoryQAContract.Presenter> implements
        TheoryQAContract.View {

    /**
     * Intent extra key for the lesson theory mapping id. start writes it and onParseArgs reads it.
     */
    public final static String ARG_LESSON_THEORY_MAPPING_ID = "ARG_LESSON_THEORY_MAPPING_ID";
    ImageView ivContinue;
    TextView tvContinue, tvAppTitle, tvCurrentQuestion, tvFeedback, tvResult, tvScoreResult, tvFailedText;

    RecyclerView rvAnswerList;
    TeacherIcon resultTeacherIcon, teacherIcon;
    ConstraintLayout clFeedbackContainer, cslQuestionContainer, cslScoreContainer;
    LinearLayout llQuestionList;
    ScoreView svMcqScore;
    ImageView ivNavNext, ivNavBack, ivCurrentQuestion;
    SheetMusicView smvCurrentQuestion;
    TeacherLayout teacherLayout;

    /**
     * Holds the id read from the launching intent. It is -1 when the extra is absent.
     */
    private Long lessonEarTrainingMappingId;

    /**
     * Only builds the intent; the caller still has to pass it to startActivity.
     */
    public static Intent start(Context context, Long lessonTheoryMappingId) {
        Intent intent = new Intent(context, TheoryQAActivity.class);
        intent.putExtra(ARG_LESSON_THEORY_MAPPING_ID, lessonTheoryMappingId);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            throw new IllegalArgumentException("Intent is null");
        }
        // Without the extra this falls back to -1 rather than failing. A null intent has already
        // thrown above.
        lessonEarTrainingMappingId = intent.getLongExtra(ARG_LESSON_THEORY_MAPPING_ID, -1);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Fills every view field; until this runs they are all null.
        ButterKnife.bind(this);
        tvAppTitle.setText(R.string.lbl__act_theory_qa_title);
        teacherLayout.setDependentView(cslScoreContainer, 0);
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_theory_qa;
    }

    @Override
    public int getHamburgerMenuId() {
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

    @Override
    public TheoryQAContract.Presenter createPresenter() {
        // Reads lessonEarTrainingMappingId, so it expects onParseArgs to have set it before the
        // presenter is created. The questions start loading before the presenter is returned.
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        TheoryQAPresenter presenter = new TheoryQAPresenter(this, component.provideTheoryQAInteractor(), component
                .provideBaseScheduler());
        presenter.loadTheoryQuestions(lessonEarTrainingMappingId);
        return presenter;
    }

    @Override
    public void onLoadNextTheoryQuestion(TheoryAnswerAdapter answerAdapter) {
        // The new adapter is installed before the presenter moves on, so whatever loadNextQuestion
        // renders finds the right answer list.
        rvAnswerList.setAdapter(answerAdapter);
        getPresenter().loadNextQuestion();
    }

    @Override
    public void highlightCurrentQuestion(int position) {
        // The child index equals the question position, because renderTheoryQuestionIndicator adds
        // one cell per question in order. Other cells keep whatever background they already have.
        TextView questionBtn = (TextView) llQuestionList.getChildAt(position);
        questionBtn.setBackground(getResources().getDrawable(R.drawable.highlight_button));
    }

    @Override
    public void setupTheoryAnswerList(TheoryAnswerAdapter theoryAnswerAdapter) {

        // LinearLayoutManager built this way lays items out vertically, its default orientation.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        rvAnswerList.setLayoutManager(horizontalLayoutManager);
        rvAnswerList.setItemAnimator(new DefaultItemAnimator());
        rvAnswerList.setAdapter(theoryAnswerAdapter);
    }

    @Override
    public void renderTheoryQuestionIndicator(List<TheoryQuestion> theoryQuestionList) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Each cell gets an equal share of the screen width. For example, 1080 px across 10
        // questions gives 108 px per cell. The list must not be empty. One params object is shared
        // by all cells.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width / theoryQuestionList.size(),
                ViewGroup.LayoutParams.MATCH_PARENT, 0f);

        // Labels run from 1, while cell i sits at child index i - 1, matching the zero-based
        // indexes the other View methods use. The first cell starts highlighted.
        for (int i = 1; i <= theoryQuestionList.size(); i++) {
            TextView tv = new TextView(this);
            if (i == 1) {
                tv.setBackground(getDrawable(R.drawable.highlight_button));
            }
            tv.setTextColor(getResources().getColor(R.color.border_blue));
            // setTextSize with one argument uses scaled pixels (sp).
            tv.setTextSize(19);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layoutParams);
            tv.setText(String.valueOf(i));
            llQuestionList.addView(tv);
        }
    }

    @Override
    public void onAttemptComplete(boolean isCorrectAnswer, int currentIndex) {
        TextView questionPallate = (TextView) llQuestionList.getChildAt(currentIndex);
        // Colour resources come back as colour drawables, filling the question's cell green or
        // red. White text keeps the number readable on either colour.
        questionPallate.setBackground(isCorrectAnswer ? getResources().getDrawable(R.color.bg_thumb_green) :
                getResources().getDrawable
                        (R.color.bg_red_change_song));
        questionPallate.setTextColor(getResources().getColor(android.R.color.white));

    }

    @Override
    public void toggleUserNavigation(boolean isUserNavigationAllowed) {
        // The icon, the label colour and the enabled flag change together. Disabling the continue
        // image stops its click from reaching onClickContinue.
        Drawable userNavigation = getResources().getDrawable(isUserNavigationAllowed ? R.drawable
                .ic_btn_active_qa : R.drawable.ic_btn_inactive_qa);
        ivContinue.setImageDrawable(userNavigation);
        int textColour = getResources().getColor(isUserNavigationAllowed ? android.R.color.white
                : R.color.label_login_blue);
        tvContinue.setTextColor(textColour);
        ivContinue.setEnabled(isUserNavigationAllowed);
    }

    @Override
    public void showResult(int totalQuestionCount, int correctAnswerCount, String message, boolean nextBtnState, int
            score, String teacherMessage, boolean teacherIconFlag) {
        // Swaps the question area and answer list for the feedback panel and score. Only the back
        // arrow stays, so the user can step back through answers.
        clFeedbackContainer.setVisibility(View.VISIBLE);
        cslQuestionContainer.setVisibility(View.GONE);
        rvAnswerList.setVisibility(View.GONE);
        ivNavBack.setVisibility(View.VISIBLE);
        ivNavNext.setVisibility(View.GONE);
        tvFeedback.setText(message);
        svMcqScore.showNonScoreableScore(score, nextBtnState);
        cslScoreContainer.setVisibility(View.VISIBLE);
        // nextBtnState decides pass or fail. Only a fail shows the failed note, and it also picks
        // the heading text and colour.
        if (!nextBtnState) {
            tvFailedText.setVisibility(View.VISIBLE);
            tvResult.setText("Failed :(");
            tvResult.setTextColor(getResources().getColor(R.color.label_tm_header_failed));
        } else {
            tvResult.setText("Well Done");
            tvResult.setTextColor(getResources().getColor(R.color.label_result_heading));
        }

        // Shows the plain count, for example 7 correct of 10 as "7/10".
        tvScoreResult.setText(correctAnswerCount + "/" + totalQuestionCount);
        resultTeacherIcon.show(teacherMessage, teacherIconFlag);
    }

    @Override
    public void showAttemptSummary(TheoryAnswerAdapter theoryAnswerAdapter) {
        // Undoes the result layout, bringing back the question, the answer list and the navigation
        // arrows.
        clFeedbackContainer.setVisibility(View.GONE);
        cslQuestionContainer.setVisibility(View.VISIBLE);
        rvAnswerList.setVisibility(View.VISIBLE);
        cslScoreContainer.setVisibility(View.GONE);
        tvFailedText.setVisibility(View.GONE);
        // The back arrow is hidden on the first question, since there is nothing earlier to go to.
        if (!getPresenter().isUserOnFirstQuestion()) {
            ivNavBack.setVisibility(View.VISIBLE);
        } else {
            ivNavBack.setVisibility(View.GONE);
        }
        ivNavNext.setVisibility(View.VISIBLE);

        // The layout manager, animator and adapter are set afresh each time, so this works whether
        // or not setupTheoryAnswerList ran before.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        rvAnswerList.setLayoutManager(horizontalLayoutManager);
        rvAnswerList.setItemAnimator(new DefaultItemAnimator());
        rvAnswerList.setAdapter(theoryAnswerAdapter);
        rvAnswerList.setVisibility(View.VISIBLE);
    }

    @Override
    public void renderTextQuestion(String question, String teacherMessage, boolean teacherFlag) {
        // Shows the text view and hides the image and sheet-music views, so nothing from a
        // previous question of another type stays visible.
        tvCurrentQuestion.setVisibility(View.VISIBLE);
        ivCurrentQuestion.setVisibility(View.GONE);
        smvCurrentQuestion.setVisibility(View.GONE);
        tvCurrentQuestion.setText(question);
        teacherIcon.show(teacherMessage, teacherFlag);
    }

    @Override
    public void renderImageQuestion(String imageUrl, String question, String teacherMessage, boolean teacherFlag) {
        // Glide loads the image asynchronously, caching it on disk with DiskCacheStrategy.ALL. The
        // question text is still set alongside the image.
        ivCurrentQuestion.setVisibility(View.VISIBLE);
        smvCurrentQuestion.setVisibility(View.GONE);
        teacherIcon.show(teacherMessage, teacherFlag);
        Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivCurrentQuestion);
        tvCurrentQuestion.setText(question);
    }

    @Override
    public void renderXmlQuestion(String xmlPath, String question, String teacherMessage, boolean teacherFlag) {
        // Shows the sheet-music view and hides the image view; the question text is set as well.
        smvCurrentQuestion.setVisibility(View.VISIBLE);
        ivCurrentQuestion.setVisibility(View.GONE);
        smvCurrentQuestion.setMusicXmlPath(xmlPath);
        tvCurrentQuestion.setText(question);
        teacherIcon.show(teacherMessage, teacherFlag);
    }

    /**
     * The three click handlers are attached in TheoryQAActivity_ViewBinding and only pass the
     * click on to the presenter.
     */
    public void onClickContinue() {
        getPresenter().onClickContinue();
    }

    public void onClickNavBack() {
        getPresenter().onClickNavBack();
    }

    public void onClickNavNext() {
        getPresenter().onClickNavNext();
    }

}
