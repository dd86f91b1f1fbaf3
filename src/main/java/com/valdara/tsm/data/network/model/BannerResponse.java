/*
 * Carries whether a banner is available, plus the banner itself read twice from the same JSON
 * object: once as a Banner and once as a NotificationPayload. The nested deserializer builds the
 * response by hand. It hands the banner object to the Gson context once for each type and reads
 * the availability flag directly.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.valdara.tsm.notification.NotificationPayload;

import java.lang.reflect.Type;

public class BannerResponse {

    @SerializedName("is_available")
    private boolean isAvailable;

    @SerializedName("banner")
    private Banner banner;

    /**
     * Shares the banner key with the field above, and both are filled from the same JSON object by
     * the deserializer below.
     */
    @SerializedName("banner")
    private NotificationPayload notificationPayload;

    public Banner getBanner() {
        return banner;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public NotificationPayload getNotificationPayload() {
        return notificationPayload;
    }

    public static class BannerResponseSerializer implements JsonDeserializer<BannerResponse> {

        @Override
        public BannerResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if(json == null) return null;

            JsonObject object = json.getAsJsonObject();

            if(object.isJsonNull()) return null;

            BannerResponse response = new BannerResponse();

            response.banner = context.deserialize(object.get("banner"),Banner.class);

            response.notificationPayload = context.deserialize(object.get("banner"), NotificationPayload.class);

            // is_available must be present as a primitive; without it the lookup returns null and
            // this call throws.
            response.isAvailable = object.getAsJsonPrimitive("is_available").getAsBoolean();

            return response;
        }
    }
}
