/*
 * Base interactor that keeps the user repository for subclasses and answers getUser by delegating
 * to it.
 */
package com.valdara.tsm.base;

import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.repository.UserRepository;

public class BaseInteractor implements MvpInteractor {

    protected final UserRepository userRepository;

    public BaseInteractor(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public User getUser() {
        return userRepository.getUser();
    }
}
