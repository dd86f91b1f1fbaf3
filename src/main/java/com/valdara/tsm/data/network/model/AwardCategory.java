/*
 * Lists the award categories that Gson accepts. Each constant matches only its exact serialized
 * string, and any other string in the JSON parses to null.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public enum AwardCategory {
    @SerializedName ("Ticket")
    Ticket,

    @SerializedName ("Perform")
    Perform,

    @SerializedName ("Hardware")
    Hardware,

    @SerializedName ("Surprice")
    Surprice,

    @SerializedName ("Merchandise")
    Merchandise,

    @SerializedName ("Subscription")
    Subscription,

    @SerializedName ("Credit")
    Credit
}
