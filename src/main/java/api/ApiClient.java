package api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quasatix.matka.responseclass.DataApp;
import com.quasatix.matka.responseclass.DataAviatorWin;
import com.quasatix.matka.responseclass.DataDesawarList;
import com.quasatix.matka.responseclass.DataDisawarWin;
import com.quasatix.matka.responseclass.DataGameList;
import com.quasatix.matka.responseclass.DataLogIN;
import com.quasatix.matka.responseclass.DataMain;
import com.quasatix.matka.responseclass.DataPlayTraining;
import com.quasatix.matka.responseclass.DataProfileStatus;
import com.quasatix.matka.responseclass.DataStarlineWin;
import com.quasatix.matka.responseclass.DataValue;
import com.quasatix.matka.responseclass.DataVerifyTransferCoin;
import com.quasatix.matka.responseclass.DataWalletHistory;
import com.quasatix.matka.responseclass.DataWin;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's Retrofit client. Every call is a form POST to BASE_URL + a plain path; replies are
 * read by Gson and handed to the callback on the main thread.
 */
public final class ApiClient {

    public static final String BASE_URL = "https://matkaapp.example/api/";

    private static Service service;

    public static synchronized Service getApi() {
        if (service == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(Service.class);
        }
        return service;
    }

    public interface Service {

        @FormUrlEncoded
        @POST("app_live_status")
        Call<DataPlayTraining> appLiveStatus(@Field("key") String key);

        @FormUrlEncoded
        @POST("app_info")
        Call<DataApp> getAppInfo(@Field("key") String key);

        @FormUrlEncoded
        @POST("sign_in")
        Call<DataLogIN> getSignIn(@Field("mobile") String mobile, @Field("password") String password);

        @FormUrlEncoded
        @POST("sign_up")
        Call<DataMain> getSignUp(@Field("username") String username, @Field("mobile") String mobile, @Field("password") String password);

        @FormUrlEncoded
        @POST("verify_otp")
        Call<DataLogIN> verifyOtp(@Field("mobile") String mobile, @Field("otp") String otp);

