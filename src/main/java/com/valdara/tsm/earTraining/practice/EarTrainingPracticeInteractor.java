/*
 * Gives the practice presenter its data access. It loads a lesson ear training mapping by id from
 * its repository and exposes the disk cache and file path helpers it was built with. The user
 * repository passes straight to the base class.
 */
package com.valdara.tsm.earTraining.practice;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import javax.inject.Inject;

public class EarTrainingPracticeInteractor extends BaseInteractor implements EarTrainingPracticeContract.Interactor {
    private final LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository;
    private final DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;

    @Inject
    public EarTrainingPracticeInteractor(UserRepository userRepository, LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository, DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        super(userRepository);
        this.lessonEarTrainingMappingRepository = lessonEarTrainingMappingRepository;
        this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
    }

    @Override
    public LessonEarTrainingMapping getLessonEarTrainingMapping(Long lessonEarTrainingMappingId) {
        // Delegates straight to the repository. Whatever it returns for an unknown id goes
        // unchecked to the presenter.
        return lessonEarTrainingMappingRepository.getLessonEarTrainingMapping(lessonEarTrainingMappingId);
    }

    @Override
    public DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper() {
        // Returns the same instance injected at construction on every call.
        return diskCacheManagerMvpWrapper;
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }
}
