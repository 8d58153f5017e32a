package com.quasatix.matka.responseclass;

import A2.b_2;

import java.util.List;

public class DataValue {

    /**
     * Fields are package-private, so classes in this package can change them even though only
     * getters are offered.
     */
    @b_2("code")
    String code;

    @b_2("data")
    List<Data> data;

    @b_2("message")
    String message;

    @b_2("status")
    String status;


    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }



    public static class Data {

        /**
         * Amounts are text; parse before arithmetic and expect null when unset.
         */
        @b_2("cost_amount")
        String cost_amount;

        @b_2("earning_amount")
        String earning_amount;

        @b_2("id")
        String id;

        @b_2("name")
        String name;

        public String getCost_amount() {
            return cost_amount;
        }

        public String getEarning_amount() {
            return earning_amount;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
