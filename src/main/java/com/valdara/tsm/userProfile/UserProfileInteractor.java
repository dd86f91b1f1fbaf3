/*
 * Interactor for the user profile screen. It adds nothing to its navigation drawer base and only
 * forwards the four injected dependencies to it, which lets Dagger construct it.
 */
package com.valdara.tsm.userProfile;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import javax.inject.Inject;

public class UserProfileInteractor extends BaseMvpNavigationDrawerInteractor implements UserProfileContract.Interactor {

    @Inject
    public UserProfileInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer) {
        super(dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer);
    }
}
