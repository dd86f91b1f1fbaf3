package com.valdara.tsm.base;

// Navigation Presenter which is used to load user credits and open the navigation, profile and teacher screens
public interface MvpNavigationPresenter<V extends MvpNavigationView,
        I extends MvpNavigationInteractor>
        extends MvpPresenter<V, I> {
    /**
     * The view side offers showNavigationUi, showPreviousUi, showUserProfile and displayCredit
     * alongside these calls.
     */
    void openMyTeacher();

    void openNavigationUi();

    void loadCredit();

    void clearCurrentLevel();

    void goToPreviousUi();

    void openUserProfile();
}
