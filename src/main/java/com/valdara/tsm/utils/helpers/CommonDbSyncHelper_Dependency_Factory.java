/*
 * Builds a CommonDbSyncHelper.Dependency from 37 repository providers plus one ApiAdditionalInfo
 * provider. The constructor and create only store the providers. Each get() call asks every
 * provider for a value, in a fixed order, and hands the 38 results by position to Dependency's
 * constructor. newDependency does the same final step for callers that already hold the objects.
 * The repository providers appear in alphabetical order of their type names, with the
 * ApiAdditionalInfo provider last, in every list in the class. Adding a dependency therefore means
 * inserting it at the same position in the fields, the constructor, get, provideInstance, create
 * and newDependency.
 */
package com.valdara.tsm.utils.helpers;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.AwardRepository;
import com.valdara.tsm.data.db.repository.EarTrainingOptionAnswerRepository;
import com.valdara.tsm.data.db.repository.EarTrainingOptionRepository;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionOptionMappingRepository;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionRepository;
import com.valdara.tsm.data.db.repository.EarTrainingRepository;
import com.valdara.tsm.data.db.repository.GradeConceptRepository;
import com.valdara.tsm.data.db.repository.GradeRepository;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.LessonRepository;
import com.valdara.tsm.data.db.repository.LessonTechniqueMappingRepository;
import com.valdara.tsm.data.db.repository.LessonTheoryMappingRepository;
import com.valdara.tsm.data.db.repository.LevelRepository;
import com.valdara.tsm.data.db.repository.LevelRequiredSongMappingRepository;
import com.valdara.tsm.data.db.repository.SchoolRepository;
import com.valdara.tsm.data.db.repository.SightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.SightReadingGroupSightReadingMappingRepository;
import com.valdara.tsm.data.db.repository.SightReadingRepository;
import com.valdara.tsm.data.db.repository.SongFilterOptionMappingRepository;
import com.valdara.tsm.data.db.repository.SongFilterOptionRepository;
import com.valdara.tsm.data.db.repository.SongFilterRepository;
import com.valdara.tsm.data.db.repository.SongPracticeRepository;
import com.valdara.tsm.data.db.repository.SongRepository;
import com.valdara.tsm.data.db.repository.SongScoringInfoRepository;
import com.valdara.tsm.data.db.repository.SongSorterMappingRepository;
import com.valdara.tsm.data.db.repository.SongSorterRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.TeacherRepository;
import com.valdara.tsm.data.db.repository.TechniqueRepository;
import com.valdara.tsm.data.db.repository.TheoryOptionRepository;
import com.valdara.tsm.data.db.repository.TheoryQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.TheoryQuestionRepository;
import com.valdara.tsm.data.db.repository.TheoryRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger Factory that builds a CommonDbSyncHelper.Dependency from 38 providers, one per constructor
 * argument of Dependency, in the same order.
 */
public final class CommonDbSyncHelper_Dependency_Factory implements Factory<CommonDbSyncHelper.Dependency> {
  /**
   * Supplies the first Dependency argument; like every provider field, it is called only from
   * get(), never while the factory is being built.
   */
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  /**
   * Second argument; because the list is in alphabetical order of type name,
   * AwardEventMappingRepository comes before AwardRepository.
   */
  private final Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider;

  /**
   * Third argument, the last of the two award-related providers.
   */
  private final Provider<AwardRepository> awardRepositoryProvider;

  /**
   * Fourth argument, and the first of six ear-training providers, which fill positions four
   * through nine.
   */
  private final Provider<EarTrainingOptionAnswerRepository> earTrainingOptionAnswerRepositoryProvider;

  /**
   * Fifth argument; OptionAnswerRepository sorts before OptionRepository, which puts this provider
   * after the answer one.
   */
  private final Provider<EarTrainingOptionRepository> earTrainingOptionRepositoryProvider;

  /**
   * Sixth argument; values are matched to Dependency's parameters by position, not by name, so
   * this place in the order matters.
   */
  private final Provider<EarTrainingQuestionMappingRepository> earTrainingQuestionMappingRepositoryProvider;

