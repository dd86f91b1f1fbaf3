/*
 * Holds a profile tab's open mode together with its normal and selected icon drawable ids.
 */
package com.valdara.tsm.userProfile;

class UserProfileTabInfo {
    int openMode;
    int tabIcon;
    int selectedTabIcon;

    UserProfileTabInfo(int openMode, int tabIcon, int selectedTabIcon) {
        this.openMode = openMode;
        this.tabIcon = tabIcon;
        this.selectedTabIcon = selectedTabIcon;

    }
}
