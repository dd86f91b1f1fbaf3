/*
 * Supplies data and helpers to the ear-training quiz presenter. It fetches a lesson mapping from
 * its repository by id. It also returns the disk cache wrapper and file path wrapper it was built
 * with, so the presenter gets the same instances on every call. The user repository is passed to
 * BaseInteractor, which this class does not use.
 */
package com.valdara.tsm.earTraining.quiz;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import javax.inject.Inject;

public class EarTrainingQuizInteractor extends BaseInteractor implements EarTrainingQuizContract.Interactor{

    private final LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository;
    private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;


    /**
     * Built by dependency injection with all four collaborators.
     */
    @Inject
    public EarTrainingQuizInteractor(UserRepository userRepository,
                                     LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository,
                                     DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
                                     FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        super(userRepository);
        this.lessonEarTrainingMappingRepository = lessonEarTrainingMappingRepository;
        this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
    }

    @Override
    public LessonEarTrainingMapping getLessonEarTraining(Long lessonEarTrainingId) {
        // Passes the lookup straight to the repository and returns whatever it returns, with no
        // caching here.
        return lessonEarTrainingMappingRepository.getLessonEarTrainingMapping(lessonEarTrainingId);
    }

    @Override
    public DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper() {
        // Returns the wrapper given to the constructor, the same instance each time.
        return diskCacheManagerMvpWrapper;
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        // Returns the wrapper given to the constructor, the same instance each time.
        return filePathUtilsMvpWrapper;
    }

}
