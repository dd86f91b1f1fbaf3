/*
 * Interactor for the change-song screen that only passes the injected UserRepository up to
 * BaseInteractor and adds no methods of its own.
 */
package com.valdara.tsm.intermediateScreens.changeSong;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.repository.UserRepository;

import javax.inject.Inject;

public class ChangeSongInteractor extends BaseInteractor implements ChangeSongContract.Interactor {

    @Inject
    public ChangeSongInteractor(UserRepository userRepository) {
        super(userRepository);
    }
}
