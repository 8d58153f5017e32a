/*
 * Gson model of a market-list reply, where data is a list of markets.
 * TurnamentActivity.showMarkets takes this list and shows each market's name, result and close
 * time. A null result in a row is shown with a placeholder there.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataGameList {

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
     * One market. Its close time and result are raw strings.
     */
    public static class Data {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("close_time")
        private String close_time;

        @SerializedName("chart_url")
        private String chart_url;

        @SerializedName("result")
        private String result;

        /**
         * The three flags are primitive booleans, so a missing key gives false. marketRow does not
         * read them, because it takes the open state from HomeFragment.isGameOpenNow.
         */
        @SerializedName("play")
        private boolean play;

        @SerializedName("market_open")
        private boolean market_open;

        @SerializedName("open")
        private boolean open;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getClose_time() {
            return close_time;
        }

        public String getChart_url() {
            return chart_url;
        }

        public String getResult() {
            return result;
        }

        public boolean isPlay() {
            return play;
        }

        public boolean isMarket_open() {
            return market_open;
        }

        public boolean isOpen() {
            return open;
        }
    }
}