  /**
   * Seventh argument, placed after the question mapping provider because QuestionOption sorts
   * after QuestionMapping.
   */
  private final Provider<EarTrainingQuestionOptionMappingRepository> earTrainingQuestionOptionMappingRepositoryProvider;

  /**
   * Eighth argument, the ear-training question repository.
   */
  private final Provider<EarTrainingQuestionRepository> earTrainingQuestionRepositoryProvider;

  /**
   * Ninth argument, which closes the ear-training group.
   */
  private final Provider<EarTrainingRepository> earTrainingRepositoryProvider;

  /**
   * Tenth argument; GradeConceptRepository sorts ahead of GradeRepository.
   */
  private final Provider<GradeConceptRepository> gradeConceptRepositoryProvider;

  /**
   * Eleventh argument.
   */
  private final Provider<GradeRepository> gradeRepositoryProvider;

  /**
   * Twelfth argument, and the first of four lesson providers, which fill positions twelve through
   * fifteen.
   */
  private final Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider;

  /**
   * Thirteenth argument; LessonRepository falls between the ear-training mapping and the technique
   * mapping in sort order.
   */
  private final Provider<LessonRepository> lessonRepositoryProvider;

  /**
   * Fourteenth argument.
   */
  private final Provider<LessonTechniqueMappingRepository> lessonTechniqueMappingRepositoryProvider;

  /**
   * Fifteenth argument, which closes the lesson group.
   */
  private final Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider;

  /**
   * Sixteenth argument; LevelRepository sorts before LevelRequiredSongMappingRepository because
   * "Rep" comes before "Req".
   */
  private final Provider<LevelRepository> levelRepositoryProvider;

  /**
   * Seventeenth argument.
   */
  private final Provider<LevelRequiredSongMappingRepository> levelRequiredSongMappingRepositoryProvider;

  /**
   * Eighteenth argument.
   */
  private final Provider<SchoolRepository> schoolRepositoryProvider;

  /**
   * Nineteenth argument, and the first of three sight-reading providers, which fill positions
   * nineteen through twenty-one.
   */
  private final Provider<SightReadingGroupRepository> sightReadingGroupRepositoryProvider;

  /**
   * Twentieth argument.
   */
  private final Provider<SightReadingGroupSightReadingMappingRepository> sightReadingGroupSightReadingMappingRepositoryProvider;

  /**
   * Twenty-first argument, which closes the sight-reading group.
   */
  private final Provider<SightReadingRepository> sightReadingRepositoryProvider;

  /**
   * Twenty-second argument, and the first of eight song providers, which fill positions twenty-two
   * through twenty-nine.
   */
  private final Provider<SongFilterOptionMappingRepository> songFilterOptionMappingRepositoryProvider;

  /**
   * Twenty-third argument.
   */
  private final Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider;

  /**
   * Twenty-fourth argument; SongFilterRepository follows the two SongFilterOption providers in
   * sort order.
   */
  private final Provider<SongFilterRepository> songFilterRepositoryProvider;

  /**
   * Twenty-fifth argument.
   */
  private final Provider<SongPracticeRepository> songPracticeRepositoryProvider;

  /**
   * Twenty-sixth argument.
   */
  private final Provider<SongRepository> songRepositoryProvider;

  /**
   * Twenty-seventh argument.
   */
  private final Provider<SongScoringInfoRepository> songScoringInfoRepositoryProvider;

  /**
   * Twenty-eighth argument.
   */
  private final Provider<SongSorterMappingRepository> songSorterMappingRepositoryProvider;

  /**
   * Twenty-ninth argument, which closes the song group.
   */
  private final Provider<SongSorterRepository> songSorterRepositoryProvider;

  /**
   * Thirtieth argument.
   */
  private final Provider<StageRepository> stageRepositoryProvider;

  /**
   * Thirty-first argument.
   */
  private final Provider<TeacherRepository> teacherRepositoryProvider;

  /**
   * Thirty-second argument.
   */
  private final Provider<TechniqueRepository> techniqueRepositoryProvider;

  /**
   * Thirty-third argument, and the first of four theory providers, which fill positions
   * thirty-three through thirty-six.
   */
  private final Provider<TheoryOptionRepository> theoryOptionRepositoryProvider;

  /**
   * Thirty-fourth argument.
   */
  private final Provider<TheoryQuestionMappingRepository> theoryQuestionMappingRepositoryProvider;

