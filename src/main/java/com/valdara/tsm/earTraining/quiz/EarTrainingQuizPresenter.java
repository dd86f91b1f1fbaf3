/*
 * Runs an interval ear-training quiz screen. loadQuestion builds the question list off the UI
 * thread from a lesson mapping, requiring every question audio file, every option audio file and,
 * for type 3 options, a sheet music file to be present in the disk cache, and then renders the
 * first question. Answer taps come back from NotationAdapter through the NotationClickListener
 * callbacks. notifyUI records an Attempt and advances currentQuestionIndex, then either schedules
 * the next question after a delay or, after the last one, shows the continue button. The flags
 * isAudioPlaying, isAnswerSelectable and isAnswerSelected gate playback and selection between
 * these steps, and onClickContinue sends the attempts out as a bus event before returning to the
 * previous screen.
 */
package com.valdara.tsm.earTraining.quiz;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.cache.DiskCacheKeyManager;
import com.valdara.tsm.data.db.model.EarTrainingOption;
import com.valdara.tsm.data.db.model.EarTrainingQuestion;
import com.valdara.tsm.data.db.model.EarTrainingQuestionMapping;
import com.valdara.tsm.data.db.model.EarTrainingQuestionOptionMapping;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.earTraining.quiz.model.Attempt;
import com.valdara.tsm.earTraining.quiz.model.Notation;
import com.valdara.tsm.earTraining.quiz.model.Question;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every adapter this presenter creates gets the presenter itself as its click listener, so answer
 * taps route back into isAnswerSelectable, isNotationCorrect and notifyUI.
 */
