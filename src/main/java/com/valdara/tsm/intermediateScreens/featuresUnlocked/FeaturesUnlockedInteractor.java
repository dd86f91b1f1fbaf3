/*
 * Supplies the Stage that the features-unlocked presenter describes, reading it from
 * StageRepository; the UserRepository is only passed on to the base class.
 */
package com.valdara.tsm.intermediateScreens.featuresUnlocked;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import io.reactivex.Flowable;

import javax.inject.Inject;

public class FeaturesUnlockedInteractor extends BaseInteractor implements FeaturesUnlockedContract.Interactor {

    /*====================================
    = MEMBERS
    =====================================*/
    private final StageRepository stageRepository;

    /*====================================
    = INTERFACE METHODS
    =====================================*/
    @Inject
    public FeaturesUnlockedInteractor(UserRepository userRepository, StageRepository stageRepository) {
        super(userRepository);
        this.stageRepository = stageRepository;
    }


    @Override
    public Flowable<Stage> getStage(String stageId) {
        // fromCallable defers the lookup until subscription, so it runs on the scheduler chosen by
        // subscribeOn (io in the presenter); a null result from the repository becomes a
        // NullPointerException error rather than an item.
        return Flowable.fromCallable(() -> stageRepository.getStage(stageId));
    }
}