  /**
   * Thirty-fifth argument.
   */
  private final Provider<TheoryQuestionRepository> theoryQuestionRepositoryProvider;

  /**
   * Thirty-sixth argument, which closes the theory group.
   */
  private final Provider<TheoryRepository> theoryRepositoryProvider;

  /**
   * Thirty-seventh argument, the last of the repository providers.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Thirty-eighth and last argument; it is not a repository, so it sits after the alphabetical run
   * of repositories.
   */
  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  /**
   * Stores the providers without calling any of them, so creating the factory builds no
   * repository; the work happens in get().
   */
  public CommonDbSyncHelper_Dependency_Factory(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<AwardRepository> awardRepositoryProvider,
      Provider<EarTrainingOptionAnswerRepository> earTrainingOptionAnswerRepositoryProvider,
      Provider<EarTrainingOptionRepository> earTrainingOptionRepositoryProvider,
      Provider<EarTrainingQuestionMappingRepository> earTrainingQuestionMappingRepositoryProvider,
      Provider<EarTrainingQuestionOptionMappingRepository> earTrainingQuestionOptionMappingRepositoryProvider,
      Provider<EarTrainingQuestionRepository> earTrainingQuestionRepositoryProvider,
      Provider<EarTrainingRepository> earTrainingRepositoryProvider,
      Provider<GradeConceptRepository> gradeConceptRepositoryProvider,
      Provider<GradeRepository> gradeRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<LessonTechniqueMappingRepository> lessonTechniqueMappingRepositoryProvider,
      Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider,
      Provider<LevelRepository> levelRepositoryProvider,
      Provider<LevelRequiredSongMappingRepository> levelRequiredSongMappingRepositoryProvider,
      Provider<SchoolRepository> schoolRepositoryProvider,
      Provider<SightReadingGroupRepository> sightReadingGroupRepositoryProvider,
      Provider<SightReadingGroupSightReadingMappingRepository> sightReadingGroupSightReadingMappingRepositoryProvider,
      Provider<SightReadingRepository> sightReadingRepositoryProvider,
      Provider<SongFilterOptionMappingRepository> songFilterOptionMappingRepositoryProvider,
      Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider,
      Provider<SongFilterRepository> songFilterRepositoryProvider,
      Provider<SongPracticeRepository> songPracticeRepositoryProvider,
      Provider<SongRepository> songRepositoryProvider,
      Provider<SongScoringInfoRepository> songScoringInfoRepositoryProvider,
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryProvider,
      Provider<SongSorterRepository> songSorterRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<TeacherRepository> teacherRepositoryProvider,
      Provider<TechniqueRepository> techniqueRepositoryProvider,
      Provider<TheoryOptionRepository> theoryOptionRepositoryProvider,
      Provider<TheoryQuestionMappingRepository> theoryQuestionMappingRepositoryProvider,
      Provider<TheoryQuestionRepository> theoryQuestionRepositoryProvider,
      Provider<TheoryRepository> theoryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider) {
    // A null provider is accepted here and fails with NullPointerException only when get() reaches
    // it.
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.awardEventMappingRepositoryProvider = awardEventMappingRepositoryProvider;
    this.awardRepositoryProvider = awardRepositoryProvider;
    this.earTrainingOptionAnswerRepositoryProvider = earTrainingOptionAnswerRepositoryProvider;
    this.earTrainingOptionRepositoryProvider = earTrainingOptionRepositoryProvider;
    this.earTrainingQuestionMappingRepositoryProvider = earTrainingQuestionMappingRepositoryProvider;
    this.earTrainingQuestionOptionMappingRepositoryProvider = earTrainingQuestionOptionMappingRepositoryProvider;
    this.earTrainingQuestionRepositoryProvider = earTrainingQuestionRepositoryProvider;
    this.earTrainingRepositoryProvider = earTrainingRepositoryProvider;
    this.gradeConceptRepositoryProvider = gradeConceptRepositoryProvider;
    this.gradeRepositoryProvider = gradeRepositoryProvider;
    this.lessonEarTrainingMappingRepositoryProvider = lessonEarTrainingMappingRepositoryProvider;
    this.lessonRepositoryProvider = lessonRepositoryProvider;
    this.lessonTechniqueMappingRepositoryProvider = lessonTechniqueMappingRepositoryProvider;
    this.lessonTheoryMappingRepositoryProvider = lessonTheoryMappingRepositoryProvider;
    this.levelRepositoryProvider = levelRepositoryProvider;
    this.levelRequiredSongMappingRepositoryProvider = levelRequiredSongMappingRepositoryProvider;
    this.schoolRepositoryProvider = schoolRepositoryProvider;
    this.sightReadingGroupRepositoryProvider = sightReadingGroupRepositoryProvider;
    this.sightReadingGroupSightReadingMappingRepositoryProvider = sightReadingGroupSightReadingMappingRepositoryProvider;
    this.sightReadingRepositoryProvider = sightReadingRepositoryProvider;
    this.songFilterOptionMappingRepositoryProvider = songFilterOptionMappingRepositoryProvider;
    this.songFilterOptionRepositoryProvider = songFilterOptionRepositoryProvider;
    this.songFilterRepositoryProvider = songFilterRepositoryProvider;
    this.songPracticeRepositoryProvider = songPracticeRepositoryProvider;
    this.songRepositoryProvider = songRepositoryProvider;
    this.songScoringInfoRepositoryProvider = songScoringInfoRepositoryProvider;
    this.songSorterMappingRepositoryProvider = songSorterMappingRepositoryProvider;
    this.songSorterRepositoryProvider = songSorterRepositoryProvider;
    this.stageRepositoryProvider = stageRepositoryProvider;
    this.teacherRepositoryProvider = teacherRepositoryProvider;
    this.techniqueRepositoryProvider = techniqueRepositoryProvider;
    this.theoryOptionRepositoryProvider = theoryOptionRepositoryProvider;
    this.theoryQuestionMappingRepositoryProvider = theoryQuestionMappingRepositoryProvider;
    this.theoryQuestionRepositoryProvider = theoryQuestionRepositoryProvider;
    this.theoryRepositoryProvider = theoryRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    // The final assignment; all 38 fields are set once here and never reassigned.
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
  }

