/*
 * Builds the ordered cells for a stage map screen: one cell per level, a summary cell after each
 * grade's levels, and one closing cell for the whole stage. Each cell carries its awards in an
 * achieved, active or inactive form. For a level with a curriculum, its lessons and songs are
 * merged and sorted into progression steps: completed steps first by completion time, then
 * unlocked pending steps, then locked ones. Each sorted slot gets the awards mapped to that step
 * number. Levels without a curriculum get all-inactive steps, while level, grade and stage
 * certificate states follow generated certificates and the user's subscription.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.Award;
import com.valdara.tsm.data.db.model.AwardEventMapping;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Lesson;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.ScoringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Besides building the map cells, it hands curriculum and stage lookups straight to the
 * repositories.
 */
public class StageMapInteractor extends BaseInteractor implements StageMapContract.Interactor {

    private final StageRepository stageRepository;

    /**
     * Queried once per progression step of every level with a curriculum or step count, and once
     * each for level, grade and stage certificates, so one build issues many lookups.
     */
    private final AwardEventMappingRepository awardEventMappingRepository;

    private final CurriculumRepository curriculumRepository;

    @Inject
    public StageMapInteractor(UserRepository userRepository,
                              StageRepository stageRepository,
                              AwardEventMappingRepository awardEventMappingRepository,
                              CurriculumRepository curriculumRepository) {
        // The user repository goes to the base class, which supplies the getUser() call used below
        // to read the subscription flag.
        super(userRepository);
        this.stageRepository = stageRepository;
        this.awardEventMappingRepository = awardEventMappingRepository;
        this.curriculumRepository = curriculumRepository;
    }

    @Override
    public List<PresentationModel.Cell> getStageCells(String stageId) {
        // Each call rebuilds the whole list from the repositories; only the sort comparator is
        // kept between calls.
        return generateStageData(stageId);
    }

    @Override
    public Curriculum getCurriculumForLevel(String levelId) {
        return curriculumRepository.getCurriculumByLevelId(levelId);
    }

    @Override
    public Stage getStage(String stageId) {
        return stageRepository.getStage(stageId);
    }

