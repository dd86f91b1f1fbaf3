/*
 * Interactor for the user map screen, adding nothing of its own. Every capability, including
 * getUser used by the presenter, comes from the navigation drawer base class.
 */
package com.valdara.tsm.userProfile.usermap;

import android.support.annotation.NonNull;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import javax.inject.Inject;

public class UserMapInteractor extends BaseMvpNavigationDrawerInteractor implements UserMapContract.Interactor {


    /**
     * Dagger builds it through this constructor and passes all four dependencies straight to the
     * base.
     */
    @Inject
    public UserMapInteractor(
            @NonNull BaseNavigationInteractor.Dependency dependency,
            @NonNull TSMApp.ApiAdditionalInfo apiAdditionalInfo,
            @NonNull UserStageRepository userStageRepository,
            @NonNull AbstractTSMMediaPlayer tsmMediaPlayer) {
        super(dependency, apiAdditionalInfo, userStageRepository, tsmMediaPlayer);
    }

}