  /**
   * Builds a new Dependency on every call; whether its 38 arguments are fresh or shared objects
   * depends on how each provider is scoped, not on this factory.
   */
  @Override
  public CommonDbSyncHelper.Dependency get() {
    // Hands over the stored providers in the same order the constructor received them.
    return provideInstance(
        appConfigRepositoryProvider,
        awardEventMappingRepositoryProvider,
        awardRepositoryProvider,
        earTrainingOptionAnswerRepositoryProvider,
        earTrainingOptionRepositoryProvider,
        earTrainingQuestionMappingRepositoryProvider,
        earTrainingQuestionOptionMappingRepositoryProvider,
        earTrainingQuestionRepositoryProvider,
        earTrainingRepositoryProvider,
        gradeConceptRepositoryProvider,
        gradeRepositoryProvider,
        lessonEarTrainingMappingRepositoryProvider,
        lessonRepositoryProvider,
        lessonTechniqueMappingRepositoryProvider,
        lessonTheoryMappingRepositoryProvider,
        levelRepositoryProvider,
        levelRequiredSongMappingRepositoryProvider,
        schoolRepositoryProvider,
        sightReadingGroupRepositoryProvider,
        sightReadingGroupSightReadingMappingRepositoryProvider,
        sightReadingRepositoryProvider,
        songFilterOptionMappingRepositoryProvider,
        songFilterOptionRepositoryProvider,
        songFilterRepositoryProvider,
        songPracticeRepositoryProvider,
        songRepositoryProvider,
        songScoringInfoRepositoryProvider,
        songSorterMappingRepositoryProvider,
        songSorterRepositoryProvider,
        stageRepositoryProvider,
        teacherRepositoryProvider,
        techniqueRepositoryProvider,
        theoryOptionRepositoryProvider,
        theoryQuestionMappingRepositoryProvider,
        theoryQuestionRepositoryProvider,
        theoryRepositoryProvider,
        userRepositoryProvider,
        apiAdditionalInfoProvider);
  }

