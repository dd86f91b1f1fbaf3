/*
 * Declares the roles of the choose-curriculum screen. The interactor adds no methods; the
 * presenter loads options, handles a cell click by position and cancels; the view shows option
 * cells or returns to the previous screen. A nested contract splits the option list further: the
 * adapter hands binding, clicks, count and data to its own presenter, which fills each cell
 * through the cell View.
 */
package com.valdara.tsm.chooseCurriculum;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;

import java.util.List;

public interface ChooseCurriculumContract  {

    interface Interactor extends MvpInteractor {

    }

    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<V, I> {
        void loadOptions();

        void handleOptionCellClick(int position);

        void onCancelClick();
    }

    interface View extends MvpView {

        void showOptionCells(List<PresentationModel.OptionCell> optionCells);

        void showPreviousUI();

    }

    interface OptionAdapterContract {

        interface Presenter {

            /**
             * position is the adapter position of the cell being bound.
             */
            void onBindView(ChooseCurriculumContract.OptionAdapterContract.View view, int
                position);

            void onItemClicked(ChooseCurriculumContract.OptionAdapterContract.View view,
                               int adapterPosition);

            int getItemCount();

            void setOptionCells(List<PresentationModel.OptionCell> cells);
        }

        interface View {

            void setTitle(String title);

            /**
             * The activity's cell reads this flag as purchased and picks its button colours from
             * it.
             */
            void showProceedBtn(boolean show, String title);

            void setPaymentType(String s);

            void setAcademicExerciseText(String s);

            void setDiplomaCertificateText(String s);

        }
    }
}
