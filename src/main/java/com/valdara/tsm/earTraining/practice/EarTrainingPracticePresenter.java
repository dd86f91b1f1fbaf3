/*
 * Prepares and drives the practice list for one lesson ear training mapping. loadPracticeIntervals
 * builds intervals on the io scheduler from cached audio, text, image and notation data for the
 * lesson's options. It then hands them to the view on the ui scheduler, or shows an error and
 * leaves the screen when cached files are missing. Row taps start audio through the view.
 * audioPlayBackPosition tracks the playing row, so repeated taps on it do nothing until playback
 * stops.
 */
package com.valdara.tsm.earTraining.practice;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.cache.DiskCacheKeyManager;
import com.valdara.tsm.data.db.model.EarTrainingOption;
import com.valdara.tsm.data.db.model.EarTrainingQuestion;
import com.valdara.tsm.data.db.model.EarTrainingQuestionMapping;
import com.valdara.tsm.data.db.model.EarTrainingQuestionOptionMapping;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.earTraining.practice.model.Interval;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EarTrainingPracticePresenter extends BasePresenter<EarTrainingPracticeContract.View, EarTrainingPracticeContract.Interactor> implements EarTrainingPracticeContract.Presenter{
    /**
     * Saved by loadPracticeIntervals, read by prepareIntervals and passed to the quiz by
     * startQuiz.
     */
    private Long lessonEarTrainingMappingId;
    /**
     * Rebuilt by prepareIntervals on the io thread and read on the ui thread by onClick.
     */
    private List<Interval> intervals;
    /**
     * -1 means no row is playing. Any other value is the list position of the row whose audio was
     * last started.
     */
    private int audioPlayBackPosition = -1;

    EarTrainingPracticePresenter(EarTrainingPracticeContract.View view, EarTrainingPracticeContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    @Override
    public void loadPracticeIntervals(Long lessonEarTrainingMappingId) {
        this.lessonEarTrainingMappingId = lessonEarTrainingMappingId;
        // One placeholder item runs prepareIntervals once on the io scheduler, and the result is
        // observed on ui. The disposable joins the composite, so unsubscribe cancels it.
        getCompositeDisposable().add(
                Flowable
                        .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(o -> prepareIntervals())
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(hasError -> {
                            // On missing files prepareIntervals has already queued the error
                            // message and exit, so the list is not shown.
                            if (hasError) {
                                return;
                            }
                            getView().onLoadPracticeIntervals(intervals);
                        }));
    }

    @Override
    public void startQuiz() {
        getView().showQuiz(lessonEarTrainingMappingId);
    }

    @Override
    public void onClick(int position) {
        // Repeat taps on the playing row are ignored. Tap 2 starts it, and a second tap on 2 does
        // nothing until audioStopped resets the position to -1. A tap on 3 switches rows.
        if(audioPlayBackPosition ==position) return;
        audioPlayBackPosition =position;
        // Relies on intervals having been loaded; the position indexes the list the view last
        // received.
        getView().startAudio(intervals.get(position).getIntervalSong().getAbsolutePath());
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Leaving the screen stops any playback and clears the playing position.
        getView().stopAudio();
        audioStopped();
    }

    @Override
    public void audioStopped() {
        audioPlayBackPosition = -1;
    }

    private boolean prepareIntervals() {
        LessonEarTrainingMapping lessonEarTrainingMapping = getInteractor().getLessonEarTrainingMapping(lessonEarTrainingMappingId);
        DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper = getInteractor().getDiskCacheManagerMvpWrapper();
        intervals = new ArrayList<>();
        // Set when any required cached file is missing. It is the method's return value, meaning
        // an error.
        boolean fieldsMissing = false;
        // Option ids already added, so an option shared by several questions appears only once.
        Set<String> optionIdSet = new HashSet<>();
        // Walks every question mapping of the lesson's ear training, then each option mapping of
        // that question.
        for (EarTrainingQuestionMapping questionMapping: lessonEarTrainingMapping.getEarTraining().getEarTrainingQuestionMappings()) {
            EarTrainingQuestion question = questionMapping.getEarTrainingQuestion();
            for (EarTrainingQuestionOptionMapping optionMapping: question.getTrainingQuestionOptionMappings()) {
                EarTrainingOption option = optionMapping.getTrainingOption();
                File intervalFile = diskCacheManagerMvpWrapper.get(DiskCacheKeyManager.getEarTrainingOptionAudioKey(option.getId()));
                if(!FilePathUtils.isExist(intervalFile)){
                    fieldsMissing = true;
                    // Leaves only this question's option loop. Later questions are still scanned,
                    // but the flag already forces the error path.
                    break;
                }
                // Built with the current question's option type. If an option repeats, the first
                // question that holds it decides its type.
                Interval interval = new Interval(option.getId(), question.getOptionType(), intervalFile);
                // option types: 1 = text, 2 = image, 3 = music notation
                switch (question.getOptionType()){
                    case 1:
                        interval.setText(option.getText());break;
                    case 2:
                        interval.setImageUrl(option.getImageUrl());break;
                    case 3:
                        File musicNotationFile = diskCacheManagerMvpWrapper.get(DiskCacheKeyManager.getEarTrainingOptionSibiliusKey(option.getId()));
                        if(!FilePathUtils.isExist(musicNotationFile)){
                            // A missing notation file sets the flag but does not skip the option,
                            // so it is still added without notation.
                            fieldsMissing = true;
                        }else {
                            interval.setMusicNotation(musicNotationFile);
                        }
                        break;
                }
                // The first occurrence wins. For options A, B in one question and B, C in the
                // next, the list is A, B, C.
                if(!optionIdSet.contains(option.getId())){
                    optionIdSet.add(option.getId());
                    intervals.add(interval);
                }
            }
        }
        if(fieldsMissing){
            // The error path is taken even though intervals keeps the partly built list.
            showErrorAndExit();
        }
        return fieldsMissing;
    }

    private void showErrorAndExit() {
        // The message and exit are deferred until the view can take them, since this runs on the
        // io thread.
        startActionWhenViewIsReady(() -> {
            getView().showSystemMessage("Oops.. Something went wrong");
            getView().showPreviousUi();
        });
    }
}
