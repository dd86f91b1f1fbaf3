/*
 * Base interactor contract whose one method returns a User.
 */
package com.valdara.tsm.base;

import com.valdara.tsm.data.db.model.User;

public interface MvpInteractor {
    User getUser();
}
