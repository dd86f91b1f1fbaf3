/*
 * Builds the curriculum choices for the current user and turns a choice into a bus event.
 * loadOptions fills optionCells off the UI thread and hands the list to the view on the UI thread.
 * handleOptionCellClick then reads that same list by position, so it relies on loadOptions having
 * delivered first. Both clicks and cancel end in postEventAndCloseScreen, which posts a
 * ChooseCurriculumEvent and returns the view to the previous UI.
 */
package com.valdara.tsm.chooseCurriculum;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChooseCurriculumPresenter<V extends ChooseCurriculumContract.View, I extends ChooseCurriculumContract.Interactor>
        extends BasePresenter<ChooseCurriculumContract.View, ChooseCurriculumContract.Interactor>
        implements ChooseCurriculumContract.Presenter<ChooseCurriculumContract.View, ChooseCurriculumContract.Interactor>{
    private List<PresentationModel.OptionCell> optionCells;
    private static final String TAG_LOG = "ChooseCurriculumPstr";

    ChooseCurriculumPresenter(ChooseCurriculumContract.View mvpView, ChooseCurriculumContract.Interactor mvpInteractor, BaseSchedulerProvider schedulerProvider) {
        super(mvpView, mvpInteractor, schedulerProvider);
    }

    @Override
    public void loadOptions() {
        // A single placeholder item carries the work. map runs on the io scheduler and the result
        // is observed on the ui scheduler, while the valve holds it back whenever getValve()
        // signals closed, starting open or shut according to isViewSubscribed().
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    optionCells = new ArrayList<>();
                    // The academic cell always sits at index 0; requireNonNull below throws
                    // NullPointerException inside map when the interactor returns no user.
                    optionCells.add(new PresentationModel.OptionCell(true));

                    // user type 1 also gets the hobby option
                    if (Objects.requireNonNull(getInteractor().getUser()).getUserType() == 1) {
                        optionCells.add(new PresentationModel.OptionCell(false));
                    }
                    return o;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                    getView().showOptionCells(optionCells);
                }));
    }

    @Override
    public void handleOptionCellClick(int position) {
        PresentationModel.OptionCell cell = optionCells.get(position);
        boolean isAcademicCell = cell.isAcademicCell();
        // Choice codes are 1 for academic and 2 for hobby, while onCancelClick sends 3.
        postEventAndCloseScreen(isAcademicCell ? 1 : 2);
    }

    @Override
    public void onCancelClick() {
        postEventAndCloseScreen(3);
    }

    private void postEventAndCloseScreen(int choice) {
        getBus().post(new BusEvents.ChooseCurriculumEvent(choice));
        getView().showPreviousUI();
    }
}
