/*
 * Persists a learner's scores and progress records by forwarding each insert or update to the
 * repository that owns that record type. Every repository comes from the Dependency holder, which
 * Dagger builds through its injected constructor, so adding a record type means adding a field,
 * constructor parameter and getter there and a forwarding method here. The user repository is also
 * handed to BaseInteractor, so the base class and this class share it. No method here adds logic
 * of its own; validation, threading and errors are whatever the repositories do.
 */
package com.valdara.tsm.base;

import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserEarTrainingAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionAttempt;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserSightReadingGroup;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongPractice;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTheory;
import com.valdara.tsm.data.db.model.UserTheoryAttempt;
import com.valdara.tsm.data.db.model.UserTheoryQuestionsAttempt;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingQuestionAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserSongPracticeRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.data.db.repository.UserTechniqueRepository;
import com.valdara.tsm.data.db.repository.UserTheoryAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryQuestionsAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryRepository;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

public class BaseNavigationInteractor extends BaseInteractor implements MvpNavigationInteractor {


    /**
     * Protected so subclasses can reach any repository in the holder, including ones this class
     * never calls.
     */
    protected final Dependency dependency;

    public BaseNavigationInteractor(Dependency dependency) {
        // The user repository is read from the holder before the holder is stored, so a null
        // holder fails here with a NullPointerException.
        super(dependency.getUserRepository());
        this.dependency = dependency;
    }

    @Override
    public void insert(Score score) {
        // Scores, like the attempt records below, are only inserted through this class; every
        // other record type is only updated.
        dependency.getScoreRepository().insert(score);
    }

    @Override
    public void update(UserSongPractice userSongPractice) {
        // Each update overload is resolved by the argument's declared type and goes to the
        // repository for that type.
        dependency.getUserSongPracticeRepository().update(userSongPractice);
    }

    @Override
    public void update(UserSong userSong) {
        dependency.getUserSongRepository().update(userSong);
    }

    @Override
    public void update(Curriculum curriculum) {
        dependency.getCurriculumRepository().update(curriculum);
    }

    @Override
    public void update(UserTechnique userTechnique) {
        dependency.getUserTechniqueRepository().update(userTechnique);
    }

    @Override
    public void update(UserTheory userTheory) {
        dependency.getUserTheoryRepository().update(userTheory);
    }

    @Override
    public void insert(UserTheoryAttempt userTheoryAttempt) {
        dependency.getUserTheoryAttemptRepository().insert(userTheoryAttempt);
    }

    @Override
    public void insertUserTheoryQuestionsAttempts(List<UserTheoryQuestionsAttempt> userTheoryQuestionsAttempt) {
        // The batch is forwarded in one repository call rather than element by element, so empty
        // or null lists are left to the repository.
        dependency.getUserTheoryQuestionsAttemptRepository().insert(userTheoryQuestionsAttempt, true);
    }

    @Override
    public void insert(UserEarTrainingAttempt userEarTrainingAttempt) {
        dependency.getUserEarTrainingAttemptRepository().insert(userEarTrainingAttempt);
    }

    @Override
    public void insertUserEarTrainingQuestionAttempts(List<UserEarTrainingQuestionAttempt> userEarTrainingQuestionAttempts) {
        // Forwarded as one batch, the same way as theory question attempts.
        dependency.getUserEarTrainingQuestionAttemptRepository().insert(userEarTrainingQuestionAttempts, true);
    }

    @Override
    public void update(UserEarTraining userEarTraining) {
        dependency.getUserEarTrainingRepository().update(userEarTraining);
    }

    @Override
    public void update(UserLesson userLesson) {
        dependency.getUserLessonRepository().update(userLesson);
    }

    @Override
    public void update(UserSightReadingGroup userSightReadingGroup) {
        dependency.getUserSightReadingGroupRepository().update(userSightReadingGroup);
    }

    @Override
    public void update(UserSightReading userSightReading) {
        dependency.getUserSightReadingRepository().update(userSightReading);
    }

