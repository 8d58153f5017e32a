/*
 * Gson shape of a win reply: code, status and message strings and a list of won bids. Each element
 * records the game name and type, session, bid and win points with their times, and the open and
 * close digit and panna values, all as raw strings. Gson matches the private fields by their
 * @SerializedName keys. Renaming a Java field is therefore harmless, while changing a key string
 * stops that value from mapping and its getter just returns null.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataWin {

    @SerializedName("code")
    private String code;

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Nested static so Gson can create each list element without an outer DataWin; a key absent
     * for a given game leaves its field null rather than an empty string.
     */
    public static class Data {

        @SerializedName("game_name")
        private String game_name;

        @SerializedName("bid_points")
        private String bid_points;

        @SerializedName("bidded_at")
        private String bidded_at;

        @SerializedName("win_points")
        private String win_points;

        @SerializedName("won_at")
        private String won_at;

        @SerializedName("game_type")
        private String game_type;

        @SerializedName("session")
        private String session;

        @SerializedName("open_digit")
        private String open_digit;

        @SerializedName("close_digit")
        private String close_digit;

        @SerializedName("open_panna")
        private String open_panna;

        @SerializedName("close_panna")
        private String close_panna;

        public String getGameName() {
            return game_name;
        }

        public String getBidPoints() {
            return bid_points;
        }

        public String getBiddedAt() {
            return bidded_at;
        }

        public String getWinPoints() {
            return win_points;
        }

        public String getWonAt() {
            return won_at;
        }

        public String getGameType() {
            return game_type;
        }

        public String getSession() {
            return session;
        }

        public String getOpenDigit() {
            return open_digit;
        }

        public String getCloseDigit() {
            return close_digit;
        }

        public String getOpenPanna() {
            return open_panna;
        }

        public String getClosePanna() {
            return close_panna;
        }
    }
}
