/*
 * Supplies the level selection screen with data by delegating to the grade and curriculum
 * repositories, passing the user repository up to the base interactor.
 */
package com.valdara.tsm.gradeSelection.levelSelection;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.GradeRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import io.reactivex.Flowable;

import javax.inject.Inject;

/**
 * Implementation of LevelSelectionContract.Interactor
 */

public class LevelSelectionInteractor extends BaseInteractor implements LevelSelectionContract.Interactor {
    private final GradeRepository gradeRepository;
    private final CurriculumRepository curriculumRepository;

    @Inject
    public LevelSelectionInteractor(UserRepository userRepository,
                                    GradeRepository gradeRepository, CurriculumRepository curriculumRepository) {
        super(userRepository);
        this.gradeRepository = gradeRepository;
        this.curriculumRepository = curriculumRepository;
    }

    /**
     * Returns grade
     *
     * @param gradeId Id of grade
     * @return returns flowable grade object
     */
    @Override
    public Flowable<Grade> getGrade(String gradeId) {
        // fromCallable defers the repository read until subscription, so the subscriber's
        // scheduler decides its thread; in RxJava 2 a null result is emitted as an error.
        return Flowable.fromCallable(() -> gradeRepository.getGrade(gradeId));
    }

    @Override
    public Curriculum getCurriculum(Level level) {
        // Runs synchronously on the calling thread; a null level throws NullPointerException here.
        return curriculumRepository.getCurriculumByLevelId(level.getId());
    }

    @Override
    public void insertCurriculum(Curriculum curriculum) {
        // Also synchronous, with no scheduler applied.
        curriculumRepository.insert(curriculum);
    }
}
