/*
 * Gson model of the profile-status reply. It uses the same code, status and message envelope, and
 * data carries the available points, UPI details and limit pairs for deposit, withdraw, bid and
 * transfer. Nothing is validated here, so missing keys read back as null.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

public class DataProfileStatus {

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

    /**
     * Every amount and limit is a string. Callers must parse them and handle null themselves, and
     * no check here makes sure a minimum is below its maximum.
     */
    public static class Data {

        @SerializedName("available_points")
        private String available_points;

        @SerializedName("transfer_point")
        private String transfer_point;

        @SerializedName("upi_payment_id")
        private String upi_payment_id;

        @SerializedName("upi_name")
        private String upi_name;

        @SerializedName("maximum_deposit")
        private String maximum_deposit;

        @SerializedName("minimum_deposit")
        private String minimum_deposit;

        @SerializedName("maximum_withdraw")
        private String maximum_withdraw;

        @SerializedName("minimum_withdraw")
        private String minimum_withdraw;

        @SerializedName("maximum_bid_amount")
        private String maximum_bid_amount;

        @SerializedName("minimum_bid_amount")
        private String minimum_bid_amount;

        @SerializedName("maximum_transfer")
        private String maximum_transfer;

        @SerializedName("minimum_transfer")
        private String minimum_transfer;

        public String getAvailablePoints() {
            return available_points;
        }

        public String getTransferPoint() {
            return transfer_point;
        }

        public String getUpiPaymentId() {
            return upi_payment_id;
        }

        public String getUpiName() {
            return upi_name;
        }

        public String getMaximumDeposit() {
            return maximum_deposit;
        }

        public String getMinimumDeposit() {
            return minimum_deposit;
        }

        public String getMaximumWithdraw() {
            return maximum_withdraw;
        }

        public String getMinimumWithdraw() {
            return minimum_withdraw;
        }

        public String getMaximumBidAmount() {
            return maximum_bid_amount;
        }

        public String getMinimumBidAmount() {
            return minimum_bid_amount;
        }

        public String getMaximumTransfer() {
            return maximum_transfer;
        }

        public String getMinimumTransfer() {
            return minimum_transfer;
        }
    }
}
