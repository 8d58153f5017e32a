/*
 * Handles three kinds of response for the color prediction screen, chosen by mode: mode 0 loads
 * game records, mode 1 loads the player's bets and may show a result dialog for the closed period,
 * and any other mode reports a bet placement. Each mode acts only on an HTTP success with a
 * non-null body and a JSON status of success. Anything thrown while parsing is logged under
 * API_ERROR and otherwise dropped. Modes 0 and 1 read and write shared activity state, namely
 * closedPeriod, awaitingResult and shownResultPeriod, which links record refreshes to the result
 * popup.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.quasatix.matka.activityclass.ColorPredictionActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ColorPredictionCallback implements Callback {
    public final int mode;
    public final ColorPredictionActivity activity;

    public ColorPredictionCallback(ColorPredictionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Failures of the two record loads produce no message, and only the bet placement mode
        // shows a network error toast.
        switch (mode) {
            case 0:
            case 1:
                return;
            default:
                Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ColorPredictionActivity activity = this.activity;
        switch (mode) {
            case 0:
                if (response.raw().isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        try {
                            JsonObject root = (JsonObject) body;
                            if (root.has("status") && root.get("status").getAsString().equals("success")) {
                                // A success reply without a data key is treated as an empty array,
                                // so the stored records are replaced rather than kept.
                                JsonArray data = root.has("data") ? (JsonArray) root.get("data") : new JsonArray();
                                activity.gameRecords = ColorPredictionActivity.sortRecordsByPeriod(activity, data);
                                JsonArray records = activity.gameRecords;
                                if (records != null && records.size() > 0) {
                                    // The first record after sorting is compared with
                                    // closedPeriod, and a match clears awaitingResult. An empty
                                    // period string never counts as a match.
                                    String latestPeriod = String.valueOf(ColorPredictionActivity.getPeriodId(activity.gameRecords.get(0).getAsJsonObject()));
                                    if (!latestPeriod.isEmpty() && latestPeriod.equals(activity.closedPeriod)) {
                                        activity.awaitingResult = false;
                                    }
                                }
                                // renderRecords runs after every success status, even when the
                                // list is empty or no period matched.
                                activity.renderRecords();
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            Log.e("API_ERROR", e.getMessage());
                            return;
                        }
                    }
                }
                return;
            case 1:
                if (response.raw().isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        try {
                            JsonObject root = (JsonObject) body;
                            if (root.has("status") && root.get("status").getAsString().equals("success")) {
                                JsonArray data = root.has("data") ? (JsonArray) root.get("data") : new JsonArray();
                                activity.myBets = ColorPredictionActivity.sortRecordsByPeriod(activity, data);
                                JsonArray bets = activity.myBets;
                                // The dialog is considered only when there are bets, a period has
                                // closed, and that period's result has not already been shown.
                                // shownResultPeriod is what stops repeated refreshes from showing
                                // the same period's dialog twice.
                                if (bets != null && bets.size() > 0 && !activity.closedPeriod.isEmpty() && !activity.closedPeriod.equals(activity.shownResultPeriod)) {
                                    boolean hasUnresolved = false;
                                    boolean hasWin = false;
                                    boolean hasLoss = false;
                                    int totalWinAmount = 0;
                                    // Only bets whose period id equals closedPeriod are tallied,
                                    // and bets from other periods are skipped.
                                    for (int i = 0; i < activity.myBets.size(); i++) {
                                        JsonObject json = activity.myBets.get(i).getAsJsonObject();
                                        if (String.valueOf(ColorPredictionActivity.getPeriodId(json)).equals(activity.closedPeriod)) {
                                            // A missing or JSON null status counts as PENDING.
                                            // Upper-casing makes the match case-insensitive, so
                                            // win and WIN both count.
                                            String status = json.has("status") && !(json.get("status") instanceof JsonNull) ? json.get("status").getAsString().toUpperCase() : "PENDING";
                                            int winAmt = 0;
                                            // win_amount is first parsed from its string form and
                                            // then read as a number, and it counts as 0 if both
                                            // fail. For example, a numeric 12.5 fails parseInt,
                                            // but getAsInt truncates it to 12, while a text value
                                            // like abc ends at 0.
                                            if (json.has("win_amount") && !(json.get("win_amount") instanceof JsonNull)) {
                                                try {
                                                    winAmt = Integer.parseInt(json.get("win_amount").getAsString());
                                                } catch (Exception ex) {
                                                    try {
                                                        winAmt = json.get("win_amount").getAsInt();
                                                    } catch (Exception ignored) {
                                                        winAmt = 0;
                                                    }
                                                }
                                            }
                                            // Amounts add up across every winning bet in the
                                            // period. For example, wins of 50 and 30 plus one loss
                                            // give a win with a total of 80.
                                            if (status.equals("WIN")) {
                                                hasWin = true;
                                                totalWinAmount += winAmt;
                                            } else if (status.equals("LOSS")) {
                                                hasLoss = true;
                                            } else {
                                                hasUnresolved = true;
                                            }
                                        }
                                    }
                                    // The dialog waits until every bet in the period is settled,
                                    // and a single bet with any status other than WIN or LOSS
                                    // holds it back until a later refresh. If no bet matched the
                                    // period, both flags stay false and nothing shows. Any win
                                    // makes it a win dialog, even alongside losses.
                                    // shownResultPeriod is set before the dialog so that it shows
                                    // once.
                                    if (!hasUnresolved && (hasWin || hasLoss)) {
                                        activity.shownResultPeriod = activity.closedPeriod;
                                        if (hasWin) {
                                            ColorPredictionActivity.showResultDialog(activity, true, String.valueOf(totalWinAmount));
                                        } else {
                                            ColorPredictionActivity.showResultDialog(activity, false, "0");
                                        }
                                    }
                                }
                                activity.renderRecords();
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            Log.e("API_ERROR", e.getMessage());
                            return;
                        }
                    }
                }
                return;
            default:
                // A success reply refreshes the customer status and reloads data. Any other status
                // shows the reply's message field. If that field is absent, the resulting
                // exception is logged and no toast appears.
                if (response.raw().isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        try {
                            JsonObject root = (JsonObject) body;
                            if (root.has("status") && root.get("status").getAsString().equals("success")) {
                                Toast.makeText(activity, "Bet Placed Successfully!", Toast.LENGTH_SHORT).show();
                                activity.fetchCustomerStatus();
                                activity.loadData();
                                return;
                            } else {
                                Toast.makeText(activity, root.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            Log.e("API_ERROR", e.getMessage());
                            return;
                        }
                    }
                }
                return;
        }
    }
}
