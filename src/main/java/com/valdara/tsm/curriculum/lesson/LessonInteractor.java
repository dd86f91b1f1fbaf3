/*
 * Serves LessonContract.Interactor as a thin layer over local repositories and a CDN client.
 * Progress records, scores, attempts, question mappings, certificates and content-info rows are
 * each handed straight to the matching repository, and media metadata for technique and
 * sight-reading exercises is fetched from the CDN. The generic update(UserExercise) routes on the
 * exercise's numeric type to a per-kind overload. Most other methods map one to one onto a single
 * repository call. Some reads return their value at once on the calling thread, while the by-id
 * lookups are wrapped in Flowable so the query runs only on subscription. The network check and
 * the CDN client both draw on the injected ApiAdditionalInfo.
 */
package com.valdara.tsm.curriculum.lesson;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserEarTrainingAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionMapping;
import com.valdara.tsm.data.db.model.UserExercise;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserSightReadingGroup;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTheory;
import com.valdara.tsm.data.db.model.UserTheoryAttempt;
import com.valdara.tsm.data.db.model.UserTheoryQuestionMapping;
import com.valdara.tsm.data.db.model.UserTheoryQuestionsAttempt;
import com.valdara.tsm.data.db.repository.CertificateRepository;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingQuestionAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserTechniqueRepository;
import com.valdara.tsm.data.db.repository.UserTheoryAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.UserTheoryQuestionsAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.CDNServiceGenerator;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.data.network.services.CDNService;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Holds one repository per stored record kind, all fixed at construction; no method caches or
 * combines results, so every call reaches its repository afresh.
 */
public class LessonInteractor extends BaseInteractor implements LessonContract.Interactor {

    /**
     * The final repository fields are set once in the constructor, and each is used only by the
     * methods that name its record type.
     */
    private final UserTechniqueRepository userTechniqueRepository;
    private final UserTheoryRepository userTheoryRepository;
    private final UserEarTrainingRepository userEarTrainingRepository;
    private final ScoreRepository scoreRepository;
    private final UserLessonRepository userLessonRepository;
    /**
     * Plays two roles: it answers isConnectedToNetwork, and it is handed, with the inherited
     * userRepository, to CDNServiceGenerator.getInstance on every metadata request.
     */
    private TSMApp.ApiAdditionalInfo additionalInfo;
    /**
     * No method uses these two wrappers except their getters, which hand them out unchanged.
     */
    private DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper;
    private FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    private final UserTheoryQuestionMappingRepository userTheoryQuestionMappingRepository;
    private final UserEarTrainingQuestionMappingRepository userEarTrainingQuestionMappingRepository;
    private final UserTheoryQuestionsAttemptRepository userTheoryQuestionsAttemptRepository;
    private final UserEarTrainingQuestionAttemptRepository userEarTrainingQuestionAttemptRepository;
    private final UserEarTrainingAttemptRepository userEarTrainingAttemptRepository;
    private final UserTheoryAttemptRepository userTheoryAttemptRepository;
    private final CertificateRepository certificateRepository;
    private final UserSightReadingRepository userSightReadingRepository;
    private final UserSightReadingGroupRepository userSightReadingGroupRepository;
    private final ContentInfoRepository contentInfoRepository;

    /**
     * userRepository is not stored in a field declared here; it goes to the BaseInteractor
     * constructor. Every other argument is stored as given, with no null check, so a missing
     * dependency only shows when a method that uses it runs.
     */
    @Inject
    public LessonInteractor(UserTechniqueRepository userTechniqueRepository,
                            UserTheoryRepository userTheoryRepository,
                            UserEarTrainingRepository userEarTrainingRepository,
                            ScoreRepository scoreRepository,
                            UserLessonRepository userLessonRepository,
                            UserRepository userRepository, UserTheoryQuestionMappingRepository userTheoryQuestionMappingRepository, UserEarTrainingQuestionMappingRepository userEarTrainingQuestionMappingRepository, UserTheoryQuestionsAttemptRepository userTheoryQuestionsAttemptRepository, UserEarTrainingQuestionAttemptRepository userEarTrainingQuestionAttemptRepository, UserEarTrainingAttemptRepository userEarTrainingAttemptRepository, UserTheoryAttemptRepository userTheoryAttemptRepository, CertificateRepository certificateRepository, UserSightReadingRepository userSightReadingRepository, UserSightReadingGroupRepository userSightReadingGroupRepository, ContentInfoRepository contentInfoRepository, TSMApp.ApiAdditionalInfo additionalInfo, DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        super(userRepository);
        this.userTechniqueRepository = userTechniqueRepository;
        this.userTheoryRepository = userTheoryRepository;
        this.userEarTrainingRepository = userEarTrainingRepository;
        this.scoreRepository = scoreRepository;
        this.userLessonRepository = userLessonRepository;
        this.additionalInfo = additionalInfo;
        this.diskCacheManagerMvpWrapper = diskCacheManagerMvpWrapper;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;

        this.userTheoryQuestionMappingRepository = userTheoryQuestionMappingRepository;
        this.userEarTrainingQuestionMappingRepository = userEarTrainingQuestionMappingRepository;
        this.userTheoryQuestionsAttemptRepository = userTheoryQuestionsAttemptRepository;
        this.userEarTrainingQuestionAttemptRepository = userEarTrainingQuestionAttemptRepository;
        this.userEarTrainingAttemptRepository = userEarTrainingAttemptRepository;
        this.userTheoryAttemptRepository = userTheoryAttemptRepository;
        this.certificateRepository = certificateRepository;
        this.userSightReadingRepository = userSightReadingRepository;
        this.userSightReadingGroupRepository = userSightReadingGroupRepository;
        this.contentInfoRepository = contentInfoRepository;
    }