    /**
     * Cells come out in a fixed order: for each grade, its level cells in the order the grade
     * lists them, then that grade's cell, and finally one stage cell. For example, two grades of
     * three levels each give 3 + 1 + 3 + 1 + 1 = 9 cells.
     */
    private List<PresentationModel.Cell> generateStageData(String stageId) {

        List<PresentationModel.Cell> tableCellList = new ArrayList<>();
        // The loop below reads grades, levels, curricula and the user's grade and stage progress
        // from this one object, so it must come back fully populated.
        final Stage stage = stageRepository.getStageDeep(stageId);
        final UserStage userStage = stage.getUserStage();
        // Throws NullPointerException when there is no current user; the flag decides whether
        // grade and stage certificates can be active.
        final boolean isSubscriptionActive = Objects.requireNonNull(getUser()).isSubscriptionActive();

        for (Grade grade : stage.getGrades()) {
            int totalLevelsInGrade = grade.getLevels().size();
            // Declared per grade so it resets for each one; it only turns true inside a level that
            // has a curriculum.
            boolean isLastLevelInGrade = false;
            for (Level level : grade.getLevels()) {
                List<PresentationModel.LevelItem> levelItemList = new ArrayList<>();

                final List<Lesson> allLessons = level.getLessons();
                // This step count is only used when the level has no curriculum: popular-song
                // slots plus required-song slots plus lessons, e.g. 2 + 3 + 4 = 9 inactive steps.
                final int allProgressionSteps = level.getPopularSongScoringInfo().getCount() +
                        level.getRequiredSongScoringInfo().getCount() +
                        allLessons.size();
                // A level stays usable without a subscription when its purchase type is 1; this
                // flag decides whether pending lessons are ACTIVE or INACTIVE and is passed on to
                // an inactive level cell.
                final boolean isLevelActive = isSubscriptionActive || level.getSubscriptionPurchaseType() == 1;

                final Curriculum curriculum = level.getCurriculum();
                if (curriculum != null) {
                    // True when this level's order equals the number of levels in the grade, e.g.
                    // order 4 in a grade of 4 levels. It later lets the grade certificate become
                    // active.
                    if (level.getOrder() == totalLevelsInGrade) {
                        isLastLevelInGrade = true;
                    }

                    // Pop songs go in before core songs and the lists may hold null slots; the
                    // song positions stored below index into this combined list.
                    List<UserSong> allSongs = new ArrayList<>();
                    final UserSong[] popSongs = curriculum.getPopSongs();
                    final UserSong[] coreSongs = curriculum.getCoreSongs();
                    if (popSongs != null) {
                        allSongs.addAll(Arrays.asList(popSongs));
                    }
                    if (coreSongs != null) {
                        allSongs.addAll(Arrays.asList(coreSongs));
                    }
                    final List<UserLesson> allExercises = curriculum.getUserLessons();
                    // Only used as the starting capacity of the component list; the actual size is
                    // lessons plus songs.
                    final int totalProgressionSteps = curriculum.getTotalCertificateGenerationStepsRequired();

                    ArrayList<LevelComponent> levelComponentList = new ArrayList<>(totalProgressionSteps);

                    /*Add all the lessons to the level component list*/
                    for (int i = 0, exerciseListSize = allExercises.size(); i < exerciseListSize; i++) {
                        final UserLesson userLesson = allExercises.get(i);
                        final boolean isCompleted = userLesson.getIsCompleted();
                        // Pending lessons get Long.MAX_VALUE, but the comparator reads timestamps
                        // only when both sides are completed, so the value has no effect on order.
                        final Long completionTimestamp = isCompleted ? userLesson.getCompletionTimeStamp() : Long.MAX_VALUE;
                        // Completed lessons are ACHIEVED whether or not the level is unlocked;
                        // pending ones depend on the subscription or purchase check.
                        final PresentationModel.State state = userLesson.getIsCompleted() ? PresentationModel.State.ACHIEVED :
                                isLevelActive ? PresentationModel.State.ACTIVE : PresentationModel.State.INACTIVE;
                        // The position i lets the achieved case below fetch this lesson again from
                        // allExercises after sorting has moved it.
                        LevelComponent levelComponent = new LevelComponent(isCompleted, completionTimestamp, LevelComponent.Type.LESSON, i, false, state);
                        levelComponentList.add(levelComponent);
                    }

                    /*Add all the songs to the level component list*/
                    levelComponentList.ensureCapacity(levelComponentList.size() + allSongs.size());
                    for (int i = 0, songsListSize = allSongs.size(); i < songsListSize; i++) {
                        final UserSong userSong = allSongs.get(i);
                        // A null slot counts as not completed, so it sorts with the pending steps.
                        final boolean isCompleted = userSong != null && userSong.getIsCompleted();
                        final Long completionTimeStamp = isCompleted ? userSong.getCompletionTimeStamp() : userSong == null ? Long.MAX_VALUE : 0;
                        final boolean isEmpty = userSong == null;
                        // Unlike lessons, pending or empty song slots are always ACTIVE, even on a
                        // locked level.
                        final PresentationModel.State state = userSong != null && userSong.getIsCompleted() ?
                                PresentationModel.State.ACHIEVED : PresentationModel.State.ACTIVE;
                        // The position i indexes into allSongs, not into the component list.
                        LevelComponent levelComponent = new LevelComponent(isCompleted, completionTimeStamp, LevelComponent.Type.SONG, i, isEmpty, state);
                        levelComponentList.add(levelComponent);
                    }

                    //Sorting algo
                    Collections.sort(levelComponentList, getLevelComponentComparator());

                    /*now we have a sorted list of exercises and songs*/
                    levelItemList = new ArrayList<>(levelComponentList.size());
                    // Declared outside the loop and reassigned by the state switch on every pass.
                    PresentationModel.LevelItem levelItem = null;
                    for (int i = 0, size = levelComponentList.size(); i < size; i++) {
                        final LevelComponent levelComponent = levelComponentList.get(i);
                        final PresentationModel.State progressionStepState = levelComponent.state;
                        // Step numbers start at 1 and follow the sorted slot, not the lesson or
                        // song itself. If the earliest completion is a song, that song takes step
                        // 1 and shows the step-1 awards.
                        final List<AwardEventMapping> progressionStepAwardEventMappings = awardEventMappingRepository.
                                getAwardEventMappingsForProgressionStepAndLevel(level.getId(), i + 1);

                        PresentationModel.Award progressionStepAward = null;
                        ArrayList<PresentationModel.Award> progressionAwardList = new ArrayList<>(progressionStepAwardEventMappings.size());
                        for (AwardEventMapping progressionStepMapping : progressionStepAwardEventMappings) {
                            final Award award = progressionStepMapping.getAward();
                            // Every award for a step takes the step's own state, so one step never
                            // mixes achieved and pending awards.
                            switch (progressionStepState) {
                                case ACHIEVED:
                                    progressionStepAward = new PresentationModel.AchievedAward(getAwardCategory(award), award.getTitle(),
                                            award.getDescription(), award.getKnown(), progressionStepMapping.getId());
                                    break;
                                case ACTIVE:
                                    progressionStepAward = new PresentationModel.ActiveAward(getAwardCategory(award), award.getTitle(),
                                            award.getDescription(), award.getKnown(), progressionStepMapping.getId());
                                    break;
                                case INACTIVE:
                                    progressionStepAward = new PresentationModel.InactiveAward(getAwardCategory(award), award.getTitle(),
                                            award.getDescription(), award.getKnown(), progressionStepMapping.getId());
                                    break;
                            }
                            progressionAwardList.add(progressionStepAward);
                        }

                        switch (progressionStepState) {
                            case INACTIVE:
                                levelItem = new PresentationModel.InactiveLevelItem(progressionAwardList);
                                break;
                            case ACTIVE:
                                levelItem = new PresentationModel.ActiveLevelItem(progressionAwardList);
                                break;
                            case ACHIEVED:
                                // Only achieved steps show a score, so the source record is looked
                                // up by the stored position in the list that matches its type.
                                if (levelComponent.getType() == LevelComponent.Type.LESSON) {
                                    final UserLesson userLesson = allExercises.get(levelComponent.position);
                                    final int exerciseScore = userLesson.getScore();
                                    final Long serverId = userLesson.getId();
                                    // The raw score is bucketed by tens, e.g. 85 gives A_MINUS.
                                    final PresentationModel.ScoreGrade scoreGrade = getScoreGrade(exerciseScore);
                                    final boolean isCompleted = userLesson.getIsCompleted();
                                    levelItem = new PresentationModel.ExerciseLevelItem(serverId, progressionAwardList, exerciseScore, scoreGrade, isCompleted);
                                } else {
                                    final UserSong userSong = allSongs.get(levelComponent.position);
                                    final int songScore = userSong.getTotalScore();
                                    final Long serverId = userSong.getId();
                                    final PresentationModel.ScoreGrade scoreGrade = getScoreGrade(songScore);
                                    final boolean isCompleted = userSong.getIsCompleted();
                                    // Null song slots never reach this branch, because a null slot
                                    // is never completed and so is never ACHIEVED.
                                    levelItem = new PresentationModel.SongLevelItem(serverId, progressionAwardList, songScore, scoreGrade, isCompleted);
                                }
                                break;
                        }

                        levelItemList.add(levelItem);
                    }

                } else {
                    // Without a curriculum there is no user progress, so each of the counted steps
                    // is shown locked, still with its step-numbered awards.
                    for (int i = 0; i < allProgressionSteps; i++) {
                        final List<AwardEventMapping> progressionStepAwardEventMappings = awardEventMappingRepository.
                                getAwardEventMappingsForProgressionStepAndLevel(level.getId(), i + 1);
                        PresentationModel.Award progressionStepAward = null;
                        ArrayList<PresentationModel.Award> progressionAwardList = new ArrayList<>(progressionStepAwardEventMappings.size());
                        for (AwardEventMapping progressionStepMapping : progressionStepAwardEventMappings) {
                            final Award award = progressionStepMapping.getAward();
                            progressionStepAward = new PresentationModel.InactiveAward(getAwardCategory(award), award.getTitle(),
                                    award.getDescription(), award.getKnown(), progressionStepMapping.getId());
                            progressionAwardList.add(progressionStepAward);
                        }
                        PresentationModel.LevelItem levelItem = new PresentationModel.InactiveLevelItem(progressionAwardList);
                        levelItemList.add(levelItem);
                    }
                }

                final List<AwardEventMapping> levelCertificateAwardEventMappings = awardEventMappingRepository.
                        getAwardEventMappingsForLevelCertificateGeneration(level.getId());
                ArrayList<PresentationModel.Award> levelCertificateAwardList = new ArrayList<>(levelCertificateAwardEventMappings.size());

                // The level certificate is INACTIVE without a curriculum, ACHIEVED once its
                // certificate is generated, and otherwise ACTIVE, whatever the subscription.
                final PresentationModel.State levelAwardState;
                if (curriculum == null) {
                    levelAwardState = PresentationModel.State.INACTIVE;
                } else if (curriculum.getIsCertificateGenerated()) {
                    levelAwardState = PresentationModel.State.ACHIEVED;
                } else {
                    levelAwardState = PresentationModel.State.ACTIVE;
                }
                for (AwardEventMapping levelCertificateMapping : levelCertificateAwardEventMappings) {
                    final Award award = levelCertificateMapping.getAward();
                    PresentationModel.Award levelCertificateAward = null;
                    switch (levelAwardState) {
                        case ACHIEVED:
                            levelCertificateAward = new PresentationModel.AchievedAward(getAwardCategory(award), award.getTitle(),
                                    award.getDescription(), award.getKnown(), levelCertificateMapping.getId());
                            break;
                        case ACTIVE:
                            levelCertificateAward = new PresentationModel.ActiveAward(getAwardCategory(award), award.getTitle(),
                                    award.getDescription(), award.getKnown(), levelCertificateMapping.getId());
                            break;
                        case INACTIVE:
                            levelCertificateAward = new PresentationModel.InactiveAward(getAwardCategory(award), award.getTitle(),
                                    award.getDescription(), award.getKnown(), levelCertificateMapping.getId());
                            break;
                    }
                    levelCertificateAwardList.add(levelCertificateAward);
                }

                PresentationModel.LevelInfoCell levelInfoTableCell = null;
                switch (levelAwardState) {
                    case ACHIEVED:
                        // The certificate's grade letter is parsed through ScoringUtil and then
                        // mapped, so any letter without its own case shows as D.
                        final PresentationModel.ScoreGrade scoreGrade = getScoreGrade(ScoringUtil.CertificateLetter.getCertificateLetter(curriculum.getCertificate().getGradeLetter()));
                        levelInfoTableCell = new PresentationModel.AchievedLevelInfoCell(level.getId(), levelCertificateAwardList,
                                levelItemList, scoreGrade, level.getDisplayName(),
                                curriculum.getLocalId(), grade.getDisplayName());
                        break;
                    case ACTIVE:
                        levelInfoTableCell = new PresentationModel.ActiveLevelInfoCell(level.getId(), levelCertificateAwardList,
                                levelItemList, level.getDisplayName(), grade.getDisplayName());
                        break;
                    case INACTIVE:
                        levelInfoTableCell = new PresentationModel.InactiveLevelInfoCell(level.getId(), levelCertificateAwardList,
                                levelItemList, level.getDisplayName(), !isLevelActive, grade.getDisplayName());
                        break;
                }
                tableCellList.add(levelInfoTableCell);

            }

            final List<AwardEventMapping> gradeCertificateAwardEventMappings = awardEventMappingRepository.
                    getAwardEventMappingsForGradeCertificateGeneration(grade.getId());
            ArrayList<PresentationModel.Award> gradeCertificateAwardList = new ArrayList<>(gradeCertificateAwardEventMappings.size());

            final UserGrade userGrade = grade.getUserGrade();

            // A generated grade certificate wins. Otherwise the grade is ACTIVE only if a last
            // level with a curriculum was seen and the subscription is active; for example, an
            // active subscriber whose last level has no curriculum still sees it INACTIVE.
            final PresentationModel.State gradeAwardState;
            if (userGrade != null && userGrade.getIsCertificateGenerated()) {
                gradeAwardState = PresentationModel.State.ACHIEVED;
            } else if (isLastLevelInGrade && isSubscriptionActive) {
                gradeAwardState = PresentationModel.State.ACTIVE;
            } else {
                gradeAwardState = PresentationModel.State.INACTIVE;
            }

            if (!gradeCertificateAwardEventMappings.isEmpty()) {
                PresentationModel.Award gradeCertificateAward = null;
                for (AwardEventMapping gradeCertificateMapping : gradeCertificateAwardEventMappings) {
                    final Award award = gradeCertificateMapping.getAward();
                    switch (gradeAwardState) {
                        case ACHIEVED:
                            gradeCertificateAward = new PresentationModel.AchievedAward(getAwardCategory(award), award.getTitle(), award.getDescription(),
                                    award.getKnown(), gradeCertificateMapping.getId());
                            break;
                        case ACTIVE:
                            gradeCertificateAward = new PresentationModel.ActiveAward(getAwardCategory(award), award.getTitle(), award.getDescription(),
                                    award.getKnown(), gradeCertificateMapping.getId());
                            break;
                        case INACTIVE:
                            gradeCertificateAward = new PresentationModel.InactiveAward(getAwardCategory(award), award.getTitle(), award.getDescription(),
                                    award.getKnown(), gradeCertificateMapping.getId());
                            break;
                    }
                    gradeCertificateAwardList.add(gradeCertificateAward);
                }
            }
            PresentationModel.GradeInfoCell gradeInfoTableCell = null;
            switch (gradeAwardState) {
                case ACHIEVED:
                    // userGrade cannot be null here, because ACHIEVED is only chosen after a
                    // non-null check.
                    final Certificate gradeCertificate = userGrade.getCertificate();
                    final PresentationModel.ScoreGrade scoreGrade = getScoreGrade(ScoringUtil.CertificateLetter.getCertificateLetter(gradeCertificate.getGradeLetter()));
                    gradeInfoTableCell = new PresentationModel.AchievedGradeInfoCell(gradeCertificateAwardList, grade.getDisplayName(),
                            scoreGrade, gradeCertificate.getCertificateUrl());
                    break;
                case ACTIVE:
                    gradeInfoTableCell = new PresentationModel.ActiveGradeInfoCell(gradeCertificateAwardList, grade.getDisplayName());
                    break;
                case INACTIVE:
                    // The flag passed is true when the subscription is inactive.
                    gradeInfoTableCell = new PresentationModel.InactiveGradeInfoCell(gradeCertificateAwardList, grade.getDisplayName(), !isSubscriptionActive);
                    break;
            }
            // The grade cell goes after all of its level cells.
            tableCellList.add(gradeInfoTableCell);
        }

        final List<AwardEventMapping> stageEventMappings = awardEventMappingRepository.getAwardEventMappingsForStageCertificateGeneration(stageId);
        ArrayList<PresentationModel.Award> stageCertificateAwardList = new ArrayList<>(stageEventMappings.size());

        // The stage certificate is ACHIEVED once generated; otherwise it depends only on the
        // subscription, not on level or grade progress.
        final PresentationModel.State stageAwardState;
        if (userStage != null && userStage.getIsCertificateGenerated()){
            stageAwardState = PresentationModel.State.ACHIEVED;
        } else if (isSubscriptionActive) {
            stageAwardState = PresentationModel.State.ACTIVE;
        } else {
            stageAwardState = PresentationModel.State.INACTIVE;
        }

        for (AwardEventMapping stageCertificateMapping : stageEventMappings) {
            final Award award = stageCertificateMapping.getAward();
            PresentationModel.Award stageCertificateAward = null;
            switch (stageAwardState) {
                case ACHIEVED:
                    stageCertificateAward = new PresentationModel.AchievedAward(getAwardCategory(award), award.getTitle(),
                            award.getDescription(), award.getKnown(), stageCertificateMapping.getId());
                    break;
                case ACTIVE:
                    stageCertificateAward = new PresentationModel.ActiveAward(getAwardCategory(award), award.getTitle(),
                            award.getDescription(), award.getKnown(), stageCertificateMapping.getId());
                    break;
                case INACTIVE:
                    stageCertificateAward = new PresentationModel.InactiveAward(getAwardCategory(award), award.getTitle(),
                            award.getDescription(), award.getKnown(), stageCertificateMapping.getId());
                    break;
            }
            stageCertificateAwardList.add(stageCertificateAward);
        }
        PresentationModel.StageInfoCell stageInfoTableCell = null;
        switch (stageAwardState) {
            case ACHIEVED:
                // userStage is known to be non-null in this branch for the same reason as the
                // grade case above.
                final String webViewUrl = userStage.getCertificate().getCertificateUrl();
                stageInfoTableCell = new PresentationModel.AchievedStageInfoCell(stageCertificateAwardList,
                        stage.getDisplayName(), webViewUrl);
                break;
            case ACTIVE:
                stageInfoTableCell = new PresentationModel.ActiveStageInfoCell(stageCertificateAwardList,
                        stage.getDisplayName());
                break;
            case INACTIVE:
                stageInfoTableCell = new PresentationModel.InactiveStageInfoCell(stageCertificateAwardList,
                        stage.getDisplayName());
                break;
        }
        // The stage cell is always the last entry of the returned list.
        tableCellList.add(stageInfoTableCell);

        return tableCellList;
    }

