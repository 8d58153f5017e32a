package app.listeners;

import android.util.Log;
import android.widget.Toast;

import app.json.JsonArrayWrapper;
import app.json.JsonNullWrapper;
import app.json.JsonObjectWrapper;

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

    private final void logFailureQuietly(Call call, Throwable t) {
    }

    private final void logFailureSilently(Call call, Throwable t) {
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (mode) {
            case 0:
            case 1:
                return;
            default:
                Toast.makeText(activity, "Network Error", 0).show();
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
                            JsonObjectWrapper root = (JsonObjectWrapper) body;
                            if (root.members.containsKey("status") && root.get("status").getAsString().equals("success")) {
                                JsonArrayWrapper data = root.members.containsKey("data") ? (JsonArrayWrapper) root.members.get("data") : new JsonArrayWrapper();
                                activity.gameRecords = ColorPredictionActivity.sortRecordsByDate(activity, data);
                                JsonArrayWrapper jsonArrayWrapper = activity.gameRecords;
                                if (jsonArrayWrapper != null && jsonArrayWrapper.elements.size() > 0) {
                                    String str = String.valueOf(ColorPredictionActivity.getPeriodId(activity.gameRecords.get(0).getAsObject()));
                                    if (!str.isEmpty() && str.equals(activity.pendingNumber)) {
                                        activity.refreshing = false;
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
            case 1:
                if (response.raw().isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        try {
                            JsonObjectWrapper root = (JsonObjectWrapper) body;
                            if (root.members.containsKey("status") && root.get("status").getAsString().equals("success")) {
                                JsonArrayWrapper data = root.members.containsKey("data") ? (JsonArrayWrapper) root.members.get("data") : new JsonArrayWrapper();
                                activity.myBets = ColorPredictionActivity.sortRecordsByDate(activity, data);
                                JsonArrayWrapper jsonArrayWrapper2 = activity.myBets;
                                if (jsonArrayWrapper2 != null && jsonArrayWrapper2.elements.size() > 0 && !activity.pendingNumber.isEmpty() && !activity.pendingNumber.equals(activity.selectedBet)) {
                                    boolean hasUnresolved = false;
                                    boolean hasWin = false;
                                    boolean hasLoss = false;
                                    int totalWinAmount = 0;
                                    for (int i = 0; i < activity.myBets.elements.size(); i++) {
                                        JsonObjectWrapper json = activity.myBets.get(i).getAsObject();
                                        if (String.valueOf(ColorPredictionActivity.getPeriodId(json)).equals(activity.pendingNumber)) {
                                            String status = json.members.containsKey("status") && !(json.get("status") instanceof JsonNullWrapper) ? json.get("status").getAsString().toUpperCase() : "PENDING";
                                            int winAmt = 0;
                                            if (json.members.containsKey("win_amount") && !(json.get("win_amount") instanceof JsonNullWrapper)) {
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
                                    if (!hasUnresolved && (hasWin || hasLoss)) {
                                        activity.selectedBet = activity.pendingNumber;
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
                if (response.raw().isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        try {
                            JsonObjectWrapper root = (JsonObjectWrapper) body;
                            if (root.members.containsKey("status") && root.get("status").getAsString().equals("success")) {
                                Toast.makeText(activity, "Bet Placed Successfully!", 0).show();
                                int i = ColorPredictionActivity.DEFAULT_VALUE;
                                activity.fetchCustomerStatus();
                                activity.loadData();
                                return;
                            } else {
                                Toast.makeText(activity, root.get("message").getAsString(), 0).show();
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
