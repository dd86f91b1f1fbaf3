/*
 * Serves the grade selection presenter with data. It reads stages, grades, curricula, teachers and
 * user config from local repositories, and it writes user progress, grades, lessons and songs back
 * to them. It also sends two curriculum requests to the server. Reads of stages and grades are
 * wrapped in Flowables that run only on subscription. Every other method calls straight through on
 * the calling thread, including the two network calls made through execute().
 */
package com.valdara.tsm.gradeSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Lesson;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.TeacherRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserGradeRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.BuildCurriculum;
import com.valdara.tsm.data.network.model.JumpToLevelRequest;
import com.valdara.tsm.data.network.services.UserCurriculumService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class GradeSelectionInteractor extends BaseMvpNavigationDrawerInteractor implements GradeSelectionContract.Interactor {

    /**
     * Repositories used by this class's own methods; the user stage repository is only passed to
     * the superclass.
     */
    private final StageRepository stageRepository;
    private final UserLessonRepository userLessonRepository;
    private final UserProgressRepository userProgressRepository;
    private final UserGradeRepository userGradeRepository;
    private final UserSongRepository userSongRepository;
    private final CurriculumRepository curriculumRepository;
    private final TeacherRepository teacherRepository;
    private final UserConfigRepository userConfigRepository;

    @Inject
    public GradeSelectionInteractor(BaseNavigationInteractor.Dependency dependency, AbstractTSMMediaPlayer tsmMediaPlayer, TSMApp.ApiAdditionalInfo apiAdditionalInfo, StageRepository stageRepository, UserLessonRepository userLessonRepository, UserProgressRepository userProgressRepository, UserGradeRepository userGradeRepository, UserStageRepository userStageRepository, TeacherRepository teacherRepository, UserConfigRepository userConfigRepository) {
        // The superclass receives the media player, the API info and the user stage repository;
        // userRepository, used by the network calls below, is not set here but comes from the
        // superclass chain.
        super(dependency, apiAdditionalInfo, userStageRepository, tsmMediaPlayer);
        // These two repositories come from the shared Dependency object rather than from
        // constructor parameters of their own.
        this.userSongRepository = dependency.getUserSongRepository();
        this.curriculumRepository = dependency.getCurriculumRepository();
        this.stageRepository = stageRepository;
        this.userLessonRepository = userLessonRepository;
        this.userProgressRepository = userProgressRepository;
        this.userGradeRepository = userGradeRepository;
        this.teacherRepository = teacherRepository;
        this.userConfigRepository = userConfigRepository;
    }

    @Override
    public Flowable<List<Grade>> getGrades(Stage stage) {
        // Defers stage.getGrades() until subscription, so it reads the grades of the Stage object
        // as they are at that moment rather than running a fresh query; under RxJava 2 a null list
        // reaches the subscriber as an error.
        return Flowable.fromCallable(stage::getGrades);
    }

    @Override
    public Flowable<Stage> getStageDeep(String stageId) {
        // Each subscription repeats the repository lookup, so re-subscribing queries again.
        return Flowable.fromCallable(() -> stageRepository.getStageDeep(stageId));
    }

    @Override
    public Curriculum getCurriculum(Level level) {
        // Looks up by the level's id only, so a null level throws NullPointerException here.
        return curriculumRepository.getCurriculumByLevelId(level.getId());
    }

    @Override
    public void insertCurriculum(Curriculum curriculum) {
        curriculumRepository.insert(curriculum);
    }

    @Override
    public void updateUserProgress(UserProgress userProgress) {
        userProgressRepository.update(userProgress);
    }

    @Override
    public void insert(UserGrade userGrade) {
        userGradeRepository.insert(userGrade);
    }

    @Override
    public void insertLessons(Curriculum curriculum) {
        // Creates one UserLesson per lesson of the curriculum's level, links each by the
        // curriculum's local id, and inserts each together with its user exercises; a level with
        // no lessons inserts nothing. The local id is read as it is set on the curriculum at call
        // time.
        for (Lesson lesson : curriculum.getLevel().getLessons()) {
            UserLesson userLesson = new UserLesson();
            userLesson.setCurriculumId(curriculum.getLocalId());
            userLesson.setLessonId(lesson.getId());
            userLessonRepository.insertUserLessonWithUserExercises(userLesson);
        }
    }

    @Override
    public void insertSongWithSongPractices(UserSong userSong) {
        userSongRepository.insertUserSongWithUserSongPractices(userSong);
    }

    @Override
    public BuildCurriculum.Response saveCurriculum(String levelId) throws ServerFailureResponse,
            IOException, UnknownServerException, URISyntaxException, NoNetworkException,
            JSONException {
        // The request carries the level id passed in, which the interface calls curriculumId.
        BuildCurriculum.BuildCurriculumRequestBuilder buildCurriculumRequestBuilder = new BuildCurriculum.BuildCurriculumRequestBuilder(levelId);
        // A service is created through UserServiceGenerator on each call and the request runs
        // through execute(); the result is cast to BuildCurriculum.Response, so any other result
        // type raises ClassCastException.
        return (BuildCurriculum.Response) UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository)
                .create(UserCurriculumService.class)
                .buildCurriculum(buildCurriculumRequestBuilder.createBuildCurriculumRequest()).execute();
    }

    @Override
    public void update(Curriculum curriculum) {
        curriculumRepository.update(curriculum);
    }

    @Override
    public void jumpToPreviousLevel(String levelId) throws ServerFailureResponse, IOException,
            UnknownServerException, URISyntaxException, NoNetworkException, JSONException {
        // The result of execute() is discarded, so success is known only by the absence of an
        // exception.
        UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository)
                .create(UserCurriculumService.class)
                .jumpToLevel(new JumpToLevelRequest(levelId)).execute();
    }

    @Override
    public Teacher get(String in) {
        return teacherRepository.get(in);
    }

    @Override
    public UserConfig getUserConfig(String userId) {
        // Reads config keyed by user id; upsert below writes it back, inserting or replacing.
        return userConfigRepository.get(userId);
    }

    @Override
    public void upsert(UserConfig userConfig) {
        userConfigRepository.upsert(userConfig);
    }
}
