/*
 * Holds the extra data attached to a push notification. parse turns a JSON object into an instance
 * through the shared Gson instance, matching fields by their serialized names. The Parcelable
 * methods let the result travel inside an Intent. writeToParcel and the Parcel constructor must
 * handle the same six values in the same order, so a field added to one needs the same position in
 * the other.
 */
package com.valdara.tsm.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.valdara.tsm.data.network.GsonFactory;

import org.json.JSONObject;

public class NotificationPayload implements Parcelable {

    public static final Creator<NotificationPayload> CREATOR = new Creator<NotificationPayload>() {
        @Override
        public NotificationPayload createFromParcel(Parcel in) {
            return new NotificationPayload(in);
        }

        @Override
        public NotificationPayload[] newArray(int size) {
            return new NotificationPayload[size];
        }
    };

    /**
     * Gson matches a "category" string against these constant names; a string naming no constant,
     * such as "Other", leaves category null rather than failing.
     */
    public enum Category {
        General,
        School,
        Contest,
        Audition
    }

    @SerializedName("category")
    private Category category;
    @SerializedName("open_link")
    private boolean openLink;
    @SerializedName("open_url")
    private String openUrl;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("button_text")
    private String buttonText;

    protected NotificationPayload(Parcel in) {
        int categoryOrdinal = in.readInt();
        // A negative value marks a null category, as written by writeToParcel; otherwise the
        // ordinal indexes values(), so 1 comes back as School. Reordering these constants changes
        // what a given ordinal means.
        category = categoryOrdinal < 0 ? null : Category.values()[categoryOrdinal];
        openUrl = in.readString();
        imageUrl = in.readString();
        categoryId = in.readString();
        buttonText = in.readString();
        openLink = in.readByte() != 0;
    }


    /**
     * Not called from this class; Gson can reach a private no-argument constructor reflectively
     * when it binds JSON.
     */
    private NotificationPayload() {
    }

    /**
     * Turns the JSONObject back into text and lets Gson bind it; malformed content surfaces as
     * JsonSyntaxException, and keys not named in the SerializedName annotations are ignored.
     */
    public static NotificationPayload parse(JSONObject jsonObject) throws JsonSyntaxException {
        return GsonFactory.getGsonInstance().fromJson(jsonObject.toString(),NotificationPayload.class);
    }

    public Category getCategory() {
        return category;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isOpenLink() {
        return openLink;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 stands for a null category because no ordinal is negative; the Parcel constructor
        // checks for it.
        dest.writeInt(category == null ? -1 : category.ordinal());
        dest.writeString(openUrl);
        dest.writeString(imageUrl);
        dest.writeString(categoryId);
        dest.writeString(buttonText);
        // The flag goes out as byte 1 or 0 and is read back as true for any non-zero byte.
        dest.writeByte((byte) (openLink ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