    @Reusable
    public static class Dependency {
        private final ScoreRepository scoreRepository;
        private final UserSongPracticeRepository userSongPracticeRepository;
        private final UserSongRepository userSongRepository;
        private final CurriculumRepository curriculumRepository;
        private final UserTechniqueRepository userTechniqueRepository;
        private final UserTheoryRepository userTheoryRepository;
        private final UserTheoryAttemptRepository userTheoryAttemptRepository;
        private final UserTheoryQuestionsAttemptRepository userTheoryQuestionsAttemptRepository;
        private final UserEarTrainingQuestionAttemptRepository userEarTrainingQuestionAttemptRepository;
        private final UserEarTrainingAttemptRepository userEarTrainingAttemptRepository;
        private final UserEarTrainingRepository userEarTrainingRepository;
        private final UserRepository userRepository;
        private final UserLessonRepository userLessonRepository;
        private final UserSightReadingGroupRepository userSightReadingGroupRepository;
        private final UserSightReadingRepository userSightReadingRepository;

        /**
         * Dagger supplies all fifteen repositories through this constructor; a new repository
         * needs a parameter here, a field and a getter.
         */
        @Inject
        public Dependency(
                ScoreRepository scoreRepository,
                UserSongPracticeRepository userSongPracticeRepository,
                UserSongRepository userSongRepository,
                CurriculumRepository curriculumRepository,
                UserTechniqueRepository userTechniqueRepository,
                UserTheoryRepository userTheoryRepository,
                UserTheoryAttemptRepository userTheoryAttemptRepository,
                UserTheoryQuestionsAttemptRepository userTheoryQuestionsAttemptRepository,
                UserEarTrainingQuestionAttemptRepository userEarTrainingQuestionAttemptRepository,
                UserEarTrainingAttemptRepository userEarTrainingAttemptRepository,
                UserEarTrainingRepository userEarTrainingRepository,
                UserRepository userRepository,
                UserLessonRepository userLessonRepository,
                UserSightReadingGroupRepository userSightReadingGroupRepository,
                UserSightReadingRepository userSightReadingRepository
        ) {
            this.scoreRepository = scoreRepository;
            this.userSongPracticeRepository = userSongPracticeRepository;
            this.userSongRepository = userSongRepository;
            this.curriculumRepository = curriculumRepository;
            this.userTechniqueRepository = userTechniqueRepository;
            this.userTheoryRepository = userTheoryRepository;
            this.userTheoryAttemptRepository = userTheoryAttemptRepository;
            this.userTheoryQuestionsAttemptRepository = userTheoryQuestionsAttemptRepository;
            this.userEarTrainingQuestionAttemptRepository = userEarTrainingQuestionAttemptRepository;
            this.userEarTrainingAttemptRepository = userEarTrainingAttemptRepository;
            this.userEarTrainingRepository = userEarTrainingRepository;
            // This same user repository is what BaseNavigationInteractor passes up to
            // BaseInteractor.
            this.userRepository = userRepository;
            this.userLessonRepository = userLessonRepository;
            this.userSightReadingGroupRepository = userSightReadingGroupRepository;
            this.userSightReadingRepository = userSightReadingRepository;
        }

        /**
         * Plain getters, one per repository, that return the injected instances without lazy
         * creation.
         */
        public ScoreRepository getScoreRepository() { return scoreRepository; }

        public UserSongPracticeRepository getUserSongPracticeRepository() { return userSongPracticeRepository; }

        public UserSongRepository getUserSongRepository() { return userSongRepository; }

        public CurriculumRepository getCurriculumRepository() { return curriculumRepository; }

        public UserTechniqueRepository getUserTechniqueRepository() { return userTechniqueRepository; }

        public UserTheoryRepository getUserTheoryRepository() { return userTheoryRepository; }

        public UserTheoryAttemptRepository getUserTheoryAttemptRepository() { return userTheoryAttemptRepository; }

        public UserTheoryQuestionsAttemptRepository getUserTheoryQuestionsAttemptRepository() { return userTheoryQuestionsAttemptRepository; }

        public UserEarTrainingQuestionAttemptRepository getUserEarTrainingQuestionAttemptRepository() { return userEarTrainingQuestionAttemptRepository; }

        public UserEarTrainingAttemptRepository getUserEarTrainingAttemptRepository() { return userEarTrainingAttemptRepository; }

        public UserEarTrainingRepository getUserEarTrainingRepository() { return userEarTrainingRepository; }

        public UserRepository getUserRepository() { return userRepository; }

        public UserLessonRepository getUserLessonRepository() { return userLessonRepository; }

        public UserSightReadingGroupRepository getUserSightReadingGroupRepository() { return userSightReadingGroupRepository; }

        public UserSightReadingRepository getUserSightReadingRepository() { return userSightReadingRepository; }
    }

}
