/*
 * Backs the theory question screen with data lookups. It fetches a lesson-theory mapping by id and
 * a user config by key from their repositories, and hands out the disk cache and file path
 * wrappers unchanged. The remaining dependencies go to the navigation drawer base class.
 * TheoryQAPresenter reaches all of this through the TheoryQAContract.Interactor interface.
 */
package com.valdara.tsm.theoryQA;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.repository.LessonTheoryMappingRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import javax.inject.Inject;

public class TheoryQAInteractor extends BaseMvpNavigationDrawerInteractor implements TheoryQAContract.Interactor {

    private final LessonTheoryMappingRepository lessonTheoryMappingRepository;
    private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    private final UserConfigRepository userConfigRepository;

    /**
     * The first four arguments go straight to the base class constructor. The last four are kept
     * in final fields, so each getter returns the same instance for the life of this interactor.
     */
    @Inject
    public TheoryQAInteractor(BaseNavigationInteractor.Dependency dependency,
                              TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                              UserStageRepository userStageRepository,
                              AbstractTSMMediaPlayer tsmMediaPlayer,
                              LessonTheoryMappingRepository lessonTheoryMappingRepository,
                              UserConfigRepository userConfigRepository,
                              DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
                              FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        super(dependency, apiAdditionalInfo, userStageRepository, tsmMediaPlayer);
        this.lessonTheoryMappingRepository = lessonTheoryMappingRepository;
        this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
        this.userConfigRepository = userConfigRepository;
    }

    /**
     * The result is passed through without a check. TheoryQAPresenter.prepareQuestions treats null
     * as a fatal error and leaves the screen.
     */
    @Override
    public LessonTheoryMapping getLessonTheoryMapping(Long lessonTheoryMappingId) {
        return lessonTheoryMappingRepository.getLessonTheoryMapping(lessonTheoryMappingId);
    }

    @Override
    public DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper() {
        return diskCacheManagerMvpWrapper;
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }

    /**
     * The presenter calls this with the key "notification_sound_on". A null result makes the
     * presenter treat the notification sound as on.
     */
    @Override
    public UserConfig getUserConfig(String key) {
        return userConfigRepository.get(key);
    }
}
