/*
 * Hosts the ear-training quiz. It owns a MediaPlayer for the question audio and renders whatever
 * the presenter asks for. The lesson mapping id arrives as a fragment argument, and
 * createPresenter uses it at once to load the question. The view has a row of numbered indicator
 * cells, two tabs for the play and select phases, a list of answers that is dimmed and locked
 * during the play phase, and play, continue and cancel buttons wired by the binding class. The
 * MediaPlayer is recreated with each view, reset to stop audio and released on detach. Its
 * completion callback is forwarded to the presenter.
 */
package com.valdara.tsm.earTraining.quiz;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.earTraining.quiz.model.Question;
import com.valdara.widget.SheetMusicView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class EarTrainingQuizFragment extends BaseMvpFragment<EarTrainingQuizContract.Presenter> implements EarTrainingQuizContract.View {

    /**
     * Bundle key for the lesson mapping id, written by newInstance and read in onParseArgs.
     */
    public static final String ARG_LESSON_EAR_TRAINING_MAPPING = "ARG_LESSON_EAR_TRAINING_MAPPING";
    RecyclerView rvAnswerList;

    LinearLayout llQuestionList;

    TextView txtPlayInterval;

    TextView txtSelectInterval;

    ImageView btnPlayInterval;

    ImageView icPlayInterval;

    TextView lblPlayInterval;

    ConstraintLayout clPlayBtnContainer;

    ConstraintLayout clContinueBtnContainer;

    SheetMusicView smvQuestion;


    /**
     * Set in onParseArgs, or -1 when the Bundle lacks the key.
     */
    private Long lessonEarTrainingMappingId;

    /**
     * Opacity of the answer list while answers cannot be selected.
     */
    public static final float ANSWER_LIST_DISABLED_STATE_ALPHA = 0.3f;
    MediaPlayer mediaPlayer;

    private static final String TAG_LOG = "EarTrainingQuizFragment";

    private Context context;
    private Unbinder bind;

    /**
     * The id is unboxed into putLong, so it must be non-null.
     */
    public static EarTrainingQuizFragment newInstance(Long lessonEarTrainingId) {
        Bundle args = new Bundle();
        EarTrainingQuizFragment fragment = new EarTrainingQuizFragment();
        args.putLong(ARG_LESSON_EAR_TRAINING_MAPPING, lessonEarTrainingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onParseArgs() {
        super.onParseArgs();
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields -1, while a missing Bundle throws below.
            lessonEarTrainingMappingId = args.getLong(ARG_LESSON_EAR_TRAINING_MAPPING, -1);
        } else {
            throw new IllegalArgumentException("Expected argument not found");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void setUpUI(View view, Bundle savedInstanceState) {
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.frag_ear_training_quiz, container, false);
        // The Unbinder is kept so that unBindViews can clear the bound fields later.
        bind = ButterKnife.bind(this, view);

        // If a view is created again while the fragment is still attached, the player from the old
        // view is released before being replaced.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // When a clip finishes, the presenter can switch the play button back.
        mediaPlayer.setOnCompletionListener(mp -> getPresenter().audioStopped());
        return view;
    }

    @Override
    public EarTrainingQuizContract.Presenter createPresenter() {
        BaseComponent baseComponent = getBaseComponent();
        EarTrainingQuizPresenter earTrainingQuizPresenter = new EarTrainingQuizPresenter(this,
                baseComponent.provideEarTrainingQuizInteractor(), baseComponent.provideBaseScheduler());
        // The question load reads lessonEarTrainingMappingId, so onParseArgs must have run before
        // this method.
        earTrainingQuizPresenter.loadQuestion(lessonEarTrainingMappingId);
        return earTrainingQuizPresenter;
    }

    @Override
    public void unBindViews() {
        bind.unbind();
    }

    @Override
    public void highlightCurrentQuestion(int currentQuestion) {
        TextView questionIndex = (TextView) llQuestionList.getChildAt(currentQuestion);
        // Only the given cell is highlighted. Backgrounds set earlier on other cells are left
        // unchanged.
        questionIndex.setBackground(getActivity().getResources().getDrawable(R.drawable.highlight_button));
    }

    @Override
    public void setupNotationList(NotationAdapter notationAdapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvAnswerList.setLayoutManager(layoutManager);
        rvAnswerList.setItemAnimator(new DefaultItemAnimator());
        rvAnswerList.setAdapter(notationAdapter);
    }

    @Override
    public void renderQuestionIndicator(List<Question> questionSet) {
        // Each cell gets an equal share of the screen width, so questionSet must not be empty. For
        // example, 1080 px with 5 questions gives 216 px per cell.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        // The weight is 0, so the fixed pixel width applies rather than sharing the space left
        // over.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(displayMetrics.widthPixels / questionSet.size(),
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);

        // Labels count from 1, so label i sits at child index i-1. The first cell starts
        // highlighted for question 1.
        for (int i = 1; i < questionSet.size() + 1; i++) {
            TextView textView = new TextView(getActivity());

            if (i == 1) {
                textView.setBackground(getActivity().getDrawable(R.drawable.highlight_button));
            }

            textView.setTextColor(getActivity().getResources().getColor(R.color.border_blue));
            textView.setTextSize(19);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            textView.setText(String.valueOf(i));
            llQuestionList.addView(textView);
        }
    }

    @Override
    public void highlightPlayIntervalTab() {
        txtPlayInterval.setBackground(getActivity().getResources().getDrawable(R.drawable.highlight_button));
        txtSelectInterval.setBackground(null);

        icPlayInterval.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_btn_play_interval_enabled));

        // While the play tab is active, the answers are dimmed and the presenter is told to ignore
        // picks.
        rvAnswerList.setAlpha(ANSWER_LIST_DISABLED_STATE_ALPHA);

        getPresenter().setIsAnswerSelectable(false);
    }

    @Override
    public void highlightSelectIntervalTab() {
        txtSelectInterval.setBackground(getActivity().getResources().getDrawable(R.drawable.highlight_button));
        txtPlayInterval.setBackground(null);

        icPlayInterval.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_btn_play_interval_disabled));

        // Full opacity shows that answers can now be picked.
        rvAnswerList.setAlpha(1f);

        getPresenter().setIsAnswerSelectable(true);
    }

    @Override
    public void onPlayInterval(File questionFile) {
        try {
            // A tap during playback stops it. Otherwise the player is reset, since it may be
            // stopped or finished, then loaded and prepared synchronously. On an IOException
            // nothing plays, and play is enabled again.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(questionFile.getPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException ignored) {
            // If the source cannot be set or prepared, the presenter treats it as stopped, so the
            // play state is restored.
            getPresenter().audioStopped();
        }
    }

    @Override
    public void onAttemptComplete(boolean isCorrectAnswer, int currentQuestionIndex) {
        TextView questionIndex = (TextView) llQuestionList.getChildAt(currentQuestionIndex);
        // Green marks a correct answer and red a wrong one. The text turns white on either colour.
        questionIndex.setBackground(isCorrectAnswer ? getActivity().getResources().getDrawable(R.color.bg_thumb_green) : getActivity().getResources().getDrawable(R.color.bg_red_change_song));
        questionIndex.setTextColor(getActivity().getResources().getColor(android.R.color.white));
    }

    @Override
    public void onLoadNextQuestion(NotationAdapter notationAdapter) {
        // The new adapter is installed before the presenter loads the question that it will hold.
        rvAnswerList.setAdapter(notationAdapter);
        getPresenter().loadNextQuestion();
    }

    @Override
    public void showPreviousUi() {
        // Closing the whole activity is how the quiz leaves the screen.
        getActivity().finish();
    }

    @Override
    public void stopAudio() {
        if (mediaPlayer != null) {
            // reset rather than release, so onPlayInterval can load the player again. The null
            // check covers calls after onDetach.
            mediaPlayer.reset();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Set to null after release so that stopAudio and onCreateView do not touch a released
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void renderQuestionText(String questionText) {
        // For example, "interval" gives "Play the interval" and "Select the interval".
        txtPlayInterval.setText(String.format("Play the %s", questionText));
        txtSelectInterval.setText(String.format("Select the %s", questionText));
    }

    @Override
    public void renderPlayButtonText(String questionText, int noteCount) {
        // For example, ("interval", 2) gives "Play interval 2".
        lblPlayInterval.setText(String.format("Play %s %d", questionText, noteCount));
    }

    @Override
    public void showContinueButton() {
        // INVISIBLE keeps the play container's space in the layout while the continue container
        // takes its place.
        clPlayBtnContainer.setVisibility(android.view.View.INVISIBLE);
        clContinueBtnContainer.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void showSibilius(String parentPath) {
        // The path is passed in before the view is made visible.
        smvQuestion.setMusicXmlPath(parentPath);
        smvQuestion.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideSibilius() {
        smvQuestion.setVisibility(android.view.View.GONE);
    }

    /**
     * Runs when the play button is clicked, as wired in the binding class.
     */
    void onClickPlayInterval() {
        getPresenter().onClickPlayInterval();
    }

    /**
     * The cancel button leaves the quiz by finishing the activity.
     */
    void onCancel() {
        showPreviousUi();
    }

    /**
     * Runs when the continue button is clicked, as wired in the binding class.
     */
    void onClickContinue() {
        getPresenter().onClickContinue();
    }
}
