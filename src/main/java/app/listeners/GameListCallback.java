/*
 * Handles the Retrofit response that lists Gali Desawar games for the dashboard. After confirming
 * that the dashboard is resumed and the HTTP call succeeded, it sends a 505 code back to sign-in.
 * Otherwise it saves the rates as JSON in shared preferences and rebuilds each game as a
 * DataGameList.Data, filling blank fields with defaults. It then replaces HomeFragment's static
 * allGames list and asks HomeFragment to show it. Network failures are ignored.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.ui.HomeFragment;

import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataDesawarList;
import com.quasatix.matka.responseclass.DataGameList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GameListCallback implements Callback {
    /**
     * dashboard is checked for its state and used for navigation. activity is the context for
     * preferences, toasts and the list display.
     */
    public final DashboardActivity dashboard;
    public final DashboardActivity activity;

    public GameListCallback(DashboardActivity dashboard, DashboardActivity activity) {
        this.dashboard = dashboard;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
    }

    @Override
    public final void onResponse(Call call, Response response) {

        // Stops when the screen is paused or closing or the HTTP status is not 2xx, so no UI is
        // touched on a screen that is going away.
        if (!(this.dashboard.isResumed && !this.dashboard.isFinishing() && response.raw().isSuccessful())) {
            return;
        }

        Object body = response.body();
        if (body == null) {
            return;
        }

        DataDesawarList result = (DataDesawarList) body;

        // A null code becomes empty, so only the text 505, compared without regard to case, counts
        // as expired.
        String statusCode = result.getCode() != null ? result.getCode() : "";
        boolean sessionExpired = "505".equalsIgnoreCase(statusCode);

        if (sessionExpired) {
            // Calls AppPreferences.clear and shows the server message. It then starts
            // SignInActivity and finishes the dashboard so that pressing back does not return to
            // it.
            util.AppPreferences.clear(activity);
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, SignInActivity.class);
            this.dashboard.startActivity(intent);
            this.dashboard.finish();
            return;
        }

        if (result.getData() == null) {
            return;
        }

        // Rates are saved only when present, so a response without them keeps the JSON that was
        // saved before.
        if (result.getData().getGalidesawarRates() != null) {
            com.google.gson.Gson mapper = new com.google.gson.Gson();
            String ratesJson = mapper.toJson(result.getData().getGalidesawarRates());

            SharedPreferences prefs = activity.getSharedPreferences("GaliDisawarPrefs", Context.MODE_PRIVATE);
            prefs.edit().putString("gali_disawar_rates_json", ratesJson).apply();
        }


        DataDesawarList.Data data = result.getData();

        List<DataGameList.Data> combinedList = new ArrayList<>();
        com.google.gson.Gson mapper = new com.google.gson.Gson();

        if (data != null && data.getGaliDesawarGame() != null) {
            // Trimmed once and shared by every game's chart link. A null value becomes empty.
            String rawChart = data.getGali_disawar_chart() != null ? data.getGali_disawar_chart().trim() : "";

            for (DataDesawarList.Data.GaliDesawarGame game : data.getGaliDesawarGame()) {
                try {
                    // Null entries are skipped. An exception in one game is logged under
                    // GALI_MAP_ERR and the loop moves on to the next game.
                    if (game == null) continue;

                    String id = game.getId() != null ? game.getId().trim() : "";
                    String name = (game.getName() != null && !game.getName().trim().isEmpty()) ?
                            game.getName().trim() : "ROYAL MARKET";

                    // Falls back first to time and then to the fixed 10:00 PM. For example, a null
                    // openTime with a time of " 9:15 PM " gives "9:15 PM".
                    String openTime = (game.getOpenTime() != null && !game.getOpenTime().trim().isEmpty()) ?
                            game.getOpenTime().trim() :
                            (game.getTime() != null && !game.getTime().trim().isEmpty()) ?
                                    game.getTime().trim() : "10:00 PM";

                    String closeTime = (game.getCloseTime() != null && !game.getCloseTime().trim().isEmpty()) ?
                            game.getCloseTime().trim() : "11:30 PM";

                    String resultValue = (game.getResult() != null && !game.getResult().trim().isEmpty()) ?
                            game.getResult().trim() : "**";

                    boolean isPlay = game.isPlay();

                    // Chart link built from the shared chart address and this game's id and name
                    String chartUrl = HomeFragment.buildChartUrl(rawChart, id, name);

                    // These keys are what mapper.fromJson turns into DataGameList.Data. The single isPlay
                    // flag is written three times, under play, market_open and open.
                    com.google.gson.JsonObject gameJson = new com.google.gson.JsonObject();
                    gameJson.addProperty("id", id);
                    gameJson.addProperty("name", name);
                    gameJson.addProperty("open_time", openTime);
                    gameJson.addProperty("close_time", closeTime);
                    gameJson.addProperty("chart_url", chartUrl);
                    gameJson.addProperty("play", Boolean.valueOf(isPlay));
                    gameJson.addProperty("result", resultValue);
                    gameJson.addProperty("market_open", Boolean.valueOf(isPlay));
                    gameJson.addProperty("open", Boolean.valueOf(isPlay));

                    // Passing the object through Gson maps these keys onto the fields of
                    // DataGameList.Data.
                    DataGameList.Data updatedGame =
                            mapper.fromJson(gameJson, DataGameList.Data.class);

                    if (updatedGame != null) {
                        combinedList.add(updatedGame);
                    }

                } catch (Exception e) {
                    Log.e("GALI_MAP_ERR", e.getMessage() != null ? e.getMessage() : "Error");
                }
            }
        }

        // The list is cleared even when combinedList is empty, for example when data has no game
        // list, so the home screen then shows no markets.
        HomeFragment.allGames.clear();
        HomeFragment.allGames.addAll(combinedList);

        // The activity is preferred. HomeFragment.appContext is used only when activity is null.
        if (activity != null) {
            HomeFragment.showMarketList(activity);
        } else if (HomeFragment.appContext != null) {
            HomeFragment.showMarketList(HomeFragment.appContext);
        }
    }

}