    /**
     * Maps a certificate letter to the matching display grade; every letter without its own case,
     * including any below D_PLUS, falls back to D.
     */
    private PresentationModel.ScoreGrade getScoreGrade(ScoringUtil.CertificateLetter grade) {
        switch (grade) {
            case A_PLUS: return PresentationModel.ScoreGrade.A_PLUS;
            case A_MINUS: return PresentationModel.ScoreGrade.A_MINUS;
            case B_PLUS: return PresentationModel.ScoreGrade.B_PLUS;
            case C_PLUS: return PresentationModel.ScoreGrade.C_PLUS;
            case D_PLUS: return PresentationModel.ScoreGrade.D_PLUS;
            default: return PresentationModel.ScoreGrade.D;
        }
    }

    /**
     * Integer division buckets the score by tens: 90 to 109 give A_PLUS, 80 to 89 A_MINUS, 70 to
     * 79 B_PLUS, 60 to 69 C_PLUS, and 40 to 59 both give D_PLUS. Anything else, e.g. 35 (bucket 3)
     * or a negative score (bucket 0 or below), gives FAILED.
     */
    private PresentationModel.ScoreGrade getScoreGrade(int score) {
        switch (score / 10) {
            case 10:
            case 9:
                return PresentationModel.ScoreGrade.A_PLUS;
            case 8:
                return PresentationModel.ScoreGrade.A_MINUS;
            case 7:
                return PresentationModel.ScoreGrade.B_PLUS;
            case 6:
                return PresentationModel.ScoreGrade.C_PLUS;
            case 5:
                return PresentationModel.ScoreGrade.D_PLUS;
            case 4:
                return PresentationModel.ScoreGrade.D_PLUS;
            default:
                return PresentationModel.ScoreGrade.FAILED;
        }
    }