  /**
   * Static, so code holding the providers can build a Dependency without a factory instance. It
   * calls get() on each provider exactly once.
   */
  public static CommonDbSyncHelper.Dependency provideInstance(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<AwardRepository> awardRepositoryProvider,
      Provider<EarTrainingOptionAnswerRepository> earTrainingOptionAnswerRepositoryProvider,
      Provider<EarTrainingOptionRepository> earTrainingOptionRepositoryProvider,
      Provider<EarTrainingQuestionMappingRepository> earTrainingQuestionMappingRepositoryProvider,
      Provider<EarTrainingQuestionOptionMappingRepository> earTrainingQuestionOptionMappingRepositoryProvider,
      Provider<EarTrainingQuestionRepository> earTrainingQuestionRepositoryProvider,
      Provider<EarTrainingRepository> earTrainingRepositoryProvider,
      Provider<GradeConceptRepository> gradeConceptRepositoryProvider,
      Provider<GradeRepository> gradeRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<LessonTechniqueMappingRepository> lessonTechniqueMappingRepositoryProvider,
      Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider,
      Provider<LevelRepository> levelRepositoryProvider,
      Provider<LevelRequiredSongMappingRepository> levelRequiredSongMappingRepositoryProvider,
      Provider<SchoolRepository> schoolRepositoryProvider,
      Provider<SightReadingGroupRepository> sightReadingGroupRepositoryProvider,
      Provider<SightReadingGroupSightReadingMappingRepository> sightReadingGroupSightReadingMappingRepositoryProvider,
      Provider<SightReadingRepository> sightReadingRepositoryProvider,
      Provider<SongFilterOptionMappingRepository> songFilterOptionMappingRepositoryProvider,
      Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider,
      Provider<SongFilterRepository> songFilterRepositoryProvider,
      Provider<SongPracticeRepository> songPracticeRepositoryProvider,
      Provider<SongRepository> songRepositoryProvider,
      Provider<SongScoringInfoRepository> songScoringInfoRepositoryProvider,
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryProvider,
      Provider<SongSorterRepository> songSorterRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<TeacherRepository> teacherRepositoryProvider,
      Provider<TechniqueRepository> techniqueRepositoryProvider,
      Provider<TheoryOptionRepository> theoryOptionRepositoryProvider,
      Provider<TheoryQuestionMappingRepository> theoryQuestionMappingRepositoryProvider,
      Provider<TheoryQuestionRepository> theoryQuestionRepositoryProvider,
      Provider<TheoryRepository> theoryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider) {
    // Java evaluates arguments left to right, so the 38 get() calls run in the listed order before
    // the constructor starts, and a provider that throws stops the build before any later provider
    // is asked.
    return new CommonDbSyncHelper.Dependency(
        appConfigRepositoryProvider.get(),
        awardEventMappingRepositoryProvider.get(),
        awardRepositoryProvider.get(),
        earTrainingOptionAnswerRepositoryProvider.get(),
        earTrainingOptionRepositoryProvider.get(),
        earTrainingQuestionMappingRepositoryProvider.get(),
        earTrainingQuestionOptionMappingRepositoryProvider.get(),
        earTrainingQuestionRepositoryProvider.get(),
        earTrainingRepositoryProvider.get(),
        gradeConceptRepositoryProvider.get(),
        gradeRepositoryProvider.get(),
        lessonEarTrainingMappingRepositoryProvider.get(),
        lessonRepositoryProvider.get(),
        lessonTechniqueMappingRepositoryProvider.get(),
        lessonTheoryMappingRepositoryProvider.get(),
        levelRepositoryProvider.get(),
        levelRequiredSongMappingRepositoryProvider.get(),
        schoolRepositoryProvider.get(),
        sightReadingGroupRepositoryProvider.get(),
        sightReadingGroupSightReadingMappingRepositoryProvider.get(),
        sightReadingRepositoryProvider.get(),
        songFilterOptionMappingRepositoryProvider.get(),
        songFilterOptionRepositoryProvider.get(),
        songFilterRepositoryProvider.get(),
        songPracticeRepositoryProvider.get(),
        songRepositoryProvider.get(),
        songScoringInfoRepositoryProvider.get(),
        songSorterMappingRepositoryProvider.get(),
        songSorterRepositoryProvider.get(),
        stageRepositoryProvider.get(),
        teacherRepositoryProvider.get(),
        techniqueRepositoryProvider.get(),
        theoryOptionRepositoryProvider.get(),
        theoryQuestionMappingRepositoryProvider.get(),
        theoryQuestionRepositoryProvider.get(),
        theoryRepositoryProvider.get(),
        userRepositoryProvider.get(),
        apiAdditionalInfoProvider.get());
  }