public class EarTrainingQuizPresenter
        extends BasePresenter<EarTrainingQuizContract.View, EarTrainingQuizContract.Interactor>
        implements EarTrainingQuizContract.Presenter, NotationAdapter.NotationClickListener {
    /**
     * Used with TimeUnit.SECONDS in genAdapterAndLoadNextQuestion as the pause between an answer
     * and the display of the next question.
     */
    private static final int LOAD_NEXT_QUESTION_DELAY = 3; // 3 seconds

    /**
     * Filled by prepareQuestions on the io scheduler and read afterwards on the ui scheduler;
     * callbacks that index it need loadQuestion's work to have completed first.
     */
    private List<Question> questionList;
    private NotationAdapter notationAdapter;
    /**
     * Starts at 0 and is only increased, in notifyUI. After the last answer it equals
     * questionList.size(), which is why callers compare it with the size before indexing.
     */
    private int currentQuestionIndex;
    /**
     * Gets one entry per answered question, in answer order, and is read by onClickContinue.
     */
    private List<Attempt> attemptList;
    private Long lessonEarTrainingMappingId;
    private boolean isAudioPlaying;
    /**
     * Cleared by notifyUI and restored by loadNextQuestion. The adapter checks it before accepting
     * a tap, so each question takes only one answer.
     */
    private boolean isAnswerSelectable = true;
    /**
     * Stays true from an answer until loadNextQuestion, and during that time the play button skips
     * the wait for the next question instead of playing audio.
     */
    private boolean isAnswerSelected = false;
    /**
     * Holds the pending delayed load so that onClickPlayInterval can cancel it. It is also added
     * to the composite disposable, so unsubscribe cancels it too.
     */
    private Disposable nextQuestionDisposable;


    EarTrainingQuizPresenter(EarTrainingQuizContract.View view, EarTrainingQuizContract.Interactor interactor, BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
        attemptList = new ArrayList<>();
    }

    void loadQuestion(Long lessonEarTrainingMappingId) {
        this.lessonEarTrainingMappingId = lessonEarTrainingMappingId;
        // A single dummy item moves the blocking prepareQuestions call onto the io scheduler and
        // its boolean result onto the ui scheduler. The valve holds the result back while
        // getValve() signals false, and isViewSubscribed() gives its starting state.
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(emptyFlowableItem -> prepareQuestions())
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(showError -> {
                            // If no error then load first question
                            if (!showError) {
                                // The emitted value is prepareQuestions' error flag. On error,
                                // showErrorAndExit has already been requested, so nothing is
                                // rendered.
                                getView().renderQuestionText("Interval");
                                // The number shown is 1-based, so index 0 shows as 1.
                                getView().renderPlayButtonText("Interval", currentQuestionIndex + 1);
                                // Render 1st question.
                                doSetupNotationAdapter(questionList.get(currentQuestionIndex).getNotationList());

                            }

                        }));


    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        getView().stopAudio();
        // The flag must be cleared here, because otherwise onClickPlayInterval would ignore the
        // next play press once the view returns.
        audioStopped(); // update the audio play flag
    }

    @Override
    public void onClickPlayInterval() {
        // After an answer, the play button acts as a skip: it cancels the delayed load and shows
        // the prepared adapter at once. After the last answer the index equals the size and no
        // next load was scheduled, so the press does nothing.
        if (isAnswerSelected) {
            // Don't wait for getting next question, if user press play button
            if (currentQuestionIndex < questionList.size()) {
                nextQuestionDisposable.dispose();
                getView().onLoadNextQuestion(notationAdapter);
            }
            return;
        }
        // Repeated presses are ignored while audio plays, and only audioStopped clears the flag.
        if (isAudioPlaying)
            return;
        getView().highlightSelectIntervalTab();
        isAudioPlaying = true;
        getView().onPlayInterval(questionList.get(currentQuestionIndex).getIntervalSongFile());
    }

    @Override
    public void setIsAnswerSelectable(boolean value) {
        isAnswerSelectable = value;
    }

    @Override
    public boolean getIsAnswerSelectable() {
        return isAnswerSelectable;
    }

    @Override
    public void loadNextQuestion() {
        // Clears the audio flag first so that the new question can be played, and restores both
        // answer flags so that the next tap is accepted. highlightCurrentQuestion receives the
        // index that notifyUI has already advanced.
        getView().stopAudio();
        getView().hideSibilius(); // Hide old sibilius
        audioStopped(); // update the audio play flag
        isAnswerSelected = false;
        isAnswerSelectable = true;
        getView().highlightPlayIntervalTab();
        getView().highlightCurrentQuestion(currentQuestionIndex);
    }

    @Override
    public boolean isNotationCorrect(Notation notation) {
        // Matches by id value with equals rather than by object identity. The correct notation is
        // the option flagged as the answer in prepareQuestions.
        return notation.getId().equals(questionList.get(currentQuestionIndex).getCorrectNotation().getId());
    }

    @Override
    public void notifyUI(Notation notation, boolean result) {
        // Both flags are set before anything else, so further taps on the same question are
        // rejected by the adapter's isAnswerSelectable check.
        isAnswerSelected = true;
        isAnswerSelectable = false;

        // The attempt is recorded against the question at the index before it is increased below.
        attemptList.add(new Attempt(questionList.get(currentQuestionIndex), notation, result));
        getView().onAttemptComplete(result, currentQuestionIndex);

        // For example, with 5 questions, answering the fifth (index 4) raises the index to 5, so
        // the else branch below shows the continue button instead of loading another question.
        currentQuestionIndex++;

        // Uses the already advanced index, so after the first answer (index now 1) the button
        // shows 2.
        getView().renderPlayButtonText("Interval", currentQuestionIndex + 1);
        if (currentQuestionIndex <= questionList.size()) {
            // Show sibilius of selected notation
            String sheetMusicXMl = notation.getXmlPath();
            // Only type 3 options have an XML path set in prepareQuestions, so text and image
            // answers show no sheet.
            if (sheetMusicXMl != null)
                getView().showSibilius(sheetMusicXMl);
        }
        if (currentQuestionIndex < questionList.size()) {
            // Load next question/result
            genAdapterAndLoadNextQuestion();
        } else {
            getView().showContinueButton();
        }
    }

    @Override
    public void onClickContinue() {
        // The local list hides the field of the same name. Each attempt is reduced to the question
        // id, the chosen option id and whether it was right, and this is done before the deferred
        // action runs.
        List<BusEvents.EarTrainingResultEvent.Attempt> attemptList = new ArrayList<>(this.attemptList.size());
        for (Attempt attempt : this.attemptList) {
            attemptList.add(new BusEvents.EarTrainingResultEvent.Attempt(attempt.getQuestion().getId(),
                    attempt.getAttemptedNotation().getId(),
                    attempt.isNotationRight()
            ));
        }

        startActionWhenViewIsReady(() -> {

            // The result event is posted inside the same deferred action as the navigation, so it
            // is sent just before the screen is left.
            getBus().post(new BusEvents.EarTrainingResultEvent(lessonEarTrainingMappingId, attemptList));

            // Move to previous UI
            getView().showPreviousUi();
        });
    }

    @Override
    public boolean isAnswerSelectable() {
        return isAnswerSelectable;
    }

    @Override
    public void audioStopped() {
        isAudioPlaying = false;
    }

    private void genAdapterAndLoadNextQuestion() {

        // The next question's adapter is built now but given to the view only after the delay, or
        // at once if onClickPlayInterval cancels the delay.
        notationAdapter = new NotationAdapter(questionList.get(currentQuestionIndex).getNotationList(), this);
        // The delayed item passes through the same valve as in loadQuestion, so the load waits
        // while the valve is closed.
        nextQuestionDisposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .delay(LOAD_NEXT_QUESTION_DELAY, TimeUnit.SECONDS)
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(emptyFlowableItem -> {
                    getView().onLoadNextQuestion(notationAdapter);
                });

        // Registering the load here lets unsubscribe cancel a load that is still pending.
        getCompositeDisposable().add(nextQuestionDisposable);
    }


    /**
     * Used only for the first question; later questions reach the view through onLoadNextQuestion.
     */
    private void doSetupNotationAdapter(List<Notation> notationList) {
        notationAdapter = new NotationAdapter(notationList, this);

        getView().highlightPlayIntervalTab();
        getView().renderQuestionIndicator(questionList);
        getView().setupNotationList(notationAdapter);
    }

    /**
     * Returns true on error. A question is added only after all of its files are found, and any
     * error makes loadQuestion render nothing, even if some questions were already added.
     */
    private boolean prepareQuestions() {
        questionList = new ArrayList<>();

        LessonEarTrainingMapping lessonEarTraining = getInteractor().getLessonEarTraining(lessonEarTrainingMappingId);
        if (lessonEarTraining == null) {
            // A missing mapping fails before the loop, so this branch requests the error screen
            // itself.
            showErrorAndExit();
            return true;
        }

        boolean error = false;
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        getInteractor().getFilePathUtilsMvpWrapper();

        for (EarTrainingQuestionMapping questionMapping : lessonEarTraining.getEarTraining().getEarTrainingQuestionMappings()) {
            EarTrainingQuestion question = questionMapping.getEarTrainingQuestion();

            // Find question audio file
            File questionFile = diskCacheManagerMvpWrapper.get(DiskCacheKeyManager.getEarTrainingQuestionAudioKey(question.getId()));
            // One missing question audio file stops the whole lesson.
            if (!FilePathUtils.isExist(questionFile)) {
                error = true;
                break;
            }

            Question questionObj = new Question(question.getId(), questionFile, question.getText());

            List<Notation> notationList = new ArrayList<>();
            // Prepare notations
            for (EarTrainingQuestionOptionMapping optionMapping : question.getTrainingQuestionOptionMappings()) {
                EarTrainingOption option = optionMapping.getTrainingOption();

                // Find option audio file
                File optionFile = diskCacheManagerMvpWrapper.get(DiskCacheKeyManager.getEarTrainingOptionAudioKey(option.getId()));

                if (!FilePathUtils.isExist(optionFile)) {
                    error = true;
                    // This break only leaves the option loop; the error check after that loop then
                    // leaves the question loop.
                    break;
                }

                // The type comes from the question, so each option of a question is shown the same
                // way: 1 as text, 2 as an image URL, 3 as a sheet music XML path from the cache.
                Notation notation = new Notation(option.getId(), question.getOptionType());
                switch (question.getOptionType()) {
                    case 1:
                        notation.setText(option.getText());
                        break;

                    case 2:
                        notation.setImageUrl(option.getImageUrl());
                        break;

                    case 3:
                        File sheetMusic = diskCacheManagerMvpWrapper.get(DiskCacheKeyManager.getEarTrainingOptionSibiliusKey(option.getId()));
                        if (!FilePathUtils.isExist(sheetMusic)) {
                            // Unlike a missing audio file, this does not leave the option loop:
                            // the remaining options are still built, and the error check after the
                            // loop stops the question loop.
                            error = true;

                        } else {
                            notation.setXmlPath(sheetMusic.getAbsolutePath());
                        }
                        break;
                }
                // If several options are flagged as the answer, the last one wins; if none is
                // flagged, no correct notation is set here.
                if (optionMapping.getIsAnswer())
                    questionObj.setCorrectNotation(notation);

                notationList.add(notation);
            }

            if (error)
                break;

            questionObj.setNotationList(notationList);

            questionList.add(questionObj);
        }
        // A single error request covers every failure inside the loop.
        if (error)
            showErrorAndExit();

        return error;
    }

    private void showErrorAndExit() {
        startActionWhenViewIsReady(() -> {
            // Move to previous UI
            getView().showSystemMessage("Oops.. Something went wrong");
            getView().showPreviousUi();
        });
    }
}