        @FormUrlEncoded
        @POST("verify_user")
        Call<DataLogIN> verifyUser(@Field("user_id") String userId, @Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("security_pin")
        Call<DataLogIN> securityPin(@Field("token") String token, @Field("pin") String pin);

        @FormUrlEncoded
        @POST("forgot_password_verify")
        Call<DataLogIN> forgotPasswordVerify(@Field("mobile") String mobile, @Field("token") String token, @Field("password") String password);

        @FormUrlEncoded
        @POST("user_info")
        Call<DataLogIN> getUserInfo(@Field("token") String token, @Field("key") String key);

        @FormUrlEncoded
        @POST("update_user_info")
        Call<DataLogIN> updateUserInfo(@Field("token") String token, @Field("email") String email, @Field("username") String username);

        @FormUrlEncoded
        @POST("customer_status")
        Call<DataProfileStatus> customerStatus(@Field("token") String token, @Field("key") String key);

        @FormUrlEncoded
        @POST("purse_statement")
        Call<DataWalletHistory> purseStatement(@Field("token") String token, @Field("key") String key);

        @FormUrlEncoded
        @POST("main_tournament_list")
        Call<DataGameList> mainTournamentList(@Field("token") String token, @Field("key") String key);

        @FormUrlEncoded
        @POST("gali_desawar")
        Call<DataDesawarList> galiDesawar(@Field("token") String token, @Field("key") String key);

        @FormUrlEncoded
        @POST("gali_desawar_place_bid")
        Call<DataMain> galiDesawarPlaceBid(@Field("token") String token, @Field("bids") String bids);

        @FormUrlEncoded
        @POST("place_bid")
        Call<DataMain> placeBid(@Field("token") String token, @Field("bids") String bids);

        @FormUrlEncoded
        @POST("starline_game_list")
        Call<DataGameList> starlineGameList(@Field("token") String token, @Field("key") String key);

        @FormUrlEncoded
        @POST("starline_place_bid")
        Call<DataMain> starlinePlaceBid(@Field("token") String token, @Field("game_id") String gameId, @Field("bids") String bids);

        @FormUrlEncoded
        @POST("tournament_value_list")
        Call<DataValue> tournamentValueList(@Field("token") String token, @Field("key") String key);

        @FormUrlEncoded
        @POST("how_to_learn")
        Call<JsonObject> howToLearn(@Field("token") String token, @Field("key") String key);

        @FormUrlEncoded
        @POST("update_bank_info")
        Call<DataMain> updateBankInfo(@Field("token") String token, @Field("account_holder_name") String name,
                @Field("bank_account_no") String accountNo, @Field("ifsc_code") String ifsc,
                @Field("bank_name") String bankName, @Field("branch_address") String branchAddress);

        @FormUrlEncoded
        @POST("update_paytm")
        Call<DataMain> updatePaytm(@Field("token") String token, @Field("upi") String upi);

        @FormUrlEncoded
        @POST("update_phonepe")
        Call<DataMain> updatePhonePe(@Field("token") String token, @Field("upi") String upi);

        @FormUrlEncoded
        @POST("update_gpay")
        Call<DataMain> updateGpay(@Field("token") String token, @Field("upi") String upi);

        @FormUrlEncoded
        @POST("win_history")
        Call<DataWin> winHistory(@Field("token") String token, @Field("from_date") String from, @Field("to_date") String to);

        @FormUrlEncoded
        @POST("bid_history")
        Call<DataWin> bidHistory(@Field("token") String token, @Field("from_date") String from, @Field("to_date") String to);

        @FormUrlEncoded
        @POST("starline_win_history")
        Call<DataStarlineWin> starlineWinHistory(@Field("token") String token, @Field("from_date") String from, @Field("to_date") String to);

        @FormUrlEncoded
        @POST("starline_bid_history")
        Call<DataStarlineWin> starlineBidHistory(@Field("token") String token, @Field("from_date") String from, @Field("to_date") String to);

        @FormUrlEncoded
        @POST("market_rewards_history")
        Call<DataAviatorWin> marketRewardsHistory(@Field("token") String token, @Field("from_date") String from, @Field("to_date") String to);

        @FormUrlEncoded
        @POST("market_entries_history")
        Call<DataAviatorWin> marketEntriesHistory(@Field("token") String token, @Field("from_date") String from, @Field("to_date") String to);

        @FormUrlEncoded
        @POST("desawar_win_history")
        Call<DataDisawarWin> desawarWinHistory(@Field("token") String token, @Field("from_date") String from, @Field("to_date") String to);

        @FormUrlEncoded
        @POST("desawar_bid_history")
        Call<DataDisawarWin> desawarBidHistory(@Field("token") String token, @Field("from_date") String from, @Field("to_date") String to);

        @FormUrlEncoded
        @POST("game_results")
        Call<JsonObject> getGameResults(@Field("game_type") String gameType);

        @FormUrlEncoded
        @POST("my_bets")
        Call<JsonObject> getMyBets(@Field("mobile") String mobile, @Field("game_type") String gameType);

        @FormUrlEncoded
        @POST("place_bet")
        Call<JsonObject> placeBet(@Field("token") String token, @Field("period") String period, @Field("game_type") String gameType,
                @Field("number") String number, @Field("color") String color, @Field("amount") String amount);

        @FormUrlEncoded
        @POST("trend_chart")
        Call<JsonObject> getTrendChart(@Field("game_type") String gameType);

        @FormUrlEncoded
        @POST("transfer_verify")
        Call<DataVerifyTransferCoin> transferVerify(@Field("token") String token, @Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("transfer_coins")
        Call<DataMain> transferCoins(@Field("token") String token, @Field("mobile") String mobile, @Field("amount") String amount);
    }
}
