/*
 * Loads a UserGrade by id from UserGradeRepository for the grade-certificate presenter, which
 * reads its grade's levels; the UserRepository is only passed on to the base class.
 */
package com.valdara.tsm.intermediateScreens.gradeCertificate;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.repository.UserGradeRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import io.reactivex.Flowable;

import javax.inject.Inject;

public class GradeCertificateInteractor extends BaseInteractor implements GradeCertificateContract.Interactor {

    /*====================================
    = MEMBERS
    =====================================*/
    private final UserGradeRepository userGradeRepository;


    /*====================================
    = INTERFACE METHODS
    =====================================*/
    @Inject
    public GradeCertificateInteractor(UserRepository userRepository, UserGradeRepository userGradeRepository) {
        super(userRepository);
        this.userGradeRepository = userGradeRepository;
    }


    @Override
    public Flowable<UserGrade> getUserGradeDeep(Long userGradeId) {
        // The lambda runs only on subscription, on the io scheduler the presenter picks; if the
        // repository returns null, the getGrade call throws and the Flowable ends with that error
        // instead of an item.
        return Flowable.fromCallable(() -> {
            UserGrade userGrade = userGradeRepository.getUserGradeDeep(userGradeId);
            // touches the grade's levels while still on the background thread
            userGrade.getGrade().getLevels();
            return userGrade;
        });
    }
}
