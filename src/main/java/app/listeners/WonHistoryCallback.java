package app.listeners;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DisawarWinAdapter;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;
import com.quasatix.matka.responseclass.DataDisawarWin;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles one history response. isWinMode picks the adapter style and the empty text. useDateRange
 * allows a single fallback fetch over the last 30 days.
 */
public final class WonHistoryCallback implements Callback<DataDisawarWin> {
    public final WonHistoryActivity activity;
    public final WonHistoryActivity context;
    public final boolean isWinMode;
    public final boolean useDateRange;

    public WonHistoryCallback(WonHistoryActivity wonHistoryActivity, WonHistoryActivity wonHistoryActivity2, boolean z, boolean z2) {
        this.activity = wonHistoryActivity;
        this.context = wonHistoryActivity2;
        this.isWinMode = z;
        this.useDateRange = z2;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call<DataDisawarWin> call, Throwable th) {
        WonHistoryActivity wonHistoryActivity = this.activity;
        if (WonHistoryActivity.isFinishingOrDestroyed(wonHistoryActivity)) {
            return;
        }
        SwipeRefreshLayout swipeRefreshLayout = wonHistoryActivity.swipeRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        WonHistoryActivity.showMessage(wonHistoryActivity, "Unable to load ROYAL STAR history");
        Toast.makeText(this.context, wonHistoryActivity.getString(R.string.something_wrong_please_try_later), 0).show();
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<DataDisawarWin> call, Response<DataDisawarWin> response) {
        WonHistoryActivity wonHistoryActivity = this.activity;
        if (WonHistoryActivity.isFinishingOrDestroyed(wonHistoryActivity)) {
            return;
        }
        // This uses the raw HTTP status, so a non-2xx reply skips body parsing and goes straight
        // to the fallback below.
        boolean isSuccessful = response.raw().isSuccessful();
        boolean z = this.isWinMode;
        WonHistoryActivity wonHistoryActivity2 = this.context;
        if (isSuccessful) {
            DataDisawarWin dataDisawarWin = response.body();
            if (dataDisawarWin != null) {
                // A null code or status becomes an empty string, so the comparisons below cannot
                // throw.
                String code = dataDisawarWin.getCode() != null ? dataDisawarWin.getCode() : "";
                String status = dataDisawarWin.getStatus() != null ? dataDisawarWin.getStatus() : "";
                // Code 505 sends the user to sign-in and returns before the fallback, so no second
                // fetch is made.
                if ("505".equalsIgnoreCase(code)) {
                    SwipeRefreshLayout swipeRefreshLayout = wonHistoryActivity.swipeRefresh;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    util.AppPreferences.clear(wonHistoryActivity2);
                    Toast.makeText(wonHistoryActivity2, dataDisawarWin.getMessage(), 0).show();
                    wonHistoryActivity.startActivity(new Intent(wonHistoryActivity2, SignInActivity.class));
                    wonHistoryActivity.finish();
                    return;
                }
                List<DataDisawarWin.Data> data = dataDisawarWin.getData();
                // Content is shown only for a success status with at least one row. Anything else
                // falls through to the fallback.
                if (wonHistoryActivity.getString(R.string.success).equalsIgnoreCase(status) && data != null && !data.isEmpty()) {
                    SwipeRefreshLayout swipeRefreshLayout2 = wonHistoryActivity.swipeRefresh;
                    if (swipeRefreshLayout2 != null) {
                        swipeRefreshLayout2.setRefreshing(false);
                    }
                    wonHistoryActivity.desawarHistory = data;
                    RecyclerView recyclerView = wonHistoryActivity.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(wonHistoryActivity));
                        DisawarWinAdapter disawarWinAdapter = new DisawarWinAdapter(wonHistoryActivity.desawarHistory, z);
                        wonHistoryActivity.recyclerView.setAdapter(disawarWinAdapter);
                    }
                    WonHistoryActivity.showContent(wonHistoryActivity);
                    return;
                }
            }
        }
        // Reached for an HTTP error, a null body, a non-success status or an empty list. The
        // spinner is left running on this path because fetchHistory is called again.
        if (this.useDateRange) {
            Calendar calendar = Calendar.getInstance();
            // Field 6 is Calendar.DAY_OF_YEAR. add() rolls back into the previous year when
            // needed, so the range always runs from 30 days before now up to now.
            calendar.add(6, -30);
            Date time = calendar.getTime();
            Date time2 = Calendar.getInstance().getTime();
            // The date labels are set before the fetch, so they show the range being requested.
            TextView textView = wonHistoryActivity.fromDateText;
            DateFormat dateFormat = wonHistoryActivity.displayDateFormat;
            if (textView != null) {
                textView.setText(dateFormat.format(time));
            }
            TextView textView2 = wonHistoryActivity.toDateText;
            if (textView2 != null) {
                textView2.setText(dateFormat.format(time2));
            }
            wonHistoryActivity.fetchHistory(wonHistoryActivity2, time, time2, false);
            return;
        }
        SwipeRefreshLayout swipeRefreshLayout3 = wonHistoryActivity.swipeRefresh;
        if (swipeRefreshLayout3 != null) {
            swipeRefreshLayout3.setRefreshing(false);
        }
        String str = z ? "No ROYAL STAR Win History Found" : "No ROYAL STAR Bid History Found";
        WonHistoryActivity.showMessage(wonHistoryActivity, str);
        Toast.makeText(wonHistoryActivity2, str, 0).show();
    }
}