  /**
   * Static entry point that wraps the providers in a new factory; unlike provideInstance, it calls
   * none of them.
   */
  public static CommonDbSyncHelper_Dependency_Factory create(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<AwardRepository> awardRepositoryProvider,
      Provider<EarTrainingOptionAnswerRepository> earTrainingOptionAnswerRepositoryProvider,
      Provider<EarTrainingOptionRepository> earTrainingOptionRepositoryProvider,
      Provider<EarTrainingQuestionMappingRepository> earTrainingQuestionMappingRepositoryProvider,
      Provider<EarTrainingQuestionOptionMappingRepository> earTrainingQuestionOptionMappingRepositoryProvider,
      Provider<EarTrainingQuestionRepository> earTrainingQuestionRepositoryProvider,
      Provider<EarTrainingRepository> earTrainingRepositoryProvider,
      Provider<GradeConceptRepository> gradeConceptRepositoryProvider,
      Provider<GradeRepository> gradeRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<LessonTechniqueMappingRepository> lessonTechniqueMappingRepositoryProvider,
      Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider,
      Provider<LevelRepository> levelRepositoryProvider,
      Provider<LevelRequiredSongMappingRepository> levelRequiredSongMappingRepositoryProvider,
      Provider<SchoolRepository> schoolRepositoryProvider,
      Provider<SightReadingGroupRepository> sightReadingGroupRepositoryProvider,
      Provider<SightReadingGroupSightReadingMappingRepository> sightReadingGroupSightReadingMappingRepositoryProvider,
      Provider<SightReadingRepository> sightReadingRepositoryProvider,
      Provider<SongFilterOptionMappingRepository> songFilterOptionMappingRepositoryProvider,
      Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider,
      Provider<SongFilterRepository> songFilterRepositoryProvider,
      Provider<SongPracticeRepository> songPracticeRepositoryProvider,
      Provider<SongRepository> songRepositoryProvider,
      Provider<SongScoringInfoRepository> songScoringInfoRepositoryProvider,
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryProvider,
      Provider<SongSorterRepository> songSorterRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<TeacherRepository> teacherRepositoryProvider,
      Provider<TechniqueRepository> techniqueRepositoryProvider,
      Provider<TheoryOptionRepository> theoryOptionRepositoryProvider,
      Provider<TheoryQuestionMappingRepository> theoryQuestionMappingRepositoryProvider,
      Provider<TheoryQuestionRepository> theoryQuestionRepositoryProvider,
      Provider<TheoryRepository> theoryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider) {
    // Each call returns a separate factory instance; this class caches nothing between calls.
    return new CommonDbSyncHelper_Dependency_Factory(
        appConfigRepositoryProvider,
        awardEventMappingRepositoryProvider,
        awardRepositoryProvider,
        earTrainingOptionAnswerRepositoryProvider,
        earTrainingOptionRepositoryProvider,
        earTrainingQuestionMappingRepositoryProvider,
        earTrainingQuestionOptionMappingRepositoryProvider,
        earTrainingQuestionRepositoryProvider,
        earTrainingRepositoryProvider,
        gradeConceptRepositoryProvider,
        gradeRepositoryProvider,
        lessonEarTrainingMappingRepositoryProvider,
        lessonRepositoryProvider,
        lessonTechniqueMappingRepositoryProvider,
        lessonTheoryMappingRepositoryProvider,
        levelRepositoryProvider,
        levelRequiredSongMappingRepositoryProvider,
        schoolRepositoryProvider,
        sightReadingGroupRepositoryProvider,
        sightReadingGroupSightReadingMappingRepositoryProvider,
        sightReadingRepositoryProvider,
        songFilterOptionMappingRepositoryProvider,
        songFilterOptionRepositoryProvider,
        songFilterRepositoryProvider,
        songPracticeRepositoryProvider,
        songRepositoryProvider,
        songScoringInfoRepositoryProvider,
        songSorterMappingRepositoryProvider,
        songSorterRepositoryProvider,
        stageRepositoryProvider,
        teacherRepositoryProvider,
        techniqueRepositoryProvider,
        theoryOptionRepositoryProvider,
        theoryQuestionMappingRepositoryProvider,
        theoryQuestionRepositoryProvider,
        theoryRepositoryProvider,
        userRepositoryProvider,
        apiAdditionalInfoProvider);
  }

