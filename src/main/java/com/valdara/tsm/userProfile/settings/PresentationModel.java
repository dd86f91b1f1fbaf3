/*
 * Groups plain value holders for the settings screen: user details to display, one settings menu
 * entry, and the profile fields sent when edits are saved. It also holds annotations with source
 * retention that name the allowed int or String constants. Each class sets its fields once in its
 * constructor and exposes only getters, so its values are not changed after creation.
 */
package com.valdara.tsm.userProfile.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PresentationModel {

    /**
     * Profile data for a signed-in user, handed to SettingsContract.View.renderOtherThanGuestUser
     * for display.
     */
    class UserDetail {
        private String profileUrl;
        private String firstName;
        private String lastName;
        private String artistName;
        private String mobileNumber;
        private String email;
        /**
         * Read through getIsEmailVerified rather than a getter named isEmailVerified.
         */
        private boolean isEmailVerified;

        public UserDetail(String profileUrl, String firstName, String lastName, String artistName, String mobileNumber, String email, boolean isEmailVerified) {
            this.profileUrl = profileUrl;
            this.firstName = firstName;
            this.lastName = lastName;
            this.artistName = artistName;
            this.mobileNumber = mobileNumber;
            this.email = email;
            this.isEmailVerified = isEmailVerified;
        }

        public String getProfileUrl() {
            return profileUrl;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getArtistName() {
            return artistName;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getEmail() {
            return email;
        }

        public boolean getIsEmailVerified() {
            return isEmailVerified;
        }
    }

    /**
     * One settings menu row: SettingAdapterPresenter binds the title, subtitle and icon into the
     * row view, and the whole object goes back to the settings presenter when tapped.
     */
    class Setting {
        private String title;
        private String subTitle;
        /**
         * Meant to hold a SettingType constant, but as a plain int any value is accepted.
         */
        private int settingType;
        /**
         * An int handed unchanged to the row view's setActionIcon.
         */
        private int actionIcon;

        public Setting(String title, String subTitle, int settingType, int actionIcon) {
            this.title = title;
            this.subTitle = subTitle;
            this.settingType = settingType;
            this.actionIcon = actionIcon;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getSettingType() {
            return settingType;
        }

        public int getActionIcon() {
            return actionIcon;
        }

        /**
         * With SOURCE retention the annotation is dropped at compile time, leaving only the int
         * constants 1 through 8, used as SettingType.FAQ and so on.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface SettingType {
            int FAQ = 1;
            int PURCHASE_HISTORY = 2;
            int SEND_FEEDBACK = 3;
            int TERMS_AND_CONDITIONS = 4;
            int ABOUT_US = 5;
            int PRIVACY_POLICY = 6;
            int VERSION = 7;
            int COPYRIGHT = 8;
        }
    }

    /**
     * Bundles the edit form's values for Presenter.onClickSaveInput and
     * Interactor.updateUserProfile. Unlike UserDetail, it has no picture URL or verification flag.
     */
    class UserProfileInput {
        private String firstName;
        private String lastName;
        private String artistName;
        private String mobileNumber;
        private String email;

        public UserProfileInput(String firstName, String lastName, String artistName, String mobileNumber, String email) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.artistName = artistName;
            this.mobileNumber = mobileNumber;
            this.email = email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getArtistName() {
            return artistName;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getEmail() {
            return email;
        }
    }

    /**
     * The two vocal preference values as String constants. SettingsContract.View has one render
     * method for each.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface VocalPreference {
        String MALE = "Male";
        String FEMALE = "Female";
    }

    /**
     * String status values for vocal preference sync. Interactor.setVocalPreferenceSyncStatus
     * takes a String status that these constants can supply.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface VocalPreferenceSync {
        String PENDING = "Pending";
        String DONE = "Done";
    }
}
