/*
 * Pairs a tab's place in the bar with the open mode that picks its fragment; both are fixed at
 * construction.
 */
package com.valdara.tsm.userProfile;

class UserProfileTab {

    private int position;
    private int openMode;

    UserProfileTab(int position, int openMode) {
        this.position = position;
        this.openMode = openMode;
    }

    public int getPosition() {
        return position;
    }

    public int getOpenMode() {
        return openMode;
    }
}