  /**
   * Builds a Dependency from ready-made objects instead of providers, for callers that already
   * hold each one; the 38 parameters follow the same order as provideInstance.
   */
  public static CommonDbSyncHelper.Dependency newDependency(
      AppConfigRepository appConfigRepository,
      AwardEventMappingRepository awardEventMappingRepository,
      AwardRepository awardRepository,
      EarTrainingOptionAnswerRepository earTrainingOptionAnswerRepository,
      EarTrainingOptionRepository earTrainingOptionRepository,
      EarTrainingQuestionMappingRepository earTrainingQuestionMappingRepository,
      EarTrainingQuestionOptionMappingRepository earTrainingQuestionOptionMappingRepository,
      EarTrainingQuestionRepository earTrainingQuestionRepository,
      EarTrainingRepository earTrainingRepository,
      GradeConceptRepository gradeConceptRepository,
      GradeRepository gradeRepository,
      LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository,
      LessonRepository lessonRepository,
      LessonTechniqueMappingRepository lessonTechniqueMappingRepository,
      LessonTheoryMappingRepository lessonTheoryMappingRepository,
      LevelRepository levelRepository,
      LevelRequiredSongMappingRepository levelRequiredSongMappingRepository,
      SchoolRepository schoolRepository,
      SightReadingGroupRepository sightReadingGroupRepository,
      SightReadingGroupSightReadingMappingRepository sightReadingGroupSightReadingMappingRepository,
      SightReadingRepository sightReadingRepository,
      SongFilterOptionMappingRepository songFilterOptionMappingRepository,
      SongFilterOptionRepository songFilterOptionRepository,
      SongFilterRepository songFilterRepository,
      SongPracticeRepository songPracticeRepository,
      SongRepository songRepository,
      SongScoringInfoRepository songScoringInfoRepository,
      SongSorterMappingRepository songSorterMappingRepository,
      SongSorterRepository songSorterRepository,
      StageRepository stageRepository,
      TeacherRepository teacherRepository,
      TechniqueRepository techniqueRepository,
      TheoryOptionRepository theoryOptionRepository,
      TheoryQuestionMappingRepository theoryQuestionMappingRepository,
      TheoryQuestionRepository theoryQuestionRepository,
      TheoryRepository theoryRepository,
      UserRepository userRepository,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo) {
    // The objects go straight to the Dependency constructor in parameter order, with no checks
    // made in this method.
    return new CommonDbSyncHelper.Dependency(
        appConfigRepository,
        awardEventMappingRepository,
        awardRepository,
        earTrainingOptionAnswerRepository,
        earTrainingOptionRepository,
        earTrainingQuestionMappingRepository,
        earTrainingQuestionOptionMappingRepository,
        earTrainingQuestionRepository,
        earTrainingRepository,
        gradeConceptRepository,
        gradeRepository,
        lessonEarTrainingMappingRepository,
        lessonRepository,
        lessonTechniqueMappingRepository,
        lessonTheoryMappingRepository,
        levelRepository,
        levelRequiredSongMappingRepository,
        schoolRepository,
        sightReadingGroupRepository,
        sightReadingGroupSightReadingMappingRepository,
        sightReadingRepository,
        songFilterOptionMappingRepository,
        songFilterOptionRepository,
        songFilterRepository,
        songPracticeRepository,
        songRepository,
        songScoringInfoRepository,
        songSorterMappingRepository,
        songSorterRepository,
        stageRepository,
        teacherRepository,
        techniqueRepository,
        theoryOptionRepository,
        theoryQuestionMappingRepository,
        theoryQuestionRepository,
        theoryRepository,
        userRepository,
        apiAdditionalInfo);
  }
}
