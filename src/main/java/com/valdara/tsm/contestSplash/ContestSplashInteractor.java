/*
 * Gives the contest splash its interactor by reusing the audition splash interactor whole: the
 * class adds no members and only forwards its injected dependencies. Every contract method is met
 * by what it inherits.
 */
package com.valdara.tsm.contestSplash;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.audition.auditionSplash.AuditionSplashInteractor;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import javax.inject.Inject;

/**
 * Interactor of the contest splash screen: the same work as the audition splash interactor.
 */
public class ContestSplashInteractor extends AuditionSplashInteractor implements ContestSplashContract.Interactor {

    /**
     * Dagger builds this through the annotated constructor, so each parameter must be a type
     * Dagger can provide, and the list must stay in step with the parent constructor.
     */
    @Inject
    public ContestSplashInteractor(BaseNavigationInteractor.Dependency dependency,
                                    TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                                    UserStageRepository userStageRepository,
                                    AbstractTSMMediaPlayer mediaPlayer,
                                    UserRepository userRepository,
                                    AppConfigRepository appConfigRepository,
                                    CurriculumRepository curriculumRepository,
                                    UserConfigRepository userConfigRepository,
                                    CommonDbSyncHelper.Dependency commonHelperDependency) {
        // Every argument goes to the parent unchanged and in the same order, so any change to the
        // parent's signature has to be made here too.
        super(dependency, apiAdditionalInfo, userStageRepository, mediaPlayer, userRepository, appConfigRepository,
                curriculumRepository, userConfigRepository, commonHelperDependency);
    }
}
