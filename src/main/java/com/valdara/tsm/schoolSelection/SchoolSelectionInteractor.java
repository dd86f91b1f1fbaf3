/*
 * Implements the school selection Interactor by passing each call straight to a repository or to
 * state held by the navigation drawer base class. Only getSchools is deferred; every other method
 * runs its repository call at once on the calling thread and returns its result, if any.
 */
package com.valdara.tsm.schoolSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.repository.SchoolRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserSchoolRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import io.reactivex.Flowable;

import java.util.List;

import javax.inject.Inject;

public class SchoolSelectionInteractor extends BaseMvpNavigationDrawerInteractor implements SchoolSelectionContract.Interactor {

    private final SchoolRepository schoolRepository;
    private final UserProgressRepository userProgressRepository;
    private final UserSchoolRepository userSchoolRepository;
    private final UserStageRepository userStageRepository;

    @Inject
    public SchoolSelectionInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository, AbstractTSMMediaPlayer mediaPlayer, SchoolRepository schoolRepository, UserProgressRepository userProgressRepository, UserSchoolRepository userSchoolRepository) {
        super(dependency, apiAdditionalInfo, userStageRepository, mediaPlayer);
        this.schoolRepository = schoolRepository;
        this.userProgressRepository = userProgressRepository;
        this.userSchoolRepository = userSchoolRepository;
        // Read back from the base class getter after super runs, so this class uses whatever
        // repository object the base holds.
        this.userStageRepository = getUserStageRepository();
    }

    @Override
    public Flowable<List<School>> getSchools() {
        // fromCallable defers the query until subscription and reruns it for each subscriber,
        // emitting one list and then completing; in RxJava 2 a null result arrives as an error,
        // and the thread is set by the scheduler the caller subscribes on.
        return Flowable.fromCallable(schoolRepository::getAllSchools);
    }

    @Override
    public void insertUserSchool(UserSchool userSchool) {
        userSchoolRepository.insert(userSchool);
    }

    @Override
    public void updateUser(User user) {
        // userRepository is inherited from the base class, not injected here.
        userRepository.update(user);
    }

    @Override
    public void upsertUserProgress(UserProgress userProgress) {
        userProgressRepository.upsert(userProgress);
    }

    @Override
    public UserProgress getUserProgress(Long userId) {
        return userProgressRepository.getUserProgress(userId);
    }

    @Override
    public UserStage getUserStage(String stageId) {
        return userStageRepository.getUserStage(stageId);
    }

    @Override
    public void insertUserStage(UserStage userStage) {
        userStageRepository.insert(userStage);
    }

    @Override
    public boolean isNetworkConnected() {
        // Network state is asked of the ApiAdditionalInfo the base class stores on every call;
        // nothing is cached here.
        return getApiAdditionalInfo().isNetworkConnected();
    }
}