    /**
     * Turns the stored category code into a display category. Codes 1 to 5 and 7 are mapped; any
     * other code, including 6, throws IllegalArgumentException, which aborts the whole cell build.
     */
    private PresentationModel.AwardCategory getAwardCategory(Award award) {
        PresentationModel.AwardCategory awardCategory;
        switch (award.getCategory()) {
            case 1:
                awardCategory = PresentationModel.AwardCategory.TICKET;
                break;
            case 2:
                awardCategory = PresentationModel.AwardCategory.PERFORM;
                break;
            case 3:
                awardCategory = PresentationModel.AwardCategory.HARDWARE;
                break;
            case 4:
                awardCategory = PresentationModel.AwardCategory.SURPRISE;
                break;
            case 5:
                awardCategory = PresentationModel.AwardCategory.MERCHANDISE;
                break;
            case 7:
                awardCategory = PresentationModel.AwardCategory.CREDIT;
                break;
            default:
                throw new IllegalArgumentException("Invalid award category - " + award.getCategory());
        }

        return awardCategory;
    }

    /**
     * Created once on first use by getLevelComponentComparator and then reused by later builds on
     * the same instance.
     */
    private Comparator<LevelComponent> comparator;

    private Comparator<LevelComponent> getLevelComponentComparator() {
        if (comparator == null) {
            // Null entries sort last. Two completed entries order by ascending completion time,
            // and a completed entry always comes before a pending one.
            comparator = (lhs, rhs) -> {
                if (lhs == null && rhs == null) {
                    return 0;
                } else if (lhs == null) {
                    return 1;
                } else if (rhs == null) {
                    return -1;
                } else if (lhs.isCompleted && rhs.isCompleted) {
                    // equals is checked first so that equal Long objects compare as 0; the <= test
                    // then unboxes both values.
                    if (lhs.completionTimeStamp.equals(rhs.completionTimeStamp)) {
                        return 0;
                    } else if (lhs.completionTimeStamp <= rhs.completionTimeStamp) {
                        return -1;
                    }
                    return 1;
                } else if (!lhs.isCompleted && !rhs.isCompleted) {
                    // Among pending entries, ACTIVE goes before INACTIVE; no pending entry is
                    // ACHIEVED, since that state is only given to completed items.
                    switch (lhs.state) {
                        case INACTIVE:
                            if (rhs.state == PresentationModel.State.INACTIVE) {
                                return 0;
                            }
                            return 1;
                        case ACTIVE:
                            switch (rhs.state) {
                                case INACTIVE:
                                    return -1;
                                case ACTIVE:
                                    return 0;
                                case ACHIEVED:
                                    return 1;
                            }
                            break;
                        case ACHIEVED:
                            return rhs.state == PresentationModel.State.ACHIEVED ? 0 : -1;
                    }
                }
                // Reached when exactly one side is completed: a pending lhs goes after (1), a
                // completed lhs goes before (-1).
                return !lhs.isCompleted ? 1 : -1;
            };
        }
        return comparator;
    }

