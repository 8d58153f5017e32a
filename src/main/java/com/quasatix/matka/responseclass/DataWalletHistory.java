/*
 * Gson shape of a wallet reply: the usual code, status and message, then one data object holding
 * the available points, a withdrawal window given as open and close times, and a statement list of
 * transactions. Each transaction carries its message, type, status, points and creation time.
 * Every value stays a string exactly as sent, so any arithmetic on points or comparison of times
 * must parse them first; keys absent from the JSON come back as null.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataWalletHistory {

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

        @SerializedName("available_points")
        private String available_points;

        @SerializedName("withdraw_open_time")
        private String withdraw_open_time;

        @SerializedName("withdraw_close_time")
        private String withdraw_close_time;

        /**
         * Null rather than empty when the reply has no statement key; element order is the order
         * of the JSON array.
         */
        @SerializedName("statement")
        private List<Statement> statement;

        public String getAvailablePoints() {
            return available_points;
        }

        public String getWithdrawOpenTime() {
            return withdraw_open_time;
        }

        public String getWithdrawCloseTime() {
            return withdraw_close_time;
        }

        public List<Statement> getStatement() {
            return statement;
        }

        /**
         * One element of the statement array.
         */
        public static class Statement {

            @SerializedName("trans_msg")
            private String trans_msg;

            @SerializedName("trans_type")
            private String trans_type;

            @SerializedName("trans_status")
            private String trans_status;

            @SerializedName("points")
            private String points;

            @SerializedName("created_at")
            private String created_at;

            public String getTransMsg() {
                return trans_msg;
            }

            public String getTransType() {
                return trans_type;
            }

            public String getTransStatus() {
                return trans_status;
            }

            public String getPoints() {
                return points;
            }

            public String getCreatedAt() {
                return created_at;
            }
        }
    }
}
