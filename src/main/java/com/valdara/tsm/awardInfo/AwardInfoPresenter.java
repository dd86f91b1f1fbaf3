/*
 * Turns an award event mapping into screen state for AwardInfoContract.View.
 * fetchAwardEventMappingById loads the mapping on the io scheduler and, on the same thread, looks
 * up the linked level, grade or stage to build the title and unlock message. The resulting View
 * calls are wrapped in a Runnable, which runs on the UI scheduler once the valve lets the item
 * through. Errors, including an unknown award category, end in handleSystemError.
 */
package com.valdara.tsm.awardInfo;

import android.support.annotation.NonNull;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.Award;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import java.util.Locale;

public class AwardInfoPresenter extends BasePresenter<AwardInfoContract.View, AwardInfoContract.Interactor> implements AwardInfoContract.Presenter {

    AwardInfoPresenter(@NonNull AwardInfoContract.View view, @NonNull AwardInfoContract.Interactor interactor, @NonNull BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }
    @Override
    public void fetchAwardEventMappingById(Long awardEventMappingId) {

        // The UI update is prepared off the main thread and run once the result reaches the UI thread
        final Runnable[] updateUi = {null};

        // fromCallable and the map, including the level, grade and stage lookups, run on io;
        // observeOn moves the item to the UI thread. The valve holds items while getValve last
        // reported closed and starts open only if isViewSubscribed() is true.
        getCompositeDisposable().add(getInteractor().getAwardEventMappingById(awardEventMappingId)
            .map(awardEventMapping -> {
                Award award = awardEventMapping.getAward();
                // A non-blank URL makes the award redeemable and also makes it count as known,
                // whatever getKnown says.
                boolean isRedeemable = !StringUtils.isBlank(awardEventMapping.getUrl());
                boolean isAwardKnown = award.getKnown() || isRedeemable;
                String redeemUrl =  null;
                String appBarTitle = null;
                // When the award is redeemable, the title and message stay null and only the URL
                // is passed on.
                if (!isRedeemable) {
                    // Types 1 and 2 read the level, 3 the grade and 4 the stage, and in each case
                    // the title is a stage display name. Example: type 1 with progression step 3
                    // at a level named Scales gives "Step 3 of Scales".
                    switch (awardEventMapping.getEventType()) {
                        case 1:
                            Level basicLevel = getInteractor().getLevel(awardEventMapping.getLevelId());
                            appBarTitle = basicLevel.getGrade().getStage().getDisplayName();
                            redeemUrl = String.format(Locale.US, "Step %d of %s", awardEventMapping.getProgressionStep(), basicLevel.getDisplayName());
                            break;
                        case 2:
                            Level level = getInteractor().getLevel(awardEventMapping.getLevelId());
                            appBarTitle = level.getGrade().getStage().getDisplayName();
                            redeemUrl = level.getDisplayName();
                            break;
                        case 3:
                            Grade grade = getInteractor().getGrade(awardEventMapping.getGradeId());
                            appBarTitle = grade.getStage().getDisplayName();
                            redeemUrl = grade.getDisplayName();
                            break;
                        case 4:
                            Stage stage = getInteractor().getStage(awardEventMapping.getStageId());
                            appBarTitle = stage.getDisplayName();
                            redeemUrl = stage.getDisplayName();
                    }
                    // Wraps the chosen name; continuing the example, the message becomes "Complete
                    // Step 3 of Scales to get this award".
                    redeemUrl = String.format(Locale.US, "Complete %s to get this award", redeemUrl);
                }
                // Effectively final copies, because the lambda below captures them.
                String finalRedeemUrl = redeemUrl;
                String finalAppBarTitle = appBarTitle;
                boolean finalIsAwardKnown = isAwardKnown;
                boolean finalIsRedeemable = isRedeemable;
                // The Runnable is built here and run later in subscribe, so the View calls happen
                // on the UI thread while the lookups stay on io.
                updateUi[0] = () -> {
                    getView().showRedeemableButton(finalIsRedeemable, finalRedeemUrl, awardEventMapping.getUrl());
                    getView().updateAppBarTitle(finalAppBarTitle);
                    // Categories 4 and 7 share the surprise banner and pass no known flag.
                    switch (award.getCategory()) {
                        case 1:
                            getView().renderTicketAward(finalIsAwardKnown);
                            break;
                        case 2:
                            getView().renderPerformAward(finalIsAwardKnown);
                            break;
                        case 3:
                            getView().renderHardwareAward(finalIsAwardKnown);
                            break;
                        case 5:
                            getView().renderMerchandiseAward(finalIsAwardKnown);
                            break;
                        case 4:
                        case 7:
                            getView().renderSurpriseAward();
                            break;
                        default:
                            // Because this is thrown inside onNext, RxJava passes it to the error
                            // consumer, and the screen shows a system error.
                            throw new IllegalArgumentException("Invalid Award Category");
                    }
                };
                return awardEventMapping;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(awardEventMapping -> {
                    // Runs the Runnable only once map has assigned it.
                    if (updateUi[0] != null) {
                        updateUi[0].run();
                    }
                },
                error -> getView().handleSystemError(ErrorUtils.getErrorCode(error))
            )
        );
    }

    /**
     * Leaves navigation to the view, whose showPreviousUI finishes the activity.
     */
    @Override
    public void onCloseClick() {
        getView().showPreviousUI();
    }
}
