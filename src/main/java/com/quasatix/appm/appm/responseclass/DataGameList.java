package com.quasatix.appm.appm.responseclass;

/**
 * The second package's reply; only its row type is named.
 */
public final class DataGameList {

    public static final class Data {
    }
}
