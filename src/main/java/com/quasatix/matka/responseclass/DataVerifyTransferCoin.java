/*
 * Gson shape of a reply with code, status, message and a single data object carrying one name;
 * every value is a string, and an absent key or data object reads back as null.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

public class DataVerifyTransferCoin {

    @SerializedName("code")
    private String code;

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Data data;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
