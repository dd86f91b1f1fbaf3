package com.valdara.tsm.userDbSyncHelper;

import com.google.gson.JsonObject;
import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.AwardEventMapping;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.model.LessonTechniqueMapping;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.SightReadingGroup;
import com.valdara.tsm.data.db.model.SightReadingGroupSightReadingMapping;
import com.valdara.tsm.data.db.model.SongScoringInfo;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserEarTrainingAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionAttempt;
import com.valdara.tsm.data.db.model.UserExercise;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserSightReadingGroup;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongPractice;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTheory;
import com.valdara.tsm.data.db.model.UserTheoryAttempt;
import com.valdara.tsm.data.db.model.UserTheoryQuestionsAttempt;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.Award;
import com.valdara.tsm.data.network.model.AwardCategory;
import com.valdara.tsm.data.network.model.CurriculumProgression;
import com.valdara.tsm.data.network.model.GetUserSettingsResponse;
import com.valdara.tsm.data.network.model.SaveCurriculumQuiz;
import com.valdara.tsm.data.network.model.SaveCurriculumScore;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ScoringUtil;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sync user-schools, score and answers to server, and build local user domain based on json response
 */

public class UserDbSyncHelperPresenter<V extends MvpView, I extends UserDbSyncHelperContract.Interactor>
        extends BasePresenter<MvpView, UserDbSyncHelperContract.Interactor>
        implements UserDbSyncHelperContract.Presenter<MvpView, UserDbSyncHelperContract.Interactor> {

    private static final String TAG_LOG = "UserDbSyncHelperPres";

    /**
     * Pairs the number of scorable exercises in one exercise list with the sum of their scores, so
     * the lesson score can be averaged over techniques, sight-reading groups, theories and ear
     * trainings together; instances are produced only by calculateUserExerciseScore.
     */
    private class SubLessonScoreInfo {
        private int totalExercises;
        private int totalScore;

        private SubLessonScoreInfo(int totalExercises, int totalScore) {
            this.totalExercises = totalExercises;
            this.totalScore = totalScore;
        }

        private int getTotalExercises() {
            return totalExercises;
        }

        private int getTotalScore() {
            return totalScore;
        }
    }


    /**
     * Result of pullUserDb: isError tells whether the pull failed, and errorCode carries the code
     * chosen by the catch block that handled the failure, staying -1 after a successful pull.
     */
    public class UserDbSyncPullResponse {
        private boolean isError;
        private int errorCode = -1;

        UserDbSyncPullResponse(boolean isError, int errorCode) {
            this.isError = isError;
            this.errorCode = errorCode;
        }

        public boolean isError() {
            return isError;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }



    /**
     * Result of pushGuestDb, built the same way as the pull result: the flag and the code come
     * from the catch block that ended the upload, and errorCode is -1 after a successful push.
     */
    public class GuestDbPushResponse {
        private boolean isError;
        private int errorCode = -1;

        public GuestDbPushResponse(boolean isError, int errorCode) {
            this.isError = isError;
            this.errorCode = errorCode;
        }

        public boolean isError() {
            return isError;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * Package-private constructor; the view, interactor and scheduler provider go straight to
     * BasePresenter, whose getInteractor, getScheduler and getCompositeDisposable the methods
     * below use.
     */
    UserDbSyncHelperPresenter(MvpView view, UserDbSyncHelperContract.Interactor interactor, BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
    }

    /**
     * Unlike the other public entry points, the checked exceptions of the sync reach the caller;
     * pushGuestDb depends on this so that a failed score upload aborts the guest upload and sets
     * its error code.
     */
    @Override
    public void syncScoreAndAnswerForCurriculumOrThrow(Long curriculumGlobalId) throws ServerFailureResponse, IOException, JSONException,
            UnknownServerException, URISyntaxException, NoNetworkException {
        if (!isUserEligibleToSync())
            return;

        syncScoreAndAnswerForCurriculum(curriculumGlobalId);
    }

    /**
     * With async false the sync runs on the calling thread and the listed checked exceptions are
     * dropped, so the caller learns nothing of a failure and unsynced rows keep their flags for a
     * later call; unchecked exceptions still propagate. With async true the work moves to the io
     * scheduler.
     */
    @Override
    public void syncScoreAndAnswerForCurriculum(Long curriculumGlobalId, boolean async) {
        if (!isUserEligibleToSync())
            return;

        if (!async) {
            try {
                syncScoreAndAnswerForCurriculum(curriculumGlobalId);
            } catch (ServerFailureResponse | IOException | UnknownServerException | URISyntaxException |
                    NoNetworkException | JSONException ignored) {
            }

            return;
        }

        // One item from Flowable.just drives the map step so the blocking sync runs on the io
        // scheduler; both subscriber callbacks are empty, so any error ends silently, and the
        // disposable is added to the presenter's composite with its other subscriptions.
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(ignored -> {
                            syncScoreAndAnswerForCurriculum(curriculumGlobalId);
                            return ignored;
                        })
                        .subscribeOn(getScheduler().io())
                        .subscribe(ignored -> {

                        }, throwable -> {

                        }));
    }

    /**
     * Settings go first, then every curriculum reachable from the user's schools; because both
     * calls share one try block or one map step, a failed settings call skips the curriculum pass
     * for that run.
     */
    @Override
    public void synScoreAndAnswer(boolean async) {
        if (!isUserEligibleToSync())
            return;

        if (!async) {
            try {
                syncUserSettings();
                syncScoreAndAnswerForAllCurriculums();
            } catch (ServerFailureResponse | IOException | UnknownServerException | URISyntaxException | NoNetworkException | JSONException ignored) {
            }

            return;
        }

        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(ignored -> {
                            syncUserSettings();
                            syncScoreAndAnswerForAllCurriculums();
                            return ignored;
                        })
                        .subscribeOn(getScheduler().io())
                        .subscribe(ignored -> {

                        }, throwable -> {

                        }));
    }

    /**
     * Has no eligibility check of its own; syncUserSettings and
     * syncScoreAndAnswerForAllCurriculums each perform it, so for a guest or missing user this
     * returns without any network call.
     */
    @Override
    public void synScoreAndAnswerOrThrow() throws ServerFailureResponse, IOException, JSONException, UnknownServerException,
            URISyntaxException, NoNetworkException {
        syncUserSettings();
        syncScoreAndAnswerForAllCurriculums();
    }

    /**
     * Remote settings are stored first, with their own failures ignored inside
     * getAndSaveUserSettings; then the user JSON is fetched and parsed into new local rows, and
     * any failure from that point is turned into an error code in the returned response instead of
     * being thrown.
     */
    @Override
    public UserDbSyncPullResponse pullUserDb(boolean shouldHandleTransaction) {
        checkAndStartTransactionIfRequired(shouldHandleTransaction);

        // Starts as true so that an unchecked exception, which none of the catch blocks handle,
        // still reaches the finally block with isError true and the transaction is not marked
        // successful.
        boolean isError = true;

        int errorCode = -1;


        try {
            getAndSaveUserSettings();

            JsonObject userDbJsonObject = getInteractor().makeUserDbSyncCall();
            // The interactor returns a Gson JsonObject while the parser works on org.json types,
            // so the tree is re-parsed from its string form; malformed text surfaces as
            // JSONException and ends up as code 1000.
            JSONObject userDbJson = new JSONObject(userDbJsonObject.toString());

            parseUserDbPullJsonAndUpdateDb(userDbJson);
            isError = false;

        } catch (NoNetworkException | ServerFailureResponse e) {
            isError = true;
            errorCode = e.getCode();
        } catch (URISyntaxException e) {
            isError = true;
            errorCode = 1002;
        } catch (UnknownServerException e) {
            isError = true;
            errorCode = 1003;
        } catch (IOException | JSONException e) {
            isError = true;
            errorCode = 1000;
        } finally {
            // The transaction is committed only when the pull completed without any error. endTransaction runs
            // either way, so writes made before a failure are rolled back. With
            // shouldHandleTransaction false the caller owns the transaction, and nothing is marked
            // or ended here.
            if (shouldHandleTransaction)
                checkAndEndTransactionIfRequired(!isError);
        }

        return new UserDbSyncPullResponse(isError, errorCode);
    }

    /**
     * Uploads the curriculums a guest built offline under the given access token: each unsynced
     * curriculum is created remotely and takes its remote id, has its scores and answers sent,
     * and, if the guest advanced it, has level progression run and its certificates stored
     * locally; pending settings follow. Processing stops at the first failure, and curriculums
     * handled before it stay marked synced, since no transaction wraps this method.
     */
    @Override
    public GuestDbPushResponse pushGuestDb(String accessToken) {
        boolean shouldDeleteUser = false;
        boolean isError = false;

        int errorCode = -1;

        ArrayList<String> coreSongIds = new ArrayList<>();
        ArrayList<String> popSongIds = new ArrayList<>();

        // With no stored user a temporary one is inserted so the eligibility checks have a row to
        // read; shouldDeleteUser makes the finally block remove it again.
        User user = getInteractor().getUser();
        if (user == null) {
            user = new User();
            getInteractor().insert(user);
            shouldDeleteUser = true;

        }

        // temporarily treat the user as logged in so the sync calls are allowed
        user.setUserType(2);
        user.setAccessToken(accessToken);
        // The change must be persisted because isUserEligibleToSync reloads the user from the
        // interactor instead of using this object.
        getInteractor().update(user);

        try {
            /*
             * loop over all unsynced curriculums, save them remotely,
             * update local db, do level progression and save certificates
             * */

            for (Curriculum curriculum : getInteractor().getAllCurriculums()) {
                // Curriculums already created remotely, including ones finished by an earlier push
                // that failed later on, are skipped, so a retry sends only the rest.
                if (curriculum.getHasSynced())
                    continue;

                // The id lists are reused across curriculums and must be cleared so one
                // curriculum's songs are not sent with the next.
                coreSongIds.clear();
                popSongIds.clear();

                UserSong[] coreSongs = curriculum.getCoreSongs();
                if (coreSongs != null) {
                    for (UserSong coreSong : coreSongs) {
                        if (coreSong == null)
                            continue;

                        coreSongIds.add(coreSong.getSongId());
                    }
                }

                UserSong[] popSongs = curriculum.getPopSongs();
                if (popSongs != null) {
                    for (UserSong popSong : popSongs) {
                        if (popSong == null)
                            continue;

                        popSongIds.add(popSong.getSongId());
                    }
                }

                // saveCurriculum returns the remote curriculum id, which replaces the curriculum's
                // id; saveScore, saveQuizAttempt and doLevelProgression all send that id, so it
                // must be stored before the score sync below.
                curriculum.setId(getInteractor().saveCurriculum(accessToken, curriculum.getLevelId(), coreSongIds, popSongIds).getCurriculumId());
                curriculum.setHasSynced(true);
                getInteractor().update(curriculum);

                // sync score & answers info to remote server
                syncScoreAndAnswerForCurriculumOrThrow(curriculum.getLocalId());

                // Only curriculums the guest advanced get a progression call; the others are just
                // updated again in the else branch.
                if (curriculum.getHasAdvanced()) {
                    // level progression
                    CurriculumProgression.Response curriculumProgressionResponse = getInteractor().doLevelProgression(accessToken, curriculum.getId(), false);
                    CurriculumProgression.Response.ProgressionInfo levelProgressionInfo = curriculumProgressionResponse.getLevelProgressionInfo();

                    // A progression that is not completed is turned into ServerFailureResponse
                    // with code 1000, which ends the loop through the catch below; a completed
                    // progression whose certificate is not generated adds no certificate.
                    if (levelProgressionInfo.isCompleted()) {
                        if (levelProgressionInfo.isGenerated()) {
                        /*
                         * create n save certificate
                         * save newly created certificate in local db
                         *
                         * check for grade certificate
                         * save grade certificate
                         *
                         * check for stage certificate
                         * save stage certificate
                         *
                         * */

                            Certificate certificate;
                            // A certificate already generated offline is reused and refreshed with
                            // the server's score, grade letter and url; otherwise a new type 1
                            // certificate is built with the curriculum's local id as holder, and
                            // it is inserted rather than updated.
                            if (curriculum.getIsCertificateGenerated()) {
                                certificate = curriculum.getCertificate();
                            } else {
                                certificate = new Certificate();
                                certificate.setCertificateType(1);
                                certificate.setCertificateHolderId(curriculum.getLocalId());
                            }

                            certificate.setScore(levelProgressionInfo.getScore());
                            certificate.setGradeLetter(levelProgressionInfo.getGradeLetter());
                            certificate.setCertificateUrl(levelProgressionInfo.getUrl());

                            if (curriculum.getIsCertificateGenerated()) {
                                getInteractor().update(certificate);
                            } else {
                                getInteractor().insert(certificate);
                            }


                            // The curriculum is linked to the id read from the certificate after
                            // the insert or update, and marked as holding a certificate.
                            curriculum.setCertificateId(certificate.getId());
                            curriculum.setIsCertificateGenerated(true);
                            getInteractor().update(curriculum);

                            CurriculumProgression.Response.ProgressionInfo gradeProgressionInfo = curriculumProgressionResponse.getGradeProgressionInfo();

                            // Grade and stage certificates are nested: the stage info is read only
                            // when the grade certificate was generated, and each new certificate's
                            // holder is the user grade or user stage row it is linked from.
                            if (gradeProgressionInfo.isGenerated()) {
                                Grade grade = curriculum.getLevel().getGrade();
                                UserGrade userGrade = grade.getUserGrade();

                                Certificate gradeCertificate = new Certificate();
                                gradeCertificate.setCertificateType(2);
                                gradeCertificate.setScore(gradeProgressionInfo.getScore());
                                gradeCertificate.setGradeLetter(gradeProgressionInfo.getGradeLetter());
                                gradeCertificate.setCertificateUrl(gradeProgressionInfo.getUrl());
                                gradeCertificate.setCertificateHolderId(userGrade.getId());
                                getInteractor().insert(gradeCertificate);

                                userGrade.setCertificateId(gradeCertificate.getId());
                                userGrade.setIsCertificateGenerated(true);
                                getInteractor().update(userGrade);

                                CurriculumProgression.Response.ProgressionInfo stageProgressionInfo = curriculumProgressionResponse.getStageProgressionInfo();

                                if (stageProgressionInfo.isGenerated()) {
                                    UserStage userStage = grade.getStage().getUserStage();

                                    Certificate stageCertificate = new Certificate();
                                    stageCertificate.setCertificateType(3);
                                    stageCertificate.setScore(stageProgressionInfo.getScore());
                                    stageCertificate.setGradeLetter(stageProgressionInfo.getGradeLetter());
                                    stageCertificate.setCertificateUrl(stageProgressionInfo.getUrl());
                                    stageCertificate.setCertificateHolderId(userStage.getId());
                                    getInteractor().insert(stageCertificate);

                                    userStage.setCertificateId(stageCertificate.getId());
                                    userStage.setIsCertificateGenerated(true);
                                    getInteractor().update(userStage);

                                }
                            }

                        }

                    } else {
                        throw new ServerFailureResponse(1000);
                    }

                } else {
                    getInteractor().update(curriculum);
                }
            }

            // Pending settings are pushed only after every curriculum succeeded, because any
            // exception above skips this call.
            syncUserSettings();

        } catch (NoNetworkException | ServerFailureResponse e) {
            isError = true;
            errorCode = e.getCode();
        } catch (URISyntaxException e) {
            isError = true;
            errorCode = 1002;
        } catch (UnknownServerException e) {
            isError = true;
            errorCode = 1003;
        } catch (IOException | JSONException e) {
            isError = true;
            errorCode = 1000;
        } finally {
            // Runs on success and failure alike: a user created for the upload is deleted, and an
            // existing guest is returned to type 1 with no token, so the app is back in guest
            // state after the push either way.
            if (shouldDeleteUser) {
                getInteractor().delete(user);
            } else {
                user.setAccessToken(null);
                user.setUserType(1);
                getInteractor().update(user);
            }
        }

        return new GuestDbPushResponse(isError, errorCode);
    }

    /**
     * Walks schools, stages, grades and levels in order. A stage or grade with no user row, or
     * whose certificate is already generated, is skipped together with everything beneath it, as
     * is a level with no curriculum or a certified one; the first exception stops the whole walk.
     */
    private void syncScoreAndAnswerForAllCurriculums() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException,
            NoNetworkException {
        if (!isUserEligibleToSync())
            return;

        for (UserSchool userSchool : getInteractor().getUserSchools()) {
            for (Stage stage : userSchool.getSchool().getStages()) {
                UserStage userStage = stage.getUserStage();
                if (userStage == null || userStage.getIsCertificateGenerated())
                    continue;

                for (Grade grade : stage.getGrades()) {
                    UserGrade userGrade = grade.getUserGrade();
                    if (userGrade == null || userGrade.getIsCertificateGenerated())
                        continue;

                    for (Level level : grade.getLevels()) {
                        Curriculum curriculum = level.getCurriculum();
                        if (curriculum == null || curriculum.getIsCertificateGenerated())
                            continue;

                        syncScoreAndAnswerForCurriculum(curriculum.getLocalId());
                    }
                }
            }
        }
    }

    /**
     * Sends pop song scores, then core song scores, then for each lesson the technique scores,
     * ear-training and theory answers and sight-reading scores. The argument goes to getCurriculum
     * unchanged; callers here pass the curriculum's local id. Each step throws on failure, leaving
     * later items unsent until the next run.
     */
    private void syncScoreAndAnswerForCurriculum(Long curriculumGlobalId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException,
            NoNetworkException {
        if (!isUserEligibleToSync())
            return;

        Curriculum curriculum = getInteractor().getCurriculum(curriculumGlobalId);

        UserSong[] popSongs = curriculum.getPopSongs();
        if (popSongs != null)
            syncSongScores(popSongs);

        UserSong[] requiredSongs = curriculum.getCoreSongs();
        if (requiredSongs != null)
            syncSongScores(requiredSongs);

        List<UserLesson> userLessons = curriculum.getUserLessons();
        for (UserLesson userLesson : userLessons) {
            syncTechniques(userLesson.getUserTechniques());
            syncEarTraining(userLesson.getUserEarTrainings());
            syncTheory(userLesson.getUserTheories());
            syncSightReadingGroup(userLesson.getUserSightReadingGroups());
        }
    }

    /**
     * Null slots in the song array are skipped. Only scores returned by getUnSyncedScore are sent,
     * first the song's own, then each practice section's, each through its own saveScore call.
     */
    private void syncSongScores(UserSong[] userSongs) throws ServerFailureResponse, IOException, JSONException, UnknownServerException,
            URISyntaxException, NoNetworkException {
        for (UserSong userSong : userSongs) {
            if (userSong == null)
                continue;

            // score type 1: song
            List<Score> songScores = getInteractor().getUnSyncedScore(userSong.getId(), 1);
            for (Score songScore : songScores)
                syncScore(songScore.getId());

            List<UserSongPractice> userSongPractices = userSong.getUserSongPractices();
            for (UserSongPractice userSongPractice : userSongPractices) {
                // score type 2: song practice
                List<Score> userSongPracticeScores = getInteractor().getUnSyncedScore(userSongPractice.getId(), 2);
                for (Score userSongPracticeScore : userSongPracticeScores)
                    syncScore(userSongPracticeScore.getId());
            }
        }
    }

    /**
     * Sends each technique's unsynced scores one call per score; an empty list sends nothing.
     */
    private void syncTechniques(List<UserTechnique> userTechniques) throws ServerFailureResponse, IOException, JSONException, UnknownServerException,
            URISyntaxException, NoNetworkException {
        for (UserTechnique userTechnique : userTechniques) {
            // score type 3: technique
            List<Score> techniqueScores = getInteractor().getUnSyncedScore(userTechnique.getId(), 3);
            for (Score techniqueScore : techniqueScores)
                syncScore(techniqueScore.getId());
        }
    }

    /**
     * Delegates per ear training; syncUserEarTraining sends each unsynced attempt as one quiz
     * request.
     */
    private void syncEarTraining(List<UserEarTraining> userEarTrainings) throws ServerFailureResponse, IOException, JSONException, UnknownServerException,
            URISyntaxException, NoNetworkException {
        for (UserEarTraining earTraining : userEarTrainings)
            syncUserEarTraining(earTraining.getId());
    }

    private void syncTheory(List<UserTheory> userTheories) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException,
            NoNetworkException {
        for (UserTheory theory : userTheories)
            syncUserTheory(theory.getId());
    }

    /**
     * Uploads one score row. The score type picks the record that owns it, and from that the
     * curriculum, reference type, reference id, lesson id and group id sent with the score; a type
     * outside 1 to 4 returns without any call. After saveScore succeeds, the attempt id and synced
     * flag are stored at once, and awards from a completed step are recorded afterwards.
     */
    private void syncScore(Long scoreGlobalId) throws IOException, JSONException, UnknownServerException,
            URISyntaxException, NoNetworkException, ServerFailureResponse {
        if (!isUserEligibleToSync())
            return;

        Score score = getInteractor().getScore(scoreGlobalId);

        // The flag is checked on the freshly loaded row, so calling this for a score that is
        // already synced sends nothing.
        if (score.getHasSynced())
            return;

        Curriculum curriculum;
        String curriculumRefId;
        String lessonId;
        String referenceId = null;

        SaveCurriculumScore.ReferenceType referenceType = null;
        // detailScoreType stays 4 only for required songs; every other case sets its own value
        // before the builder reads it.
        int detailScoreType = 4;

        switch (score.getScoreType()) {
            case 1: // song
                // Song scores send the song id as reference with no lesson or group id; a song
                // whose required flag is false switches the detail type to 3.
                UserSong userSong = getInteractor().getUserSong(score.getScoreTypeId());

                if (!userSong.getIsRequiredSong())
                    detailScoreType = 3;

                curriculum = userSong.getCurriculum();
                referenceType = SaveCurriculumScore.ReferenceType.Song_Perform;
                referenceId = userSong.getSongId();
                curriculumRefId = null;
                lessonId = null;
                break;

            case 2: // song practice
                // Practice scores reach their curriculum through the owning song and send the
                // practice id as reference.
                UserSongPractice userSongPractice = getInteractor().getUserSongPractice(score.getScoreTypeId());

                curriculum = userSongPractice.getUserSong().getCurriculum();
                referenceType = SaveCurriculumScore.ReferenceType.Song_Section;
                referenceId = userSongPractice.getSongPracticeId();
                lessonId = null;
                curriculumRefId = null;
                detailScoreType = 1;
                break;

            case 3: // technique
                // Technique scores take both the lesson id and the technique id from the lesson
                // mapping.
                UserTechnique userTechnique = getInteractor().getUserTechnique(score.getScoreTypeId());
                detailScoreType = 5;

                curriculum = userTechnique.getUserLesson().getCurriculum();
                referenceType = SaveCurriculumScore.ReferenceType.Lesson_Exercise;

                LessonTechniqueMapping lessonTechniqueMapping = userTechnique.getLessonTechniqueMapping();
                lessonId = lessonTechniqueMapping.getLessonId();
                referenceId = lessonTechniqueMapping.getTechniqueId();
                curriculumRefId = null;
                break;

            case 4: // sight reading
                // Sight-reading scores reach the curriculum through their group and lesson; the
                // group id is sent as curriculumRefId and the group's lesson id as lessonId.
                UserSightReading userSightReading = getInteractor().getUserSightReading(score.getScoreTypeId());
                detailScoreType = 6;

                UserSightReadingGroup userSightReadingGroup = userSightReading.getUserSightReadingGroup();
                SightReadingGroup sightReadingGroup = userSightReadingGroup.getSightReadingGroup();

                curriculum = userSightReadingGroup.getUserLesson().getCurriculum();
                referenceType = SaveCurriculumScore.ReferenceType.Lesson_SightReading;

                SightReadingGroupSightReadingMapping sightReadingGroupSightReadingMapping = userSightReading.getGroupSightReadingMapping();
                referenceId = sightReadingGroupSightReadingMapping.getSightReadingId();
                curriculumRefId = sightReadingGroup.getId();
                lessonId = sightReadingGroup.getLessonId();
                break;

            default:
                return;
        }

        // The detail score carries timing, tune and lesson scores and review data whatever the
        // type; the request score pairs it with the total.
        com.valdara.tsm.data.network.model.Score.DetailScore detailScore = new com.valdara.tsm.data.network.model.Score.DetailScoreBuilder(detailScoreType)
                .setTimingScore(score.getTimingScore())
                .setTuneScore(score.getTuneScore())
                .setLessonScore(score.getLessonScore())
                .setReviewData(score.getReviewData())
                .create();

        com.valdara.tsm.data.network.model.Score saveScoreRequestScore = new com.valdara.tsm.data.network.model.Score(score.getTotalScore(), detailScore);

        // curriculum.getId() is the remote id set by saveCurriculum or by the pull, not the local
        // id.
        SaveCurriculumScore.Response saveScoreResponse = getInteractor().saveScore(curriculum.getId(), referenceId, referenceType, lessonId, curriculumRefId, saveScoreRequestScore,
                score.getIsVideo(), score.getSongDurationMilliSec(), score.getTotalRecordingDurationMilliSec(), score.getSingableRecordingDurationMilliSec());

        String attemptId = saveScoreResponse.getAttemptId();

        // Saved before the awards are handled, so an exception while storing awards still leaves
        // this score marked synced and it is not posted again.
        score.setAttemptId(attemptId);
        score.setHasSynced(true);
        getInteractor().updateScore(score);

        // Awards are stored only when the response reports a completed step, and Subscription
        // awards are skipped. For the others an existing mapping for the award, level and step is
        // kept with only its url refreshed; otherwise the award is inserted locally if unknown and
        // a new mapping with event type 1 is built, and insertOrUpdate writes either one.
        if (saveScoreResponse.isStepCompleted()) {
            for (Award award : saveScoreResponse.getAwards()) {
                switch (award.getCategory()) {
                    case Subscription:
                        continue;
                    default:
                        AwardEventMapping awardEventMapping = getInteractor().getAwardEventMappingForProgressionStepAndLevel(award.getAwardId(), curriculum.getLevelId(), saveScoreResponse.getStep());
                        if (awardEventMapping == null) {
                            com.valdara.tsm.data.db.model.Award savedAward = getInteractor().getAward(award.getAwardId());
                            if (savedAward == null) {
                                savedAward = new com.valdara.tsm.data.db.model.Award(award.getAwardId(), award.getTitle(), award.getDescription(), award.isKnown(),
                                        getAwardCategory(award.getCategory()));
                                getInteractor().insert(savedAward);
                            }

                            awardEventMapping = new AwardEventMapping();
                            awardEventMapping.setLevelId(curriculum.getLevelId());
                            awardEventMapping.setAwardId(award.getAwardId());
                            awardEventMapping.setProgressionStep(saveScoreResponse.getStep());
                            awardEventMapping.setUrl(award.getUrl());
                            awardEventMapping.setEventType(1);
                        }

                        awardEventMapping.setUrl(award.getUrl());
                        getInteractor().insertOrUpdate(awardEventMapping);
                }
            }
        }
    }

    /**
     * Sends each unsynced attempt of one ear training as a quiz request listing question and
     * option ids, together with the remote curriculum id, the ear-training id from the lesson
     * mapping and the lesson id. Award handling matches syncScore. An attempt is marked synced
     * only after its request and award storage succeed, so a failure leaves it to be sent again.
     */
    private void syncUserEarTraining(Long userEarTrainingId) throws ServerFailureResponse, IOException, JSONException,
            UnknownServerException, URISyntaxException, NoNetworkException {
        if (!isUserEligibleToSync())
            return;

        UserEarTraining userEarTraining = getInteractor().getUserEarTraining(userEarTrainingId);

        List<SaveCurriculumQuiz.Request.Question> questions = new ArrayList<>();
        UserLesson userLesson = userEarTraining.getUserLesson();
        Curriculum curriculum = userLesson.getCurriculum();

        List<UserEarTrainingAttempt> earTrainingAttempts = getInteractor().getUnSyncedUserEarTrainingAttemptsForUserEarTraining(userEarTraining.getId());
        for (UserEarTrainingAttempt earTrainingAttempt : earTrainingAttempts) {
            // Second guard on the flag, so an attempt that is already marked synced is never
            // posted.
            if(earTrainingAttempt.getHasSynced())
                continue;

            List<UserEarTrainingQuestionAttempt> userEarTrainingQuestionAttempts = earTrainingAttempt.getAttempts();
            for (UserEarTrainingQuestionAttempt earTrainingQuestionAttempt : userEarTrainingQuestionAttempts) {
                SaveCurriculumQuiz.Request.Question question = new SaveCurriculumQuiz.Request.Question(earTrainingQuestionAttempt.getQuestionId(), earTrainingQuestionAttempt.getOptionId());
                questions.add(question);
            }

            // An attempt with no recorded answers is skipped without being marked synced, so it
            // stays in the unsynced query; the list is still empty here, so skipping the clear
            // below is harmless.
            if (questions.isEmpty())
                continue;

            SaveCurriculumQuiz.Response saveQuizResponse = getInteractor().saveQuizAttempt(userLesson.getCurriculum().getId(),
                    userEarTraining.getLessonEarTrainingMapping().getEarTrainingId(), SaveCurriculumQuiz.ReferenceType.Lesson_EarTraining, userLesson.getLessonId(), questions);

            if (saveQuizResponse.isStepCompleted()) {
                for (Award award : saveQuizResponse.getAwards()) {
                    switch (award.getCategory()) {
                        case Subscription:
                            continue;
                        default:
                            AwardEventMapping awardEventMapping = getInteractor().getAwardEventMappingForProgressionStepAndLevel(award.getAwardId(), curriculum.getLevelId(),
                                    saveQuizResponse.getStep());
                            if (awardEventMapping == null) {
                                com.valdara.tsm.data.db.model.Award savedAward = getInteractor().getAward(award.getAwardId());
                                if (savedAward == null) {
                                    savedAward = new com.valdara.tsm.data.db.model.Award(award.getAwardId(), award.getTitle(), award.getDescription(), award.isKnown(),
                                            getAwardCategory(award.getCategory()));
                                    getInteractor().insert(savedAward);
                                }

                                awardEventMapping = new AwardEventMapping();
                                awardEventMapping.setLevelId(curriculum.getLevelId());
                                awardEventMapping.setAwardId(award.getAwardId());
                                awardEventMapping.setProgressionStep(saveQuizResponse.getStep());
                                awardEventMapping.setUrl(award.getUrl());
                                awardEventMapping.setEventType(1);
                            }

                            awardEventMapping.setUrl(award.getUrl());
                            getInteractor().insertOrUpdate(awardEventMapping);
                    }
                }
            }

            // The list is shared across attempts, so without clearing it the next attempt's
            // request would also carry this attempt's answers.
            questions.clear();
            earTrainingAttempt.setHasSynced(true);
            getInteractor().update(earTrainingAttempt);
        }
    }

    /**
     * Same flow as the ear-training sync, using theory attempts, the theory id from the lesson
     * mapping and the Lesson_Theory reference type.
     */
    private void syncUserTheory(Long userTheoryId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException,
            URISyntaxException, NoNetworkException {
        if (!isUserEligibleToSync())
            return;

        UserTheory userTheory = getInteractor().getUserTheory(userTheoryId);

        List<SaveCurriculumQuiz.Request.Question> questions = new ArrayList<>();
        UserLesson userLesson = userTheory.getUserLesson();
        Curriculum curriculum = userLesson.getCurriculum();

        List<UserTheoryAttempt> theoryAttempts = getInteractor().getUnSyncedUserTheoryAttemptsForUserTheory(userTheory.getId());
        for (UserTheoryAttempt theoryAttempt : theoryAttempts) {
            if (theoryAttempt.getHasSynced())
                continue;

            List<UserTheoryQuestionsAttempt> userTheoryQuestionsAttempts = theoryAttempt.getUserTheoryQuestionsAttempts();
            for (UserTheoryQuestionsAttempt theoryQuestionsAttempt : userTheoryQuestionsAttempts) {
                SaveCurriculumQuiz.Request.Question question = new SaveCurriculumQuiz.Request.Question(theoryQuestionsAttempt.getQuestionId(), theoryQuestionsAttempt.getOptionId());
                questions.add(question);
            }

            if (questions.isEmpty())
                continue;

            SaveCurriculumQuiz.Response saveQuizResponse = getInteractor().saveQuizAttempt(userLesson.getCurriculum().getId(),
                    userTheory.getLessonTheoryMapping().getTheoryId(), SaveCurriculumQuiz.ReferenceType.Lesson_Theory, userLesson.getLessonId(), questions);

            if (saveQuizResponse.isStepCompleted()) {
                for (Award award : saveQuizResponse.getAwards()) {
                    switch (award.getCategory()) {
                        case Subscription:
                            continue;
                        default:
                            AwardEventMapping awardEventMapping = getInteractor().getAwardEventMappingForProgressionStepAndLevel(award.getAwardId(), curriculum.getLevelId(),
                                    saveQuizResponse.getStep());
                            if (awardEventMapping == null) {
                                com.valdara.tsm.data.db.model.Award savedAward = getInteractor().getAward(award.getAwardId());
                                if (savedAward == null) {
                                    savedAward = new com.valdara.tsm.data.db.model.Award(award.getAwardId(), award.getTitle(), award.getDescription(), award.isKnown(),
                                            getAwardCategory(award.getCategory()));
                                    getInteractor().insert(savedAward);
                                }

                                awardEventMapping = new AwardEventMapping();
                                awardEventMapping.setLevelId(curriculum.getLevelId());
                                awardEventMapping.setAwardId(award.getAwardId());
                                awardEventMapping.setProgressionStep(saveQuizResponse.getStep());
                                awardEventMapping.setUrl(award.getUrl());
                                awardEventMapping.setEventType(1);
                            }

                            awardEventMapping.setUrl(award.getUrl());
                            getInteractor().insertOrUpdate(awardEventMapping);
                    }
                }
            }

            questions.clear();
            theoryAttempt.setHasSynced(true);
            getInteractor().update(theoryAttempt);
        }
    }


    /**
     * Only readings flagged as attempted are looked at; for them each unsynced score of type 4 is
     * sent through syncScore.
     */
    private void syncSightReadingGroup(List<UserSightReadingGroup> userSightReadingGroups) throws ServerFailureResponse,
            IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        if (!isUserEligibleToSync())
            return;

        for(UserSightReadingGroup userSightReadingGroup : userSightReadingGroups) {
            List<UserSightReading> userSightReadings = userSightReadingGroup.getUserSightReadings();
            for(UserSightReading userSightReading : userSightReadings) {
                if(!userSightReading.getHasAttempted())
                    continue;

                // score type 4: sight reading
                List<Score> userSightReadingScores = getInteractor().getUnSyncedScore(userSightReading.getId(), 4);
                for(Score score : userSightReadingScores)
                    syncScore(score.getId());
            }
        }
    }

    /**
     * Collects every unsynced setting into one map and sends it in a single call; with duplicate
     * keys the later value wins in the map, yet every row is marked synced. The rows are marked
     * and upserted only after saveUserSettings returns, so a failed call leaves them for the next
     * sync.
     */
    private void syncUserSettings() throws ServerFailureResponse, NoNetworkException, IOException, UnknownServerException, URISyntaxException, JSONException {
        if (!isUserEligibleToSync())
            return;

        List<UserConfig> userSettings = getInteractor().getUnSyncedUserConfig();
        Map<String, String> syncUserConfig = new HashMap<>(userSettings.size());

        for (UserConfig userSetting : userSettings)
            syncUserConfig.put(userSetting.getKey(), userSetting.getValue());

        if (!syncUserConfig.isEmpty()) {
            getInteractor().saveUserSettings(syncUserConfig);

            for (UserConfig userSetting : userSettings)
                userSetting.setHasSynced(true);

            getInteractor().upsert(userSettings);
        }
    }

    /**
     * Stores the server's settings locally as rows already marked synced. A failed fetch is
     * swallowed so the pull goes on with the user JSON. When the server sends no
     * notification_sound_on key, a row with the value true is added, so that setting exists
     * locally after every successful fetch.
     */
    private void getAndSaveUserSettings() {
        GetUserSettingsResponse userSettingsResponse;

        try {
            userSettingsResponse = getInteractor().getUserSettings();
        } catch (URISyntaxException | ServerFailureResponse | UnknownServerException | NoNetworkException | IOException | JSONException e) {
            return;
        }


        boolean isNotificationSrcFound = false;
        Map<String, String> remoteUserConfig = userSettingsResponse.getStringMap();

        List<UserConfig> userSettings = new ArrayList<>(remoteUserConfig.size());
        for (Map.Entry<String, String> pair : remoteUserConfig.entrySet()) {
            UserConfig userConfig = new UserConfig(pair.getKey(), pair.getValue());
            userConfig.setHasSynced(true);

            userSettings.add(userConfig);
            if (!isNotificationSrcFound)
                isNotificationSrcFound = "notification_sound_on".equals(pair.getKey());
        }

        if (!isNotificationSrcFound)
            userSettings.add(new UserConfig("notification_sound_on", String.valueOf(true)));

        if (userSettings.isEmpty())
            return;

        getInteractor().upsert(userSettings);
    }

    /**
     * Reloads the user on every call, so the type written by pushGuestDb takes effect at once; a
     * missing user counts as not eligible.
     */
    private boolean isUserEligibleToSync() {
        User user = getInteractor().getUser();
        // user type 1 is a guest
        return user != null && user.getUserType() != 1;
    }

    /**
     * Begins a transaction only when asked; pullUserDb pairs it with
     * checkAndEndTransactionIfRequired under the same flag.
     */
    private void checkAndStartTransactionIfRequired(boolean shouldUseTransaction) {
        if (shouldUseTransaction)
            getInteractor().beginTransaction();
    }

    /**
     * The flag decides only whether the transaction is marked successful; endTransaction runs
     * either way, so a call must follow an earlier beginTransaction.
     */
    private void checkAndEndTransactionIfRequired(boolean shouldUseTransaction) {
        if (shouldUseTransaction)
            getInteractor().setTransactionSuccessful();

        getInteractor().endTransaction();
    }

    /**
     * Builds the local progress tree from the pulled JSON: for each school a UserSchool and
     * UserProgress, then per stage, grade and built level a UserStage, UserGrade and Curriculum
     * with their songs, lessons and exercises. Progress rows are always newly inserted, while
     * content such as lesson mappings and sight-reading groups is looked up. A missing key or
     * wrong type raises JSONException, which stops the parse and fails the pull.
     */
    private void parseUserDbPullJsonAndUpdateDb(JSONObject userDbJson) throws JSONException {
        JSONArray schoolsJsonArray = userDbJson.getJSONArray("schools");
        int schoolsJsonCount = schoolsJsonArray.length();
        String nextEligibleLevelId;

        List<UserSightReadingGroup> userSightReadingGroups = new ArrayList<>();

        for (int i = 0; i < schoolsJsonCount; i++) {
            nextEligibleLevelId = null;
            JSONObject currentSchoolJson = schoolsJsonArray.getJSONObject(i);

            String currentLevelId = currentSchoolJson.getString("current_level_id");

            // The school row is inserted first so its id can go into the progress row, which is
            // inserted only after all of the school's stages are parsed.
            UserSchool userSchool = new UserSchool();
            userSchool.setSchoolId(currentSchoolJson.getString("id"));
            getInteractor().insert(userSchool);

            UserProgress userProgress = new UserProgress();
            userProgress.setCurrentUserSchoolId(userSchool.getId());

            JSONArray stagesJsonArray = currentSchoolJson.getJSONArray("stages");
            int stagesJsonCount = stagesJsonArray.length();
            for (int j = 0; j < stagesJsonCount; j++) {
                JSONObject stageJson = stagesJsonArray.getJSONObject(j);
                String stageId = stageJson.getString("id");

                UserStage userStage = new UserStage();    // insert/store stage JSON info
                userStage.setStageId(stageId);
                userStage.setIsUnlocked(stageJson.getBoolean("is_unlocked"));
                userStage.setIsCompleted(stageJson.getBoolean("is_completed"));
                userStage.setUserType(2);
                // certificate_info is read only for completed stages, and a certificate row is
                // made only when is_generated is true; it is inserted before the stage so its id
                // can be stored on the stage.
                if (userStage.getIsCompleted()) { // stage complete
                    JSONObject stageCompleteInfoJson = stageJson.getJSONObject("certificate_info");

                    if (stageCompleteInfoJson.getBoolean("is_generated")) {
                        Certificate userStageCertificate = parseCertificateInfo(stageCompleteInfoJson);
                        getInteractor().insert(userStageCertificate);

                        userStage.setCertificateId(userStageCertificate.getId());
                        userStage.setIsCertificateGenerated(true);
                    }
                }

                getInteractor().insert(userStage);


                JSONArray gradesJsonArray = stageJson.getJSONArray("grades");
                int gradesJsonCount = gradesJsonArray.length();
                for (int k = 0; k < gradesJsonCount; k++) {
                    JSONObject gradeJson = gradesJsonArray.getJSONObject(k);
                    String gradeId = gradeJson.getString("id");

                    UserGrade userGrade = new UserGrade();    // insert/store grade JSON info
                    userGrade.setGradeId(gradeId);
                    userGrade.setIsCompleted(gradeJson.getBoolean("is_completed"));
                    if (userGrade.getIsCompleted()) { // grade complete
                        JSONObject gradeCompleteInfoJson = gradeJson.getJSONObject("certificate_info");
                        if (gradeCompleteInfoJson.getBoolean("is_generated")) {
                            Certificate userGradeCertificate = parseCertificateInfo(gradeCompleteInfoJson);
                            getInteractor().insert(userGradeCertificate);

                            userGrade.setCertificateId(userGradeCertificate.getId());
                            userGrade.setIsCertificateGenerated(true);
                        }
                    }
                    getInteractor().insert(userGrade);

                    JSONArray levelsJsonArray = gradeJson.getJSONArray("levels");
                    int levelsJsonCount = levelsJsonArray.length();
                    for (int l = 0; l < levelsJsonCount; l++) {
                        JSONObject levelJson = levelsJsonArray.getJSONObject(l);
                        String levelId = levelJson.getString("id");

                        // No curriculum row is created for such a level, and the first such id is
                        // kept in nextEligibleLevelId.
                        if (!levelJson.getBoolean("is_builded")) { // level not yet added
                            if (StringUtils.isEmpty(nextEligibleLevelId)) // we wont update next eligible level if its already set
                                nextEligibleLevelId = levelId;

                            continue;
                        }

                        getInteractor().getLevel(levelId);

                        JSONObject userCurriculamJson = levelJson.getJSONObject("curriculam");
                        Curriculum userCurriculum = new Curriculum();
                        // The curriculum keeps the server's curriculum id and is marked synced, so
                        // pushGuestDb would skip it instead of creating it remotely again.
                        userCurriculum.setId(userCurriculamJson.getString("id"));
                        userCurriculum.setLevelId(levelId);
                        userCurriculum.setHasSynced(true);

                        // A completed level marks the curriculum advanced and stores the server's
                        // certificate when one was generated; an incomplete level becomes
                        // nextEligibleLevelId when none is set yet.
                        if (levelJson.getBoolean("is_completed"))  {
                            userCurriculum.setHasAdvanced(true);
                            JSONObject levelCompleteInfoJson = levelJson.getJSONObject("certificate_info");

                            if (levelCompleteInfoJson.getBoolean("is_generated")) {
                                Certificate userLevelCertificate = parseCertificateInfo(levelCompleteInfoJson);
                                getInteractor().insert(userLevelCertificate);

                                userCurriculum.setCertificateId(userLevelCertificate.getId());
                                userCurriculum.setIsCertificateGenerated(true);
                            }
                        }  else if (StringUtils.isEmpty(nextEligibleLevelId)) { // level not completed
                            nextEligibleLevelId = levelId;
                        }

                        getInteractor().insert(userCurriculum);

                        // The progress row points at the curriculum, grade and stage whose level
                        // id equals current_level_id; if several levels matched, the last one
                        // parsed would win.
                        if (levelId.equals(currentLevelId)) { // update current progression
                            userProgress.setCurrentCurriculumId(userCurriculum.getLocalId());
                            userProgress.setCurrentUserGradeId(userGrade.getId());
                            userProgress.setCurrentUserStageId(userStage.getId());
                        }

                        // totalProgression counts this curriculum's completed steps, each song
                        // that earned a certificate plus each completed lesson, and is later
                        // compared with the number of songs and lessons.
                        int totalProgression = 0;

                        // Inserts the core songs and adds how many of them were completed.
                        totalProgression += parseUserSongsAndUpdateDb(userCurriculamJson.getJSONArray("course_required_songs"), userCurriculum, true);
                        JSONArray requiredSongsArray = userCurriculamJson.getJSONArray("course_required_songs");
                        int requiredSongsCount = requiredSongsArray.length();

                        for (int m = 0; m < requiredSongsCount; m++) { // required song completion
                            JSONObject songJson = requiredSongsArray.getJSONObject(m);

                            JSONObject songCompleteInfo = songJson.getJSONObject("complete_info");
                            if (songCompleteInfo.getBoolean("is_completed")) {
                                songCompleteInfo.getInt("step");
                            }
                        }

                        totalProgression += parseUserSongsAndUpdateDb(userCurriculamJson.getJSONArray("popular_songs"), userCurriculum, false);
                        JSONArray popSongsArray = userCurriculamJson.getJSONArray("course_required_songs");
                        int popSongsCount = popSongsArray.length();

                        for (int m = 0; m < popSongsCount; m++) {
                            JSONObject songJson = popSongsArray.getJSONObject(m);

                            JSONObject songCompleteInfo = songJson.getJSONObject("complete_info");
                            if (songCompleteInfo.getBoolean("is_completed")) {
                                songCompleteInfo.getInt("step");
                            }
                        }

                        // Lessons are parsed after the songs; each adds to totalProgression only
                        // if it ends up complete.
                        JSONArray lessonsJsonArray = userCurriculamJson.getJSONArray("lessons");
                        int lessonsJsonCount = lessonsJsonArray.length();
                        for (int m = 0; m < lessonsJsonCount; m++) {
                            JSONObject lessonJson = lessonsJsonArray.getJSONObject(m);

                            // The lesson is inserted before its exercises so they can store its
                            // id.
                            UserLesson userLesson = new UserLesson();
                            userLesson.setLessonId(lessonJson.getString("id"));
                            userLesson.setCurriculumId(userCurriculum.getLocalId());
                            getInteractor().insert(userLesson);

                            JSONArray exercisesJson = lessonJson.getJSONArray("exercises");
                            int lessonExercisesCount = exercisesJson.length();
                            for (int n = 0; n < lessonExercisesCount; n++) {
                                JSONObject exerciseJson = exercisesJson.getJSONObject(n);

                                UserTechnique userTechnique = new UserTechnique();
                                userTechnique.setUserLessonId(userLesson.getId());

                                // The mapping is looked up by lesson id and exercise id; its
                                // mandatory, scorable and threshold settings decide completion
                                // below.
                                LessonTechniqueMapping lessonTechniqueMapping = getInteractor().getLessonTechniqueMapping(userLesson.getLessonId(), exerciseJson.getString("id"));
                                userTechnique.setLessonTechniqueMappingId(lessonTechniqueMapping.getId());

                                // The score row is inserted before the technique to get an id for
                                // highestScoreId, then its scoreTypeId is set to the technique's
                                // id and updated once the technique is inserted.
                                Score highestScore = null;
                                int exerciseScore = 0;

                                if (exerciseJson.getBoolean("is_attempted")) {
                                    userTechnique.setHasAttempted(true);

                                    JSONObject exerciseScoreJson = exerciseJson.getJSONObject("score");

                                    highestScore = new Score();
                                    highestScore.setHasSynced(true);
                                    highestScore.setTotalScore(exerciseScore = exerciseScoreJson.getInt("total"));
                                    highestScore.setScoreType(3);

                                    getInteractor().insert(highestScore);
                                    userTechnique.setHighestScoreId(highestScore.getId());
                                }

                                // A non-mandatory technique is always complete, a mandatory
                                // unscored one needs an attempt, and a mandatory scored one needs
                                // its total to reach the threshold, with an unattempted one
                                // counting as 0. Example: threshold 70 and total 65 give
                                // incomplete.
                                boolean isComplete = true;
                                if (lessonTechniqueMapping.getIsMandatory()) {
                                    if (lessonTechniqueMapping.getCanBeScored()) {
                                        isComplete = exerciseScore >= lessonTechniqueMapping.getThreshold(); // for scored techniques, check with threshold value
                                    } else {
                                        isComplete = userTechnique.getHasAttempted();

                                    }
                                }


                                userTechnique.setIsCompleted(isComplete);
                                getInteractor().insert(userTechnique);

                                if (highestScore != null) {
                                    highestScore.setScoreTypeId(userTechnique.getId());
                                    getInteractor().update(highestScore);
                                }
                            }

                            JSONArray theoriesJson = lessonJson.getJSONArray("theories");

                            int lessonTheoriesCount = theoriesJson.length();

                            for (int n = 0; n < lessonTheoriesCount; n++) {
                                JSONObject theoryJson = theoriesJson.getJSONObject(n);

                                // Questions are read only for mandatory, scorable theories; every
                                // other theory stays complete, unattempted and unscored.
                                // hasAttempted turns true at the first answered question and stays
                                // true.
                                UserTheory userTheory = new UserTheory();
                                userTheory.setUserLessonId(userLesson.getId());

                                boolean hasAttempted = false;
                                boolean isCompleted = true;
                                int theoryScore = 0;
                                LessonTheoryMapping lessonTheoryMapping = getInteractor().getLessonTheoryMapping(userLesson.getLessonId(), theoryJson.getString("id"));
                                userTheory.setLessonTheoryMappingId(lessonTheoryMapping.getId());

                                if (lessonTheoryMapping.getIsMandatory() && lessonTheoryMapping.getCanBeScored()) {
                                    JSONArray questionJsonArray = theoryJson.getJSONArray("questions");

                                    int totalQuestions = questionJsonArray.length();
                                    int correctTotalQuestions = 0;
                                    for (int r = 0; r < totalQuestions; r++) {
                                        JSONObject questionJson = questionJsonArray.getJSONObject(r);

                                        if (questionJson.getBoolean("is_correct"))
                                            correctTotalQuestions++;

                                        if (!hasAttempted)
                                            hasAttempted = questionJson.getBoolean("is_answered");
                                    }

                                    // The score is the truncated percentage of correct answers: 3
                                    // of 4 gives 75, and 2 of 3 gives 66 after the cast. No
                                    // questions gives 0, which then completes only with a
                                    // threshold of 0 or less.
                                    if (totalQuestions <= 0)
                                        theoryScore = 0;
                                    else
                                        theoryScore = (int) (((float) correctTotalQuestions * 100) / (float) totalQuestions);

                                    isCompleted = theoryScore >= lessonTheoryMapping.getThreshold();

                                    userTheory.setScore(theoryScore);
                                }

                                userTheory.setIsCompleted(isCompleted);
                                userTheory.setHasAttempted(hasAttempted);

                                getInteractor().insert(userTheory);
                            }

                            JSONArray earTrainingJSONArray = lessonJson.getJSONArray("ear_trainings");
                            int lessonEarTrainingsCount = earTrainingJSONArray.length();
                            for (int n = 0; n < lessonEarTrainingsCount; n++) {
                                JSONObject earTrainingJson = earTrainingJSONArray.getJSONObject(n);

                                // Same rule as for theories: only a mandatory, scorable ear
                                // training reads its questions and gets a percentage score checked
                                // against the threshold.
                                UserEarTraining userEarTraining = new UserEarTraining();
                                userEarTraining.setUserLessonId(userLesson.getId());

                                boolean hasAttempted = false;
                                boolean isCompleted = true;
                                int earTrainingScore = 0;
                                LessonEarTrainingMapping lessonEarTrainingMapping = getInteractor().getLessonEarTrainingMapping(userLesson.getLessonId(), earTrainingJson.getString("id"));
                                userEarTraining.setLessonEarTrainingMappingId(lessonEarTrainingMapping.getId());

                                if (lessonEarTrainingMapping.getIsMandatory()) {
                                    if (lessonEarTrainingMapping.getCanBeScored()) {
                                        JSONArray questionJsonArray = earTrainingJson.getJSONArray("questions");

                                        int totalQuestions = questionJsonArray.length();
                                        int correctTotalQuestions = 0;
                                        for (int r = 0; r < totalQuestions; r++) {
                                            JSONObject questionJson = questionJsonArray.getJSONObject(r);

                                            if (questionJson.getBoolean("is_correct"))
                                                correctTotalQuestions++;

                                            if (!hasAttempted)
                                                hasAttempted = questionJson.getBoolean("is_answered");
                                        }

                                        if (totalQuestions <= 0)
                                            earTrainingScore = 0;
                                        else
                                            earTrainingScore = (int) (((float) correctTotalQuestions * 100) / (float) totalQuestions);

                                        isCompleted = earTrainingScore >= lessonEarTrainingMapping.getThreshold();

                                        userEarTraining.setScore(earTrainingScore);
                                    }
                                }

                                userEarTraining.setIsCompleted(isCompleted);
                                userEarTraining.setHasAttempted(hasAttempted);

                                getInteractor().insert(userEarTraining);
                            }

                            JSONArray sightReadingGroupsJson = lessonJson.getJSONArray("sight_reading_groups");
                            int lessonSightReadingGroupCount = sightReadingGroupsJson.length();
                            for (int n = 0; n < lessonSightReadingGroupCount; n++) {
                                JSONObject readingGroupJson = sightReadingGroupsJson.getJSONObject(n);

                                String sightReadingGroupId = readingGroupJson.getString("id");
                                // The group is looked up by its server id and the user group
                                // stores its local id, which also keys the reading mapping lookups
                                // below.
                                SightReadingGroup sightReadingGroup = getInteractor().getSightReadingGroup(sightReadingGroupId);

                                UserSightReadingGroup userSightReadingGroup = new UserSightReadingGroup();
                                userSightReadingGroup.setUserLessonId(userLesson.getId());
                                userSightReadingGroup.setSightReadingGroupId(sightReadingGroup.getLocalId());
                                getInteractor().insert(userSightReadingGroup);

                                JSONArray sightReadingsJson = readingGroupJson.getJSONArray("sight_readings");
                                int lessonSightReadingsCount = sightReadingsJson.length();
                                int totalGroupSightReadingScore = 0;
                                int totalScoredReadings = 0;
                                List<UserSightReading> lessonSightReadings = new ArrayList<>(lessonSightReadingsCount);

                                for (int r = 0; r < lessonSightReadingsCount; r++) {
                                    JSONObject sightReadingsJsonObject = sightReadingsJson.getJSONObject(r);
                                    String sightReadingId = sightReadingsJsonObject.getString("id");

                                    SightReadingGroupSightReadingMapping sightReadingGroupSightReadingMapping = getInteractor().getSightReadingGroupSightReadingMapping(sightReadingGroup.getLocalId(), sightReadingId);

                                    UserSightReading userSightReading = new UserSightReading();
                                    userSightReading.setUserSightReadingGroupId(userSightReadingGroup.getId());
                                    userSightReading.setSightReadingGroupSightReadingId(sightReadingGroupSightReadingMapping.getId());

                                    // Each reading is inserted at once, marked synced, so its id
                                    // exists for the score's scoreTypeId; its completion is set
                                    // and written by the update at the end of the loop.
                                    boolean hasAttempted = sightReadingsJsonObject.getBoolean("is_attempted");
                                    userSightReading.setHasAttempted(hasAttempted);
                                    userSightReading.setHasSynced(true);

                                    lessonSightReadings.add(userSightReading);

                                    getInteractor().insert(userSightReading);

                                    // mapping type 1 is an assignment, type 0 a teaching reading
                                    boolean isAssignment = sightReadingGroupSightReadingMapping.getType() == 1;

                                    // Assignments use the group's scorable flag and threshold,
                                    // teaching readings the teaching flag and threshold. Every
                                    // scorable reading counts toward the group average, attempted
                                    // or not.
                                    boolean canBeScored = isAssignment ? sightReadingGroup.getCanBeScored() : sightReadingGroup.getIsTeachingScoreable();
                                    int threshold = isAssignment ? sightReadingGroup.getThreshold() : sightReadingGroup.getTeachingThreshold();
                                    boolean isComplete = false;

                                    if (canBeScored)
                                        ++totalScoredReadings;

                                    Score highestScore = null;
                                    // An attempted reading gets a score row with total, tune and
                                    // timing; only scorable readings add their total to the group
                                    // sum, and which attempt flag is set on the group depends on
                                    // the reading's type.
                                    if (userSightReading.getHasAttempted()) { // attempted sight reading
                                        JSONObject sightReadingsScoreJson = sightReadingsJsonObject.getJSONObject("score");

                                        Score generalScore = new Score();
                                        generalScore.setHasSynced(true);
                                        generalScore.setScoreType(4);

                                        JSONObject detailScoreJson = sightReadingsScoreJson.getJSONObject("detail_score");

                                        generalScore.setTuneScore(detailScoreJson.getInt("tune_score"));
                                        generalScore.setTimingScore(detailScoreJson.getInt("timing_score"));
                                        int sightReadingScore = sightReadingsScoreJson.getInt("total");
                                        generalScore.setTotalScore(sightReadingScore);
                                        generalScore.setScoreTypeId(userSightReading.getId());
                                        getInteractor().insert(generalScore);

                                        highestScore = generalScore;

                                        if(canBeScored)
                                            totalGroupSightReadingScore += sightReadingScore;
                                        userSightReading.setHighestScoreId(highestScore.getId());

                                        if (isAssignment) {
                                            userSightReadingGroup.setAssignmentAttempted(true);
                                        } else {
                                            userSightReadingGroup.setTeachingAttempted(true);
                                        }

                                        // An attempted reading passes only when total, timing and
                                        // tune each reach the threshold: with threshold 60, scores
                                        // of 70, 55 and 65 fail on timing. The switch below can
                                        // override this.
                                        isComplete = highestScore.getTotalScore() >= threshold && highestScore.getTimingScore() >= threshold && highestScore.getTuneScore() >= threshold;
                                    }

                                    // A non-mandatory reading is complete; a mandatory unattempted
                                    // one is not; a mandatory attempted one without scoring is
                                    // complete; a mandatory scored one keeps the threshold result.
                                    // Types other than 0 and 1 are incomplete.
                                    switch (sightReadingGroupSightReadingMapping.getType()) {
                                        case 1: // assignment
                                            if (sightReadingGroup.getIsMandatory()) {
                                                if (!userSightReading.getHasAttempted()) {
                                                    isComplete = false;
                                                    break;
                                                }

                                                if (!sightReadingGroup.getCanBeScored()) {
                                                    isComplete = true;
                                                    break;
                                                }
                                            } else {
                                                isComplete = true;
                                            }
                                            break;

                                        case 0: // teaching
                                            if (sightReadingGroup.getIsTeachingMandatory()) {
                                                if (!userSightReading.getHasAttempted()) {
                                                    isComplete = false;
                                                    break;
                                                }

                                                if (!sightReadingGroup.getIsTeachingScoreable()) {
                                                    isComplete = true;
                                                    break;
                                                }
                                            } else {
                                                isComplete = true;
                                            }
                                            break;

                                        default:
                                            isComplete = false;
                                            break;
                                    }

                                    userSightReading.setIsCompleted(isComplete);
                                    getInteractor().update(userSightReading);
                                }

                                // The group is complete only when every reading is, so an empty
                                // group is complete. Its score is an integer average over scorable
                                // readings, unattempted ones adding 0: totals 90 and 71 give 80,
                                // while 90 and one unattempted give 45; with no scorable readings
                                // it is 0.
                                userSightReadingGroup.setIsCompleted(didCompleteAllUserSightReadings(lessonSightReadings));
                                userSightReadingGroup.setScore(totalScoredReadings == 0 ? 0 : totalGroupSightReadingScore / totalScoredReadings);
                                getInteractor().update(userSightReadingGroup);
                            }


                            // lesson progression _workflow score calculation

                            int totalExercises = 0;
                            int totalScore = 0;

                            // The lesson score averages over all scorable exercises of the four
                            // kinds; each list comes from the lesson's getters after the rows
                            // above were inserted.
                            SubLessonScoreInfo techniqueScoreInfo = calculateUserExerciseScore(userLesson.getUserTechniques());
                            totalExercises += techniqueScoreInfo.getTotalExercises();
                            totalScore += techniqueScoreInfo.getTotalScore();

                            SubLessonScoreInfo sightReadingScoreInfo = calculateUserExerciseScore(userLesson.getUserSightReadingGroups());
                            totalExercises += sightReadingScoreInfo.getTotalExercises();
                            totalScore += sightReadingScoreInfo.getTotalScore();

                            SubLessonScoreInfo theoryScoreInfo = calculateUserExerciseScore(userLesson.getUserTheories());
                            totalExercises += theoryScoreInfo.getTotalExercises();
                            totalScore += theoryScoreInfo.getTotalScore();

                            SubLessonScoreInfo earScoreInfo = calculateUserExerciseScore(userLesson.getUserEarTrainings());
                            totalExercises += earScoreInfo.getTotalExercises();
                            totalScore += earScoreInfo.getTotalScore();

                            // Float division, then truncation; with no scorable exercise the
                            // divisor is 1 and the score 0. Example: totals 80, 75 and 0 over
                            // three exercises give 51.
                            int score = (int) (((totalScore * 1.0f) / (totalExercises == 0 ? 1 : totalExercises)));
                            userLesson.setScore(score);

                            // A lesson gets a type 5 certificate only when all its techniques, ear
                            // trainings, theories and sight-reading groups are complete, and a
                            // lesson with none of them qualifies. Its completion time is parsed
                            // from complete_info.time as an RFC 3339 date, so that field must be
                            // present.
                            if (areAllLessonComplete(userLesson)) { // create lesson completion certificate
                                Certificate userLessonCertificate = new Certificate();
                                userLessonCertificate.setCertificateType(5);
                                userLessonCertificate.setCertificateHolderId(userLesson.getId());
                                userLessonCertificate.setScore(score);
                                userLessonCertificate.setGradeLetter(ScoringUtil.getGradeLetter(score).toString());

                                getInteractor().insert(userLessonCertificate);

                                userLesson.setIsCompleted(true);
                                userLesson.setIsCertificateGenerated(true);
                                userLesson.setCertificateId(userLessonCertificate.getId());
                                userLesson.setCompletionTimeStamp(DateUtils.parseRFC3339Date(lessonJson.getJSONObject("complete_info").getString("time")).getTime());

                                totalProgression++;
                            }

                            getInteractor().update(userLesson);


                            JSONObject lessonCompleteInfoJson = lessonJson.getJSONObject("complete_info");

                            if (lessonCompleteInfoJson.getBoolean("is_completed")) {
                                lessonCompleteInfoJson.getInt("step");
                            }

                        }

                        // Steps needed are the number of core and pop songs plus lessons. Example:
                        // 2 core songs, 1 pop song and 3 lessons need 6 steps, so 4 completed
                        // leaves the curriculum incomplete.
                        userCurriculum.setProgressionStepsCompleted(totalProgression);

                        int totalProgressionsToComplete = 0;
                        UserSong[] requiredSongs = userCurriculum.getCoreSongs();
                        if (requiredSongs != null)
                            totalProgressionsToComplete += requiredSongs.length;

                        UserSong[] popSongs = userCurriculum.getPopSongs();
                        if (popSongs != null)
                            totalProgressionsToComplete += popSongs.length;

                        totalProgressionsToComplete += userCurriculum.getUserLessons().size();

                        userCurriculum.setTotalCertificateGenerationStepsRequired(totalProgressionsToComplete);
                        userCurriculum.setIsCompleted(totalProgression >= totalProgressionsToComplete);
                        getInteractor().update(userCurriculum);

                        levelJson.getJSONArray("awards");
                    }
                }
            }


            // find next eligible level: the first level without a curriculum
            Level foundNextLevel = null;
            // The next eligible level is the first level, in the school's stage, grade and level
            // order, that has no curriculum row; if every level has one, the next-level fields
            // stay unset.
            boolean shouldStopLooking = false;
            for (Stage stage : userSchool.getSchool().getStages()) {
                if (shouldStopLooking)
                    break;

                for (Grade grade : stage.getGrades()) {
                    for (Level level : grade.getLevels()) {
                        Curriculum curriculum = level.getCurriculum();
                        if (curriculum != null)
                            continue;

                        shouldStopLooking = true;
                        foundNextLevel = level;
                        break;
                    }

                    if (shouldStopLooking)
                        break;
                }
            }

            if (foundNextLevel != null) {
                userProgress.setNextEligibleLevelId(foundNextLevel.getId());
                userProgress.setNextEligibleGradeId(foundNextLevel.getGradeId());
                userProgress.setNextEligibleStageId(foundNextLevel.getGrade().getStageId());
            }

            getInteractor().insert(userProgress);
        }
    }

    /**
     * Fills only grade letter, score and url from a certificate_info object; the score arrives as
     * a double and is narrowed to float. Callers insert it and link its id to their own row.
     */
    private Certificate parseCertificateInfo(JSONObject completeInfoJsonObject) throws JSONException {
        Certificate userCertificate = new Certificate();
        userCertificate.setGradeLetter(completeInfoJsonObject.getString("grade"));
        userCertificate.setScore((float) completeInfoJsonObject.getDouble("score"));

        userCertificate.setCertificateUrl(completeInfoJsonObject.getString("url"));
        return userCertificate;
    }

    /**
     * True when every practice section is complete, including when there are none.
     */
    private boolean didCompleteAll(List<UserSongPractice> userSongPractices) {
        for (UserSongPractice userSongPractice : userSongPractices) {
            if (!userSongPractice.getIsCompleted())
                return false;
        }

        return true;
    }

    /**
     * Returns false at the first incomplete reading and true for an empty list.
     */
    private boolean didCompleteAllUserSightReadings(List<UserSightReading> userSightReadings) {
        for(UserSightReading userSightReading : userSightReadings) {
            if(!userSightReading.getIsCompleted())
                return false;
        }

        return true;
    }

    /**
     * Inserts one list of songs for a curriculum with their practice sections and scores, taking
     * thresholds from the level's required or popular scoring info, and returns how many songs
     * were completed; each completed song also gets a certificate.
     */
    private int parseUserSongsAndUpdateDb(JSONArray jsonRequiredSongs, Curriculum curriculum, boolean isCoreSong) throws JSONException {
        int courseRequiredSongsCount = jsonRequiredSongs.length();
        int completionStep = 0;
        Level level = curriculum.getLevel();

        SongScoringInfo songScoringInfo = isCoreSong ? level.getRequiredSongScoringInfo() : level.getPopularSongScoringInfo();

        for (int j = 0, k = courseRequiredSongsCount; j < k; j++) {
            JSONObject requiredSongJson = jsonRequiredSongs.getJSONObject(j);

            UserSong userSong = new UserSong();
            userSong.setSongId(requiredSongJson.getString("id"));
            userSong.setCurriculumId(curriculum.getLocalId());
            userSong.setIsRequiredSong(isCoreSong);

            // The song is inserted first so its practices and scores can store its id.
            getInteractor().insert(userSong);

            Score songPracticeScore = null;
            int totalSongSectionScore = 0;

            JSONArray songSectionsJsonArray = requiredSongJson.getJSONArray("song_sections");
            int songSectionJsonCount = songSectionsJsonArray.length();

            List<UserSongPractice> savedUserSongPractices = new ArrayList<>(songSectionJsonCount);

            for (int r = 0, s = songSectionJsonCount; r < s; r++) {
                JSONObject songSectionJson = songSectionsJsonArray.getJSONObject(r);

                UserSongPractice userSongPractice = new UserSongPractice();
                userSongPractice.setUserSongId(userSong.getId());
                userSongPractice.setSongPracticeId(songSectionJson.getString("id"));

                // isCompleted holds the section's is_attempted flag; an attempted section gets a
                // synced score row whose total adds to the song's practice sum.
                boolean isCompleted = songSectionJson.getBoolean("is_attempted");
                int sectionScore = 0;
                songPracticeScore = null;

                if (isCompleted) { // practice attempted, update score info
                    userSongPractice.setIsAttempted(true);

                    JSONObject sectionScoreJson = songSectionJson.getJSONObject("score");

                    songPracticeScore = new Score();
                    songPracticeScore.setHasSynced(true);
                    songPracticeScore.setTotalScore(sectionScore = sectionScoreJson.getInt("total"));
                    songPracticeScore.setScoreType(2);

                    getInteractor().insert(songPracticeScore);
                    totalSongSectionScore += songPracticeScore.getTotalScore();

                    userSongPractice.setHighestScoreId(songPracticeScore.getId());
                }

                // A section is always complete when practice is not mandatory; otherwise it must
                // be attempted and, if practice is scorable, reach the practice threshold.
                // Example: threshold 60 and score 55 give incomplete.
                boolean songPracticeCompleted = true;
                if (songScoringInfo.getIsPracticeMandatory()) {
                    songPracticeCompleted = isCompleted;
                    if (songPracticeCompleted && songScoringInfo.getIsPracticeScoreable())
                        songPracticeCompleted = sectionScore >= songScoringInfo.getPracticeThreshold();
                }

                userSongPractice.setIsCompleted(songPracticeCompleted);
                getInteractor().insert(userSongPractice);
                savedUserSongPractices.add(userSongPractice);

                // The score's scoreTypeId can be set only once the practice insert has given the
                // practice an id, hence the second write.
                if (songPracticeScore != null) {
                    songPracticeScore.setScoreTypeId(userSongPractice.getId());
                    getInteractor().update(songPracticeScore);
                }
            }

            // The practice score is an integer average over all sections, unattempted ones adding
            // 0: 80 and 71 give 75. With no sections it stays 0.
            if (!savedUserSongPractices.isEmpty())
                totalSongSectionScore /= savedUserSongPractices.size();

            userSong.setSongPracticeScore(totalSongSectionScore);

            int totalSongScore = 0;
            // an unattempted song counts as failed
            boolean hasFailedAnyMandatoryTask = true;

            // A song fails when unattempted or when its total, tune or timing is below the song
            // threshold; with threshold 70, total 75, tune 72 and timing 68 fail on timing.
            if (requiredSongJson.getBoolean("is_attempted")) {
                userSong.setIsAttempted(true);

                JSONObject scoreJson = requiredSongJson.getJSONObject("score");

                Score highestScore = new Score();
                highestScore.setHasSynced(true);
                highestScore.setScoreType(1);
                highestScore.setTotalScore(scoreJson.getInt("total"));

                JSONObject scoreObject = scoreJson.getJSONObject("detail_score");
                highestScore.setTuneScore(scoreObject.getInt("tune_score"));
                highestScore.setTimingScore(scoreObject.getInt("timing_score"));
                highestScore.setLessonScore(scoreObject.getInt("lesson_score"));
                highestScore.setScoreTypeId(userSong.getId());
                getInteractor().insert(highestScore);

                userSong.setHighestScoreId(highestScore.getId());

                hasFailedAnyMandatoryTask = highestScore.getTotalScore() < songScoringInfo.getSongThreshold() || highestScore.getTuneScore() < songScoringInfo.getSongThreshold() || highestScore.getTimingScore() < songScoringInfo.getSongThreshold();
                totalSongScore = highestScore.getTotalScore();
            }

            // With scorable practice the song score averages the song total and the practice
            // average, so 80 and 70 give 75; otherwise it is the song total alone.
            int divisor = 1;
            if (songScoringInfo.getIsPracticeScoreable()) {
                totalSongScore += totalSongSectionScore;
                divisor++;
            }

            totalSongScore = totalSongScore / divisor;
            userSong.setTotalScore(totalSongScore);

            // A passed song is complete when practice is not mandatory, otherwise only when all
            // its sections are; a failed song keeps its stored completion value. A complete song
            // gets a type 4 certificate and counts as one step.
            if (!hasFailedAnyMandatoryTask)
                userSong.setIsCompleted(songScoringInfo.getIsPracticeMandatory() ? didCompleteAll(savedUserSongPractices) : true);

            if (userSong.getIsCompleted()) {
                // check certificate generation, update certificate information

                Certificate userSongCertificate = new Certificate();
                userSongCertificate.setCertificateType(4);
                userSongCertificate.setCertificateHolderId(userSong.getId());
                userSongCertificate.setScore(totalSongScore);
                userSongCertificate.setGradeLetter(ScoringUtil.getGradeLetter(totalSongScore).toString());

                getInteractor().insert(userSongCertificate);

                userSong.setIsCertificateGenerated(true);
                userSong.setCertificateId(userSongCertificate.getId());
                userSong.setCompletionTimeStamp(DateUtils.parseRFC3339Date(requiredSongJson.getJSONObject("complete_info").getString("time")).getTime());

                completionStep++;
            }

            getInteractor().update(userSong);
        }

        return completionStep;
    }

    /**
     * Counts exercises whose lesson exercise can be scored and sums the scores of attempted ones,
     * so unattempted scorable ones raise the count without adding and lower the average. Type 1
     * reads the highest score row and adds nothing when it is missing; types 2, 3 and 5 read the
     * stored score; other types add 0.
     */
    private SubLessonScoreInfo calculateUserExerciseScore(List<? extends UserExercise> userExercises) {
        int totalScore = 0;
        int totalExercises = 0;

        for (UserExercise userExercise : userExercises) {
            if (!userExercise.getLessonExercise().getCanBeScored())
                continue;

            ++totalExercises;

            if (!userExercise.getHasAttempted())
                continue;

            int exerciseScore = 0;
            switch (userExercise.getType()) {
                case 1: // technique
                    Score highestScore = userExercise.getHighestScore();
                    if (highestScore == null)
                        continue;

                    exerciseScore = highestScore.getTotalScore();
                    break;

                case 3: // ear training
                    exerciseScore = ((UserEarTraining) userExercise).getScore();
                    break;

                case 2: // theory
                    exerciseScore = ((UserTheory) userExercise).getScore();
                    break;

                case 5: // sight reading group
                    exerciseScore = ((UserSightReadingGroup) userExercise).getScore();
                    break;
            }

            totalScore += exerciseScore;
        }

        return new SubLessonScoreInfo(totalExercises, totalScore);
    }

    /**
     * A lesson is complete when all four exercise lists are complete; empty lists pass.
     */
    private boolean areAllLessonComplete(UserLesson userLesson) {
        if (!areAllComplete(userLesson.getUserTechniques()))
            return false;

        if (!areAllComplete(userLesson.getUserEarTrainings()))
            return false;

        if (!areAllComplete(userLesson.getUserTheories()))
            return false;

        if (!areAllComplete(userLesson.getUserSightReadingGroups()))
            return false;

        return true;
    }

    /**
     * Returns false at the first incomplete exercise and true for an empty list.
     */
    private boolean areAllComplete(List<? extends UserExercise> userExercises) {
        for (UserExercise userExercise : userExercises) {
            if (!userExercise.getIsCompleted())
                return false;
        }

        return true;
    }

    /**
     * Maps a network award category to the integer stored on a local award; any category not
     * listed, Subscription included, becomes 4.
     */
    private int getAwardCategory(AwardCategory category) {
        switch (category) {
            case Ticket:
                return 1;
            case Perform:
                return 2;
            case Hardware:
                return 3;
            case Merchandise:
                return 5;
            case Credit:
                return 7;
            default:
                return 4;
        }
    }
}
