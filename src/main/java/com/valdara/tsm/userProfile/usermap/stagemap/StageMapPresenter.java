/*
 * Loads the cells of one stage off the ui thread and serves them by position to a list adapter
 * through getCell, getCellCount and getCellType. The nested cell presenters each take one cell,
 * cast it to one subtype and pass it to one kind of cell view. The position getters see only an
 * empty list until loadStagCells has succeeded, because cells starts empty and is replaced only on
 * the ui thread after a load that produced at least one cell. Curricula and grade titles go
 * straight through to the interactor and the view.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the stage map: builds the stage's cells on the io thread and serves them to the
 * adapter by position. The nested cell presenters hand one cell to one view holder.
 */
public class StageMapPresenter extends BasePresenter<StageMapContract.View, StageMapContract.Interactor>
        implements StageMapContract.Presenter<StageMapContract.View, StageMapContract.Interactor> {

    /**
     * Starts empty, so the count is 0 and no position is valid before the first successful load;
     * it is only ever replaced as a whole, never added to in this class.
     */
    private List<PresentationModel.Cell> cells = new ArrayList<>();

    /**
     * Package-private, so only code in this package can build it; all three arguments go to
     * BasePresenter, whose getters the methods below use.
     */
    StageMapPresenter(StageMapContract.View view, StageMapContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    /**
     * A stage missing from the database gets the "not available" view instead of cells.
     */
    @Override
    public void loadStagCells(String stageId) {
        // A fresh list for each call: the io work fills it and the ui callback adopts it, so the
        // list that cells currently holds is not touched while the adapter may be reading it.
        final List<PresentationModel.Cell> loadedCells = new ArrayList<>();
        // One placeholder item makes map run exactly once, doing both database reads on the io
        // scheduler; the subscription is added to the presenter's composite disposable with its
        // others.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {
                    // Cells are read only when the stage row exists, so a missing stage leaves the
                    // list empty and the subscriber shows the not-available view.
                    if (getInteractor().getStage(stageId) != null) {
                        loadedCells.addAll(getInteractor().getStageCells(stageId));
                    }
                    // The placeholder passes on unchanged; the loaded cells travel in loadedCells,
                    // not through the stream.
                    return ignored;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(ignored -> {
                    // Empty covers both a missing stage and an existing stage with zero cells; in
                    // either case the early return leaves cells holding whatever it held before.
                    if (loadedCells.isEmpty()) {
                        getView().showStageNotAvailableUI();
                        return;
                    }
                    // Swapped on the ui thread, together with the adapter notification.
                    cells = loadedCells;
                    // The view is told only after the swap, so when it redraws, getCellCount and
                    // getCell already answer from the new list.
                    getView().showStageCells();
                }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable))));
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCellCount() - 1, which is
     * every position before the first successful load.
     */
    @Override
    public PresentationModel.Cell getCell(int position) {
        return cells.get(position);
    }

    @Override
    public int getCellCount() {
        // 0 until a load with at least one cell has succeeded.
        return cells.size();
    }

    @Override
    public int getCellType(int position) {
        // Same bounds as getCell; the number returned is whatever the cell itself reports.
        return cells.get(position).getCellType();
    }

    @Override
    public Curriculum getCurriculumForLevel(String levelId) {
        // Read on the calling thread, unlike loadStagCells, which does its reads on the io
        // scheduler.
        return getInteractor().getCurriculumForLevel(levelId);
    }

    /**
     * Takes the grade title of the cell scrolled to (the contract names it stageId).
     */
    @Override
    public void setGradeTitle(String gradeTitle) {
        // Passed through unchanged; nothing is stored in the presenter.
        getView().setGradeTitle(gradeTitle);
    }

    /**
     * Hands one cell to one view holder; the cell must be of the kind the holder shows.
     */
    abstract static class CellPresenter {
        /**
         * Each subclass casts the cell to one subtype, so passing a cell of any other kind throws
         * ClassCastException.
         */
        abstract void bind(PresentationModel.Cell cell);
    }

    /**
     * Groups the three level presenters under one type; it adds nothing to CellPresenter.
     */
    abstract static class LevelInfoPresenter extends CellPresenter {
    }

    static class InactiveLevelInfoPresenter extends LevelInfoPresenter {
        private final StageMapContract.CellInactiveLevelInfoView view;

        InactiveLevelInfoPresenter(StageMapContract.CellInactiveLevelInfoView view) {
            this.view = view;
        }

        @Override
        void bind(PresentationModel.Cell cell) {
            // Needs an InactiveLevelInfoCell; the active and achieved level presenters below
            // follow the same pattern with their own cell and view types.
            view.showInactiveLevelInfo((PresentationModel.InactiveLevelInfoCell) cell);
        }
    }

    static class ActiveLevelInfoPresenter extends LevelInfoPresenter {
        private final StageMapContract.CellActiveLevelInfoView view;

        ActiveLevelInfoPresenter(StageMapContract.CellActiveLevelInfoView view) {
            this.view = view;
        }

        @Override
        void bind(PresentationModel.Cell cell) {
            view.showActiveLevelInfo((PresentationModel.ActiveLevelInfoCell) cell);
        }
    }

    static class AchievedLevelInfoPresenter extends LevelInfoPresenter {
        private final StageMapContract.CellAchievedLevelInfoView view;

        AchievedLevelInfoPresenter(StageMapContract.CellAchievedLevelInfoView view) {
            this.view = view;
        }

        @Override
        void bind(PresentationModel.Cell cell) {
            view.showAchievedLevelInfo((PresentationModel.AchievedLevelInfoCell) cell);
        }
    }

    static class InactiveGradeInfoPresenter extends CellPresenter {
        private final StageMapContract.CellInactiveGradeInfoView view;

        InactiveGradeInfoPresenter(StageMapContract.CellInactiveGradeInfoView view) {
            this.view = view;
        }

        @Override
        void bind(PresentationModel.Cell cell) {
            // Takes the general GradeInfoCell, while the active and achieved grade presenters
            // require their own cell subtypes.
            view.showInactiveGradeInfo((PresentationModel.GradeInfoCell) cell);
        }
    }

    static class ActiveGradeInfoPresenter extends CellPresenter {
        private final StageMapContract.CellActiveGradeInfoView view;

        ActiveGradeInfoPresenter(StageMapContract.CellActiveGradeInfoView view) {
            this.view = view;
        }

        @Override
        void bind(PresentationModel.Cell cell) {
            view.showActiveGradeInfo((PresentationModel.ActiveGradeInfoCell) cell);
        }
    }

    static class AchievedGradeInfoPresenter extends CellPresenter {
        private final StageMapContract.CellAchievedGradeInfoView view;

        AchievedGradeInfoPresenter(StageMapContract.CellAchievedGradeInfoView view) {
            this.view = view;
        }

        @Override
        void bind(PresentationModel.Cell cell) {
            view.showAchievedGradeInfo((PresentationModel.AchievedGradeInfoCell) cell);
        }
    }

    static class InactiveStageInfoPresenter extends CellPresenter {
        private final StageMapContract.CellInactiveStageInfoView view;

        InactiveStageInfoPresenter(StageMapContract.CellInactiveStageInfoView view) {
            this.view = view;
        }

        @Override
        void bind(PresentationModel.Cell cell) {
            // All three stage presenters cast to the same StageInfoCell type; only the view that
            // receives the cell differs.
            view.showInactiveGradeInfo((PresentationModel.StageInfoCell) cell);
        }
    }

    static class ActiveStageInfoPresenter extends CellPresenter {
        private final StageMapContract.CellActiveStageInfoView view;

        ActiveStageInfoPresenter(StageMapContract.CellActiveStageInfoView view) {
            this.view = view;
        }

        @Override
        void bind(PresentationModel.Cell cell) {
            view.showActiveGradeInfo((PresentationModel.StageInfoCell) cell);
        }
    }

    static class AchievedStageInfoPresenter extends CellPresenter {
        private final StageMapContract.CellAchievedStageInfoView view;

        AchievedStageInfoPresenter(StageMapContract.CellAchievedStageInfoView view) {
            this.view = view;
        }

        @Override
        void bind(PresentationModel.Cell cell) {
            view.showAchievedGradeInfo((PresentationModel.StageInfoCell) cell);
        }
    }
}