    /**
     * Dispatches on getType() rather than instanceof, so getType() must agree with the object's
     * runtime class, or the cast throws ClassCastException. For example, an exercise whose type is
     * 3 is cast to UserEarTraining and saved through userEarTrainingRepository, while a type of 4,
     * or any other unlisted value, matches no case and the call returns without saving anything.
     */
    @Override
    public void update(UserExercise userExercise) {
        // 1 = technique, 2 = theory, 3 = ear training, 5 = sight reading group
        switch (userExercise.getType()) {
            case 1:
                // The cast makes the compiler pick the private UserTechnique overload; without it
                // the call would resolve back to update(UserExercise) and recurse without end.
                update((UserTechnique) userExercise);
                break;
            case 2:
                update((UserTheory) userExercise);
                break;
            case 3:
                update((UserEarTraining) userExercise);
                break;
            case 5:
                update((UserSightReadingGroup) userExercise);
                break;
        }
    }

    /**
     * Reached only through the type switch, as are the ear-training and sight-reading-group
     * overloads below.
     */
    private void update(UserTechnique userExercise){
        userTechniqueRepository.update(userExercise);
    }

    /**
     * Unlike its private siblings, the theory overload is also public on the interface, so a
     * theory record can be saved directly or through the type switch with case 2, with the same
     * result.
     */
    @Override
    public void update(UserTheory userExercise) {
        userTheoryRepository.update(userExercise);
    }

    private void update(UserEarTraining userExercise) {
        userEarTrainingRepository.update(userExercise);
    }

    private void update(UserSightReadingGroup userExercise) {
        userSightReadingGroupRepository.update(userExercise);
    }

    /**
     * Scores are only inserted by this class, never updated, unlike lesson, exercise and
     * certificate records.
     */
    @Override
    public void insert(Score score) {
        scoreRepository.insert(score);
    }

    @Override
    public void update(UserLesson userLesson) {
        userLessonRepository.update(userLesson);
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }

    @Override
    public DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper() {
        return diskCacheManagerMvpWrapper;
    }

