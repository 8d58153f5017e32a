/*
 * Outgoing model for one bid row. The constructor sets all eight fields and there are no getters,
 * so the object is only ever serialized by Gson under the annotated JSON names.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

/**
 * One bid row of a Matka bid submission; the list is sent as JSON.
 */
public class DataPlaying {

    @SerializedName("game_id")
    private String game_id;

    @SerializedName("game_type")
    private String game_type;

    @SerializedName("session")
    private String session;

    @SerializedName("points")
    private String points;

    @SerializedName("open_digit")
    private String open_digit;

    @SerializedName("close_digit")
    private String close_digit;

    @SerializedName("open_panna")
    private String open_panna;

    @SerializedName("close_panna")
    private String close_panna;

    /**
     * All eight parameters are strings, so arguments passed in the wrong order still compile. Keep
     * the order game_id, game_type, session, points, open_digit, close_digit, open_panna,
     * close_panna.
     */
    public DataPlaying(String game_id, String game_type, String session, String points, String open_digit, String close_digit, String open_panna, String close_panna) {
        this.game_id = game_id;
        this.game_type = game_type;
        this.session = session;
        this.points = points;
        this.open_digit = open_digit;
        this.close_digit = close_digit;
        this.open_panna = open_panna;
        this.close_panna = close_panna;
    }
}
