/*
 * Gson model of the login reply. It uses the same code, status and message envelope, and data
 * carries the token together with the user's profile and payout details. Everything is read-only
 * after parsing, and missing keys read back as null.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

public class DataLogIN {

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
     * All twelve values are strings, account and mobile numbers included, so leading zeros are
     * kept exactly as they came in the reply.
     */
    public static class Data {

        /**
         * The token is the value that later calls send to the API as their first argument through
         * AppPreferences.getToken.
         */
        @SerializedName("token")
        private String token;

        @SerializedName("username")
        private String username;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("email")
        private String email;

        @SerializedName("account_holder_name")
        private String account_holder_name;

        @SerializedName("bank_account_no")
        private String bank_account_no;

        @SerializedName("ifsc_code")
        private String ifsc_code;

        @SerializedName("bank_name")
        private String bank_name;

        @SerializedName("branch_address")
        private String branch_address;

        @SerializedName("paytm_mobile_no")
        private String paytm_mobile_no;

        @SerializedName("phonepe_mobile_no")
        private String phonepe_mobile_no;

        @SerializedName("gpay_mobile_no")
        private String gpay_mobile_no;

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAccount_holder_name() {
            return account_holder_name;
        }

        public String getBank_account_no() {
            return bank_account_no;
        }

        public String getIfsc_code() {
            return ifsc_code;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBranch_address() {
            return branch_address;
        }

        public String getPaytm_mobile_no() {
            return paytm_mobile_no;
        }

        public String getPhonepe_mobile_no() {
            return phonepe_mobile_no;
        }

        public String getGpay_mobile_no() {
            return gpay_mobile_no;
        }
    }
}
