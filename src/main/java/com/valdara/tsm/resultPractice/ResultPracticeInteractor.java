/*
 * Provides data access for the practice result screen. The shared navigation dependencies and the
 * media player are passed up to the base interactor, and configuration lookups are delegated to
 * the user config repository. Instances are built through dependency injection.
 */
package com.valdara.tsm.resultPractice;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import javax.inject.Inject;

public class ResultPracticeInteractor extends BaseMvpNavigationDrawerInteractor implements ResultPracticeContract.Interactor {
    private final UserConfigRepository userConfigRepository;

    /**
     * The media player is handed to the base interactor, which is where the presenter obtains it
     * through getMediaPlayer.
     */
    @Inject
    public ResultPracticeInteractor(BaseNavigationInteractor.Dependency baseDependency,
                             TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                             UserStageRepository userStageRepository,
                             AbstractTSMMediaPlayer tsmMediaPlayer,
                             UserConfigRepository userConfigRepository) {
        super(baseDependency, apiAdditionalInfo, userStageRepository, tsmMediaPlayer);
        this.userConfigRepository = userConfigRepository;
    }

    @Override
    public UserConfig getUserConfig(String configKey) {
        // Returns the repository's result directly without caching; the presenter caches the
        // notification setting itself.
        return userConfigRepository.get(configKey);
    }
}
