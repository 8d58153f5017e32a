/*
 * Describes a JSON response envelope that Gson deserializes into string code, message and status
 * fields plus a list of Data entries read from the data key. Each Data entry holds five string
 * fields, exposed through getters whose camel-case names differ from the underscore JSON keys.
 * There are no setters, so the values come only from deserialization.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataAviatorWin {

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, which stays null when the JSON has no data key.
     */
    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("created_at")
        private String created_at;

        @SerializedName("entry_points")
        private String entry_points;

        @SerializedName("multiplier_result")
        private String multiplier_result;

        @SerializedName("reward_points")
        private String reward_points;

        /**
         * Per-entry status, separate from the envelope-level status field.
         */
        @SerializedName("status")
        private String status;

        public String getCreatedAt() {
            return created_at;
        }

        public String getEntryPoints() {
            return entry_points;
        }

        public String getMultiplierResult() {
            return multiplier_result;
        }

        public String getRewardPoints() {
            return reward_points;
        }

        public String getStatus() {
            return status;
        }
    }
}
