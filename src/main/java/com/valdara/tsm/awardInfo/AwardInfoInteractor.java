/*
 * Provides data access for the award info screen by passing each request to one repository. The
 * mapping lookup is wrapped in a Flowable so the presenter chooses the thread it runs on. The
 * level, grade and stage lookups return directly, and the presenter calls them inside that
 * background work. The UserRepository only goes to BaseInteractor.
 */
package com.valdara.tsm.awardInfo;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.AwardEventMapping;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.GradeRepository;
import com.valdara.tsm.data.db.repository.LevelRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import io.reactivex.Flowable;

import javax.inject.Inject;

public class AwardInfoInteractor extends BaseInteractor implements AwardInfoContract.Interactor {

    private final AwardEventMappingRepository awardEventMappingRepository;
    private final LevelRepository levelRepository;
    private final GradeRepository gradeRepository;
    private final StageRepository stageRepository;

    /**
     * Dagger supplies all five repositories through this constructor.
     */
    @Inject
    public AwardInfoInteractor(UserRepository userRepository,
                               AwardEventMappingRepository awardEventMappingRepository,
                               LevelRepository levelRepository, GradeRepository gradeRepository,
                               StageRepository stageRepository) {
        super(userRepository);
        this.awardEventMappingRepository = awardEventMappingRepository;
        this.levelRepository = levelRepository;
        this.gradeRepository = gradeRepository;
        this.stageRepository = stageRepository;
    }

    @Override
    public Flowable<AwardEventMapping> getAwardEventMappingById(Long awardEventMappingId) {
        // fromCallable waits until subscription to call the repository, so the call runs on the
        // subscribeOn scheduler; it emits one item and completes, and in RxJava 2 a null result
        // becomes a NullPointerException error.
        return Flowable.fromCallable(() ->awardEventMappingRepository.getAwardEventMappingById(awardEventMappingId));

    }

    @Override
    public Grade getGrade(String gradeId) {
        // Runs synchronously on the caller's thread with no null check, so whatever the repository
        // returns goes straight to the presenter.
        return gradeRepository.getGrade(gradeId);
    }

    @Override
    public Stage getStage(String stageId) {
        return stageRepository.getStage(stageId);
    }

    @Override
    public Level getLevel(String levelId) {
        return  levelRepository.getLevel(levelId);
    }

}
