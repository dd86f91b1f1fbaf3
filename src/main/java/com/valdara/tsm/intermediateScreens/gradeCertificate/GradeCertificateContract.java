/*
 * Groups the roles of the grade-certificate screen in a class, so View and Presenter stay
 * package-private while Interactor, declared public, can be used outside the package; the
 * Interactor yields a UserGrade with its grade's levels as a Flowable.
 */
package com.valdara.tsm.intermediateScreens.gradeCertificate;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.UserGrade;

import io.reactivex.Flowable;

public class GradeCertificateContract {

    interface View extends MvpView {
        void showPreviousUI();

        void showHeaderText(String text);

    }

    public interface Interactor extends MvpInteractor {
        Flowable<UserGrade> getUserGradeDeep(Long userGradeId);
    }


    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<V, I> {

        void loadData(Long userGradeId);

        void onOkClick();

        void onCloseClick();

    }


}
