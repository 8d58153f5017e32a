/*
 * Gson model of the Gali Desawar reply. It uses the same code, status and message envelope, and
 * data holds a chart string, a list of rate pairs and a list of games. The getters use camel-case
 * names for the snake-case fields, and the SerializedName annotations tie each field to its JSON
 * key. Either list is null when its key is absent.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataDesawarList {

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

        /**
         * The chart is a single string, not a structured value.
         */
        @SerializedName("gali_disawar_chart")
        private String gali_disawar_chart;

        /**
         * Each rate pair keeps its cost and earning as strings, so callers must parse them before
         * doing any arithmetic.
         */
        @SerializedName("galidesawar_rates")
        private List<GalidesawarRates> galidesawar_rates;

        @SerializedName("gali_desawar_game")
        private List<GaliDesawarGame> gali_desawar_game;

        public String getGali_disawar_chart() {
            return gali_disawar_chart;
        }

        public List<GalidesawarRates> getGalidesawarRates() {
            return galidesawar_rates;
        }

        public List<GaliDesawarGame> getGaliDesawarGame() {
            return gali_desawar_game;
        }

        public static class GalidesawarRates {

            @SerializedName("cost_amount")
            private String cost_amount;

            @SerializedName("earning_amount")
            private String earning_amount;

            public String getCost_amount() {
                return cost_amount;
            }

            public String getEarning_amount() {
                return earning_amount;
            }
        }

        /**
         * One game entry with its id, name, times, result and play flag. All values except the
         * flag are strings.
         */
        public static class GaliDesawarGame {

            @SerializedName("id")
            private String id;

            @SerializedName("name")
            private String name;

            @SerializedName("open_time")
            private String open_time;

            @SerializedName("close_time")
            private String close_time;

            @SerializedName("time")
            private String time;

            @SerializedName("result")
            private String result;

            /**
             * play is a primitive boolean, so a reply without this key gives false rather than
             * null.
             */
            @SerializedName("play")
            private boolean play;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getOpenTime() {
                return open_time;
            }

            public String getCloseTime() {
                return close_time;
            }

            public String getTime() {
                return time;
            }

            public String getResult() {
                return result;
            }

            public boolean isPlay() {
                return play;
            }
        }
    }
}
