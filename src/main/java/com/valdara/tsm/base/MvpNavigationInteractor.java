/*
 * Write contract for navigation interactors, extending MvpInteractor so implementations also
 * supply a User. Progress records for the curriculum, lessons, techniques, songs, ear training,
 * sight reading and theory go through overloaded update methods, so the argument's static type
 * picks the overload. Score and attempt records are added through insert, one object at a time or
 * as lists.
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

import java.util.List;

public interface MvpNavigationInteractor extends MvpInteractor {
    void update(Curriculum curriculum);

    void update(UserLesson userLesson);

    void update(UserTechnique userTechnique);

    void update(UserSong userSong);

    void update(UserSongPractice userSongPractice);

    void update(UserEarTraining userEarTraining);

    void update(UserSightReadingGroup userSightReadingGroup);

    void update(UserSightReading userSightReading);

    void update(UserTheory userTheory);

    void insert(Score score);

    void insert(UserEarTrainingAttempt userEarTrainingAttempt);

    void insert(UserTheoryAttempt userTheoryAttemp);

    /**
     * Takes a whole list of question attempts in one call, separate from the single-object insert
     * overloads above.
     */
    void insertUserTheoryQuestionsAttempts(final List<UserTheoryQuestionsAttempt> userTheoryQuestionsAttemps);

    void insertUserEarTrainingQuestionAttempts(final List<UserEarTrainingQuestionAttempt> userEarTrainingQuestionAttempts);
}
