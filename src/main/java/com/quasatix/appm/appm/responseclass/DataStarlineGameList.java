package com.quasatix.appm.appm.responseclass;

/**
 * The second package's reply; only its row type is named.
 */
public final class DataStarlineGameList {

    public static final class Data {

        public static final class StarlineGame {
        }
    }
}
