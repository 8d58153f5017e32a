/*
 * Holds one result record of four strings that Gson fills from the JSON keys period, number, color
 * and datetime, or that callers build through the constructor. Getters, setters and alias getters
 * expose the same fields without converting or checking them.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

public class ColorResultModel {

    @SerializedName("period")
    private String period;

    @SerializedName("number")
    private String number;

    @SerializedName("color")
    private String color;

    @SerializedName("datetime")
    private String datetime;

    /**
     * Stores the arguments as given, so a null argument is later returned unchanged by the
     * matching getter.
     */
    public ColorResultModel(String period, String number, String color, String datetime) {
        this.period = period;
        this.number = number;
        this.color = color;
        this.datetime = datetime;
    }

    // Getters
    public String getPeriod() {
        return period;
    }

    public String getNumber() {
        return number;
    }

    public String getColor() {
        return color;
    }

    public String getDatetime() {
        return datetime;
    }

    /**
     * Reads the same datetime field as getDatetime, so both spellings always return the same
     * value.
     */
    public String getDateTime() {
        return datetime;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    // Aliases: the result text is the number, the selection is the color
    public String getResultText() {
        return number;
    }

    public String getSelection() {
        return color;
    }
}
