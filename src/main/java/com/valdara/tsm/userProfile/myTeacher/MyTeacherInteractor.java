/*
 * Interactor for the stage-list screen; it adds nothing to BaseInteractor and only passes the
 * injected user repository up.
 */
package com.valdara.tsm.userProfile.myTeacher;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.repository.UserRepository;

import javax.inject.Inject;

public class MyTeacherInteractor extends BaseInteractor implements MyTeacherContract.Interactor {

    @Inject
    public MyTeacherInteractor(UserRepository userRepository) {
        super(userRepository);
    }

}
