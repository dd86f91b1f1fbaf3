/*
 * Implements the curriculum interactor. Local reads and writes go straight to repositories, and
 * the two server calls are built on demand through UserServiceGenerator and run on the calling
 * thread. The curriculum repository comes from the shared dependency object while the other
 * repositories are injected, and userRepository and getApiAdditionalInfo come from the base class.
 * No method here switches threads or catches errors, so the caller handles scheduling and
 * failures.
 */
package com.valdara.tsm.curriculum;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.repository.CertificateRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserGradeRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.CurriculumProgression;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.data.network.services.UserCurriculumService;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class CurriculumInteractor extends BaseMvpNavigationDrawerInteractor implements CurriculumContract.Interactor {
    private final UserStageRepository userStageRepository;
    private final CurriculumRepository curriculumRepository;
    private final CertificateRepository certificateRepository;
    /**
     * Holds the apiAdditionalInfo argument, not info; doLevelProgression reads this field.
     */
    private final TSMApp.ApiAdditionalInfo info;
    private final UserProgressRepository userProgressRepository;
    private final UserGradeRepository userGradeRepository;
    private final UserConfigRepository userConfigRepository;

    /**
     * info goes to the base class and apiAdditionalInfo to this class's field; the factory passes
     * values from the same provider for both.
     */
    @Inject
    public CurriculumInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo info, UserStageRepository userStageRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer, CertificateRepository certificateRepository, UserConfigRepository userConfigRepository, TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserProgressRepository userProgressRepository, UserGradeRepository userGradeRepository) {
        super(dependency, info, userStageRepository, abstractTSMMediaPlayer);
        this.certificateRepository = certificateRepository;
        this.info = apiAdditionalInfo;
        this.userProgressRepository = userProgressRepository;
        this.userGradeRepository = userGradeRepository;
        this.userStageRepository = userStageRepository;
        // Taken from dependency, so it is whatever repository that shared object holds, not a
        // separately injected one.
        this.curriculumRepository = dependency.getCurriculumRepository();
        this.userConfigRepository = userConfigRepository;
    }

    @Override
    public Flowable<Curriculum> loadCurriculumDeep(Long curriculumId) {
        // The repository is queried at once on the calling thread, not on subscription; the
        // Flowable then emits that one value and completes, and RxJava's just throws
        // NullPointerException if the result is null.
        return Flowable.just(curriculumRepository.getDeepCurriculum(curriculumId));
    }

    @Override
    public void update(Curriculum curriculum) {
        curriculumRepository.update(curriculum);
    }

    @Override
    public void insert(Certificate certificate) {
        certificateRepository.insert(certificate);
    }

    @Override
    public CurriculumProgression.Response doLevelProgression(String levelId, boolean isCurrentGrade) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // A new service is created for each call; execute returns the response directly, so this
        // method blocks and lets every listed exception propagate.
        return UserServiceGenerator
                .getInstance(info, userRepository)
                .create(UserCurriculumService.class)
                .doCurriculumProgression(new CurriculumProgression.Request(levelId, isCurrentGrade))
                .execute();
    }

    @Override
    public void update(UserProgress userProgress) {
        userProgressRepository.update(userProgress);
    }


    @Override
    public void update(UserGrade userGrade) {
        userGradeRepository.update(userGrade);
    }

    @Override
    public void update(UserStage userStage) {
        userStageRepository.update(userStage);
    }

    @Override
    public void update(User user) {
        userRepository.update(user);
    }

    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // Uses the base class's getApiAdditionalInfo, not the info field that doLevelProgression
        // uses.
        return UserServiceGenerator
                .getInstance(getApiAdditionalInfo(), userRepository)
                .create(UserService.class)
                .getUserSubscriptionDetails()
                .execute();
    }

    @Override
    public UserConfig getUserConfig(String key) {
        // Returns whatever the repository holds for key; this method adds no default of its own.
        return userConfigRepository.get(key);
    }
}
