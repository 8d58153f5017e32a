/*
 * Gson shape of a reply carrying code, status and message strings plus a list of won bids. Each
 * bid records game name and type, digit, bid and win points, and the bid and win times, all kept
 * as raw strings. Gson fills the private fields by their @SerializedName keys rather than through
 * constructors or setters. A key absent from the JSON leaves its getter returning null, and an
 * absent "data" array gives a null list, not an empty one.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataStarlineWin {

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
     * Nested static so Gson can build each array element without an outer DataStarlineWin
     * instance.
     */
    public static class Data {

        @SerializedName("game_name")
        private String game_name;

        @SerializedName("game_type")
        private String game_type;

        @SerializedName("digit")
        private String digit;

        @SerializedName("bid_points")
        private String bid_points;

        @SerializedName("win_points")
        private String win_points;

        @SerializedName("bidded_at")
        private String bidded_at;

        @SerializedName("won_at")
        private String won_at;

        public String getGameName() {
            return game_name;
        }

        public String getGameType() {
            return game_type;
        }

        public String getDigit() {
            return digit;
        }

        public String getBidPoints() {
            return bid_points;
        }

        public String getWinPoints() {
            return win_points;
        }

        public String getBiddedAt() {
            return bidded_at;
        }

        public String getWonAt() {
            return won_at;
        }
    }
}
