/*
 * Acts as both an OkHttp and a Retrofit callback for several screens, and code decides how
 * activity is cast and what a reply does. An OkHttp reply either fills the dashboard's share
 * fields (code 5) or goes to an UpdateCheckRunnable on the welcome screen's UI thread. A Retrofit
 * reply either redraws the trend chart (code 11) or completes the UPI id update.
 */
package callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.listeners.UpdateCheckRunnable;
import app.listeners.WelcomeRunnable;

import util.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.ColorPredictionActivity;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.TrendChartActivity;
import com.quasatix.matka.activityclass.UPIDActivity;
import com.quasatix.matka.activityclass.WelcomeActivity;
import com.quasatix.matka.responseclass.DataMain;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Callback;

/**
 * One callback for several screens; code selects the role. 5: share text reply (Dashboard),
 * 7: points listener of InputAdapter (PlayingActivity), 11: trend chart reply, 12: UPI update
 * reply, 13: app version reply (Welcome).
 */
public final class ScreenCallback implements okhttp3.Callback, Callback {
    /**
     * Cast to the screen that code names, so a mismatched pair fails with a ClassCastException at
     * the first cast.
     */
    public final Object activity;
    public final int code;

    public ScreenCallback(Object activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    // okhttp: runs on OkHttp's thread, so views are only touched through runOnUiThread.
    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // Only the welcome role reacts to a network failure; for code 5 the dashboard keeps
        // whatever share text it already had.
        if (code == 13) {
            ((WelcomeActivity) activity).runOnUiThread(new WelcomeRunnable(this, 0));
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        try {
            // Reading the body consumes it; a non-JSON body throws here and lands in the catch
            // below, as does a failed cast.
            JSONObject json = new JSONObject(response.body().string());
            // Any code other than 5 goes to the welcome branch, so it must come with a
            // WelcomeActivity; a missing key reads as "" or false.
            if (code == 5) {
                DashboardActivity dashboard = (DashboardActivity) activity;
                dashboard.shareMessage = json.optString("message", "");
                dashboard.shareStatus = json.optString("status", "");
            } else {
                ((WelcomeActivity) activity).runOnUiThread(new UpdateCheckRunnable(this,
                        json.optString("version_code", ""), json.optBoolean("forced", false), json.optString("url", "")));
            }
        } catch (Exception e) {
            // The 1 passed here differs from the 0 that onFailure passes, which keeps an
            // unreadable reply apart from a failed request.
            if (code == 13) {
                ((WelcomeActivity) activity).runOnUiThread(new WelcomeRunnable(this, 1));
            }
        }
    }

    // retrofit: answered on the main thread.
    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        // Only the UPI screen has a progress bar to hide; the toast below runs for every code, so
        // activity must be a Context.
        if (code == 12) {
            ((UPIDActivity) activity).progressBar.setVisibility(View.GONE);
        }
        Toast.makeText((android.content.Context) activity, ((android.content.Context) activity).getString(R.string.servermsg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        if (code == 11) {
            TrendChartActivity chart = (TrendChartActivity) activity;
            JsonObject body = (JsonObject) response.body();
            if (body == null || !body.has("data") || !body.get("data").isJsonArray()) {
                Toast.makeText(chart, chart.getString(R.string.slow), Toast.LENGTH_SHORT).show();
                return;
            }
            // Oldest result first; one dot per result, plus the count of each colour.
            JsonArray data = body.getAsJsonArray("data");
            int green = 0, red = 0, violet = 0;
            // Cleared first so that a repeated reply replaces the dots instead of appending to
            // them.
            chart.chartContainer.removeAllViews();
            for (JsonElement element : data) {
                JsonElement color = element.getAsJsonObject().get("color");
                // Matching ignores case, and a missing or JSON null colour becomes "-", which gets
                // a dot but no count; for example red, null, GREEN gives one red, one green and
                // three dots.
                String name = color == null || color.isJsonNull() ? "-" : color.getAsString();
                if (name.equalsIgnoreCase("Green")) green++;
                if (name.equalsIgnoreCase("Red")) red++;
                if (name.equalsIgnoreCase("Violet")) violet++;
                chart.chartContainer.addView(chart.createDot(ColorPredictionActivity.colorForName(name), 40));
            }
            chart.greenCountText.setText("Green: " + green);
            chart.redCountText.setText("Red: " + red);
            chart.violetCountText.setText("Violet: " + violet);
            return;
        }
        UPIDActivity upid = (UPIDActivity) activity;
        upid.progressBar.setVisibility(View.GONE);
        DataMain main = (DataMain) response.body();
        if (!response.isSuccessful() || main == null) {
            Toast.makeText(upid, upid.getString(R.string.slow), Toast.LENGTH_SHORT).show();
            return;
        }
        if ("505".equalsIgnoreCase(main.getCode())) {
            AppPreferences.clear(upid);
            Toast.makeText(upid, main.getMessage(), Toast.LENGTH_SHORT).show();
            upid.startActivity(new Intent(upid, SignInActivity.class));
            upid.finish();
            return;
        }
        // The saved id is what the screen shows next time, under the key of its UPI type.
        if (upid.getString(R.string.success).equalsIgnoreCase(main.getStatus())) {
            // upiType 1 saves under pUPIId, 2 under ppUPIId and any other value under gPayUPIId;
            // the text is read from the field when the reply arrives.
            String key = upid.upiType == 1 ? "pUPIId" : upid.upiType == 2 ? "ppUPIId" : "gPayUPIId";
            AppPreferences.putString(upid, key, upid.upiIdInput.getText().toString());
        }
        // Shown for every reply that is not a session expiry, whatever its status.
        Toast.makeText(upid, main.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
