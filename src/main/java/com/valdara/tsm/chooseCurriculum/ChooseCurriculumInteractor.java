/*
 * Interactor for the choose-curriculum screen that adds nothing to BaseInteractor beyond receiving
 * its UserRepository by injection.
 */
package com.valdara.tsm.chooseCurriculum;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.repository.UserRepository;

import javax.inject.Inject;

public class ChooseCurriculumInteractor extends BaseInteractor implements ChooseCurriculumContract.Interactor{

    @Inject
    public ChooseCurriculumInteractor(UserRepository userRepository) {
        super(userRepository);
    }
}
