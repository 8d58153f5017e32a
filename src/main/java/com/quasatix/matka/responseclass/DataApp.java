/*
 * Gson model of the app-info reply. The outer object holds code, status and message, and data
 * holds a marquee text, contact details and banner images. The nested static classes follow the
 * JSON nesting. Fields are private with getters only, so Gson fills them by reflection, and any
 * key missing from the reply reads back as null.
 */
package com.quasatix.matka.responseclass;

import com.google.gson.annotations.SerializedName;

public class DataApp {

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
     * Every part of data is optional in practice. A missing key leaves that field null, so callers
     * have to check before using it.
     */
    public static class Data {

        @SerializedName("banner_marquee")
        private String banner_marquee;

        @SerializedName("contact_details")
        private ContactDetails contact_details;

        @SerializedName("banner_image")
        private BannerImage banner_image;

        public String getBanner_marquee() {
            return banner_marquee;
        }

        public ContactDetails getContact_details() {
            return contact_details;
        }

        public BannerImage getBanner_image() {
            return banner_image;
        }

        /**
         * Holds four contact values, each kept as the raw string from the reply.
         */
        public static class ContactDetails {

            @SerializedName("mobile_no_1")
            private String mobile_no_1;

            @SerializedName("telegram_channel_link")
            private String telegram_channel_link;

            @SerializedName("whatsapp_no")
            private String whatsapp_no;

            @SerializedName("email_1")
            private String email_1;

            public String getMobile_no_1() {
                return mobile_no_1;
            }

            public String getTelegram_channel_link() {
                return telegram_channel_link;
            }

            public String getWhatsapp_no() {
                return whatsapp_no;
            }

            public String getEmail_1() {
                return email_1;
            }
        }

        /**
         * The reply has three fixed banner slots rather than a list. A slot that is absent reads
         * null, so callers should skip it.
         */
        public static class BannerImage {

            @SerializedName("banner_img_1")
            private String banner_img_1;

            @SerializedName("banner_img_2")
            private String banner_img_2;

            @SerializedName("banner_img_3")
            private String banner_img_3;

            public String getBanner_img_1() {
                return banner_img_1;
            }

            public String getBanner_img_2() {
                return banner_img_2;
            }

            public String getBanner_img_3() {
                return banner_img_3;
            }
        }
    }
}
