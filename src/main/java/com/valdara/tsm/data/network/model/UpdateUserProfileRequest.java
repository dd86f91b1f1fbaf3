/*
 * Body for the profile update call, holding five profile strings that Gson writes under snake_case
 * keys; it is filled once through the constructor and has no getters.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class UpdateUserProfileRequest {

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
     * Under Gson's default settings null fields are skipped, so a null argument leaves that key
     * out of the JSON.
     */
    public UpdateUserProfileRequest(
            String firstName,
            String lastName,
            String artistName,
            String mobileNumber,
            String email
    ) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.artistName = artistName;
        this.mobileNumber = mobileNumber;
        this.email = email;
    }


}
