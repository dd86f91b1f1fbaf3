/*
 * Gives the result screen's presenter access to stored data: lesson mapping lookups go to one
 * repository and user config lookups to another. The remaining constructor arguments go unchanged
 * to the navigation-drawer base.
 */
package com.valdara.tsm.earTraining.result;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import javax.inject.Inject;

public class EarTrainingResultInteractor extends BaseMvpNavigationDrawerInteractor implements EarTrainingResultContract.Interactor {
    private final LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository;
    private final UserConfigRepository userConfigRepository;

    /**
     * Marked for injection so that Dagger builds it; the parameter order here is the order in
     * which the factory passes its providers' values.
     */
    @Inject
    public EarTrainingResultInteractor(BaseNavigationInteractor.Dependency dependency,
                                       TSMApp.ApiAdditionalInfo additionalInfo,
                                       UserStageRepository userStageRepository,
                                       AbstractTSMMediaPlayer tsmMediaPlayer,
                                       LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository,
                                       UserConfigRepository userConfigRepository) {
        super(dependency, additionalInfo, userStageRepository, tsmMediaPlayer);
        this.lessonEarTrainingMappingRepository = lessonEarTrainingMappingRepository;
        this.userConfigRepository = userConfigRepository;
    }

    @Override
    public LessonEarTrainingMapping getLessonEarTraining(Long lessonEarTrainingMapping) {
        return lessonEarTrainingMappingRepository.getLessonEarTrainingMapping(lessonEarTrainingMapping);
    }

    @Override
    public UserConfig getUserConfig(String userId) {
        // Returns whatever the repository holds for that user id; nothing is added or checked
        // here.
        return userConfigRepository.get(userId);
    }
}
