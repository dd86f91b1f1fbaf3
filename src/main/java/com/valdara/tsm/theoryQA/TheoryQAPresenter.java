/*
 * Drives a multiple-choice theory test and then a read-only review of the answers given.
 * loadTheoryQuestions builds the question list off the UI thread from the lesson mapping and the
 * disk cache, and aborts if any needed file is missing. notifyUI records an attempt and advances
 * currentQuestionIndex, and onClickContinue moves on to the next question, then to the result,
 * then to posting a TheoryResultEvent. After the result, navCounter indexes testAttempts for
 * onClickNavBack and onClickNavNext. Work passes through a valve so that view calls happen only
 * while the valve is open.
 */
package com.valdara.tsm.theoryQA;

import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.cache.DiskCacheKeyManager;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.TheoryOption;
import com.valdara.tsm.data.db.model.TheoryQuestionMapping;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.theoryQA.model.TheoryAnswer;
import com.valdara.tsm.theoryQA.model.TheoryQuestion;
import com.valdara.tsm.theoryQA.model.TheoryTestAttempt;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.teacherMessage.exercise.ExerciseFeedbackEngine;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TheoryQAPresenter extends BaseMvpNavigationDrawerPresenter<TheoryQAContract.View, TheoryQAContract.Interactor> implements TheoryQAContract.Presenter, TheoryAnswerAdapter.TheoryAnswerListener {

    /**
     * isAnswerSelectable is false from the moment notifyUI records an answer until
     * loadNextQuestion. isExamCompleted turns true on the first continue after the last answer,
     * and the next continue then posts the result.
     */
    private boolean isAnswerSelectable = true, isExamCompleted = false;
    /**
     * currentQuestionIndex is the question on screen during the test and equals the number of
     * answered questions. navCounter indexes testAttempts in review mode, and when it equals
     * testAttempts.size() the result is shown.
     */
    private int currentQuestionIndex = 0, navCounter = 0;
    private Long lessonTheoryMappingId;
    /**
     * feedbackMessage stays null until the first result is computed and is never reset, so later
     * result screens reuse the same text.
     */
    private String teacherProfileUrl, feedbackMessage = null;

    private List<TheoryQuestion> theoryQuestionList;
    private List<TheoryTestAttempt> testAttempts;
    private TheoryAnswerAdapter theoryAnswerAdapter;
    /**
     * Cached after the first successful lookup. While the lookup returns null, every call to
     * canPlayNotificationSound queries the interactor again.
     */
    private UserConfig notificationConfig;

    private ExerciseFeedbackEngine exerciseFeedbackEngine;

    TheoryQAPresenter(TheoryQAContract.View view, TheoryQAContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        testAttempts = new ArrayList<>();
        exerciseFeedbackEngine = new ExerciseFeedbackEngine();
    }

    /**
     * prepareQuestions runs on the io scheduler and rendering runs on the ui scheduler. The valve
     * holds the result back while it is closed.
     */
    @Override
    public void loadTheoryQuestions(Long lessonTheoryMappingId) {
        this.lessonTheoryMappingId = lessonTheoryMappingId;
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(o -> prepareQuestions())
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(b -> {
                            // True means prepareQuestions already scheduled the error message and
                            // exit, so nothing is rendered.
                            if (!b) {
                                renderQuestion(theoryQuestionList.get(currentQuestionIndex));
                                setupAdapter();
                            }
                        }, e -> showErrorAndExit())
        );
    }

    @Override
    public void setIsAnswerSelectable(boolean isAnswerSelectable) {
        this.isAnswerSelectable = isAnswerSelectable;
    }

    @Override
    public void loadNextQuestion() {
        isAnswerSelectable = true;
        renderQuestion(theoryQuestionList.get(currentQuestionIndex));
        getView().highlightCurrentQuestion(currentQuestionIndex);
    }

    @Override
    public boolean isTheoryAnswerCorrect(TheoryAnswer answer) {
        // Compares ids, not object identity. A question with no option flagged as the answer has a
        // null correct answer, so this call would throw NullPointerException.
        return answer.getId().equals(theoryQuestionList.get(currentQuestionIndex).getCorrectAnswer().getId());
    }

    @Override
    public void notifyUI(boolean isAnswerRight, TheoryAnswer answer) {
        // The attempt is stored before currentQuestionIndex advances, so testAttempts.get(i)
        // always belongs to theoryQuestionList.get(i).
        isAnswerSelectable = false;
        testAttempts.add(new TheoryTestAttempt(theoryQuestionList.get(currentQuestionIndex), answer.getId(), isAnswerRight));
        getView().onAttemptComplete(isAnswerRight, currentQuestionIndex);
        ++currentQuestionIndex;
        if(currentQuestionIndex <= theoryQuestionList.size()){
            getView().toggleUserNavigation(true);
        }
    }

    /**
     * For example, attempts marked right, wrong, right give 2.
     */
    private int getSuccessfulAttempts() {
        int successCounter = 0;
        for (int i = 0; i < testAttempts.size(); i++) {
            if (testAttempts.get(i).isAnswerRight()) ++successCounter;
        }
        return successCounter;
    }

    @Override
    public boolean isAnswerSelectable() {
        return isAnswerSelectable;
    }

    @Override
    public boolean hasTestFinished() {
        return isExamCompleted;
    }

    @Override
    public int getAttemptedAnswerPosition() {
        // Finds where the reviewed answer sits in its question's list. For answer ids [7, 9, 12]
        // and attempted id 9 the result is 1. If no id matches, the result is 0.
        int position = 0;
        for(int i = 0; i < testAttempts.get(navCounter).getTheoryQuestion().getAnswerList().size(); i++) {
            if(testAttempts.get(navCounter).getTheoryQuestion().getAnswerList().get(i).getId().equals(testAttempts.get(navCounter).getAttemptedAnswerId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public boolean isAttemptedAnswerCorrect() {
        return testAttempts.get(navCounter).isAnswerRight();
    }

    @Override
    public void onClickContinue() {
        // A one-element array lets the map lambda, which runs on the io thread, choose the action
        // that the subscriber later runs on the ui thread. A plain local variable could not be
        // reassigned inside the lambda.
        final Runnable[] runnable = {null};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(o -> {
                            // The branches are checked in order: already completed means post and
                            // leave, all answered means show the result, an answer given means
                            // load the next question. If none applies, for example when no answer
                            // has been picked yet, the runnable stays null and nothing happens.
                            if (isExamCompleted) {
                                List<BusEvents.TheoryResultEvent.Attempt> list = new ArrayList<>(testAttempts.size());
                                for (TheoryTestAttempt attempt : testAttempts) {
                                    list.add(new BusEvents.TheoryResultEvent.Attempt(attempt.getTheoryQuestion().getId(), attempt.getAttemptedAnswerId(), attempt.isAnswerRight()));
                                }
                                getBus().post(new BusEvents.TheoryResultEvent(lessonTheoryMappingId, list));
                                runnable[0] = () -> getView().showPreviousUi();
                            } else if (currentQuestionIndex == theoryQuestionList.size()) {
                                isExamCompleted = true;
                                // Starting navCounter at the attempt count puts review mode just
                                // past the last attempt, so onClickNavBack first shows the final
                                // question.
                                navCounter = testAttempts.size();
                                int score = getSuccessfulAttempts();
                                // Integer division runs before the conversion to float. For
                                // example, 2 right out of 3 gives 200 / 3 = 66, so percentage is
                                // 66.0. An empty question list would throw ArithmeticException
                                // here.
                                float percentage = (score * 100) / theoryQuestionList.size();
                                int theoryTestThreshold = getInteractor().getLessonTheoryMapping(lessonTheoryMappingId).getThreshold();

                                // The comparison is inclusive. With a threshold of 70, 7 right out
                                // of 10 gives 70.0, and the test is passed.
                                boolean isTheoryTestPassed = (percentage >= theoryTestThreshold);

                                if(!isTheoryTestPassed){
                                    feedbackMessage = exerciseFeedbackEngine.getFeedbackByType(1, 5);
                                    feedbackMessage = String.format("Score above %d to pass this theory. %s",theoryTestThreshold, feedbackMessage);
                                }

                                // Only a passed test reaches this point with a null message. A
                                // failed test already set it above.
                                if(feedbackMessage == null){
                                    feedbackMessage = exerciseFeedbackEngine.getFeedback(percentage,1);
                                }

                                // Computed here in map so that a config lookup happens on the io
                                // thread rather than inside the ui runnable.
                                boolean ringEnabled = canPlayNotificationSound();

                                runnable[0] = () -> {
                                    getView().toggleUserNavigation(true);
                                    getView().showResult(theoryQuestionList.size(), score, feedbackMessage, isTheoryTestPassed, (int) percentage, teacherProfileUrl, ringEnabled);
                                };
                            } else if (!isAnswerSelectable) {
                                // Built for currentQuestionIndex, which notifyUI has already
                                // advanced to the next question.
                                theoryAnswerAdapter = new TheoryAnswerAdapter(theoryQuestionList.get(currentQuestionIndex).getAnswerList(), this);
                                runnable[0] = () -> {
                                    getView().toggleUserNavigation(false);
                                    getView().onLoadNextTheoryQuestion(theoryAnswerAdapter);
                                };
                            }
                            return o;
                        })
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(o -> {
                            // The error consumer receives failures from map, including a missing
                            // lesson mapping when the threshold is read.
                            if(runnable[0] != null) runnable[0].run();
                        }, e -> {
                            getView().handleSystemError(ErrorUtils.getErrorCode(e));
                        })
        );
    }

    @Override
    public void onClickNavNext(){
        final Runnable[] runnable = {null};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(o -> {
                            // Increments before the check. Moving forward from the last reviewed
                            // attempt lands on testAttempts.size() and shows the result again.
                            navCounter++;
                            if (navCounter == testAttempts.size()) {
                                int score = getSuccessfulAttempts();
                                float percentage = (score * 100) / theoryQuestionList.size();
                                int theoryTestThreshold = getInteractor().getLessonTheoryMapping(lessonTheoryMappingId).getThreshold();
                                boolean isTheoryTestPassed = (percentage >= theoryTestThreshold);

                                // This branch applies only if feedbackMessage is still null. Here
                                // the "Score above" prefix is added whether the test was passed or
                                // not.
                                if(feedbackMessage == null){
                                    feedbackMessage = exerciseFeedbackEngine.getFeedback(percentage,1);
                                    feedbackMessage = String.format("Score above %d to pass this theory. %s",theoryTestThreshold, feedbackMessage);
                                }

                                runnable[0] = () -> {
                                    getView().showResult(theoryQuestionList.size(), score, feedbackMessage, isTheoryTestPassed, (int) percentage, teacherProfileUrl, canPlayNotificationSound());
                                };
                            } else {
                                // The adapter is built in map, but rendering reads navCounter
                                // again when the runnable runs on the ui thread.
                                theoryAnswerAdapter = new TheoryAnswerAdapter(testAttempts.get(navCounter).getTheoryQuestion().getAnswerList(), this);
                                runnable[0]= () -> {
                                    renderQuestion(testAttempts.get(navCounter).getTheoryQuestion());
                                    getView().showAttemptSummary(theoryAnswerAdapter);
                                };
                            }
                            return o;
                        })
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .observeOn(getScheduler().ui())
                        .subscribeOn(getScheduler().io())
                        .subscribe(o -> {
                            if(runnable[0] != null) runnable[0].run();
                        }, e -> {
                            getView().handleSystemError(ErrorUtils.getErrorCode(e));
                        })
        );
    }



    @Override
    public void onClickNavBack(){
        // Expects navCounter above 0, which isUserOnFirstQuestion lets the view check. At 0 it
        // would become -1 and testAttempts.get would throw.
        navCounter--;
        theoryAnswerAdapter = new TheoryAnswerAdapter(testAttempts.get(navCounter).getTheoryQuestion().getAnswerList(), this);
        renderQuestion(testAttempts.get(navCounter).getTheoryQuestion());
        getView().showAttemptSummary(theoryAnswerAdapter);
    }

    @Override
    public boolean isUserOnFirstQuestion() {
        return navCounter == 0;
    }

    /**
     * Must run after prepareQuestions has filled theoryQuestionList. The indicator receives the
     * whole list and the answer list starts with the current question.
     */
    private void setupAdapter() {
        theoryAnswerAdapter = new TheoryAnswerAdapter(theoryQuestionList.get(currentQuestionIndex).getAnswerList(), this);
        getView().renderTheoryQuestionIndicator(theoryQuestionList);
        getView().setupTheoryAnswerList(theoryAnswerAdapter);
    }

    /**
     * Returns true when setup failed, after scheduling the error exit. A missing mapping returns
     * early. A missing question or option file stops both loops at once, leaving
     * theoryQuestionList partly filled but unused.
     */
    private boolean prepareQuestions() {
        theoryQuestionList = new ArrayList<>();

        LessonTheoryMapping lessonTheoryMapping = getInteractor().getLessonTheoryMapping(lessonTheoryMappingId);

        if (lessonTheoryMapping == null) {
            showErrorAndExit();
            return true;
        }

        // Filled only once per presenter. It takes the first teacher of the lesson's stage, and an
        // empty teacher list throws, which reaches the error handler of loadTheoryQuestions.
        if (StringUtils.isEmpty(teacherProfileUrl)) {
            teacherProfileUrl = lessonTheoryMapping.getLesson().getLevel().getGrade().getStage().getTeachers().get(0).getProfileImageUrl();
        }

        boolean isAnyAssetMissing = false;

        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();

        for (TheoryQuestionMapping questionMapping : lessonTheoryMapping.getTheory().getTheoryQuestionMappings()) {
            TheoryQuestion question;
            com.valdara.tsm.data.db.model.TheoryQuestion theoryQuestion = questionMapping.getTheoryQuestion();
            question = new TheoryQuestion(theoryQuestion.getId(), theoryQuestion.getText(), theoryQuestion.getQuestionType(), theoryQuestion.getImageUrl());


            // A type 3 question needs its cached XML file. Without that file the outer loop ends
            // at once.
            if (theoryQuestion.getQuestionType() == 3) {
                File xmlFile = diskCacheManagerMvpWrapper.get(DiskCacheKeyManager.getTheoryQuestionSibiliusKey(theoryQuestion.getId()));
                if (!FilePathUtils.isExist(xmlFile)) {
                    isAnyAssetMissing = true;
                    break;
                } else {
                    question.setXmlPath(xmlFile.getAbsolutePath());
                }
            }

            List<TheoryAnswer> answerList = new ArrayList<>();

            for (TheoryOption option : theoryQuestion.getTheoryOptions()) {
                TheoryAnswer answer = new TheoryAnswer(option.getId());

                // Option type 1 needs a cached XML file and sets answer type 3. Type 2 uses the
                // option text. Type 3 only checks that the cached audio exists and sets neither a
                // type nor a path. Any other value leaves the answer empty.
                switch (theoryQuestion.getOptionType()) {
                    case 1:
                        File xml = diskCacheManagerMvpWrapper.get(DiskCacheKeyManager.getTheoryOptionSibiliusKey(option.getId()));
                        if (FilePathUtils.isExist(xml)) {
                            answer.setAnswerType(3);
                            answer.setXmlPath(xml.getAbsolutePath());
                        } else {
                            isAnyAssetMissing = true;
                        }
                        break;
                    case 2:
                        answer.setAnswerType(2);
                        answer.setAnswer(option.getText());
                        break;
                    case 3:
                        File audio = diskCacheManagerMvpWrapper.get(DiskCacheKeyManager.getTheoryOptionAudioKey(option.getId()));
                        if (!FilePathUtils.isExist(audio)) {
                            isAnyAssetMissing = true;
                        }
                        break;
                }

                // Exits the option loop before the answer is recorded. The flag then ends the
                // question loop just below.
                if (isAnyAssetMissing) break;

                // If several options are flagged as the answer, the last one wins.
                if (option.getIsAnswer()) {
                    question.setCorrectAnswer(answer);
                }

                answerList.add(answer);
            }

            if (isAnyAssetMissing) break;

            question.setAnswerList(answerList);
            theoryQuestionList.add(question);
        }

        if (isAnyAssetMissing) {
            showErrorAndExit();
        }

        return isAnyAssetMissing;
    }

    /**
     * Runs through startActionWhenViewIsReady, so the call is safe from the io thread in
     * prepareQuestions as well as from error handlers.
     */
    private void showErrorAndExit() {
        startActionWhenViewIsReady(() -> {
            getView().showSystemMessage("Oops.. Something went wrong");
            getView().showPreviousUi();
        });
    }

    /**
     * Question types 1, 2 and 3 select text, image or XML rendering. Any other type renders
     * nothing.
     */
    private void renderQuestion(TheoryQuestion question) {

        switch (question.getQuestionType()) {
            case 1: // text
                getView().renderTextQuestion(question.getQuestion(), teacherProfileUrl, canPlayNotificationSound());
                break;
            case 2: //image
                getView().renderImageQuestion(question.getImageUrl(), question.getQuestion(), teacherProfileUrl, canPlayNotificationSound());
                break;
            case 3: // xml
                getView().renderXmlQuestion(question.getXmlPath(), question.getQuestion(), teacherProfileUrl, canPlayNotificationSound());
                break;
        }
    }

    /**
     * A missing config means the sound is on. Otherwise Boolean.parseBoolean applies, so only
     * "true", in any letter case, enables it, and any other value or null disables it.
     */
    private boolean canPlayNotificationSound(){
        if(notificationConfig == null){
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }

        if(notificationConfig == null ){
            return true;
        }else{
            return Boolean.parseBoolean(notificationConfig.getValue());
        }

    }
}
