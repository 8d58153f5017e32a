package com.quasatix.matka.responseclass;

import A2.b_2;

import java.util.List;

public class DataAviatorWin {

    @b_2("code")
    private String code;

    @b_2("message")
    private String message;

    @b_2("status")
    private String status;

    /**
     * No setter or constructor here assigns these fields, so getData can return null; check it
     * before iterating.
     */
    @b_2("data")
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Amounts and the multiplier are kept as text; callers must parse them and handle null or
     * non-numeric values.
     */
    public static class Data {
        @b_2("created_at")
        private String created_at;

        @b_2("entry_points")
        private String entry_points;

        @b_2("multiplier_result")
        private String multiplier_result;

        @b_2("reward_points")
        private String reward_points;

        /**
         * Separate from the outer status field.
         */
        @b_2("status")
        private String status;

        public String getCreatedAt() {
            return created_at;
        }

        public String getEntryPoints() {
            return entry_points;
        }

        public String getMultiplierResult() {
            return multiplier_result;
        }

        public String getRewardPoints() {
            return reward_points;
        }

        public String getStatus() {
            return status;
        }
    }
}
