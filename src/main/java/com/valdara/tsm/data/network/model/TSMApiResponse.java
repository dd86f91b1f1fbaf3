/*
 * Wraps a server reply as a success flag, an untyped JsonObject payload and a numeric code; the
 * nested Error reads a code and a message from an error body, and both classes read the code from
 * the same "code" key.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class TSMApiResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private JsonObject data;

    @SerializedName("code")
    private int errorCode;

    /**
     * Lets code build an envelope directly as well as through Gson.
     */
    public TSMApiResponse(boolean success, JsonObject data, int errorCode) {
        this.success = success;
        this.data = data;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Comes back as a raw JsonObject, so callers map it to a typed model themselves; it is null
     * when the reply has no "data" key.
     */
    public JsonObject getData() {
        return data;
    }

    public static class Error{

        @SerializedName("code")
        private int errorCode;

        @SerializedName("msg")
        private String msg;

        public int getErrorCode() {
            return errorCode;
        }

        public String getMsg() {
            return msg;
        }
    }
}
