/*
 * Both fields are strings, and data is a plain string rather than a nested object.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

/**
 * Live-status reply: code "100" means live; otherwise data carries a session token.
 */
public class DataPlayTraining {

    @SerializedName("code")
    private String code;

    @SerializedName("data")
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