    /**
     * One progression step before sorting, holding what the comparator needs plus the type and
     * position used to find its lesson or song again.
     */
    private static class LevelComponent {
        private Long completionTimeStamp;
        private @Type int type;
        /**
         * Index into allExercises when the type is LESSON, or into the combined pop-then-core song
         * list when it is SONG.
         */
        private int position;
        private boolean isCompleted;
        private boolean isEmpty;
        /**
         * For lessons, ACHIEVED matches isCompleted; the comparator relies on this when it orders
         * pending entries by state.
         */
        private PresentationModel.State state;

        public LevelComponent(boolean isCompleted, Long completionTimeStamp, int type, int position, boolean isEmpty, PresentationModel.State state) {
            this.completionTimeStamp = completionTimeStamp;
            this.type = type;
            this.position = position;
            this.isCompleted = isCompleted;
            this.isEmpty = isEmpty;
            this.state = state;
        }

        public Long getCompletionTimeStamp() {
            return completionTimeStamp;
        }

        public int getType() {
            return type;
        }

        public int getPosition() {
            return position;
        }

        public boolean isCompleted() {
            return isCompleted;
        }

        /**
         * SOURCE retention keeps the annotation out of the compiled class; it only marks which
         * ints are valid for the type field.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            int LESSON = 2;
            int SONG = 1;
        }
    }

}
