/*
 * Feeds a list of option cells to an adapter view. getItemCount and onBindView read the list set
 * through setOptionCells and turn each cell's academic flag into display strings, while clicks go
 * by position to the screen presenter given at construction.
 */
package com.valdara.tsm.chooseCurriculum;

import java.util.List;

public class ChooseCurriculumOptionsAdapterPresenter implements ChooseCurriculumContract.OptionAdapterContract.Presenter {
    private List<PresentationModel.OptionCell> optionCells;
    private ChooseCurriculumContract.Presenter presenter;

    ChooseCurriculumOptionsAdapterPresenter(ChooseCurriculumContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setOptionCells has supplied a list, so the adapter can be queried before
        // loading finishes.
        return optionCells == null ? 0 : optionCells.size();
    }

    @Override
    public void onBindView(ChooseCurriculumContract.OptionAdapterContract.View view, int position) {
        PresentationModel.OptionCell cell = optionCells.get(position);
        boolean isAcademicCell = cell.isAcademicCell();
        view.setTitle(isAcademicCell ? "Academic" : "Hobby");
        view.setPaymentType(isAcademicCell ? "Paid" : "Free");
        // Academic cells get " Academic Exercises" with a leading space and hobby cells get "No
        // Academic Exercises"; the diploma text on the next line follows the same pattern.
        view.setAcademicExerciseText((isAcademicCell ? "" : "No") + " Academic Exercises");
        view.setDiplomaCertificateText((isAcademicCell ? "" : "No" ) + " Diploma Certificate");
        view.showProceedBtn(isAcademicCell, isAcademicCell ? "Purchase" : "Enter");
    }

    @Override
    public void onItemClicked(ChooseCurriculumContract.OptionAdapterContract.View view, int position) {
        // The view argument is not read; the position is passed on to the screen presenter, which
        // indexes its own option list.
        presenter.handleOptionCellClick(position);
    }

    @Override
    public void setOptionCells(List<PresentationModel.OptionCell> optionCells) {
        this.optionCells = optionCells;
    }
}