    /**
     * Gets a generator on every call from additionalInfo and the inherited userRepository, creates
     * a CDNService from it and runs the request. Level and exercise pass through unchanged, while
     * the version string and CDN.Gender.male are fixed, so every caller requests the same variant.
     * The listed checked exceptions are not caught here and reach the caller.
     */
    @Override
    public CDN.Response getTechniqueMediaMetaUrls(String level, String exercise) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        CDNServiceGenerator cdnServiceGenerator = CDNServiceGenerator.getInstance(additionalInfo, userRepository);
        return cdnServiceGenerator.create(CDNService.class).getLevelExerciseMetaData(level, exercise, "1.0", CDN.Gender.male).execute();
    }

    @Override
    public void updateUserTheoryQuestionMappings(List<UserTheoryQuestionMapping> mapping) {
        userTheoryQuestionMappingRepository.update(mapping);
    }

    @Override
    public void updateUserEarTrainingMappings(List<UserEarTrainingQuestionMapping> mappings) {
        userEarTrainingQuestionMappingRepository.update(mappings);
    }

    /**
     * Both question-attempt inserts pass the same fixed true flag to their repository, and each
     * sends the whole list in one call, so an empty list is just forwarded.
     */
    @Override
    public void insertUserTheoryQuestionsAttempts(List<UserTheoryQuestionsAttempt> attempts) {
        userTheoryQuestionsAttemptRepository.insert(attempts, true);
    }

    @Override
    public void insertUserEarTrainingQuestionAttempts(List<UserEarTrainingQuestionAttempt> attempts) {
        userEarTrainingQuestionAttemptRepository.insert(attempts, true);
    }

    /**
     * A whole-attempt record is inserted apart from its per-question attempts; this class does not
     * link or order the two calls, so the caller sets their sequence.
     */
    @Override
    public void insert(UserEarTrainingAttempt attempt) {
        userEarTrainingAttemptRepository.insert(attempt);
    }

    @Override
    public void insert(UserTheoryAttempt attempt) {
        userTheoryAttemptRepository.insert(attempt);
    }

    /**
     * Certificates have separate insert and update paths, and neither checks whether the record
     * already exists, so the caller must pick the right one.
     */
    @Override
    public void insert(Certificate certificate) {
        certificateRepository.insert(certificate);
    }

    @Override
    public void update(Certificate certificate) {
        certificateRepository.update(certificate);
    }


    /**
     * Runs the query at once on the calling thread and returns the repository's list as is; a null
     * groupId is passed straight through.
     */
    @Override
    public List<UserSightReading> getUserSightReadingByGroupIdAndType(Long groupId, int type) {
        return userSightReadingRepository.getUserSightReadingByGroupIdAndType(groupId, type);
    }

    /**
     * Follows the same flow as getTechniqueMediaMetaUrls, with part and item added after exercise
     * and the same fixed version and gender; a new generator lookup is made on each call here too.
     */
    @Override
    public CDN.Response getSightReadingMediaMetaUrls(String level, String exercise, String part, String item) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        CDNServiceGenerator cdnServiceGenerator = CDNServiceGenerator.getInstance(additionalInfo, userRepository);
        return cdnServiceGenerator.create(CDNService.class).getLevelSightReadingMetaData(level, exercise, part, item, "1.0", CDN.Gender.male).execute();
    }

    /**
     * Flowable.fromCallable defers the lookup until subscription and repeats it for each
     * subscriber, on whatever scheduler the caller subscribes on. RxJava 2 rejects a null result,
     * so a lookup that yields null arrives as a NullPointerException error rather than an empty
     * stream.
     */
    @Override
    public Flowable<UserSightReading> getUserSightReadingById(Long sightReadingId) {
        return Flowable.fromCallable(() -> userSightReadingRepository.getUserSightReading(sightReadingId));
    }

    /**
     * Uses the same deferred pattern as the sight-reading lookup, so the same null and threading
     * rules apply.
     */
    @Override
    public Flowable<UserTechnique> getUserTechniqueById(Long userTechniqueId) {
        return Flowable.fromCallable(()->userTechniqueRepository.getUserTechnique(userTechniqueId));
    }

    /**
     * Ear-training records are read one by one here, while writes go through update(UserExercise)
     * with case 3.
     */
    @Override
    public Flowable<UserEarTraining> getUserEarTrainingById(Long userEarTrainingId) {
        return Flowable.fromCallable(()->userEarTrainingRepository.getUserEarTraining(userEarTrainingId));
    }

    /**
     * Single sight-reading items are updated directly, whereas their groups go through
     * update(UserExercise) with type 5.
     */
    @Override
    public void update(UserSightReading userExercise) {
        userSightReadingRepository.update(userExercise);

    }

    /**
     * Unlike the Flowable lookups, this reads synchronously on the caller's thread and returns the
     * repository's value unchanged.
     */
    @Override
    public UserTheory getUserTheory(Long id) {
        return userTheoryRepository.getUserTheory(id);
    }

    /**
     * Content-info rows are looked up by an md5 string key.
     */
    @Override
    public ContentInfo getContentInfo(String md5) {
        return contentInfoRepository.get(md5);
    }

    /**
     * Reads the current state of additionalInfo, the same object handed to the CDN generator, so
     * this check and the metadata requests share one source.
     */
    @Override
    public boolean isConnectedToNetwork() {
        return additionalInfo.isNetworkConnected();
    }

    /**
     * A single ContentInfo goes through update.
     */
    @Override
    public void update(ContentInfo dbContentInfo) {
        contentInfoRepository.update(dbContentInfo);
    }

    /**
     * A list goes through upsert, which lets the repository insert or update each entry in one
     * call; an empty list is forwarded unchanged.
     */
    @Override
    public void upsert(List<ContentInfo> toUpsert) {
        contentInfoRepository.upsert(toUpsert);
    }
}
