/*
 * Pairs one digit with its bid points, both as strings under the JSON keys "digit" and
 * "bid_points"; set through the constructor and read through getters.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

public class DataStarlineBid {

    @SerializedName("digit")
    private String digit;

    @SerializedName("bid_points")
    private String bid_points;

    public DataStarlineBid(String digit, String bid_points) {
        this.digit = digit;
        this.bid_points = bid_points;
    }

    public String getDigit() {
        return digit;
    }

    public String getBid_points() {
        return bid_points;
    }
}
