/*
 * Mirrors a JSON response with code, message, status and a list of Data items, filled by Gson
 * through the SerializedName keys. Each Data item carries an id, a name and cost and earning
 * amounts as strings, so callers must parse any numbers themselves.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataValue {

    @SerializedName("code")
    String code;

    @SerializedName("data")
    List<Data> data;

    @SerializedName("message")
    String message;

    @SerializedName("status")
    String status;


    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }



    public static class Data {

        @SerializedName("cost_amount")
        String cost_amount;

        @SerializedName("earning_amount")
        String earning_amount;

        @SerializedName("id")
        String id;

        @SerializedName("name")
        String name;

        /**
         * The getter names keep the underscore spelling of the JSON keys.
         */
        public String getCost_amount() {
            return cost_amount;
        }

        public String getEarning_amount() {
            return earning_amount;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
