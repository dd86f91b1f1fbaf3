/*
 * Turns an ear-training attempt into a result screen and handles its two exit buttons. loadResult
 * counts the true entries in the attempt's result list, turns them into a truncated percentage,
 * decides pass or fail through ScoringUtil and picks feedback text. It then drives the view and
 * fetches a teacher image through the interactor. Both buttons post a FinalResultEarTrainingEvent
 * on the bus before leaving: retry posts 2 and continue posts 1.
 */
package com.valdara.tsm.earTraining.result;

import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.ScoringUtil;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.utils.teacherMessage.exercise.ExerciseFeedbackEngine;

import java.util.List;

public class EarTrainingResultPresenter extends BaseMvpNavigationDrawerPresenter<EarTrainingResultContract.View, EarTrainingResultContract.Interactor>
        implements EarTrainingResultContract.Presenter {

    /**
     * Cached user config for the notification sound, filled by the first lookup that finds it and
     * reused after that.
     */
    private UserConfig notificationConfig;

    public EarTrainingResultPresenter(EarTrainingResultContract.View view, EarTrainingResultContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    @Override
    public void onClickRetry() {
        getBus().post(new BusEvents.FinalResultEarTrainingEvent(2));
        goToPreviousUi();
    }

    @Override
    public void onClickContinue() {
        getBus().post(new BusEvents.FinalResultEarTrainingEvent(1));
        goToPreviousUi();
    }

    @Override
    public void loadResult(AttemptInfo attemptInfo) {
        int correctAttempts = getTotalSuccesfulAttempts(attemptInfo.getResultList());
        // Example: 7 of 10 true entries give 70.0. 2 of 3 give 66.67, which the cast below
        // truncates to 66, while the feedback lookup still gets the unrounded value.
        float scorePercentile = ((float)correctAttempts/ attemptInfo.getResultList().size())*100;
        int score = (int)scorePercentile;
        boolean isFailed = !ScoringUtil.hasPassed(score);
        String feedbackMsg = new ExerciseFeedbackEngine().getFeedback(scorePercentile, 2);
        // On failure the general feedback is replaced by a type-based message, prefixed with the
        // attempt's pass threshold.
        if(isFailed){
            feedbackMsg = new ExerciseFeedbackEngine().getFeedbackByType(2, 5);
            feedbackMsg = String.format("Score above %d to pass this Ear Training. %s", attemptInfo.getThreshold(), feedbackMsg);
        }
        getView().renderQuestionIndicator(attemptInfo.getResultList());
        getView().showCorrectAnswerLabel(attemptInfo.getResultList().size(), correctAttempts);
        getView().toggleFailLabel(isFailed);
        getView().showResultView(score, false, !isFailed);

        // Follows the lesson chain up to its stage and takes the first listed teacher for the
        // avatar.
        Teacher teacher = getInteractor().getLessonEarTraining(attemptInfo.getLessonEarTrainingMappingId())
                .getLesson().getLevel().getGrade().getStage().getTeachers().get(0);

        getView().renderETFeedback(teacher.getProfileImageUrl(), feedbackMsg, canPlayNotificationSound());
    }

    private int getTotalSuccesfulAttempts(List<Boolean> attemptList){
        int correctAttempts = 0;
        for(int i=0; i<attemptList.size();i++){
            if(attemptList.get(i))
                correctAttempts++;
        }
        return correctAttempts;
    }

    private boolean canPlayNotificationSound() {
        if(notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }
        // With no stored config the sound defaults to on. A stored value turns it on only if it
        // parses as true, ignoring case. A null lookup is repeated on every call, because only a
        // found config is cached.
        return notificationConfig == null || Boolean.parseBoolean(notificationConfig.getValue());
    }
}
