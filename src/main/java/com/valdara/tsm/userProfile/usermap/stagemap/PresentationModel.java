/*
 * Builds a presentation model for a stage map as a tree of cells. Stage, grade and level cells
 * each come in an inactive, active or achieved variant and hold awards, and level cells also hold
 * a list of level items. Each concrete cell reports a numeric cell type so a consumer can pick a
 * layout: level cells use 0 to 2, grade cells 3 to 5 and stage cells 6 to 8, ordered inactive,
 * active, achieved within each group. Award, item and cell subclasses only fix the state or cell
 * type and forward the rest to their base constructors. Award lists are handed out as unmodifiable
 * views over the lists passed in, so callers can read them but not change them through those
 * getters.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import java.util.Collections;
import java.util.List;

public class PresentationModel {
    /**
     * Stored as a field by awards and level items; cells instead encode the same three states
     * through their subclass and cell type.
     */
    enum State {INACTIVE, ACTIVE, ACHIEVED}

    enum AwardCategory {TICKET, PERFORM, HARDWARE, SURPRISE, MERCHANDISE, CREDIT}

    /**
     * Grade of a scored result, carried by achieved level items and by achieved grade and level
     * cells.
     */
    enum ScoreGrade {A_PLUS, A_MINUS, B_PLUS, C_PLUS, D_PLUS, D, FAILED}

    /**
     * Implemented by level items and by every cell family; each implementation returns a read-only
     * view of its award list.
     */
    interface Awardable {
        List<Award> getAwards();
    }

    /**
     * The award subclasses differ only in the state they pass up, so an award's state is fixed by
     * which class is constructed.
     */
    static class AchievedAward extends Award {
        AchievedAward(AwardCategory category, String displayName, String description, boolean known, Long awardMappingId) {
            super(State.ACHIEVED, category, displayName, description, known, awardMappingId);
        }
    }

    static class ActiveAward extends Award {
        ActiveAward(AwardCategory category, String displayName, String description, boolean known, Long awardMappingId) {
            super(State.ACTIVE, category, displayName, description, known, awardMappingId);
        }
    }

    static class InactiveAward extends Award {
        InactiveAward(AwardCategory category, String displayName, String description, boolean known, Long awardMappingId) {
            super(State.INACTIVE, category, displayName, description, known, awardMappingId);
        }
    }

    /**
     * Every field is final and set once in the constructor; awardMappingId is a boxed Long and so
     * may hold null.
     */
    abstract static class Award {
        final State state;
        final AwardCategory category;
        final String displayName;
        final String description;
        final boolean known;
        final Long awardMappingId;

        public Award(State state, AwardCategory category, String displayName, String description, boolean known, Long awardMappingId) {
            this.state = state;
            this.category = category;
            this.displayName = displayName;
            this.description = description;
            this.known = known;
            this.awardMappingId = awardMappingId;
        }
    }

    /**
     * Exercise and song items differ only in the group they pass to AchievedLevelItem, whose state
     * is always ACHIEVED.
     */
    static class ExerciseLevelItem extends AchievedLevelItem {
        ExerciseLevelItem(Long id, List<Award> awards, int score, ScoreGrade scoreGrade, boolean isCompleted) {
            super(id, awards, AchievedLevelItem.Group.EXERCISE, score, scoreGrade, isCompleted);
        }
    }

    static class SongLevelItem extends AchievedLevelItem {

        SongLevelItem(Long id, List<Award> awards, int score, ScoreGrade scoreGrade, boolean isCompleted) {
            super(id, awards, AchievedLevelItem.Group.SONG, score, scoreGrade, isCompleted);
        }


    }

    /**
     * Adds scoring data to a level item. The score is a plain int with no range check here, and
     * isCompleted is stored independently of state, so an achieved item can still report not
     * completed.
     */
    abstract static class AchievedLevelItem extends LevelItem {
        enum Group {SONG, EXERCISE}

      final  Group group;
     final    int score;
      final   ScoreGrade scoreGrade;
      final   Long id;
      final   boolean isCompleted;

        AchievedLevelItem(Long id, List<Award> list, Group group, int score, ScoreGrade scoreGrade, boolean isCompleted) {
            super(list, State.ACHIEVED);
            this.group = group;
            this.score = score;
            this.scoreGrade = scoreGrade;
            this.id = id;
            this.isCompleted = isCompleted;
        }

        @Override
        public List<Award> getAwards() {
            // Gives the same unmodifiable view as LevelItem.getAwards, so changes made to the list
            // passed at construction still show through.
            return Collections.unmodifiableList(awards);
        }
    }

    static class ActiveLevelItem extends LevelItem {
        ActiveLevelItem(List<Award> awards) {
            super(awards, State.ACTIVE);
        }
    }

    static class InactiveLevelItem extends LevelItem {
        InactiveLevelItem(List<Award> awards) {
            super(awards, State.INACTIVE);
        }
    }

    /**
     * Root of all level items; it stores the award list and state exactly as given, without
     * copying or null checks.
     */
    abstract static class LevelItem implements Awardable {
       final List<Award> awards;
       final State state;

        LevelItem(List<Award> awards, State state) {
            this.awards = awards;
            this.state = state;
        }

        @Override
        public List<Award> getAwards() {
            // A null awards list makes this throw, because Collections.unmodifiableList rejects
            // null.
            return Collections.unmodifiableList(awards);
        }
    }

    static class AchievedLevelInfoCell extends LevelInfoCell {
        final ScoreGrade scoreGrade;
        /**
         * Unlike scoreGrade, curriculumId is not final and can be reassigned after construction.
         */
        Long curriculumId;

        AchievedLevelInfoCell(String levelId, List<Award> awards, List<LevelItem> levelItems, ScoreGrade scoreGrade, String displayName, Long curriculumId, String gradeDisplayName) {
            super(levelId, awards, levelItems, displayName, gradeDisplayName);
            this.scoreGrade = scoreGrade;
            this.curriculumId = curriculumId;
        }

        @Override
        int getCellType() {
            // Level cells take 0 when inactive, 1 when active and 2 when achieved.
            return 2;
        }
    }

    static class ActiveLevelInfoCell extends LevelInfoCell {
        ActiveLevelInfoCell(String levelId, List<Award> awards, List<LevelItem> levelItems, String displayName, String gradeDisplayName) {
            super(levelId, awards, levelItems, displayName, gradeDisplayName);
        }

        @Override
        int getCellType() {
            return 1;
        }
    }

    static class InactiveLevelInfoCell extends LevelInfoCell {
        /**
         * Only the inactive variants carry a subscribe flag; active and achieved cells have no
         * such option.
         */
        private boolean doShowSubscribe;

        InactiveLevelInfoCell(String levelId, List<Award> awards, List<LevelItem> levelItems, String displayName, boolean doShowSubscribe, String gradeDisplayName) {
            super(levelId, awards, levelItems, displayName, gradeDisplayName);
            this.doShowSubscribe = doShowSubscribe;
        }

        boolean isDoShowSubscribe() {
            return doShowSubscribe;
        }

        @Override
        int getCellType() {
            return 0;
        }
    }

    /**
     * Holds both cell-level awards and, through levelItems, per-item awards. gradeDisplayName is
     * stored apart from displayName and is what getGradeTitle returns for this cell.
     */
    public abstract static class LevelInfoCell extends Cell implements Awardable {
        private final List<Award> awards;
        private final List<LevelItem> levelItems;
        private final String displayName;
        private final String levelId;
        private final String gradeDisplayName;

        LevelInfoCell(String levelId, List<Award> awards, List<LevelItem> levelItems, String displayName, String gradeDisplayName) {
            this.awards = awards;
            this.levelItems = levelItems;
            this.displayName = displayName;
            this.levelId = levelId;
            this.gradeDisplayName = gradeDisplayName;
        }

        @Override
        public List<Award> getAwards() {
            return Collections.unmodifiableList(awards);
        }

        List<LevelItem> getLevelItems() {
            // Returns the stored list itself rather than a read-only view, so callers can change
            // the cell's items through it.
            return levelItems;
        }

        String getDisplayName() {
            return displayName;
        }

        String getLevelId() {
            return levelId;
        }

        @Override
        String getGradeTitle() {
            // Overrides the empty default in Cell, so level cells carry the grade title passed in
            // at construction.
            return gradeDisplayName;
        }
    }

    static class AchievedGradeInfoCell extends GradeInfoCell {
        private final ScoreGrade scoreGrade;
        String certificateUrl;

        AchievedGradeInfoCell(List<Award> awards, String displayName, ScoreGrade scoreGrade, String certificateUrl) {
            super(awards, displayName);
            this.scoreGrade = scoreGrade;
            this.certificateUrl = certificateUrl;
        }

        ScoreGrade getScoreGrade() {
            return scoreGrade;
        }

        @Override
        int getCellType() {
            // Grade cells take 3 when inactive, 4 when active and 5 when achieved.
            return 5;
        }
    }

    static class ActiveGradeInfoCell extends GradeInfoCell {
        ActiveGradeInfoCell(List<Award> awards, String displayName) {
            super(awards, displayName);
        }

        @Override
        int getCellType() {
            return 4;
        }
    }

    static class InactiveGradeInfoCell extends GradeInfoCell {
        private boolean doShowSubscribe;

        InactiveGradeInfoCell(List<Award> awards, String displayName, boolean doShowSubscribe) {
            super(awards, displayName);
            this.doShowSubscribe = doShowSubscribe;
        }

        boolean isDoShowSubscribe() {
            return doShowSubscribe;
        }

        @Override
        int getCellType() {
            return 3;
        }
    }

    public abstract static class GradeInfoCell extends Cell implements Awardable {
        private final List<Award> awards;
        private final String displayName;

        GradeInfoCell(List<Award> awards, String displayName) {
            this.awards = awards;
            this.displayName = displayName;
        }

        @Override
        public List<Award> getAwards() {
            return Collections.unmodifiableList(awards);
        }

        String getDisplayName() {
            return displayName;
        }

        @Override
        String getGradeTitle() {
            // A grade cell's title is its own display name, so getDisplayName and getGradeTitle
            // always agree for grade cells.
            return getDisplayName();
        }
    }

    static class AchievedStageInfoCell extends StageInfoCell {
        private final String url;

        public AchievedStageInfoCell(List<Award> awards, String displayName, String url) {
            super(awards, displayName);
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        int getCellType() {
            // Stage cells take 6 when inactive, 7 when active and 8 when achieved.
            return 8;
        }
    }

    static class ActiveStageInfoCell extends StageInfoCell {
        ActiveStageInfoCell(List<Award> awards, String displayName) {
            super(awards, displayName);
        }

        @Override
        int getCellType() {
            return 7;
        }
    }

    static class InactiveStageInfoCell extends StageInfoCell {
        InactiveStageInfoCell(List<Award> awards, String displayName) {
            super(awards, displayName);
        }

        @Override
        int getCellType() {
            return 6;
        }
    }

    /**
     * Unlike the level and grade bases, this class is concrete. It does not override
     * getGradeTitle, so every stage cell reports the empty title from Cell.
     */
    public static class StageInfoCell extends Cell implements Awardable {
        private final List<Award> awards;
        private final String displayName;

        StageInfoCell(List<Award> awards, String displayName) {
            this.awards = awards;
            this.displayName = displayName;
        }

        @Override
        public List<Award> getAwards() {
            return Collections.unmodifiableList(awards);
        }

        public String getDisplayName() {
            return displayName;
        }

        @Override
        int getCellType() {
            // A plain StageInfoCell reports 6, the same value as InactiveStageInfoCell, so a
            // consumer cannot tell the two apart by cell type.
            return 6;
        }
    }

    /**
     * Base of all cells: each subclass must supply a cell type, and getGradeTitle stays an empty
     * string unless the level or grade bases override it.
     */
    public abstract static class Cell {
        abstract int getCellType();

        String getGradeTitle() {
            return "";
        }
    }
}
