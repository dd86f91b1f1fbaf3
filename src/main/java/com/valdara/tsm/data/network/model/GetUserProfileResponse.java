/*
 * Wraps the "user" object of the profile response, whose fields Gson fills by their serialized
 * names.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The profile under "user"; the keys match UpdateUserProfileRequest plus "email_verified".
 */
public class GetUserProfileResponse {

    /**
     * Null if the response lacks a "user" key, so check getUser() before reading its fields.
     */
    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }

    /**
     * Has the same field names as the update request, so a profile read here can be edited and
     * sent back key for key.
     */
    public static class User {

        @SerializedName("first_name")
        private String firstName;

        @SerializedName("last_name")
        private String lastName;

        @SerializedName("artist_name")
        private String artistName;

        @SerializedName("mobile_number")
        private String mobileNumber;

        @SerializedName("email")
        private String email;

        /**
         * A primitive boolean, so a missing "email_verified" key reads as unverified.
         */
        @SerializedName("email_verified")
        private boolean emailVerified;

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

        public boolean isEmailVerified() {
            return emailVerified;
        }
    }
}
