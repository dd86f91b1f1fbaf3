/*
 * Defines the MVP contract for the stage map screen. The View shows the list of cells, the
 * unavailable state and a grade title. The Presenter loads the cells for a stage id and serves
 * them by position and type to a list adapter. The Interactor supplies cell lists, the Stage and
 * the Curriculum. The CellView family is what each list cell implements to render one
 * presentation-model cell.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Stage;

import java.util.List;

public interface StageMapContract {

    interface View extends MvpView {
        void showStageCells();

        void showStageNotAvailableUI();

        void setGradeTitle(String title);
    }

    interface Presenter<V extends StageMapContract.View, I extends Interactor> extends MvpPresenter<V, I> {
        /**
         * Takes a stage id. StageMapFragment calls this once, right after building the presenter
         * and before creating its adapter.
         */
        void loadStagCells(String stageId);

        /**
         * getCell, getCellCount and getCellType together let an adapter read the loaded cells by
         * position.
         */
        PresentationModel.Cell getCell(int position);

        int getCellCount();

        int getCellType(int position);

        Curriculum getCurriculumForLevel(String levelId);

        void setGradeTitle(String stageId);
    }

    interface Interactor extends MvpInteractor {
        List<PresentationModel.Cell> getStageCells(String stageId);
        Stage getStage(String stageId);
        Curriculum getCurriculumForLevel(String levelId);
    }

    /**
     * Nine distinct view-type numbers, 0 to 8, three per cell kind in the order inactive, active,
     * achieved. They must stay distinct for each kind and state to keep its own value.
     */
    interface CellView {
        // Level Info
        int LEVEL_INFO_INACTIVE = 0;
        int LEVEL_INFO_ACTIVE = 1;
        int LEVEL_INFO_ACHIEVED = 2;
        // Grade Info
        int GRADE_INFO_INACTIVE = 3;
        int GRADE_INFO_ACTIVE = 4;
        int GRADE_INFO_ACHIEVED = 5;
        // Stage Info
        int STAGE_INFO_INACTIVE = 6;
        int STAGE_INFO_ACTIVE = 7;
        int STAGE_INFO_ACHIEVED = 8;
    }

    /**
     * showTitle is shared by all three level-info states through this parent.
     */
    interface CellLevelInfoView extends CellView {
        void showTitle(String title);
    }

    interface CellInactiveLevelInfoView extends CellLevelInfoView {
        void showInactiveLevelInfo(PresentationModel.InactiveLevelInfoCell cell);
    }

    interface CellActiveLevelInfoView extends CellLevelInfoView {
        void showActiveLevelInfo(PresentationModel.ActiveLevelInfoCell cell);
    }

    interface CellAchievedLevelInfoView extends CellLevelInfoView {
        void showAchievedLevelInfo(PresentationModel.AchievedLevelInfoCell cell);
    }

    interface CellStageInfoView extends CellView {
        void showStageAwards(PresentationModel.StageInfoCell cell);
    }

    interface CellInactiveGradeInfoView extends CellView {
        void showInactiveGradeInfo(PresentationModel.GradeInfoCell cell);
    }

    interface CellActiveGradeInfoView extends CellView {
        void showActiveGradeInfo(PresentationModel.ActiveGradeInfoCell cell);
    }

    interface CellAchievedGradeInfoView extends CellView {
        void showAchievedGradeInfo(PresentationModel.AchievedGradeInfoCell cell);
    }

    /**
     * Each stage-info state view also inherits showStageAwards from CellStageInfoView, so an
     * implementing holder must supply both methods.
     */
    interface CellInactiveStageInfoView extends CellStageInfoView {
        void showInactiveGradeInfo(PresentationModel.StageInfoCell cell);
    }

    interface CellActiveStageInfoView extends CellStageInfoView {
        void showActiveGradeInfo(PresentationModel.StageInfoCell cell);
    }

    interface CellAchievedStageInfoView extends CellStageInfoView {
        void showAchievedGradeInfo(PresentationModel.StageInfoCell cell);
    }

}
