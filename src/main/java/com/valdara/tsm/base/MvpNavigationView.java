/*
 * View contract for navigation screens: shows a profile image and credits, supplies a progress
 * dialog, and switches among screens.
 */
package com.valdara.tsm.base;

import com.valdara.tsm.utils.AndroidFrameworkUtils;

public interface MvpNavigationView extends MvpView {
    void loadUserProfileImage(String imageUrl, boolean showPlaceHolder);

    void displayCredit(String credits);

    AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

    void showPreviousUi();

    void showUserProfile(String mUserImageUrl);

    void showNavigationUi();
}
